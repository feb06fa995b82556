package me.love.android.adapter;

import android.view.View;

/**
 * Despite its name, the listener field holds the AlbumAdapter. The tap is passed on to that
 * adapter's itemListener together with the holder.
 */
class ProfileClickListener implements View.OnClickListener {

    final AlbumAdapter listener;
    final AlbumAdapter.AlbumViewHolder holder;

    ProfileClickListener(AlbumAdapter adapterListener, AlbumAdapter.AlbumViewHolder adapterHolder) {
        this.listener = adapterListener;
        this.holder = adapterHolder;
    }

    @Override
    public void onClick(View view) {
        listener.itemListener.onItemClick(holder);
    }
}
