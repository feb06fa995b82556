package me.love.android.adapter;

import android.view.View;

import java.util.List;

class ItemClickListener implements View.OnClickListener {

    final FeedAdapter holder;
    final List items;
    final List selected;

    ItemClickListener(FeedAdapter feedAdapter, List items, List selected) {
        this.holder = feedAdapter;
        this.items = items;
        this.selected = selected;
    }

    @Override
    public void onClick(View v) {
        holder.showPhotoViewer(v, 0, items, selected);
    }
}
