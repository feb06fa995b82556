/*
 * Click listener that closes a ConfirmMsgDialog by calling hide on its msgBox, for any clicked
 * view.
 */
package me.sydezo.android.xbase.widget;

import android.view.View;

class MsgDismissListener
		implements android.view.View.OnClickListener
{

	MsgDismissListener(ConfirmMsgDialog confirmmsgdialog)
	{
		dialog = confirmmsgdialog;
	}

	public void onClick(View view)
	{
		dialog.msgBox.hide();
	}

	final ConfirmMsgDialog dialog;
}
