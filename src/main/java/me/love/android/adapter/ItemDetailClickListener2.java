/*
 * Sends a tap to the FeedAdapter listener's onReplyClick with the row's holder, the same callback
 * ItemTapClickListener uses.
 */
package me.love.android.adapter;

import android.view.View;

class ItemDetailClickListener2 implements View.OnClickListener {
    final FeedAdapter owner;
    final FeedAdapter.ViewHolder holder;

    ItemDetailClickListener2(FeedAdapter owner, FeedAdapter.ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onReplyClick(holder);
    }
}
