/*
 * Closes the Msg activity by calling its finish method on click.
 */
package me.love.android.activity;

import android.view.View;

class MsgCloseClickListener implements View.OnClickListener {
    final Msg msg;

    MsgCloseClickListener(Msg msg) {
        this.msg = msg;
    }

    @Override
    public void onClick(View v) {
        msg.finish();
    }
}
