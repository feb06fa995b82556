/*
 * Asks the order service on a background thread whether a payment has finished. It sends
 * WxPayHelper's order number and pay type, the current user id and the payment result string, then
 * delivers the reply to WxPayHelper's handler as what 4.
 */
package me.love.android.util;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;

import app.util.ErrorLogger;

class CheckFinishThread extends Thread {
    final WxPayHelper owner;
    final String payResult;
    
    CheckFinishThread(WxPayHelper owner, String payResult) {
        this.owner = owner;
        this.payResult = payResult;
    }
    
    @Override
    public void run() {
        try {
            JSONObject params = new JSONObject();
            params.put("id", owner.orderNo);
            params.put("payType", Integer.valueOf(owner.payType));
            params.put("createBy", AppState.userId);
            // Encoded twice, so a space becomes "+" and then "%2B", and "%" becomes "%25" and then
            // "%2525".
            params.put("result", URLEncoder.encode(URLEncoder.encode(payResult, "utf8"), "utf8"));
            
            String apiUrl = AppState.apiBaseUrl + "/orderService/checkFinish";
            String requestBody = params.toString();
            
            String response = HttpHelper.requestPost(owner.context, apiUrl, requestBody);
            Message message = owner.handler.obtainMessage(4, response);
            owner.handler.sendMessage(message);
        } catch (Exception e) {
            ErrorLogger.logError(owner.context, e);
        }
    }
}
