/*
 * Describes the page's headFile as JSON on a background thread, posts it to the image
 * check-and-save endpoint and sends the response to the page handler as message 1. The page's json
 * object is filled in place, so later requests that send it, such as the icon upload, carry these
 * fields. Failures are logged and turned into an error JSON, so the handler still gets a message
 * 1.
 */
package me.love.android.activity;

import android.graphics.BitmapFactory;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import app.util.ErrorLogger;
import app.util2.CryptoUtil;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class CheckImageThread extends Thread {
    final EditHead page;

    CheckImageThread(EditHead editHeadPage) {
        page = editHeadPage;
    }

    public void run() {
        try {
            String sha = CryptoUtil.fileDigest(page.headFile, 2);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the image bounds are decoded, which gives the width and height without loading
            // the pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(page.headFile.getAbsolutePath(), options);
            page.json.put("width", options.outWidth);
            page.json.put("height", options.outHeight);

            String fileName = page.headFile.getName();
            // Ampersands are stripped before the name is sent. The extension is whatever follows
            // the last dot, so "a.b.jpg" gives "jpg" and a name with no dot gives the whole name.
            fileName = fileName.replaceAll("&", "");
            page.json.put("oldName", fileName);
            String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
            page.json.put("format", ext);
            page.json.put("type", 1);
            page.json.put("albumType", 1);
            page.json.put("sha", sha);
            page.json.put("xaxis", 0);
            page.json.put("yaxis", 0);
            page.json.put("zoomWidth", 150);
            page.json.put("zoomHeight", 150);
            String checkUrl = AppState.apiBaseUrl + "/imageService/checkShaAndSave";
            String result = HttpHelper.requestPost(page.context, checkUrl, page.json.toString());
            Map<String, Object> map = new HashMap<>();
            map.put("result", result);
            Message message = page.handler.obtainMessage(1, map);
            page.handler.sendMessage(message);
        } catch (Exception e) {
            ErrorLogger.log(page.context, e);
            Map<String, Object> map = new HashMap<>();
            map.put("result", HttpHelper.buildErrorJson(page.context, e));
            page.handler.sendMessage(page.handler.obtainMessage(1, map));
        }
    }
}
