/*
 * Forwards a tap on an image cell to the owning SelectImagesAdapter's callback as onImageClick,
 * passing that cell's holder; the callback is read at click time.
 */
package me.sydezo.android.xbase.adapter;

import android.view.View;

class ImageClickListener
        implements View.OnClickListener {

    final SelectImagesAdapter owner;
    final SelectImagesAdapter.ViewHolder holder;

    ImageClickListener(SelectImagesAdapter owner, SelectImagesAdapter.ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        owner.callback.onImageClick(holder);
    }
}
