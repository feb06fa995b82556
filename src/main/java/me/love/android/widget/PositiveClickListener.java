package me.love.android.widget;

import android.content.DialogInterface;
import android.view.View;

/**
 * Hands a click on the positive button to the Builder's positive listener, with the built dialog.
 */
class PositiveClickListener implements View.OnClickListener {

	final Dialog.Builder builder;
	final Dialog dialog;

	PositiveClickListener(Dialog.Builder builder, Dialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
