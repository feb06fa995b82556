package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Disables the selected comment by posting enabled 2.
 */
class MoodCommentEditThread extends Thread {
        final MoodCommentConfirmListener listener;
        private final Object item;

        MoodCommentEditThread(MoodCommentConfirmListener listener) {
            this.listener = listener;
            this.item = listener.mood.selectedItem;
        }

        @Override
        public void run() {
            // The comment is read on this thread, so it reflects the selection when the thread
            // runs; the item was taken when the thread was created. The handler gets item, id and
            // raw result as what 4.
            String id = listener.mood.selectedComment.get("id").toString();
            String url = AppState.apiBaseUrl + "/moodCommentService/edit";
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("enabled", 2);
            String result = HttpHelper.requestPost(listener.mood.context,
                    url, json.toString());
            Map map = new HashMap();
            map.put("itm", item);
            map.put("commentId",id);
            map.put("result", result);
            Message msg = listener.mood.handler.obtainMessage(4, map);
            listener.mood.handler.sendMessage(msg);
        }
    }
