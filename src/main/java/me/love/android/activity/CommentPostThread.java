/*
 * Posts a new mood comment from a background thread. The reply is wrapped with the target feed
 * item in a map under "itm" and "result" and sent as what=3. The handler then appends the comment
 * to that item's list.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class CommentPostThread extends Thread {
    final ShowUserMood ctx;
    final String comment;
    private final Object item;
    private final Object moodId;

    CommentPostThread(ShowUserMood ctx, String comment) {
        this.ctx = ctx;
        this.comment = comment;
        // The item and its mood id are captured at construction, so a later change of selectedItem
        // does not redirect this comment.
        this.item = ctx.selectedItem;
        this.moodId = ctx.selectedItem.data.get("id");
    }

    @Override
    public void run() {
        JSONObject params = new JSONObject();
        // Unlike the item, currentComment is read when the thread runs. If it is set, the comment
        // becomes a reply through parentId.
        if (ctx.currentComment != null) {
            params.put("parentId", ctx.currentComment.get("id").toString());
        }
        params.put("createBy", AppState.userInfo.get("id").toString());
        params.put("moodId", moodId);
        params.put("comment", comment);
        String json = HttpHelper.requestPost(ctx.context, AppState.apiBaseUrl + "/moodCommentService/add", params.toString());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("itm", item);
        map.put("result", json);
        Message msg = ctx.handler.obtainMessage(3, map);
        ctx.handler.sendMessage(msg);
    }
}
