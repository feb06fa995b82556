/*
 * On each frame, grows the ring's sweep from lastSweep by the animated value and redraws the
 * LoadingView.
 */
package me.sydezo.android.xbase.widget;

import android.animation.ValueAnimator;

class RingRotationUpdater implements ValueAnimator.AnimatorUpdateListener {
    final LoadingView loadingView;

    final LoadingView.Ring ring;

    RingRotationUpdater(LoadingView view, LoadingView.Ring mRing) {
        loadingView = view;
        ring = mRing;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // lastStartAngle一直都不变,只是在改变sweep
        final float base = ring.lastSweep;

        final float diff = (float)valueAnimator.getAnimatedValue();

        // For example, lastSweep 10 and diff 260 give sweepAngle 270, and startAngle is left
        // unchanged.
        ring.sweepAngle = base + diff;
        loadingView.invalidate();
    }
}
