/*
 * On click, hides the Msg send dialog and opens CreditExplain, passing the current AppState.credit
 * converted to a string as the extra named credit.
 */
package me.love.android.activity;

import android.view.View;

import app.util.AppUtils;
import me.love.android.util.AppState;

class MsgCreditClickListener implements View.OnClickListener {
    final Msg msg;

    MsgCreditClickListener(Msg msg) {
        this.msg = msg;
    }

    @Override
    public void onClick(View v) {
        msg.sendDialog.hide();
        AppUtils.startActivityWithExtra(msg, CreditExplain.class, "credit", "" + AppState.credit);
    }
}
