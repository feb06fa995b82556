package me.love.android.adapter;

import android.view.View;

/**
 * The message button opens a message; a tap anywhere else on the row opens the user.
 */
class UserItemClickListener implements View.OnClickListener {

    final UserListAdapter adapter;
    final UserListAdapter.UserItem item;

    UserItemClickListener(UserListAdapter adapter, UserListAdapter.UserItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (v == item.msgButton) {
            adapter.listener.openMessage(item);
        } else {
            adapter.listener.openUser(item.data.get("id").toString());
        }
    }
}
