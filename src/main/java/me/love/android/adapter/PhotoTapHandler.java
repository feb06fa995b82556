/*
 * Sends a tap on a zoomable photo to the adapter's callback as onImageShown. The tap coordinates
 * are ignored, and nothing happens when there is no callback.
 */
package me.love.android.adapter;

import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapHandler implements PhotoViewAttacher.OnPhotoTapListener {

    final PhotoBitmapCallback holder;

    PhotoTapHandler(PhotoBitmapCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onPhotoTap(View paramView, float v, float v1) {
        if(holder.adapter.callback != null) {
            holder.adapter.callback.onImageShown(holder.imageView);
        }
    }
}
