/*
 * Uploads the album's current imageFile with its params JSON on a background thread and reports to
 * the album's handler as message what 4.
 */
package me.love.android.activity;

import android.os.Message;

import app.util.ErrorLogger;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class AlbumUploadThread extends Thread {
    final Album album;

    AlbumUploadThread(Album album) {
        this.album = album;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        try {
            String response = HttpHelper.uploadFile(AppState.apiBaseUrl + "/imageService/uploadImage", this.album.imageFile, this.album.params.toString());
            Message msg = this.album.handler.obtainMessage(4, response);
            this.album.handler.sendMessage(msg);
        } catch (Exception e) {
            // On failure the error is logged and an error JSON built from the exception is still
            // sent as what 4, so the handler receives a what 4 reply in both the success and the
            // failure case.
            ErrorLogger.logError(this.album.context, e);
            this.album.handler.sendMessage(this.album.handler.obtainMessage(4, HttpHelper.buildErrorJson(this.album.context, e)));
        }
    }
}
