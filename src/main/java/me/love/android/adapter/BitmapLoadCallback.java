/*
 * Shows a loaded bitmap in a viewer page and makes it zoomable. A PhotoViewAttacher is attached to
 * the ImageView and refreshed with update() for the new drawable. It also gets a tap listener that
 * shrinks the pager toward the thumbnail held in view.
 */
package me.love.android.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.util.ImageLoader;
import uk.co.senab.photoview.PhotoViewAttacher;

class BitmapLoadCallback implements ImageLoader.BitmapCallback {

    FeedAdapter owner;
    ImageView imageView;
    View view;

    BitmapLoadCallback(FeedAdapter owner, ImageView imageView, View view) {
        this.owner = owner;
        this.imageView = imageView;
        this.view = view;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
        attacher.update();
        attacher.setOnPhotoTapListener(new PhotoTapZoomListener(this));
    }

}
