/*
 * When ImageLoader delivers a bitmap, shows it in the image view and attaches a new
 * PhotoViewAttacher. Taps and long presses on the attacher go through PhotoTapHandler and
 * PhotoLongClickListener to the ShowImagesAdapter's callback.
 */
package me.love.android.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.util.ImageLoader;
import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoBitmapCallback implements ImageLoader.BitmapCallback {

    final ShowImagesAdapter adapter;
    final ImageView imageView;

    PhotoBitmapCallback(ShowImagesAdapter adapter, ImageView img) {
        this.adapter = adapter;
        this.imageView = img;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);

        PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
        // Called after setImageBitmap so that the attacher works from the newly set drawable.
        attacher.update();

        attacher.setOnPhotoTapListener(new PhotoTapHandler(this));

        attacher.setOnLongClickListener(new PhotoLongClickListener(this));
    }
}
