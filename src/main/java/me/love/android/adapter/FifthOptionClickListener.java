package me.love.android.adapter;

import android.view.View;

import java.util.List;

class FifthOptionClickListener implements View.OnClickListener {

    FeedAdapter owner;
    List list;
    List listUrl;

    FifthOptionClickListener(FeedAdapter owner, List list, List listUrl) {
        this.owner = owner;
        this.list = list;
        this.listUrl = listUrl;
    }

    @Override
    public void onClick(View v) {
        // Opens the photo viewer with fixed index 5; the sibling listeners differ only in this
        // number.
        owner.showPhotoViewer(v, 5, list, listUrl);

    }

}
