/*
 * Toggles the selection of one label in an AutoLineView on click and keeps the view's selected
 * collection in step with the labels' selected flags. Clicks do nothing unless clickChange is set,
 * and when single is set every other child is deselected first, so at most one label stays
 * selected.
 */
package me.sydezo.android.xbase.widget;

import android.view.View;
import android.widget.TextView;

class AutoLineItemClickListener
		implements android.view.View.OnClickListener
{

	AutoLineItemClickListener(AutoLineView autolineview, TextView textview, String s)
	{
		autoLineView = autolineview;
		textView = textview;
		text = s;
	}

	public void onClick(View view)
	{
		if (!autoLineView.clickChange)
		{
			return;
		}
		if (autoLineView.single)
		{
			for (int i = 0; i < autoLineView.getChildCount(); i++)
			{
				// Every child must be a TextView or this cast fails; the other labels are removed
				// from selected by their shown text, while the clicked one uses the stored text.
				TextView textview = (TextView)autoLineView.getChildAt(i);
				if (textview != view)
				{
					textview.setSelected(false);
					autoLineView.selected.remove(textview.getText().toString());
				}
			}

		}
		textView.setSelected(!textView.isSelected());
		if (textView.isSelected())
		{
			autoLineView.selected.add(text);
		} else
		{
			autoLineView.selected.remove(text);
		}
		// Called after the toggle, so the listener sees the label's new selected state.
		if (autoLineView.onClickLabelListener != null)
		{
			autoLineView.onClickLabelListener.onLabelClick(textView);
		}
	}

	final AutoLineView autoLineView;
	final TextView textView;
	final String text;

}
