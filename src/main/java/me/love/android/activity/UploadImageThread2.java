/*
 * Collects a registration head image's digest, pixel size, name and fixed upload settings into
 * registerPhoneCode.jsonParams and posts them to the image service. Both the reply and any failure
 * reach the handler wrapped in a map under "result", so the handler reads one key for either
 * outcome.
 */
package me.love.android.activity;

import android.graphics.BitmapFactory;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.util.ErrorLogger;
import app.util2.CryptoUtil;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Uploads the head image metadata for registration and sends the response to the handler as what
 * 2; failures send the error reply the same way.
 */
class UploadImageThread2 extends Thread {

    RegisterPhoneCode registerPhoneCode;

    UploadImageThread2(RegisterPhoneCode registerPhoneCode) {
        this.registerPhoneCode = registerPhoneCode;
    }

    public void run() {
        try {
            // The digest is computed before jsonParams is touched, so if this throws, jsonParams
            // is left as it was.
            String sha = CryptoUtil.fileDigest(registerPhoneCode.headFile, 2);
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(registerPhoneCode.headFile.getAbsolutePath(), op);
            // jsonParams is created only when absent. An existing object is reused, so keys
            // already put there by registerPhoneCode stay, and the names set below overwrite their
            // earlier values.
            if (registerPhoneCode.jsonParams == null)
                registerPhoneCode.jsonParams = new JSONObject();
            registerPhoneCode.jsonParams.put("width", op.outWidth);
            registerPhoneCode.jsonParams.put("height", op.outHeight);
            String filename = registerPhoneCode.headFile.getName().replaceAll("&", "");
            registerPhoneCode.jsonParams.put("oldName", filename);
            // The extension follows the last dot, e.g. "head.png" gives "png"; with no dot, the
            // whole name is used.
            registerPhoneCode.jsonParams.put("format", filename.substring(filename.lastIndexOf(".") + 1));
            registerPhoneCode.jsonParams.put("type", 1);
            registerPhoneCode.jsonParams.put("albumType", 1);
            registerPhoneCode.jsonParams.put("sha", sha);
            // Every head upload sends the same xaxis and yaxis of 0 with zoomWidth and zoomHeight
            // of 150.
            registerPhoneCode.jsonParams.put("xaxis", 0);
            registerPhoneCode.jsonParams.put("yaxis", 0);
            registerPhoneCode.jsonParams.put("zoomWidth", 150);
            registerPhoneCode.jsonParams.put("zoomHeight", 150);
            final String result = HttpHelper.requestPost(registerPhoneCode.context,
                    AppState.apiBaseUrl + "/imageService/checkShaAndSave",
                    registerPhoneCode.jsonParams.toString());
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("result", result);
            Message msg = registerPhoneCode.handler.obtainMessage(2, data);
            registerPhoneCode.handler.sendMessage(msg);
        } catch (Exception e) {
            ErrorLogger.log(registerPhoneCode.context, e);
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("result", HttpHelper.buildErrorJson(registerPhoneCode.context, e));
            registerPhoneCode.handler.sendMessage(registerPhoneCode.handler.obtainMessage(2, data));
        }
    }

}
