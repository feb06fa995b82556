/*
 * Click listener that closes a ConfirmBottomBoxDialog by calling hide on its bottomBox, whichever
 * view was clicked.
 */
package me.sydezo.android.xbase.widget;

import android.view.View;

class BottomBoxDismissListener
		implements android.view.View.OnClickListener
{

	BottomBoxDismissListener(ConfirmBottomBoxDialog confirmbottomboxdialog)
	{
		dialog = confirmbottomboxdialog;
	}

	public void onClick(View view)
	{
		dialog.bottomBox.hide();
	}

	final ConfirmBottomBoxDialog dialog;
}
