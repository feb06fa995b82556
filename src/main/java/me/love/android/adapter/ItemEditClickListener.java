/*
 * Routes a plain click on a chat item to holder.listener.onTextLongClick with that item's view
 * holder.
 */
package me.love.android.adapter;

import android.view.View;

class ItemEditClickListener implements View.OnClickListener {

    ChatAdapter holder;
    ChatAdapter.ChatViewHolder item;

    ItemEditClickListener(ChatAdapter holder, ChatAdapter.ChatViewHolder item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        holder.listener.onTextLongClick(item);
    }

}
