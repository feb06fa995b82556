/*
 * Shows the tab menu again and recomputes the badges, undoing HideViewsRunnable.
 */
package me.love.android.activity;

import android.view.View;

class ShowViewsRunnable implements Runnable {
    final Index ctx;

    ShowViewsRunnable(Index ctx) {
        this.ctx = ctx;
    }

    @Override
    public void run() {
        ctx.tabMenu.setVisibility(View.VISIBLE);
        ctx.updateBadges();
    }
}
