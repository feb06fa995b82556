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

/**
 * Writes image metadata into feedback.params, the same map FeedbackSubmitThread posts. It then
 * calls imageService/checkShaAndSave and replies as message 2.
 */
class FeedbackImageCheckThread extends Thread {
    final Feedback feedback;
    final File file;

    FeedbackImageCheckThread(Feedback _feedback, File _file) {
        super();
        feedback = _feedback;
        file = _file;
    }

    @Override
    public void run() {
        try {
            //get width, height
            BitmapFactory.Options __options = new BitmapFactory.Options();
            // Reads only the bounds. If decoding fails, the sizes are -1.
            __options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), __options);
            feedback.params.put("width", __options.outWidth);
            feedback.params.put("height", __options.outHeight);
            String __name = file.getName().replaceAll("&", "");
            feedback.params.put("oldName", __name);
            // Example: "shot.jpeg" gives "jpeg". A name with no dot gives the whole name.
            feedback.params.put("format", __name.substring(__name.lastIndexOf(".") + 1));
            feedback.params.put("type", 15);
            feedback.params.put("albumType", 10);
            feedback.params.put("sha", CryptoUtil.fileDigest(file, 2));
            // extraParams must already hold "id". Otherwise the exception is logged and the error
            // reply is sent.
            feedback.params.put("feedbackId", feedback.extraParams.get("id").toString());
            String __imageResult = HttpHelper.requestPost(feedback.context, AppState.apiBaseUrl + "/imageService/checkShaAndSave", feedback.params.toString());
            Map<String, Object> __imageData = new HashMap<String, Object>();
            __imageData.put("result", __imageResult);
            Message __imageMsg = feedback.handler.obtainMessage(2, __imageData);
            feedback.handler.sendMessage(__imageMsg);
        } catch (Exception _e) {
            ErrorLogger.log(feedback.context, _e);
            Map<String, Object> __imageData = new HashMap<String, Object>();
            __imageData.put("result", HttpHelper.buildErrorJson(feedback.context, _e));
            feedback.handler.sendMessage(feedback.handler.obtainMessage(2, __imageData));
        }
    }
}
