/*
 * Click handler for the dialog's msg1 line: opens VipExplain from the dialog's activity with
 * request code 1, which that activity's onActivityResult receives.
 */
package me.love.android.widget;

import android.content.Intent;
import android.view.View;

import me.love.android.activity.VipExplain;

class VipClickListener implements View.OnClickListener {

    final CoinDialog coinDialog;

    VipClickListener(CoinDialog coinDialog) {
        this.coinDialog = coinDialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(coinDialog.context, VipExplain.class);
        coinDialog.activity.startActivityForResult(intent, 1);
    }
}
