package me.love.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

import app.util.AppUtils;
import app.util.AssetFileUtils;
import app.util.ErrorLogger;
import app.util.ImageLoader;

class MsgSaveImageCallback implements ImageLoader.BitmapCallback {
    final Msg msg;
    final String fileName;

    MsgSaveImageCallback(Msg msg, String fileName) {
        this.msg = msg;
        this.fileName = fileName;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        try {
            // Saved at quality 100 in the love folder under the external directory. Without
            // mounted storage getExternalDir is null, and the catch logs the failure.
            String file = AssetFileUtils.getExternalDir().getPath() + "/love";

            ImageLoader.save(bitmap, file, fileName, 100);

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

            // The scan broadcast names the saved file.
            intent.setData(Uri.fromFile(new File(file, fileName)));

            msg.context.sendBroadcast(intent);

            AppUtils.showInfoToast(msg.context, "已保存到相册");
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
}
