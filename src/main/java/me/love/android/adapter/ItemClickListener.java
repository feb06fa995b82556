/*
 * Click handler that opens the adapter's photo viewer for the clicked view, always starting at
 * index 0 with the media list and image views given at construction.
 */
package me.love.android.adapter;

import android.view.View;

import java.util.List;

class ItemClickListener implements View.OnClickListener {

    final FeedAdapter owner;
    final List medias;
    final List imageViews;

    ItemClickListener(FeedAdapter feedAdapter, List medias, List imageViews) {
        this.owner = feedAdapter;
        this.medias = medias;
        this.imageViews = imageViews;
    }

    @Override
    public void onClick(View v) {
        owner.showPhotoViewer(v, 0, medias, imageViews);
    }
}
