/*
 * Posts the given image code to the checkImgCode endpoint on a background thread and delivers the
 * raw response, mapped under "result", to the forgot-password handler as what 5.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class ImageCodeCheckThread extends Thread {
    final ForgetPwd pwd;
    final String code;

    ImageCodeCheckThread(ForgetPwd forgetPwd, String str) {
        this.pwd = forgetPwd;
        this.code = str;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        JSONObject codeBody = new JSONObject();
        codeBody.put("code", this.code);
        // The code comes from the constructor, not from requestParams, so the caller supplies it
        // at creation.
        String response = HttpHelper.requestPost(this.pwd.context, AppState.apiBaseUrl + "/imageService/checkImgCode", codeBody.toJSONString());
        Map result = new HashMap();
        result.put("result", response);
        Message msg = this.pwd.handler.obtainMessage(5, result);
        this.pwd.handler.sendMessage(msg);
    }
}
