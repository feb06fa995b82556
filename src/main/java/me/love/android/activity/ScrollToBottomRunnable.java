package me.love.android.activity;

class ScrollToBottomRunnable implements Runnable {
	final MoodHandler2 ctx;

	ScrollToBottomRunnable(MoodHandler2 ctx) {
		this.ctx = ctx;
	}

	@Override
	public void run() {
		// scroll the list by how much the comment area has grown since the last time
		int replyHeight = ctx.showUserMood.selectedItem.commentsText.getMeasuredHeight();
		ctx.showUserMood.swipeList.getListView().smoothScrollBy(replyHeight - ctx.showUserMood.replyHeight, 100);
		// The new height is stored so the next run scrolls only by further growth. The 100 is the
		// scroll duration in milliseconds.
		ctx.showUserMood.replyHeight = replyHeight;
	}
}
