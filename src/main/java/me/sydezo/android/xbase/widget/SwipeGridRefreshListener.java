/*
 * On pull-to-refresh, resets SwipeGridView paging to page 1 with hasMore true, then calls
 * refreshCallback if one is set.
 */
package me.sydezo.android.xbase.widget;

import android.support.v4.widget.SwipeRefreshLayout;

class SwipeGridRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final SwipeGridView gridView;

    SwipeGridRefreshListener(SwipeGridView view) {
        gridView = view;
    }

    @Override
    public void onRefresh() {
        gridView.hasMore = true;
        gridView.page = 1;
        if (gridView.refreshCallback != null) {
            gridView.refreshCallback.onRefresh();
        }
    }
}
