/*
 * An EditText whose paste appends the clipboard text to the end of the current text, then turns
 * face codes into square images of faceIconSize and moves the cursor to the end.
 */
package me.love.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import app.util.AppUtils;

import me.love.android.R;
import me.love.android.util.ProfileDictionary;

public class EditTextWithFace extends EditText {

	public EditTextWithFace(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		if (id == android.R.id.paste) {
			Context ctx = getContext();
			// Concatenating onto the whole text ignores the cursor position and any selection.
			String text = getText() + AppUtils.getClipboardText(getContext());

			int w = (int) getResources().getDimension(R.dimen.faceIconSize);
			setText(ProfileDictionary.replaceFaceCodes(
					ctx, text, w, w));
			setSelection(text.length());

			// Returning true prevents the default paste from inserting the clipboard text a second
			// time.
			return true;
		}

		return super.onTextContextMenuItem(id);
	}
}
