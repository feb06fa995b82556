/*
 * Dialog in the R.style.dialog theme that shows either a given view or an inflated layout at a
 * caller-chosen window width and height. Touches outside the dialog do not cancel it.
 */
package me.sydezo.android.xbase.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import me.love.android.R;

public class ContentDialog extends Dialog {

	public ContentDialog(Context context, int layoutId, int width, int height) {
		super(context, R.style.dialog);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent, and its root must be a RelativeLayout or this
		// cast throws.
		RelativeLayout layout = (RelativeLayout) inflater.inflate(layoutId, null);

		setDialogContent(layout, width, height);

	}

	public ContentDialog(Context context, View layout, int width, int height) {
		super(context, R.style.dialog);
		setDialogContent(layout, width, height);

	}

	public void setDialogContent(View layout, int width, int height) {
		setCanceledOnTouchOutside(false);
		setContentView(layout);
		// Width and height go into the window attributes, so they are pixel sizes or LayoutParams
		// constants such as MATCH_PARENT.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = width;
		lp.height = height;
		getWindow().setAttributes(lp);

	}

}
