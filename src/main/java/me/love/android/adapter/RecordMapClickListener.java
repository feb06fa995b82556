/*
 * Forwards a tap to the FeedAdapter listener's onUserClick with the stored record map, the same
 * call RecordItemClickListener makes.
 */
package me.love.android.adapter;

import android.view.View;

import java.util.Map;

class RecordMapClickListener implements View.OnClickListener {
    final FeedAdapter owner;
    final Map record;

    RecordMapClickListener(FeedAdapter owner, Map record) {
        this.owner = owner;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onUserClick(record);
    }
}
