/*
 * Handles visitor-list replies on the main thread. It parses "result" as JSON and checks it
 * through MainService. It then appends a page (what 1) or removes a row by the returned id (what
 * 2). A rejected response stops the header refresh, while an exception is only logged.
 */
package me.love.android.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import app.util.ErrorLogger;
import me.love.android.service.MainService;

class VisitorListHandler2 extends Handler {

    VisitorListHandler2(VisitorYou visitorYou) {
        this.visitorYou = visitorYou;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            Map<String, Object> obj = (Map<String, Object>) msg.obj;
            Map<String, Object> info = JSON.parseObject(obj.get("result").toString());
            if (!MainService.instance.checkResponse(visitorYou.context, info)) {
                visitorYou.listView.setHeaderRefreshing(false);
                return;
            }

            switch (msg.what) {
                case 1:
                    List<Map<String, Object>> data = (List<Map<String, Object>>)info.get("json");
                    // Page 1 is a fresh load, so visitedList is cleared first; later pages append
                    // to it.
                    if (visitorYou.listView.page == 1) {
                        visitorYou.visitedList.clear();
                    }
                    visitorYou.listView.appendData(data);
                    break;

                case 2:
                    Map<String, Object> json = (Map<String, Object>)info.get("json");
                    visitorYou.listView.removeItem("id", json.get("id").toString());
                    break;

            }
        } catch (Exception e) {
            ErrorLogger.log(visitorYou.context, e);
        }
    }

    private final VisitorYou visitorYou;
}
