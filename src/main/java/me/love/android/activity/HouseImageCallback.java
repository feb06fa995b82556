/*
 * Bitmap-load callback that ignores the delivered bitmap and instead asks AttestHouse to show the
 * image by path: the default asset directory joined to the file name.
 */
package me.love.android.activity;

import android.graphics.Bitmap;

import app.util.AssetFileUtils;
import app.util.ImageLoader;

class HouseImageCallback implements ImageLoader.BitmapCallback {
    final AttestHouse attestHouse;
    final String fileName;

    HouseImageCallback(AttestHouse attestHouse, String fileName) {
        this.attestHouse = attestHouse;
        this.fileName = fileName;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        attestHouse.showImage(AssetFileUtils.getDefaultDir() + "/" + fileName);
    }
}
