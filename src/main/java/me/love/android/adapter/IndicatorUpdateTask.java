/*
 * Resets the pager's dot indicator. It shows the layout, makes one dot visible and disabled for
 * each list entry, hides the rest, then enables the dot at position.
 */
package me.love.android.adapter;

import android.view.View;

import java.util.List;

class IndicatorUpdateTask implements Runnable {

    FeedAdapter owner;
    List list;
    int position;

    IndicatorUpdateTask(FeedAdapter owner, List list, int position) {
        this.owner = owner;
        this.list = list;
        this.position = position;
    }

    @Override
    public void run() {
        owner.indicatorLayout.setVisibility(View.VISIBLE);
        int listSize = list.size();
        for (int i = 0; i < owner.imageViews.length; i++) {
            if (i < listSize) {
                owner.imageViews[i].setVisibility(View.VISIBLE);
                owner.imageViews[i].setEnabled(false);
            } else {
                owner.imageViews[i].setVisibility(View.GONE);
            }
        }
        // position must be below imageViews.length; e.g. 3 entries with position 1 shows dots 0 to
        // 2, with dot 1 enabled.
        owner.imageViews[position].setEnabled(true);
    }

}
