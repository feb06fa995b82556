package me.love.android.activity;

import android.view.View;

class HideViewsRunnable implements Runnable {
    final Index ctx;

    HideViewsRunnable(Index ctx) {
        this.ctx = ctx;
    }

    @Override
    public void run() {
        // Hides the tab menu and every badge counter, then shows the input. ShowViewsRunnable
        // brings the menu back and recomputes the badges.
        ctx.tabMenu.setVisibility(View.GONE);
        ctx.moodNum.setVisibility(View.GONE);
        ctx.msgNum.setVisibility(View.GONE);
        ctx.contactNum.setVisibility(View.GONE);
        ctx.meNum.setVisibility(View.GONE);
        ctx.input.show();
    }
}
