package me.love.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import me.love.android.util.ProfileDictionary;
import app.util.AppUtils;

public class EditText extends android.widget.EditText {

	public EditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// Pasted clipboard text always goes at the end, not at the cursor, and the whole content
		// is rebuilt through replaceFaceCodes with 20dp square images. Returning true keeps the default
		// paste from also running.
		if (id == android.R.id.paste) {
			Context context = getContext();
			String text = getText() + AppUtils.getClipboardText(getContext());
			int size = AppUtils.dp2px(20.0F);
			CharSequence ss = ProfileDictionary.replaceFaceCodes(context, text, size, size);
			setText(ss);
			return true;
		} else {
			return super.onTextContextMenuItem(id);
		}
	}
}
