/*
 * Click handler for CoinDialog's low-balance case: opens CoinExplain from the dialog's activity
 * with request code 2, which that activity's onActivityResult receives.
 */
package me.love.android.widget;

import android.content.Intent;
import android.view.View;

import me.love.android.activity.CoinExplain;

class CoinClickListener implements View.OnClickListener {

    final CoinDialog coinDialog;

    CoinClickListener(CoinDialog coinDialog) {
        this.coinDialog = coinDialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(coinDialog.context, CoinExplain.class);
        coinDialog.activity.startActivityForResult(intent, 2);
    }
}
