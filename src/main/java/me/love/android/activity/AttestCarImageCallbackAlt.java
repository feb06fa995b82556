package me.love.android.activity;

import android.graphics.Bitmap;

import app.util.AssetFileUtils;
import app.util.ImageLoader;

/**
 * Does the same as AttestCarImageCallback. On load it discards the bitmap, builds the file path as
 * default directory plus "/" plus the stored relative path, and hands it to
 * AttestCar.displayImageFor.
 */
class AttestCarImageCallbackAlt implements ImageLoader.BitmapCallback {

    AttestCarImageCallbackAlt(AttestCar attestCar, String path) {
        this.attestCar = attestCar;
        this.path = path;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        String imgPath = AssetFileUtils.getDefaultDir() + "/" + path;
        AttestCar.displayImageFor(attestCar, imgPath);
    }

    private final AttestCar attestCar;
    private final String path;
}
