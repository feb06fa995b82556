/*
 * Passes a long press on a FragmentUserListAdapter row, together with the row's
 * UserListViewHolder, to the adapter's listener when one is set.
 */
package me.love.android.adapter;

import android.view.View;

class UserListLongClickListener implements View.OnLongClickListener {

    final me.love.android.adapter.FragmentUserListAdapter adapter;
    final me.love.android.adapter.FragmentUserListAdapter.UserListViewHolder holder;

    UserListLongClickListener(me.love.android.adapter.FragmentUserListAdapter adapter, me.love.android.adapter.FragmentUserListAdapter.UserListViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        if(adapter.listener != null)
            adapter.listener.onItemLongClick(holder);
        // Returns true even without a listener, so the long press is consumed and no click follows
        // it.
        return true;
    }
}
