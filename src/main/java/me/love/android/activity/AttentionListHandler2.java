/*
 * Handles attention-list replies on the main thread. It parses the "result" string as JSON and
 * lets MainService check the response. It then either appends a page of rows (what 1, the code
 * AttentionListLoader sends) or removes one row by id (what 2, the code AttentionEditThread2
 * sends). A rejected response or any exception stops the header refresh; exceptions are also
 * logged.
 */
package me.love.android.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.Map;

import app.util.ErrorLogger;
import me.love.android.service.MainService;

class AttentionListHandler2 extends Handler {

    AttentionListHandler2(AttentionYou attentionYou) {
        this.attentionYou = attentionYou;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            Map<String, Object> obj = (Map<String, Object>) msg.obj;
            Map<String, Object> info = JSON.parseObject(obj.get("result").toString());
            // The refresh spinner is stopped before returning so the list does not stay in the
            // refreshing state.
            if (!MainService.instance.checkResponse(attentionYou.context, info)) {
                attentionYou.swipeList.setHeaderRefreshing(false);
                return;
            }

            switch (msg.what) {
                case 1:
                    List<Map<String, Object>> data = (List<Map<String, Object>>)info.get("json");
                    // Page 1 is a fresh load, so the backing userList is emptied before appending;
                    // later pages add to what is already there.
                    if (attentionYou.swipeList.page == 1) {
                        attentionYou.userList.clear();
                    }
                    attentionYou.swipeList.appendData(data);
                    break;

                case 2:
                    Map<String, Object> json = (Map<String, Object>)info.get("json");
                    // removeItem matches rows on their "id" key, using the id the server echoes
                    // back.
                    attentionYou.swipeList.removeItem("id", json.get("id").toString());
                    break;

            }
        } catch (Exception e) {
            attentionYou.swipeList.setHeaderRefreshing(false);
            ErrorLogger.log(attentionYou.context, e);
        }
    }

    private final AttentionYou attentionYou;
}
