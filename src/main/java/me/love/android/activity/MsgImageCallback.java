package me.love.android.activity;

import android.graphics.Bitmap;

import app.util.AssetFileUtils;
import app.util.ImageLoader;

class MsgImageCallback implements ImageLoader.BitmapCallback {
    final Msg msg;
    final String fileName;

    MsgImageCallback(Msg msg, String fileName) {
        this.msg = msg;
        this.fileName = fileName;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        this.msg.uploadFile(AssetFileUtils.getDefaultDir() + "/" + this.fileName);
    }
}
