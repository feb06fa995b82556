/*
 * Forwards a tap on a contact row's chat icon to the ContactListAdapter's listener as
 * onAvatarClick with the row's holder, and does nothing when no listener is set.
 */
package me.love.android.adapter;

import android.view.View;

class ContactAvatarClickListener implements View.OnClickListener {
    final ContactListAdapter owner;
    final ContactListAdapter.ContactViewHolder item;

    ContactAvatarClickListener(ContactListAdapter owner, ContactListAdapter.ContactViewHolder item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onAvatarClick(item);
        }
    }
}
