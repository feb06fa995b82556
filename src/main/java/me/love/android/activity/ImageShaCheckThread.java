/*
 * On a background thread, reads a picked image's pixel size without decoding it, fills the album's
 * params with size, name, format, type, file digest and album id, and posts them to
 * checkShaAndSave. The response, or an error JSON if anything throws, reaches the album's handler
 * as what 3; the same params object is what AlbumUploadThread sends.
 */
package me.love.android.activity;

import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.File;

import app.util.ErrorLogger;
import app.util2.CryptoUtil;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class ImageShaCheckThread extends Thread {
    final Album album;
    final File file;

    ImageShaCheckThread(Album album, File file) {
        this.album = album;
        this.file = file;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds only outWidth and outHeight are filled; no pixel memory is
            // allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(this.file.getAbsolutePath(), options);
            this.album.params.put("width", Integer.valueOf(options.outWidth));
            this.album.params.put("height", Integer.valueOf(options.outHeight));
            String oldName = this.file.getName().replaceAll("&", "");
            this.album.params.put("oldName", oldName);
            // Format is the text after the last dot, e.g. "a.b.jpg" gives "jpg"; with no dot,
            // lastIndexOf returns -1 and the whole name is used.
            this.album.params.put("format", oldName.substring(oldName.lastIndexOf(".") + 1));
            this.album.params.put("type", 2);
            this.album.params.put("sha", CryptoUtil.fileDigest(this.file, 2));
            this.album.params.put("albumId", AppState.userInfo.get("albumId").toString());
            String response = HttpHelper.requestPost(this.album.context, AppState.apiBaseUrl + "/imageService/checkShaAndSave", this.album.params.toString());
            Message msg = this.album.handler.obtainMessage(3, response);
            this.album.handler.sendMessage(msg);
        } catch (Exception e) {
            ErrorLogger.logError(this.album.context, e);
            this.album.handler.sendMessage(this.album.handler.obtainMessage(3, HttpHelper.buildErrorJson(this.album.context, e)));
        }
    }
}
