package me.love.android.activity;

import android.view.View;

import app.util.AppUtils;

class ShowUserAttestListener implements View.OnClickListener {
    final ShowUser showUser;

    ShowUserAttestListener(ShowUser showUser) {
        this.showUser = showUser;
    }

    @Override
    public void onClick(View v) {
        this.showUser.finish();
        AppUtils.startActivity(this.showUser, AttestIdentity.class);
    }
}
