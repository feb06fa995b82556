/*
 * Scrolls the mood list over 100 ms by however much the selected item's comments text has grown
 * since the last run. It then stores the new height in replyOffset, so the next run scrolls only
 * the difference.
 */
package me.love.android.activity;

//心情滚到对应的位置
class ListScrollRunnable implements Runnable {
    final MoodHandler holder;

    ListScrollRunnable(MoodHandler viewHolder) {
        this.holder = viewHolder;
    }

    @Override
    public void run() {
        int scrollHeight = this.holder.mood.selectedItem.commentsText.getMeasuredHeight();
        this.holder.mood.swipeList.getListView().smoothScrollBy(scrollHeight - this.holder.mood.replyOffset, 100);
        this.holder.mood.replyOffset = scrollHeight;
    }
}
