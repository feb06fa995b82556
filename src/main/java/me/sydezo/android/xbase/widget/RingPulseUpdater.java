/*
 * On each frame, shrinks the ring's sweep and advances its start by the same animated amount,
 * measured from the saved lastSweep and lastStartAngle.
 */
package me.sydezo.android.xbase.widget;

import android.animation.ValueAnimator;

class RingPulseUpdater implements ValueAnimator.AnimatorUpdateListener {
    final LoadingView loadingView;

    final LoadingView.Ring ring;

    RingPulseUpdater(LoadingView view, LoadingView.Ring mRing) {
        loadingView = view;
        ring = mRing;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // 改变sweep, 改变start,一长一短的过程(在start增长的时候伴随着sweep减少)
        final float sweepBase = ring.lastSweep;
        final float startBase = ring.lastStartAngle;

        final float diff = (float)valueAnimator.getAnimatedValue();
        ring.sweepAngle = sweepBase - diff;
        // Start plus sweep stays fixed. For example, lastStartAngle 0, lastSweep 270 and diff 90
        // give start 90 and sweep 180, so the end stays at 270.
        ring.startAngle = startBase + diff;
    }
}
