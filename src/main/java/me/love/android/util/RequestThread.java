/*
 * Posts params to apiBaseUrl plus the request's "action" value on a background thread and sends
 * the reply to the sender's handler as what 0. requestPost turns failures into an error string, so
 * a reply message is still sent.
 */
package me.love.android.util;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

class RequestThread extends Thread {
    final RequestSender sender;
    final JSONObject params;

    RequestThread(RequestSender sender, JSONObject params) {
        this.sender = sender;
        this.params = params;
    }

    @Override
    public void run() {
        String apiUrl = AppState.apiBaseUrl + params.get("action");
        String requestBody = params.toString();

        String response = HttpHelper.requestPost(sender.context, apiUrl, requestBody);

        Message message = sender.handler.obtainMessage(0, response);
        sender.handler.sendMessage(message);
    }
}
