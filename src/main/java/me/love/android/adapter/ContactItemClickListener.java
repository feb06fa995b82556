/*
 * Forwards a tap on a contact row's root view to the adapter's listener as onItemClick with that
 * row's holder; a null listener makes the tap a no-op.
 */
package me.love.android.adapter;

import android.view.View;

class ContactItemClickListener implements View.OnClickListener {
    final ContactListAdapter owner;
    final ContactListAdapter.ContactViewHolder item;

    ContactItemClickListener(ContactListAdapter owner, ContactListAdapter.ContactViewHolder item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onItemClick(item);
        }
    }
}
