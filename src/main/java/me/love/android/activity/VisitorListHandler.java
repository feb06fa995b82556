/*
 * Applies replies from the visitor load, edit and state-update threads on the handler's thread.
 * Each reply is found under "result" in a map and routed by msg.what: 1 fills the list for the
 * current page, 2 removes an edited row by the id in the reply, and 3 zeroes the visitor reminder
 * count and refreshes the reminder badges. A failed response check stops the pull-to-refresh
 * spinner, while an exception is only logged.
 */
package me.love.android.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import app.util.ErrorLogger;
import app.util2.TextFilter;
import me.love.android.service.MainService;
import me.love.android.util.AppState;

/**
 * 我看过列表的处理器
 */
class VisitorListHandler extends Handler {
    final VisitorMe visitorMe;

    VisitorListHandler(VisitorMe visitorMe) {
        this.visitorMe = visitorMe;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        try {
            Map<String, Object> data = (Map<String, Object>) msg.obj;
            JSONObject result = JSON.parseObject(data.get("result").toString());

            if (!MainService.instance.checkResponse(visitorMe.context, result)) {
                visitorMe.listView.setHeaderRefreshing(false);

                return;
            }

            if (msg.what == 1) {
                //获得json
                Map<String, Object> json = (Map<String, Object>) result.get("json");
                //获得list,集合列表
                List<Map<String, Object>> jsonList = (List<Map<String, Object>>) json.get("list");
                //获得总数
                visitorMe.visitorCount = TextFilter.toInt(json.get("total"));

                // Page 1 is a fresh load, so visitors is cleared before anything from this reply
                // is added, while later pages keep earlier rows.
                if (visitorMe.listView.page == 1) visitorMe.visitors.clear();

                // With the flag on, rows are appended to the list view. Otherwise they are kept in
                // visitors and drawn by showVisitors while the list view is hidden.
                if (AppState.flagEnabled) {
                    visitorMe.listView.setVisibility(View.VISIBLE);
                    //将数据渲染到swipeListView
                    visitorMe.listView.appendData(jsonList);
                } else {
                    visitorMe.visitors.addAll(jsonList);
                    visitorMe.listView.setVisibility(View.GONE);
                    visitorMe.showVisitors();
                }
            } else if(msg.what == 2) {
                //更新数量状态
                Map<String, Object> json = (Map<String, Object>) result.get("json");//参数id

                visitorMe.listView.removeItem("id", json.get("id").toString());
            } else if (msg.what == 3) {
                AppState.configMap.put("userVisitorNum", 0);//清理我看过提醒数量

                // 同时也清理我的提醒
                Me.instance.refreshOrDefer();

                // 清理主提醒
                Index.instance.updateBadges();
            }
        } catch (Exception e) {
            ErrorLogger.logError(visitorMe.context, e);
        }
    }
}
