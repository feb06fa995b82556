/*
 * Click handler for the case where the balance covers the cost: sends the dialog's JSON data
 * through its RequestSender, whose result returns to CoinDialog's callbacks.
 */
package me.love.android.widget;

import android.view.View;

class ExchangeClickListener implements View.OnClickListener {

    final CoinDialog coinDialog;

    ExchangeClickListener(CoinDialog coinDialog) {
        this.coinDialog = coinDialog;
    }

    @Override
    public void onClick(View v) {
        coinDialog.coinFetcher.sendRequest(coinDialog.data);
    }
}
