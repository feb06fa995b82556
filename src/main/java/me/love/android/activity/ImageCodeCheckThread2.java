/*
 * Sends the entered phone number and image code to the server for checking on a worker thread. The
 * reply goes to the registration handler as code 2, whose branch saves the fields and moves on to
 * RegisterPhoneCode.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * 校验图片验证码
 */
class ImageCodeCheckThread2 extends Thread {
    final RegisterPhone registerPhone;

    ImageCodeCheckThread2(RegisterPhone registerPhone) {
        this.registerPhone = registerPhone;
    }

    @Override
    public void run() {
        JSONObject json = new JSONObject();
        // Both inputs are read when the thread runs, so they reflect the fields' text at that
        // moment.
        json.put("phone", registerPhone.phoneInput.getText().toString());
        json.put("code", registerPhone.captchaInput.getText().toString());

        String result = HttpHelper.requestPost(registerPhone.context, AppState.apiBaseUrl + "/imageService/checkImgCode", json.toString());

        Map<String, Object> data = new HashMap<String, Object>();
        data.put("result", result);

        Message msg = registerPhone.handler.obtainMessage(2, data);
        registerPhone.handler.sendMessage(msg);
    }
}
