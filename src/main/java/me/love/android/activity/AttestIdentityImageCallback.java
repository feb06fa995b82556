package me.love.android.activity;

import android.graphics.Bitmap;

import app.util.AssetFileUtils;
import app.util.ImageLoader;

/**
 * The bitmap is not used. Only the default directory joined with path is passed to showImage.
 */
class AttestIdentityImageCallback implements ImageLoader.BitmapCallback {
    final AttestIdentity identity;
    final String path;

    AttestIdentityImageCallback(AttestIdentity identity, String path) {
        this.identity = identity;
        this.path = path;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        identity.showImage(AssetFileUtils.getDefaultDir() + "/" + path);
    }
}
