package me.love.android.adapter;

import android.view.View;

/**
 * The tap is passed on to the AlbumAdapter's itemListener together with the holder.
 */
class ProfileClickListener implements View.OnClickListener {

    final AlbumAdapter adapter;
    final AlbumAdapter.AlbumViewHolder holder;

    ProfileClickListener(AlbumAdapter adapter, AlbumAdapter.AlbumViewHolder adapterHolder) {
        this.adapter = adapter;
        this.holder = adapterHolder;
    }

    @Override
    public void onClick(View view) {
        adapter.itemListener.onItemClick(holder);
    }
}
