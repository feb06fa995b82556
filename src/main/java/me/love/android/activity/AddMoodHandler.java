/*
 * Runs on the handler's thread to process each server reply for an AddMood screen, chaining a mood
 * save into a sequence of image uploads. Every message carries a Map whose "result" entry holds
 * the reply text. That text is parsed as JSON and passed to MainService.checkResponse, and a
 * failed check only closes the progress dialog. The what code picks the step: 1 is the saved mood,
 * 2 an album lookup and 3 one finished image upload. Any exception, including a missing key, is
 * logged and also closes the dialog.
 */
package me.love.android.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import app.util.AppUtils;
import app.util.ErrorLogger;
import me.love.android.service.MainService;
import me.love.android.util.AppState;

class AddMoodHandler extends Handler {
    @SuppressWarnings("all")
    final AddMood mood;

    AddMoodHandler(@SuppressWarnings("all") final AddMood m) { this.mood = m; }

    @Override
    @SuppressWarnings("rawtypes")
    public void handleMessage(Message msg) {
        try {
            // msg.obj must be a Map, as MoodImageUploadTask builds it; a raw String here fails the
            // cast and lands in the catch.
            final Map result = (Map) msg.obj;
            final String raw = result.get("result").toString();
            final Map jo = JSON.parseObject(raw);
            final boolean connectable = MainService.instance.checkResponse(mood.context, jo);
            if (!connectable) { AppUtils.dismissProgressDialog(mood.progressDialog); return; }
            switch (msg.what) {
                case 1:
                    mood.pendingMap = (Map) jo.get("json");
                    AppState.incrementCounter(1);
                    if (mood.imagePaths.size() > 0) {
                        mood.uploadCurrent();
                    } else {
                        mood.finishWithResult();
                    }
                    break;
                case 2:
                    final Map album = (Map) jo.get("json");
                    // A null or empty album map falls back to startUpload instead of reading
                    // albumId.
                    if (album!=null && album.size() > 0) {
                        mood.tempPath = album.get("albumId").toString();
                        mood.advanceUpload();
                    } else
                        mood.startUpload();
                    break;
                case 3:
                    //上传图片返回数据
                    final Map md = (Map) jo.get("json");
                    // A reply without "json" throws here. The exception is logged and the progress
                    // dialog closed, so the upload chain stops.
                    mood.tempPath = md.get("albumId").toString();
                    mood.advanceUpload();
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log(mood.context, e);
            AppUtils.dismissProgressDialog(mood.progressDialog);
        }
    }
}
