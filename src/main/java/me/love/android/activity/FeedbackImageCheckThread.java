/*
 * Runs on a background thread to describe a feedback image to the server. It writes the file's
 * pixel size, cleaned name, extension, fixed type codes, digest and the feedback id into the
 * shared feedback.params, then posts params to checkShaAndSave. The reply, or an error JSON built
 * from any exception, is wrapped under "result" and sent to feedback.handler as message 2.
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

class FeedbackImageCheckThread extends Thread {
    final Feedback feedback;
    final File file;

    FeedbackImageCheckThread(Feedback feedback, File file) {
        super();
        this.feedback = feedback;
        this.file = file;
    }

    @Override
    public void run() {
        try {
            //get width, height
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds makes the decoder read only the image header to fill outWidth and
            // outHeight; an undecodable file leaves both at -1.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            feedback.params.put("width", options.outWidth);
            feedback.params.put("height", options.outHeight);
            // Ampersands are removed first. Example: "pic&1.jpeg" gives oldName "pic1.jpeg" and
            // format "jpeg"; without a dot the whole name becomes the format.
            String name = file.getName().replaceAll("&", "");
            feedback.params.put("oldName", name);
            feedback.params.put("format", name.substring(name.lastIndexOf(".") + 1));
            feedback.params.put("type", 15);
            feedback.params.put("albumType", 10);
            feedback.params.put("sha", CryptoUtil.fileDigest(file, 2));
            // extraParams must already hold "id". Otherwise the exception is logged and the error
            // reply is sent.
            feedback.params.put("feedbackId", feedback.extraParams.get("id").toString());
            String imageResult = HttpHelper.requestPost(feedback.context, AppState.apiBaseUrl + "/imageService/checkShaAndSave", feedback.params.toString());
            Map<String, Object> imageData = new HashMap<String, Object>();
            imageData.put("result", imageResult);
            Message imageMsg = feedback.handler.obtainMessage(2, imageData);
            feedback.handler.sendMessage(imageMsg);
        } catch (Exception e) {
            ErrorLogger.log(feedback.context, e);
            Map<String, Object> imageData = new HashMap<String, Object>();
            imageData.put("result", HttpHelper.buildErrorJson(feedback.context, e));
            feedback.handler.sendMessage(feedback.handler.obtainMessage(2, imageData));
        }
    }
}
