/*
 * Forwards a row tap to the NearbyUserAdapter's listener with the whole holder, whose data field
 * holds the user bound at click time.
 */
package me.love.android.adapter;

import android.view.View;

class NearbyItemClickListener implements View.OnClickListener {

    final NearbyUserAdapter adapter;
    final NearbyUserAdapter.UserViewHolder holder;

    NearbyItemClickListener(NearbyUserAdapter adapter, NearbyUserAdapter.UserViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onUserClick(holder);
    }
}
