/*
 * Hides the mood's credit dialog and opens CreditExplain, passing the current AppState.credit as a
 * string extra named "credit".
 */
package me.love.android.activity;

import android.view.View;

import app.util.AppUtils;
import me.love.android.util.AppState;

class CreditClickListener implements View.OnClickListener {
	final Mood mood;

	CreditClickListener(Mood mood) {
		this.mood = mood;
	}

	public void onClick(View view) {
		mood.creditDialog.hide();
		AppUtils.startActivityWithExtra(mood.getActivity(), CreditExplain.class, "credit", AppState.credit + "");
	}
}
