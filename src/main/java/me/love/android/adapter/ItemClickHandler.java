/*
 * Forwards a click on a chat row to the ChatListAdapter's listener as onItemClick with that row's
 * ChatViewHolder, doing nothing when no listener is set.
 */
package me.love.android.adapter;

import android.view.View;

class ItemClickHandler implements View.OnClickListener {

    final ChatListAdapter adapter;
    final ChatListAdapter.ChatViewHolder holder;

    ItemClickHandler(ChatListAdapter adapter, ChatListAdapter.ChatViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener != null)
            adapter.listener.onItemClick(holder);
    }
}
