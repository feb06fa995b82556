/*
 * Forwards a click to the owning SelectImageAdapter's callback, passing the ViewHolder this
 * listener was created for.
 */
package me.sydezo.android.xbase.adapter;

import android.view.View;

class ImageSelectClickListener implements View.OnClickListener {

    private final SelectImageAdapter owner;
    private final SelectImageAdapter.ViewHolder item;

    ImageSelectClickListener(SelectImageAdapter owner, SelectImageAdapter.ViewHolder item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        owner.callback.onImageSelected(item);
    }
}
