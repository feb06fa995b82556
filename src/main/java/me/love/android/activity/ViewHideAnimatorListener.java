package me.love.android.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ViewHideAnimatorListener extends AnimatorListenerAdapter {
    final ShowUserPhotoTapListener holder;

    ViewHideAnimatorListener(ShowUserPhotoTapListener viewHolder) {
        this.holder = viewHolder;
    }

    /**
     * The pager is hidden on both cancel and end, so it disappears whichever way the animation
     * stops.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        this.holder.host.user.viewPager.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.holder.host.user.viewPager.setVisibility(View.GONE);
    }
}
