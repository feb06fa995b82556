package me.love.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import me.sydezo.android.xbase.widget.MsgDialog;

/**
 * Hint dialogs shown over an empty list.
 */
public class HintDialogs {

	/**
	 * Tells that the album has no images yet; the confirm button goes to the given listener.
	 */
	public static Dialog createHintDialog(Context context, View.OnClickListener listener) {
		MsgDialog dialog = new MsgDialog(context);
		dialog.setMsg("你的相册中还没有图片哦,赶快去上传吧!");
		dialog.setConfirmListener(listener);
		return dialog;
	}
}
