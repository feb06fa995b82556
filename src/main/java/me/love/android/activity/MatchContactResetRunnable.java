/*
 * Sets the shared "matchContactNum" config entry to 0 and then calls contact.updateIndex.
 */
package me.love.android.activity;

import me.love.android.util.AppState;

class MatchContactResetRunnable implements Runnable {

    MatchContactResetRunnable(Contact contact) {
        this.contact = contact;
    }

    @Override
    public void run () {
        AppState.configMap.put("matchContactNum", 0);
        contact.updateIndex();
    }

    private final Contact contact;
}
