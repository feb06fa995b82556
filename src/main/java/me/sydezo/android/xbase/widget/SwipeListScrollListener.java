package me.sydezo.android.xbase.widget;

import android.view.View;
import android.widget.AbsListView;

class SwipeListScrollListener implements AbsListView.OnScrollListener {
    final SwipeListView listView;

    SwipeListScrollListener(SwipeListView view) {
        listView = view;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstIndex, int i1, int i2) {
        listView.firstVisiblePosition = firstIndex;

        View firstView = absListView.getChildAt(firstIndex);
        // The refresh gesture stays enabled only with the first item at the top. Otherwise the
        // swipe scrolls the list.
        if (firstIndex == 0 && (firstView == null || firstView.getTop() == 0)) {
            listView.setEnabled(true);
        } else {
            listView.setEnabled(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (absListView.getCount() == 0) return;
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) return;

        if (listView.footerEnabled && listView.refreshListener != null) {
            // Loads the next page only when idle, more pages remain and the last item is visible;
            // page is incremented before the listener runs.
            if (listView.hasMore && absListView.getLastVisiblePosition() == absListView.getCount()-1) {
                listView.page++;
                listView.refreshListener.onRefresh();
            }
        }
    }
}
