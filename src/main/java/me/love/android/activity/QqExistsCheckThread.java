package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Asks userService/exists whether the QQ number in profileData is taken. The reply is message 2,
 * and RegisterDetailHandler reads a true "json" field as taken.
 */
class QqExistsCheckThread extends Thread {
    final RegisterDetail detail;

    QqExistsCheckThread(RegisterDetail _detail) {
        super();
        detail = _detail;
    }

    @Override
    public void run() {
        JSONObject __params = new JSONObject();
        __params.put("qq", detail.profileData.get("qq"));
        String __result = HttpHelper.requestPost(detail.context, AppState.apiBaseUrl + "/userService/exists", __params.toString());
        Map<String, Object> __data = new HashMap<String, Object>();
        __data.put("result", __result);
        Message __msg = detail.handler.obtainMessage(2, __data);
        detail.handler.sendMessage(__msg);
    }
}
