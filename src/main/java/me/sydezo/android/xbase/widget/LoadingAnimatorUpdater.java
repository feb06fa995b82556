/*
 * Copies each animated value into LoadingView.rotation and redraws the view.
 */
package me.sydezo.android.xbase.widget;

import android.animation.ValueAnimator;

class LoadingAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final LoadingView loadingView;

    final ValueAnimator animator;

    LoadingAnimatorUpdater(LoadingView view, ValueAnimator mAnimator) {
        loadingView = view;
        animator = mAnimator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // This reads the stored animator rather than the argument, and the animated value must be
        // a Float.
        loadingView.rotation = (float)animator.getAnimatedValue();
        loadingView.invalidate();
    }
}
