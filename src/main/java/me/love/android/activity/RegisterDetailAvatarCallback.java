/*
 * Opens the registration cropper once an avatar image has loaded. The bitmap is ignored; the
 * cropper gets the file named fileName in the default asset directory.
 */
package me.love.android.activity;

import android.graphics.Bitmap;

import app.util.AssetFileUtils;
import app.util.ImageLoader;

class RegisterDetailAvatarCallback implements ImageLoader.BitmapCallback {
    final RegisterDetail ctx;
    final String fileName;

    RegisterDetailAvatarCallback(RegisterDetail ctx, String fileName) {
        this.ctx = ctx;
        this.fileName = fileName;
    }

    @Override
    public void onBitmapLoaded(Bitmap bm) {
        String filePath = AssetFileUtils.getDefaultDir() + "/" + fileName;
        ctx.openCropper(filePath);
    }
}
