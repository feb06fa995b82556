/*
 * Finishes the AttestIdentity activity held by the given IdentityHandler when clicked; the handler
 * sets this as the success dialog's confirm action.
 */
package me.love.android.activity;

import android.view.View;

class ExitActivityClickListener implements View.OnClickListener {
    @SuppressWarnings("all")
    final IdentityHandler owner;

    ExitActivityClickListener(@SuppressWarnings("all") IdentityHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.identity.finish();
    }
}
