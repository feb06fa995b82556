/*
 * Click handler that only dismisses the ConfirmMsgDialog it was built with, for a button that
 * closes the prompt and does nothing else.
 */
package me.love.android.util;

import android.view.View;

import me.sydezo.android.xbase.widget.ConfirmMsgDialog;

final class DialogDismissListener implements View.OnClickListener {

    final ConfirmMsgDialog dialog;

    DialogDismissListener(ConfirmMsgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
