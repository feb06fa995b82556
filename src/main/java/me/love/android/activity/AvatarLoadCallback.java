/*
 * Bitmap callback that puts the loaded bitmap straight into the ImageView given at construction;
 * the ShowUser reference is stored but never read here.
 */
package me.love.android.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.util.ImageLoader;

class AvatarLoadCallback implements ImageLoader.BitmapCallback {
    final ShowUser user;
    final ImageView view;

    AvatarLoadCallback(ShowUser user, ImageView view) {
        this.user = user;
        this.view = view;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        view.setImageBitmap(bitmap);
    }
}
