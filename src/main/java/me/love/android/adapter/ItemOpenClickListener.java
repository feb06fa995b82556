/*
 * Routes a click on a chat item to holder.listener.onImageClick with that item's view holder.
 */
package me.love.android.adapter;

import android.view.View;

class ItemOpenClickListener implements View.OnClickListener {

    ChatAdapter holder;
    ChatAdapter.ChatViewHolder item;

    ItemOpenClickListener(ChatAdapter holder, ChatAdapter.ChatViewHolder item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        holder.listener.onImageClick(item);
    }

}
