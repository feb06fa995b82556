package me.sydezo.android.xbase.widget;

import android.view.View;
import android.widget.AbsListView;

class SwipeGridScrollListener implements AbsListView.OnScrollListener {
    final SwipeGridView gridView;

    SwipeGridScrollListener(SwipeGridView view) {
        gridView = view;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstIndex, int i1, int i2) {
        gridView.firstVisiblePosition = firstIndex;

        View firstView = absListView.getChildAt(firstIndex);
        // The refresh gesture stays enabled only with the first item at the top. Otherwise the
        // swipe scrolls the grid.
        if (firstIndex == 0 && (firstView == null || firstView.getTop() == 0)) {
            gridView.setEnabled(true);
        } else {
            gridView.setEnabled(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (absListView.getCount() == 0) return;
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) return;

        if (gridView.footerEnabled && gridView.refreshCallback != null) {
            // Loads the next page only when idle, more pages remain and the last item is visible;
            // page is incremented before the callback.
            if (gridView.hasMore && absListView.getLastVisiblePosition() == absListView.getCount()-1) {
                gridView.page++;
                gridView.refreshCallback.onRefresh();
            }
        }
    }
}
