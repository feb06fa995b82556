/*
 * Receives the head image loaded for EditHeadHandler and passes the bitmap to EditHead.displayHead
 * with false.
 */
package me.love.android.activity;

import android.graphics.Bitmap;

import app.util.ImageLoader;

class HeadImageCallback implements ImageLoader.BitmapCallback {
    final EditHeadHandler handler;

    HeadImageCallback(EditHeadHandler editHeadHandler) {
        this.handler = editHeadHandler;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        this.handler.editHead.displayHead(bitmap, false);
    }
}
