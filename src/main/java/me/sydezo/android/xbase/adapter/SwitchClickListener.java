package me.sydezo.android.xbase.adapter;

import android.view.View;

/**
 * Forwards a tap on a cell's switch icon to the callback's onImageToggled, passing that cell's
 * holder.
 */
class SwitchClickListener
        implements View.OnClickListener {

    final SelectImagesAdapter owner;
    final SelectImagesAdapter.ViewHolder holder;

    SwitchClickListener(SelectImagesAdapter owner, SelectImagesAdapter.ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        owner.callback.onImageToggled(holder);
    }
}
