/*
 * Restores the owning Input's more and bottom layouts to visible, then tells its listener, if set,
 * through onPanelClosed.
 */
package me.love.android.widget;

import android.view.View;

class DelayedShowRunnable implements Runnable {
	
	final Input owner;

	DelayedShowRunnable(Input thisInput) {
		this.owner = thisInput;
	}

	@Override
	public void run() {
		owner.moreLayout.setVisibility(View.VISIBLE);
		owner.bottomLayout.setVisibility(View.VISIBLE);
		
		if(owner.listener != null) {
            owner.listener.onPanelClosed();
        }
	}

}
