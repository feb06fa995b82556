/*
 * Main-thread handler for the credit detail list: it parses the reply text stored under "result"
 * and lets the main service vet it. On message 1 it feeds the returned page of rows into the list
 * view.
 */
package me.love.android.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import app.util.ErrorLogger;
import me.love.android.service.MainService;

@SuppressLint("HandlerLeak")
class CreditDetailHandler extends Handler {
	final CreditDetail detail;
	CreditDetailHandler (CreditDetail detail) {
		this.detail = detail;
	}
	public void handleMessage(Message msg) {
		try {
			@SuppressWarnings("unchecked")
			Map<String, String> responseMap = (Map<String, String>) msg.obj;
			Map<String,Object> result = JSON.parseObject(responseMap.get("result").toString());
			// A rejected reply only stops the header refresh and returns, leaving the list as it
			// was.
			if (MainService.instance.checkResponse(detail.context, result) == false) {
				detail.listView.setHeaderRefreshing(false);
				return;
			}
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> list = (List<Map<String, Object>>) result.get("json");
				// Page 1 means a fresh load, so the old items are dropped before the new rows are
				// appended; later pages are added after them.
				if (detail.listView.page == 1) detail.items.clear();
				detail.listView.appendData(list);
				break;
			}
		} catch (Exception e) {
			ErrorLogger.logException(detail.context, e);
		}
	}
}
