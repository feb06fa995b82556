package me.love.android.adapter;

import android.view.View;

import java.util.List;

class SixthOptionClickListener implements View.OnClickListener {

    FeedAdapter owner;
    List list;
    List listUrl;

    SixthOptionClickListener(FeedAdapter owner, List list, List listUrl) {
        this.owner = owner;
        this.list = list;
        this.listUrl = listUrl;
    }

    @Override
    public void onClick(View v) {
        // Opens the photo viewer with fixed index 6; the sibling listeners differ only in this
        // number.
        owner.showPhotoViewer(v, 6, list, listUrl);

    }

}
