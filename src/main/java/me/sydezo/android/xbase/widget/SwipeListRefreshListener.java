/*
 * On pull-to-refresh, resets SwipeListView paging to page 1 with hasMore true, then calls
 * refreshListener if one is set.
 */
package me.sydezo.android.xbase.widget;

import android.support.v4.widget.SwipeRefreshLayout;

class SwipeListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final SwipeListView listView;

    SwipeListRefreshListener(SwipeListView view) {
        listView = view;
    }

    @Override
    public void onRefresh() {
        listView.hasMore = true;
        listView.page = 1;
        if (listView.refreshListener != null) {
            listView.refreshListener.onRefresh();
        }
    }
}
