/*
 * Uploads head-image data to the add-icon endpoint on a background thread and posts the response
 * to the EditHead page's handler as message 2, in a map under "result". The request always carries
 * page.json as parameters, and useFile decides whether headFile goes along. Errors are logged and
 * converted to an error JSON, so message 2 is still sent.
 */
package me.love.android.activity;

import android.os.Message;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.util.ErrorLogger;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class UploadIconThread extends Thread {
    final EditHead page;
    final boolean useFile;

    UploadIconThread(EditHead editHeadPage, boolean flag) {
        page = editHeadPage;
        useFile = flag;
    }

    public void run() {
        try {
            // Without a file only the image parameters are sent
            File file = null;
            if (useFile) {
                file = page.headFile;
            }
            String uploadUrl = AppState.apiBaseUrl + "/imageService/addIcon";
            String result = HttpHelper.uploadFile(uploadUrl, file, page.json.toString());
            Map<String, Object> map = new HashMap<>();
            map.put("result", result);
            Message message = page.handler.obtainMessage(2, map);
            page.handler.sendMessage(message);
        } catch (Exception e) {
            ErrorLogger.log(page.context, e);
            Map<String, Object> map = new HashMap<>();
            map.put("result", HttpHelper.buildErrorJson(page.context, e));
            page.handler.sendMessage(page.handler.obtainMessage(2, map));
        }
    }
}
