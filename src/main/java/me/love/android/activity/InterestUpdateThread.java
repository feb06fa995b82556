/*
 * Sends the owner's six interest lists to the updateInterests endpoint on a background thread. It
 * then posts the raw reply to the owner's handler as code 2, where the same lists are copied into
 * tagData once the response check passes.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class InterestUpdateThread extends Thread {
    final EditInterest owner;

    InterestUpdateThread(EditInterest owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        JSONObject jsonObject = new JSONObject();
        // The lists are read when run executes, not when the thread is built, so edits made before
        // start are included.
        jsonObject.put("label", owner.labels);
        jsonObject.put("film", owner.films);
        jsonObject.put("music", owner.musics);
        jsonObject.put("book", owner.books);
        jsonObject.put("delicacy", owner.delicacies);
        jsonObject.put("sport", owner.sports);
        String json = HttpHelper.requestPost(owner.context, AppState.apiBaseUrl + "/userInterestService/updateInterests", jsonObject.toString());
        Message message = owner.handler.obtainMessage(2, json);
        owner.handler.sendMessage(message);
    }

}
