package me.love.android.activity;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Registers with registerParams; the server checks the phoneCode in it. The raw reply goes to the
 * handler as what 4.
 */
class VerifyCodeThread extends Thread {
    final Register register;

    VerifyCodeThread(Register register) {
        this.register = register;
    }

    @Override
    public void run() {
        String result = HttpHelper.requestPost(register.context, AppState.apiBaseUrl + "/userService/register", register.registerParams.toString());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("result", result);
        Message msg = register.handler.obtainMessage(4, map);
        register.handler.sendMessage(msg);
    }
}
