package me.love.android.activity;

import android.graphics.Bitmap;

import app.util.AssetFileUtils;
import app.util.ImageLoader;

/**
 * The bitmap is not used. Only the default directory joined with name is passed to showImage.
 */
class AttestIdentityPhotoCallback implements ImageLoader.BitmapCallback {
    final AttestIdentity identity;
    final String name;

    AttestIdentityPhotoCallback(AttestIdentity identity, String name) {
        this.identity = identity;
        this.name = name;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        identity.showImage(AssetFileUtils.getDefaultDir() + "/" + name);
    }
}
