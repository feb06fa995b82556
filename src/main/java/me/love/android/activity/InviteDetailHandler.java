/*
 * Applies invite-list replies on the handler's thread. After MainService's response check passes,
 * code 1 takes the reply's json, which here is a list of rows rather than a map, and appends it to
 * the list view, clearing items first on page 1.
 */
package me.love.android.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import app.util.ErrorLogger;
import me.love.android.service.MainService;

class InviteDetailHandler extends Handler {
    final InviteDetail inviteDetail;

    InviteDetailHandler(InviteDetail inviteDetail) {
        this.inviteDetail = inviteDetail;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        try {
            Map<String, Object> data = (Map<String, Object>) msg.obj;
            JSONObject result = JSON.parseObject(data.get("result").toString());

            // A failed check stops the pull-to-refresh spinner, while an exception is only logged.
            if (!MainService.instance.checkResponse(inviteDetail.context, result)) {
                inviteDetail.listView.setHeaderRefreshing(false);

                return;
            }

            if (msg.what == 1) {
                List<Map<String, Object>> jsonList = (List<Map<String, Object>>) result.get("json");

                if (inviteDetail.listView.page == 1) inviteDetail.items.clear();

                inviteDetail.listView.appendData(jsonList);
            }
        } catch(Exception e) {
            ErrorLogger.logError(inviteDetail.context, e);
        }
    }
}
