package me.love.android.adapter;

import android.view.View;

import java.util.Map;

/**
 * Reads the row user's "credit" value when tapped and reports it as an int.
 */
class CreditSelectClickListener implements View.OnClickListener {
    final FeedAdapter owner;
    final FeedAdapter.ViewHolder holder;

    CreditSelectClickListener(FeedAdapter owner, FeedAdapter.ViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // "credit" must be a decimal integer string; anything else throws NumberFormatException,
        // which is not caught here.
        int fileId = Integer.parseInt(((Map) holder.data.get("user")).get("credit").toString());
        owner.listener.onPageChanged(fileId);
    }
}
