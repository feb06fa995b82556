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

    AttestIdentityPhotoCallback(AttestIdentity _identity, String _name) {
        identity = _identity;
        name = _name;
    }

    @Override
    public void onBitmapLoaded(Bitmap _bitmap) {
        identity.showImage(AssetFileUtils.getDefaultDir() + "/" + name);
    }
}
