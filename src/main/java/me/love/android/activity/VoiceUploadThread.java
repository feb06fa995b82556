/*
 * Uploads a recorded voice file, with its name, format and length in JSON, to the voice-upload
 * endpoint. It delivers the response to the Msg page handler as message 6, in a map under
 * "result".
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.util.ErrorLogger;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class VoiceUploadThread extends Thread {
    final Msg msg;
    final String path;
    final int length;

    VoiceUploadThread(Msg msgPage, String filePath, int duration) {
        msg = msgPage;
        path = filePath;
        length = duration;
    }

    public void run() {
        try {
            File voice = new File(path);
            // A missing file ends the thread without sending any message, and a caught exception
            // is only logged without a message either.
            if (!voice.exists()) {
                return;
            }
            JSONObject json = new JSONObject();
            // For /x/rec.amr, the name is rec.amr and the format is amr.
            json.put("name", path.substring(path.lastIndexOf("/") + 1));
            json.put("format", path.substring(path.lastIndexOf(".") + 1));
            json.put("length", length);
            String result = HttpHelper.uploadFile(AppState.apiBaseUrl + "/voiceService/uploadVoice", voice, json.toString());
            Map<String, Object> map = new HashMap<>();
            map.put("result", result);
            Message message = msg.handler.obtainMessage(6, map);
            msg.handler.sendMessage(message);
        } catch (Exception e) {
            ErrorLogger.log(msg.context, e);
        }
    }
}
