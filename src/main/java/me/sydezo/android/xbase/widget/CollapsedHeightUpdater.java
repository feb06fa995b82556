/*
 * Runnable that records an ExpandableTextView's collapsed height as its laid-out height minus
 * bottomView's height, e.g. 300 - 40 = 260.
 */
package me.sydezo.android.xbase.widget;

class CollapsedHeightUpdater
		implements Runnable
{

	CollapsedHeightUpdater(ExpandableTextView expandabletextview)
	{
		view = expandabletextview;
	}

	public void run()
	{
		view.collapsedHeight = view.getHeight() - view.bottomView.getHeight();
	}

	final ExpandableTextView view;
}
