/*
 * Forwards a long press on a contact row to the adapter's listener as onItemLongClick, skipping
 * the call when no listener is set.
 */
package me.love.android.adapter;

import android.view.View;

class ContactItemLongClickListener implements View.OnLongClickListener {
    final ContactListAdapter owner;
    final ContactListAdapter.ContactViewHolder item;

    ContactItemLongClickListener(ContactListAdapter owner, ContactListAdapter.ContactViewHolder item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        if (owner.listener != null) {
            owner.listener.onItemLongClick(item);
        }
        // Returns true even without a listener, so the long press is consumed and no ordinary
        // click follows it.
        return true;
    }
}
