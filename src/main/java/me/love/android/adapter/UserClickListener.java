/*
 * Handles a tap on a FragmentUserAdapter row by passing the "user" map of the holder's current
 * item to the adapter's listener, if one is set.
 */
package me.love.android.adapter;

import android.view.View;

import java.util.Map;

class UserClickListener implements View.OnClickListener {

    final me.love.android.adapter.FragmentUserAdapter adapter;
    final me.love.android.adapter.FragmentUserAdapter.FragmentUserViewHolder holder;

    UserClickListener(me.love.android.adapter.FragmentUserAdapter adapter, me.love.android.adapter.FragmentUserAdapter.FragmentUserViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        // Read at click time, so a recycled row reports its current item. A missing "user" entry
        // passes null.
        Map user = (Map) holder.item.get("user");

        if(adapter.listener != null)
            adapter.listener.onUserClick(user);
    }
}
