package me.love.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import me.love.android.util.ImageLoader;
import me.love.android.util.ScreenInfo;

public class EditText extends android.widget.EditText {

	public EditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// Pasted clipboard text always goes at the end, not at the cursor, and the whole content
		// is rebuilt through toSpannable with 20dp square images. Returning true keeps the default
		// paste from also running.
		if (id == android.R.id.paste) {
			Context context = getContext();
			String text = getText() + ScreenInfo.getInstance().getClipboardText(getContext());
			int size = ScreenInfo.dpToPx(20.0F);
			CharSequence ss = ImageLoader.getInstance().toSpannable(context, text, size, size);
			setText(ss);
			return true;
		} else {
			return super.onTextContextMenuItem(id);
		}
	}
}
