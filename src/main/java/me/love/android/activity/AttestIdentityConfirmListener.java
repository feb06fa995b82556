/*
 * Starts the identity upload when the submit confirmation on AttestIdentity is accepted.
 */
package me.love.android.activity;

import android.view.View;

class AttestIdentityConfirmListener implements View.OnClickListener {
	final AttestIdentity attestIdentity;
	AttestIdentityConfirmListener(AttestIdentity attestIdentity) {
		this.attestIdentity = attestIdentity;
	}
	@Override
	public void onClick(View v) {
		// The confirmation is hidden before the upload begins.
		attestIdentity.submitConfirmDialog.hide();
		attestIdentity.uploadCurrent();
	}
}
