/*
 * Handles a tap on a FragmentUserListAdapter row by giving the adapter's listener the "user" map
 * of the item bound to the holder, when a listener exists.
 */
package me.love.android.adapter;

import android.view.View;

import java.util.Map;

class UserListClickListener implements View.OnClickListener {

    final me.love.android.adapter.FragmentUserListAdapter adapter;
    final me.love.android.adapter.FragmentUserListAdapter.UserListViewHolder holder;

    UserListClickListener(me.love.android.adapter.FragmentUserListAdapter adapter, me.love.android.adapter.FragmentUserListAdapter.UserListViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        // Looked up when the tap happens, so a reused row delivers its current user. A missing
        // "user" key delivers null.
        Map user = (Map) holder.item.get("user");

        if(adapter.listener != null)
            adapter.listener.onUserClick(user);
    }
}
