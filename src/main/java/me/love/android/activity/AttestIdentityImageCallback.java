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

    AttestIdentityImageCallback(AttestIdentity _identity, String _path) {
        identity = _identity;
        path = _path;
    }

    @Override
    public void onBitmapLoaded(Bitmap _bitmap) {
        identity.showImage(AssetFileUtils.getDefaultDir() + "/" + path);
    }
}
