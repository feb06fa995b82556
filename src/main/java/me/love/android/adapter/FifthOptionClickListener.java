/*
 * Forwards a click to owner.showPhotoViewer with the clicked view, the fixed value 5, and the
 * medias and imageViews lists captured at construction.
 */
package me.love.android.adapter;

import android.view.View;

import java.util.List;

class FifthOptionClickListener implements View.OnClickListener {

    FeedAdapter owner;
    List medias;
    List imageViews;

    FifthOptionClickListener(FeedAdapter owner, List medias, List imageViews) {
        this.owner = owner;
        this.medias = medias;
        this.imageViews = imageViews;
    }

    @Override
    public void onClick(View v) {
        owner.showPhotoViewer(v, 5, medias, imageViews);

    }

}
