package me.love.android.activity;

import android.view.View;

class EditInterestCancelListener implements View.OnClickListener {
    final EditInterest editInterest;

    EditInterestCancelListener(EditInterest editInterest) {
        this.editInterest = editInterest;
    }

    @Override
    public void onClick(View param) {
        this.editInterest.confirmDialog.hide();
        this.editInterest.finish();
    }
}
