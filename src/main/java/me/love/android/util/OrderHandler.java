package me.love.android.util;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import app.util.ErrorLogger;
import app.util2.TextFilter;

import me.love.android.service.MainService;

/**
 * Dispatches by what. 1 and 2 go raw to onResult, 0 means the order was created, 4 means the check
 * finished, and 31 is singled out only for a low red-packet balance.
 */
class OrderHandler extends Handler {
    final WxPayHelper owner;
    
    OrderHandler(WxPayHelper owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message message) {
        try {
            // These carry a raw payment result string, not JSON, so they must be passed on before
            // parsing.
            if (message.what == 1 || message.what == 2) {
                owner.onResult(message.what, (String) message.obj);
                return;
            }
            
            Map response = JSON.parseObject((String) message.obj);
            
            if (TextFilter.equalsAsString(response.get("type"), "error")) {
                // Every error reply closes the progress dialog before any callback runs.
                if (owner.progressDialog != null) {
                    owner.progressDialog.dismiss();
                }
                
                String errorMessage = response.get("message").toString();
                // Only what 31 gets onPayFailed. The same message under any other what goes to
                // onOrderCreated.
                if (message.what == 31 && errorMessage.equals("红包余额不足")) {
                    Map data = (Map) response.get("json");
                    if (owner.callback != null) {
                        owner.callback.onPayFailed(data);
                    }
                } else if (owner.callback != null) {
                    owner.callback.onOrderCreated(response);
                }
                
                MainService.instance.checkResponse(owner.context, response);
            } else {
                Map data = (Map) response.get("json");
                
                switch (message.what) {
                    case 0:
                        // orderNo must be set before startPay, because
                        // CheckFinishThread later sends it as "id".
                        owner.orderNo = ((Map) data.get("order")).get("id").toString();
                        owner.startPay(data);
                        break;
                        
                    case 4:
                        // The dialog is closed only when a callback is set. A success under any
                        // other what does nothing. PayWindow hands onPayStarted to the listener
                        // that applies the purchase.
                        if (owner.callback != null) {
                            if (owner.progressDialog != null) {
                                owner.progressDialog.dismiss();
                            }
                            owner.callback.onPayStarted(data);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError(owner.context, e);
        }
    }
}
