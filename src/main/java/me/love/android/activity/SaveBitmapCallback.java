package me.love.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

import app.util.AppUtils;
import app.util.AssetFileUtils;
import app.util.ErrorLogger;
import app.util.ImageLoader;

class SaveBitmapCallback implements ImageLoader.BitmapCallback {
    final Album ctx;
    final String fileName;

    SaveBitmapCallback(Album ctx, String fileName) {
        this.ctx = ctx;
        this.fileName = fileName;
    }

    @Override
    public void onBitmapLoaded(Bitmap bm) {
        try {
            // Without mounted storage getExternalDir is null, and the catch logs the failure.
            String dir = AssetFileUtils.getExternalDir().getPath() + "/love";
            // The bitmap is saved at quality 100 under the external "love" directory.
            ImageLoader.saveBitmap(bm, dir, fileName, 100);
            // The media scanner broadcast lets galleries pick up the file. Its URI points at the
            // saved file.
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            Uri uri = Uri.fromFile(new File(dir, fileName));
            intent.setData(uri);
            ctx.context.sendBroadcast(intent);
            AppUtils.showInfoToast(ctx.context, "已保存到:" + dir);
        } catch (Exception ex) {
            // Failures are logged without a context, and no toast is shown.
            ErrorLogger.logException( ex);
        }
    }
}
