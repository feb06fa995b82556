package me.love.android.activity;

import android.graphics.Bitmap;

import java.io.File;

import app.util.AssetFileUtils;
import app.util.ImageLoader;

/**
 * The bitmap is not used. The named file in the default directory becomes currentFile and goes to
 * checkImage.
 */
class AddMoodImageCallback implements ImageLoader.BitmapCallback {
    final AddMood mood;
    final String name;

    AddMoodImageCallback(AddMood mood, String name) {
        this.mood = mood;
        this.name = name;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        mood.currentFile = new File(AssetFileUtils.getDefaultDir(), name);
        mood.checkImage(mood.currentFile);
    }
}
