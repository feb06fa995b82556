package me.love.android.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the action dialog shown on a long press of an image.
 */
public class ImagePickerHelper {

	public interface Callback {
		void onSaveImage();
	}

	/**
	 * One action, saving the image; choosing it closes the dialog and calls the callback.
	 */
	public Dialog createDialog(Context context, final Callback callback) {
		return new AlertDialog.Builder(context)
				.setItems(new String[] { "保存到手机" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						callback.onSaveImage();
					}
				})
				.create();
	}
}
