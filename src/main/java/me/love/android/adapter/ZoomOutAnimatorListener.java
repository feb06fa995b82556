/*
 * Finishes the viewer's zoom-out. The dot indicator is hidden as soon as the animation starts, and
 * the pager is hidden when it ends or is cancelled, so a stopped shrink also leaves the pager
 * hidden.
 */
package me.love.android.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ZoomOutAnimatorListener extends AnimatorListenerAdapter {

    PhotoTapZoomListener tapListener;

    ZoomOutAnimatorListener(PhotoTapZoomListener tapListener) {
        this.tapListener = tapListener;
    }

    public void onAnimationStart(Animator animation) {
        tapListener.holder.owner.indicatorLayout.setVisibility(View.GONE);
    }

    public void onAnimationEnd(Animator animation) {
        tapListener.holder.owner.viewPager.setVisibility(View.GONE);
    }

    public void onAnimationCancel(Animator animation) {
        tapListener.holder.owner.viewPager.setVisibility(View.GONE);
    }

}
