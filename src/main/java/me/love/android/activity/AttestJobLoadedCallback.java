/*
 * After an image loads, shows it on the attest-job screen by passing default directory plus "/"
 * plus the file name to showImage; the bitmap itself is ignored.
 */
package me.love.android.activity;

import android.graphics.Bitmap;

import app.util.AssetFileUtils;
import app.util.ImageLoader;

class AttestJobLoadedCallback implements ImageLoader.BitmapCallback {
    final AttestJob job;
    final String fileName;

    AttestJobLoadedCallback(AttestJob attestJob, String str) {
        this.job = attestJob;
        this.fileName = str;
    }

    @Override // app.util.ImageLoader.BitmapCallback
    public void onBitmapLoaded(Bitmap bitmap) {
        this.job.showImage(AssetFileUtils.getDefaultDir() + "/" + this.fileName);
    }
}
