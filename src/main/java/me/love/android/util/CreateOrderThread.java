/*
 * Posts the prepared order parameters to createOrder on a background thread and hands the reply to
 * WxPayHelper's handler as what 0, where OrderHandler records the order id and starts payment.
 */
package me.love.android.util;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

class CreateOrderThread extends Thread {
    final WxPayHelper owner;
    final JSONObject params;
    
    CreateOrderThread(WxPayHelper owner, JSONObject params) {
        this.owner = owner;
        this.params = params;
    }
    
    @Override
    public void run() {
        String apiUrl = AppState.apiBaseUrl + "/orderService/createOrder";
        String requestBody = params.toString();
        
        String response = HttpHelper.requestPost(owner.context, apiUrl, requestBody);
        Message message = owner.handler.obtainMessage(0, response);
        owner.handler.sendMessage(message);
    }
}
