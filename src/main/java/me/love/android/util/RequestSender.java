/*
 * Sends a JSON request for an activity and routes the reply to a ResultCallback. sendRequest adds
 * the app type and channel fields and starts a RequestThread, then ResponseHandler parses the
 * reply on the handler's thread. The last params are kept so that a successful reply can deduct
 * their "coin" value from AppState.coinBalance.
 */
package me.love.android.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.love.android.activity.Find;

public class RequestSender {
    Map lastParams;
    ResultCallback callback;
    
    private Activity activity;
    Context context;
    
    /**
     * Created with the Looper of the constructing thread, so the sender must be built on a thread
     * that has one, such as the main thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new ResponseHandler(this);

    public RequestSender(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    public void sendRequest(JSONObject params) {
        lastParams = params;
        
        params.put("appType", Integer.valueOf(1));
        params.put("channel", AppState.userInfo.get("channel").toString());

        Thread requestThread = new RequestThread(this, params);
        requestThread.start();
    }

    public void updateCoin(int newCoinValue) {
        AppState.userInfo.put("coin", newCoinValue);
        AppState.coinBalance = newCoinValue;
        Find.instance.requestRefresh();
    }

    public ResultCallback getCallback() {
        return callback;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }
    
    public interface ResultCallback {
        void onSuccess(Map data);
        void onError(Map data);
        void onInsufficientCoin(Map data);
    }
}
