package me.love.android.adapter;

import android.view.View;

/**
 * The message button opens a message; a tap anywhere else on the row opens the user.
 */
class SearchItemClickListener implements View.OnClickListener {

    final SearchAdapter adapter;
    final SearchAdapter.SearchItem item;

    SearchItemClickListener(SearchAdapter adapter, SearchAdapter.SearchItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (v == item.msgButton) {
            adapter.listener.onMsgClick(item);
        } else {
            adapter.listener.onUserClick(item.data.get("id").toString());
        }
    }
}
