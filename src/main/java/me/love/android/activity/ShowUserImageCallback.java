/*
 * Image-loader callback for the user photo pager: it shows the loaded bitmap and makes it zoomable
 * through a PhotoViewAttacher. It keeps containerView so the tap listener can shrink the pager
 * toward it.
 */
package me.love.android.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.util.ImageLoader;
import uk.co.senab.photoview.PhotoViewAttacher;

class ShowUserImageCallback implements ImageLoader.BitmapCallback {
	final ShowUser user;
	final ImageView imageView;
	final ImageView containerView;
	ShowUserImageCallback (ShowUser user, ImageView imageView, ImageView containerView) {
		this.user = user;
		this.imageView = imageView;
		this.containerView = containerView;
	}
	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
		PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
		attacher.update();
		attacher.setOnPhotoTapListener(new ShowUserPhotoTapListener (this));
	}
}
