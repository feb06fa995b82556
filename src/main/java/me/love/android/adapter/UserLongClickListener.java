/*
 * Passes a long press on a FragmentUserAdapter row, together with its FragmentUserViewHolder, to
 * the adapter's listener if one is set.
 */
package me.love.android.adapter;

import android.view.View;

class UserLongClickListener implements View.OnLongClickListener {

    final me.love.android.adapter.FragmentUserAdapter adapter;
    final me.love.android.adapter.FragmentUserAdapter.FragmentUserViewHolder holder;

    UserLongClickListener(me.love.android.adapter.FragmentUserAdapter adapter, me.love.android.adapter.FragmentUserAdapter.FragmentUserViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        if(adapter.listener != null)
            adapter.listener.onItemLongClick(holder);
        // Always reports the press as handled, which stops Android from also firing the row's
        // click listener.
        return true;
    }
}
