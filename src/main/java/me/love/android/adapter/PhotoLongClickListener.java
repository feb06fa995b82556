/*
 * Sends a long press on a zoomable photo to the adapter's callback as onImageHidden, and returns
 * true so the press is consumed.
 */
package me.love.android.adapter;

import android.view.View;

class PhotoLongClickListener implements View.OnLongClickListener {

    final PhotoBitmapCallback holder;

    PhotoLongClickListener(PhotoBitmapCallback holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        if(holder.adapter.callback != null) {
            holder.adapter.callback.onImageHidden(holder.imageView);
        }
        return true;
    }
}
