/*
 * Click handler that calls hide() on the object held in the given MsgDialog's self field.
 */
package me.sydezo.android.xbase.widget;

import android.view.View;

class MsgDialogClickListener implements View.OnClickListener {
    final MsgDialog dialog;

    MsgDialogClickListener(MsgDialog mDialog) {
        dialog = mDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.self.hide();
    }
}
