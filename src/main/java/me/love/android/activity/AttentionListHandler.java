/*
 * Receives the replies posted by the attention load, edit and state-update threads and runs on the
 * handler's thread. Each reply is wrapped in a map under "result", and msg.what tells them apart:
 * 1 fills the list for the current page, 2 removes an edited row, and 3 clears the attention
 * reminder count and refreshes the badges. Every reply first passes MainService's response check.
 * A failed check or any exception stops the pull-to-refresh spinner.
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

class AttentionListHandler extends Handler {
    final AttentionMe attentionMe;

    AttentionListHandler(AttentionMe attentionMe) {
        this.attentionMe = attentionMe;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        try {
            Map<String, Object> data = (Map<String, Object>) msg.obj;
            JSONObject result = JSON.parseObject(data.get("result").toString());

            if (!MainService.instance.checkResponse(attentionMe.context, result)) {
                attentionMe.swipeList.setHeaderRefreshing(false);

                return;
            }

            if (msg.what == 1) {
                Map<String, Object> json = (Map<String, Object>) result.get("json");
                List<Map<String, Object>> jsonList = (List<Map<String, Object>>) json.get("list");
                attentionMe.attentionCount = TextFilter.toInt(json.get("total"));

                // Page 1 means a fresh load, so earlier rows are dropped before the new ones are
                // added, while later pages append to what is there.
                if (attentionMe.swipeList.page == 1) attentionMe.userList.clear();

                // With the flag on, rows go into the swipe list. Otherwise they are collected in
                // userList and drawn by renderUsers while the swipe list is hidden.
                if (AppState.flagEnabled) {
                    attentionMe.swipeList.setVisibility(View.VISIBLE);
                    attentionMe.swipeList.appendData(jsonList);
                } else {
                    attentionMe.userList.addAll(jsonList);
                    attentionMe.swipeList.setVisibility(View.GONE);
                    attentionMe.renderUsers();
                }
            } else if (msg.what == 2) {//更新状态
                Map<String, Object> json = (Map<String, Object>) result.get("json");

                attentionMe.swipeList.removeItem("id", json.get("id").toString());
            } else if (msg.what == 3) {
                AppState.configMap.put("userAttentionNum", 0);//清理我有关注提醒

                // 同时也要清理我的提醒
                Me.instance.refreshOrDefer();

                // 清理主提醒点
                Index.instance.updateBadges();
            }
        } catch (Exception e) {
            attentionMe.swipeList.setHeaderRefreshing(false);
            ErrorLogger.logError(attentionMe.context, e);
        }
    }
}
