/*
 * Bitmap callback that ignores the bitmap. It points feedback.imageFile at the named file in the
 * default asset directory, and imageFile is set before uploadFile is called with it.
 */
package me.love.android.activity;

import android.graphics.Bitmap;

import java.io.File;

import app.util.AssetFileUtils;
import app.util.ImageLoader;

class FeedbackImageCallback implements ImageLoader.BitmapCallback {
    final Feedback feedback;
    final String name;

    FeedbackImageCallback(Feedback feedback, String name) {
        this.feedback = feedback;
        this.name = name;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        feedback.imageFile = new File(AssetFileUtils.getDefaultDir(), name);
        feedback.uploadFile(feedback.imageFile);
    }
}
