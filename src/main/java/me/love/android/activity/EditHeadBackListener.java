/*
 * Click listener that closes the head-editing screen when its back control is tapped.
 */
package me.love.android.activity;

import android.view.View;

class EditHeadBackListener implements View.OnClickListener {
	final EditHead head;
	EditHeadBackListener (EditHead head) {
		this.head = head;
	}
	@Override
	public void onClick(View v) {
		head.finish();
	}
}
