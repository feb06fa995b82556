package me.love.android.activity;

import android.os.Message;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * 上传图片 - 上传线程
 */
class ImageUploadThread extends Thread {

    final Msg msg;

    /**
     * When false, no file is sent and the upload carries only the JSON data.
     */
    final boolean useLocalFile;

    ImageUploadThread(Msg msg, boolean useLocalFile) {
        this.msg = msg;
        this.useLocalFile = useLocalFile;
    }

    /**
     * Uploads to the image service and posts the raw response to msg.handler as what 2, with the
     * text under "result". On any exception the trace is printed and the error reply is sent
     * the same way.
     */
    @Override
    public void run() {
        Map<String, String> map = null;
        try {
            File file = useLocalFile ? msg.cameraFile : null;

            // 上传文件
            String url = AppState.apiBaseUrl
                    + "/imageService/uploadImage";
            String data = msg.emptyJson.toString();
            String result = HttpHelper.uploadFile(url, file, data);

            map = new HashMap<String, String>();
            map.put("result", result);

            Message message = msg.handler.obtainMessage(
                    2, map);
            msg.handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
            map = new HashMap<String, String>();
            map.put("result", HttpHelper.buildErrorJson(msg.context, e));
            msg.handler.sendMessage(msg.handler.obtainMessage(2, map));
        }
    }
}
