package me.love.android.widget;

import android.content.DialogInterface;
import android.view.View;

/**
 * Hands a click on the negative button to the Builder's negative listener, with the built dialog.
 */
class NegativeClickListener implements View.OnClickListener {

	final Dialog.Builder builder;
	final Dialog dialog;

	NegativeClickListener(Dialog.Builder builder, Dialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}
