package me.love.android.adapter;

import android.view.View;

import java.util.List;

class SeventhOptionClickListener implements View.OnClickListener {

    FeedAdapter owner;
    List list;
    List listUrl;

    SeventhOptionClickListener(FeedAdapter owner, List list, List listUrl) {
        this.owner = owner;
        this.list = list;
        this.listUrl = listUrl;
    }

    @Override
    public void onClick(View v) {
        // Opens the photo viewer with fixed index 7; the sibling listeners differ only in this
        // number.
        owner.showPhotoViewer(v, 7, list, listUrl);

    }

}
