/*
 * Click listener that hides the confirm dialog held by the given EditInterest, so whatever view it
 * is attached to dismisses that dialog.
 */
package me.love.android.activity;

import android.view.View;

class EditInterestHideListener implements View.OnClickListener {
    final EditInterest editInterest;

    EditInterestHideListener(EditInterest editInterest) {
        this.editInterest = editInterest;
    }

    @Override
    public void onClick(View v) {
        editInterest.confirmDialog.hide();
    }
}
