/*
 * Forwards a long press on a chat row to the ChatListAdapter's listener as onItemLongClick with
 * the row's ChatViewHolder.
 */
package me.love.android.adapter;

import android.view.View;

class ItemLongClickHandler implements View.OnLongClickListener {

    final ChatListAdapter adapter;
    final ChatListAdapter.ChatViewHolder holder;

    ItemLongClickHandler(ChatListAdapter adapter, ChatListAdapter.ChatViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        if(adapter.listener != null)
            adapter.listener.onItemLongClick(holder);
        // Returns true even without a listener, so the long press counts as handled and no
        // ordinary click follows it.
        return true;
    }
}
