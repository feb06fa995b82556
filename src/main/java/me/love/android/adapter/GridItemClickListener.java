package me.love.android.adapter;

import android.view.View;

class GridItemClickListener implements View.OnClickListener {

    final AlbumGridAdapter adapter;
    final AlbumGridAdapter.ItemClickInfo info;

    GridItemClickListener(AlbumGridAdapter adapter, AlbumGridAdapter.ItemClickInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(info);
    }
}
