/*
 * Cleans up after an ExpandableTextView expand or collapse animation, then reports the result to
 * the view's expandListener if one is set.
 */
package me.sydezo.android.xbase.widget;

import android.view.animation.Animation;

class ExpandableTextViewAnimationListener implements Animation.AnimationListener {
    final ExpandableTextView textView;

    ExpandableTextViewAnimationListener(ExpandableTextView view) {
        textView = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        textView.clearAnimation();
        textView.animating = false;
        if (textView.expandListener != null) {
            // The negation of expanded is passed, so the reported flag is the opposite of the
            // view's expanded field when the animation ends.
            textView.expandListener.onExpand(textView.collapsedHeight, !textView.expanded);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
