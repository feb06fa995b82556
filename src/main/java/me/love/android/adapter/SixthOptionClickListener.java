package me.love.android.adapter;

import android.view.View;

import java.util.List;

class SixthOptionClickListener implements View.OnClickListener {

    FeedAdapter owner;
    List medias;
    List imageViews;

    SixthOptionClickListener(FeedAdapter owner, List medias, List imageViews) {
        this.owner = owner;
        this.medias = medias;
        this.imageViews = imageViews;
    }

    @Override
    public void onClick(View v) {
        // Opens the photo viewer with fixed index 6; the sibling listeners differ only in this
        // number.
        owner.showPhotoViewer(v, 6, medias, imageViews);

    }

}
