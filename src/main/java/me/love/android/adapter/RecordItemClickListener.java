/*
 * Forwards a tap to the FeedAdapter listener's onUserClick with the record map fixed at
 * construction, as ClickableNameSpan does.
 */
package me.love.android.adapter;

import android.view.View;

import java.util.Map;

class RecordItemClickListener implements View.OnClickListener {
    final FeedAdapter owner;
    final Map record;

    RecordItemClickListener(FeedAdapter owner, Map record) {
        this.owner = owner;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onUserClick(record);
    }
}
