/*
 * Passes a long press on a chat item's holder to holder.listener.onImageLongClick; returning true
 * marks the long press as consumed.
 */
package me.love.android.adapter;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {

    ChatAdapter holder;
    ChatAdapter.ChatViewHolder item;

    ItemLongClickListener(ChatAdapter holder, ChatAdapter.ChatViewHolder item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.listener.onImageLongClick(item);
        return true;
    }

}
