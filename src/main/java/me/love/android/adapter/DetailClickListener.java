/*
 * Forwards a tap to the OnlineAdapter's listener as onItemClick, reading the holder's user at
 * click time, so the current binding is reported.
 */
package me.love.android.adapter;

import android.view.View;

class DetailClickListener implements View.OnClickListener {

    final OnlineAdapter adapter;
    final OnlineAdapter.OnlineViewHolder holder;

    DetailClickListener(OnlineAdapter adapter, OnlineAdapter.OnlineViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(holder.user);
    }

}
