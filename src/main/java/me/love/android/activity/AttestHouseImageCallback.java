package me.love.android.activity;

import android.graphics.Bitmap;

import app.util.AssetFileUtils;
import app.util.ImageLoader;

class AttestHouseImageCallback implements ImageLoader.BitmapCallback {
    final AttestHouse house;
    final String fileName;

    AttestHouseImageCallback(AttestHouse house, String fileName) {
        this.house = house;
        this.fileName = fileName;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        this.house.showImage(AssetFileUtils.getDefaultDir() + "/" + this.fileName);
    }
}
