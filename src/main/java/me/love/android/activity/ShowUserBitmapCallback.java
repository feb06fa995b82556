/*
 * When the user's image finishes loading, it is used both as the pay dialog's window background
 * and as the icon view's image. For the background it is wrapped in a BitmapDrawable built with
 * the application resources.
 */
package me.love.android.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.util.ImageLoader;

class ShowUserBitmapCallback implements ImageLoader.BitmapCallback {
    final ShowUser user;

    ShowUserBitmapCallback(ShowUser user) {
        this.user = user;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        user.payDialog.getWindow().setBackgroundDrawable(new BitmapDrawable(user.getApplicationContext().getResources(), bitmap));
        user.iconView.setImageBitmap(bitmap);
    }

}
