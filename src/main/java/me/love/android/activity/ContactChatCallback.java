/*
 * Acts as a chat-update listener that opens the Msg screen from the contact's activity and then
 * sets the static Chat.listener field to null.
 */
package me.love.android.activity;

import app.util.AppUtils;

class ContactChatCallback implements Chat.OnChatUpdateListener {

    ContactChatCallback(Contact contact) {
        this.contact = contact;
    }

    @Override
    public void onChatUpdated() {
        AppUtils.startActivity(contact.getActivity(), Msg.class);
        Chat.listener = null;
    }

    private final Contact contact;
}
