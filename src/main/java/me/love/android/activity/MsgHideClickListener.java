/*
 * On click, hides the Msg credit dialog rather than dismissing it, so the dialog object stays in
 * place.
 */
package me.love.android.activity;

import android.view.View;

class MsgHideClickListener implements View.OnClickListener {
    final Msg msg;

    MsgHideClickListener(Msg msg) {
        this.msg = msg;
    }

    @Override
    public void onClick(View v) {
        msg.creditDialog.hide();
    }
}
