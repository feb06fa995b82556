/*
 * Runs on a background thread to describe one image file to the server and attach it to a mood. It
 * fills the shared mood.imageParams with the file's pixel size, cleaned name, extension, fixed
 * type codes, a digest and the mood id, then posts them to checkShaAndSave. The reply, or an error
 * JSON built from any exception, is wrapped under "result" in a map and sent to mood.handler as
 * message 2. The activity therefore handles the result on the handler's thread.
 */
package me.love.android.activity;

import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.util.ErrorLogger;
import app.util2.CryptoUtil;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class AddMoodImageCheckThread extends Thread {
    final AddMood mood;
    final File file;

    AddMoodImageCheckThread(AddMood mood, File file) {
        super();
        this.mood = mood;
        this.file = file;
    }

    @Override
    public void run() {
        try {
            // albumId is added only when tempPath is set.
            if (mood.tempPath != null) {
                mood.imageParams.put("albumId", mood.tempPath);
            }
            //get width, height
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds the decoder reads only the image header and fills outWidth
            // and outHeight without allocating pixels; if the file cannot be decoded these are -1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            mood.imageParams.put("width", options.outWidth);
            mood.imageParams.put("height", options.outHeight);
            // Ampersands are stripped before the name is sent. Example: "a&b.jpg" becomes "ab.jpg"
            // and format becomes "jpg"; a name with no dot has lastIndexOf -1, so format is the
            // whole name.
            String name = file.getName().replaceAll("&", "");
            mood.imageParams.put("oldName", name);
            mood.imageParams.put("format", name.substring(name.lastIndexOf(".") + 1));
            mood.imageParams.put("type", 5);
            mood.imageParams.put("albumType", 1);
            mood.imageParams.put("sha", CryptoUtil.fileDigest(file, 2));
            // pendingMap must already have an "id" here. Otherwise the exception is logged and the
            // error reply is sent.
            mood.imageParams.put("moodId", mood.pendingMap.get("id").toString());
            String imageResult = HttpHelper.requestPost(mood.context, AppState.apiBaseUrl + "/imageService/checkShaAndSave", mood.imageParams.toString());
            Map<String, Object> imageData = new HashMap<String, Object>();
            imageData.put("result", imageResult);
            Message imageMsg = mood.handler.obtainMessage(2, imageData);
            mood.handler.sendMessage(imageMsg);
        } catch (Exception e) {
            ErrorLogger.log(mood.context, e);
            Map<String, Object> imageData = new HashMap<String, Object>();
            imageData.put("result", HttpHelper.buildErrorJson(mood.context, e));
            mood.handler.sendMessage(mood.handler.obtainMessage(2, imageData));
        }
    }
}
