/*
 * Parses a reply on the handler's thread and picks the callback. On "success" it deducts the last
 * request's coin cost and calls onSuccess. The insufficient-coin error resets the balance from the
 * server's data before calling onInsufficientCoin, and any other error goes to onError. Every
 * reply that is not a success is also passed to MainService.checkResponse.
 */
package me.love.android.util;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import app.util.ErrorLogger;
import app.util2.TextFilter;

import me.love.android.service.MainService;

class ResponseHandler extends Handler {
    final RequestSender sender;
    
    ResponseHandler(RequestSender sender) {
        this.sender = sender;
    }
    
    @Override
    public void handleMessage(Message message) {
        try {
            String response = (String) message.obj;
            Map result = JSON.parseObject(response);
            String type = result.get("type").toString();
            
            if (type.equals("success")) {
                Map data = (Map) result.get("json");
                if (sender.callback != null) {
                    // The cost is deducted only when a callback is set. A balance of 100 with a
                    // "coin" of 30 leaves 70, which updateCoin then stores and refreshes.
                    AppState.coinBalance -= TextFilter.toInt(sender.lastParams.get("coin"));
                    sender.updateCoin(AppState.coinBalance);
                    sender.callback.onSuccess(data);
                }
            } else {
                String errorMessage = result.get("message").toString();
                if (errorMessage.equals("金币余额不足")) {
                    Map data = (Map) result.get("json");
                    if (sender.callback != null) {
                        int newCoinValue = TextFilter.toInt(data.get("coin"));
                        sender.updateCoin(newCoinValue);
                        sender.callback.onInsufficientCoin(data);
                    }
                } else if (sender.callback != null) {
                    sender.callback.onError(result);
                }
                
                MainService.instance.checkResponse(sender.context, result);
            }
        } catch (Exception e) {
            ErrorLogger.logError(sender.context, e);
        }
    }
}
