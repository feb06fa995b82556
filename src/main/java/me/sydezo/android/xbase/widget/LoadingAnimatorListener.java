/*
 * Handles animation ends for LoadingView and does nothing once stopped is set. A finished
 * ValueAnimator saves the ring's current sweep as lastSweep. A finished AnimatorSet snapshots the
 * ring and starts sweepAnimatorSet again, so the set loops.
 */
package me.sydezo.android.xbase.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

class LoadingAnimatorListener implements Animator.AnimatorListener {
    final LoadingView loadingView;

    LoadingAnimatorListener(LoadingView view) {
        loadingView = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (loadingView.stopped) return;

        if (animator instanceof ValueAnimator) {
            // The updaters add to or subtract from lastSweep, so the next phase starts where this
            // one ended.
            loadingView.ring.lastSweep = loadingView.ring.sweepAngle;
        } else if (animator instanceof AnimatorSet) {

            // 记录当前状态后重新开始
            loadingView.ring.snapshot();
            loadingView.sweepAnimatorSet.start();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
