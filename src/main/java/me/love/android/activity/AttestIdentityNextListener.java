/*
 * Leaves AttestIdentity after its exit confirmation is accepted. If another screen is queued in
 * the static AttestIdentity.nextActivity, it is opened first.
 */
package me.love.android.activity;

import android.view.View;

import app.util.AppUtils;

class AttestIdentityNextListener implements View.OnClickListener {
	final AttestIdentity attestIdentity;
	AttestIdentityNextListener(AttestIdentity attestIdentity) {
		this.attestIdentity = attestIdentity;
	}
	@Override
	public void onClick(View v) {
		attestIdentity.exitConfirmDialog.hide();
		if (AttestIdentity.nextActivity != null) {
			AppUtils.startActivity(attestIdentity, AttestIdentity.nextActivity);
			// The static target is cleared after use, so a later exit will not open the same
			// screen again.
			AttestIdentity.nextActivity = null;
		}
		attestIdentity.finish();
	}
}
