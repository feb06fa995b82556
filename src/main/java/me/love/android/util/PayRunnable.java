/*
 * Runs the Alipay PayTask on the server's "orderInfo" string and posts the returned result string
 * to WxPayHelper's handler as what 2, which OrderHandler passes unparsed to owner.onResult.
 */
package me.love.android.util;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

class PayRunnable implements Runnable {
    final WxPayHelper owner;
    final Map orderParams;
    
    PayRunnable(WxPayHelper owner, Map orderParams) {
        this.owner = owner;
        this.orderParams = orderParams;
    }
    
    @Override
    public void run() {
        PayTask payTask = new PayTask(owner.activity);
        String payInfo = orderParams.get("orderInfo").toString();
        String result = payTask.pay(payInfo, true);
        
        Message message = owner.handler.obtainMessage(2, result);
        owner.handler.sendMessage(message);
    }
}
