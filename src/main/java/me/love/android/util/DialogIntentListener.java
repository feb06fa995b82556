/*
 * Click handler for a ConfirmMsgDialog button that closes the dialog and, when a target class is
 * given, opens it as an activity from LimitPrompts.currentActivity.
 */
package me.love.android.util;

import android.content.Intent;
import android.view.View;

import me.sydezo.android.xbase.widget.ConfirmMsgDialog;

final class DialogIntentListener implements View.OnClickListener {

    final ConfirmMsgDialog dialog;
    final Class target;

    DialogIntentListener(ConfirmMsgDialog dialog, Class target) {
        this.dialog = dialog;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // A null target makes the button act as a plain dismiss.
        if (target != null) {
            Intent intent = new Intent(LimitPrompts.currentActivity, target);
            LimitPrompts.currentActivity.startActivity(intent);
        }
    }
}
