/*
 * Handles server replies for the Feedback screen on the handler's thread. Each message's obj is a
 * Map whose "result" text is parsed as JSON and checked with MainService.checkResponse; a failed
 * check closes the progress dialog and stops. what 1 stores the reply's "json" map in extraParams,
 * then uploads images if any are selected or completes. what 2 continues or restarts uploads
 * depending on whether the album map is non-empty. what 3, sent by FeedbackImageUploadTask, moves
 * on to the next image. Exceptions are logged and close the dialog.
 */
package me.love.android.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import me.love.android.service.MainService;

class FeedbackHandler extends Handler {
    @SuppressWarnings("all")
    final Feedback feedback;

    FeedbackHandler(@SuppressWarnings("all") final Feedback f) { this.feedback = f; }

    @Override
    @SuppressWarnings("rawtypes")
    public void handleMessage(Message msg) {
        try {
            final Map result = (Map) msg.obj;
            final String raw = result.get("result").toString();
            final Map resultJson = JSON.parseObject(raw);
            final boolean connectable = MainService.instance.checkResponse(feedback.context, resultJson);
            if (!connectable) { AppUtils.dismissProgressDialog(feedback.progressDialog); return; }
            switch (msg.what) {
                case 1:
                    feedback.extraParams = (Map) resultJson.get("json");
                    if (feedback.selectedImages.size() > 0) {
                        feedback.uploadImage();
                    } else {
                        feedback.onUploadComplete();
                    }
                    break;
                case 2:
                    final Map album = (Map) resultJson.get("json");
                    if (album!=null && album.size() > 0) {
                        feedback.uploadNextImage();
                    } else
                        feedback.startUploadAll();
                    break;
                case 3:
                    feedback.uploadNextImage();
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(feedback.context, e);
            AppUtils.dismissProgressDialog(feedback.progressDialog);
        }
    }
}
