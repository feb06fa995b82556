/*
 * Runs on a background thread and fetches one page of the current user's enabled attention
 * records, with user data loaded, from the attention service. The raw reply is passed to
 * attentionYou.handler as message what 1, which AttentionListHandler2 treats as a page to append.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class AttentionListLoader extends Thread {

    AttentionListLoader(AttentionYou attentionYou) {
        this.attentionYou = attentionYou;
    }

    public void run() {
        JSONObject params = new JSONObject();
        params.put("createBy", AppState.userId);
        params.put("enabled", "1");
        params.put("loadUser", "true");
        // The offset comes from the 1-based page number. For example, page 3 with pageSize 20
        // gives offset 40 and limit 20.
        params.put("offset", (attentionYou.swipeList.page - 1) * attentionYou.swipeList.pageSize);
        params.put("limit", attentionYou.swipeList.pageSize);

        String result = HttpHelper.requestPost(attentionYou.context, AppState.apiBaseUrl + "/userAttentionService/loadMapList", params.toJSONString());
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);

        Message msg = attentionYou.handler.obtainMessage(1, map);
        attentionYou.handler.sendMessage(msg);
    }

    private final AttentionYou attentionYou;
}
