/*
 * Sends a long press on a chat item to holder.listener.onImageLongClick and returns true, so the
 * press counts as consumed.
 */
package me.love.android.adapter;

import android.view.View;

class ItemLongClickAltListener implements View.OnLongClickListener {

    ChatAdapter holder;
    ChatAdapter.ChatViewHolder item;

    ItemLongClickAltListener(ChatAdapter holder, ChatAdapter.ChatViewHolder item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        holder.listener.onImageLongClick(item);
        return true;
    }

}
