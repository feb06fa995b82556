package me.love.android.adapter;

import android.view.View;

import me.love.android.widget.SwipeItemLayout;

/**
 * Taps on a friend row of ChatAdapter: the row opens the chat, the avatar the user, and the action
 * text moves the friend to another group.
 */
class ChatItemClickListener implements View.OnClickListener, SwipeItemLayout.OnSwipeItemActionListener {

    final ChatAdapter adapter;
    final ChatAdapter.ChatItem item;

    ChatItemClickListener(ChatAdapter adapter, ChatAdapter.ChatItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (v == item.avatar) {
            adapter.chatListener.onUserClick(item);
        } else if (v == item.actionText) {
            // The row closes again; the move itself is sent by the listener.
            item.layout.close();
            adapter.chatListener.onMoveGroup(item);
        }
    }

    @Override
    public void onItemClick() {
        adapter.chatListener.onMsgClick(item);
    }
}
