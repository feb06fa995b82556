/*
 * Click listener that closes a ConfirmBoxDialog by calling hide on its box, ignoring which view
 * was clicked.
 */
package me.sydezo.android.xbase.widget;

import android.view.View;

class BoxDismissListener
		implements android.view.View.OnClickListener
{

	BoxDismissListener(ConfirmBoxDialog confirmboxdialog)
	{
		dialog = confirmboxdialog;
	}

	public void onClick(View view)
	{
		dialog.box.hide();
	}

	final ConfirmBoxDialog dialog;
}
