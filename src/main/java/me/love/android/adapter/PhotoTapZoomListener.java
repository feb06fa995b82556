/*
 * On a tap in the photo viewer, shrinks the whole pager to nothing over 300 ms, scaling toward the
 * centre of the thumbnail holder.view. ZoomOutAnimatorListener hides the indicator at the start
 * and the pager afterwards.
 */
package me.love.android.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.util.AppUtils;
import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapZoomListener implements PhotoViewAttacher.OnPhotoTapListener {

    BitmapLoadCallback holder;

    PhotoTapZoomListener(BitmapLoadCallback holder) {
        this.holder = holder;
    }

    public void onPhotoTap(final View view, float x, float y) {
        Rect locateRet = new Rect();
        holder.view.getGlobalVisibleRect(locateRet);
        holder.owner.viewPager.setPivotX(locateRet.left + holder.view.getWidth() / 2);
        // getGlobalVisibleRect gives global coordinates, so the status bar height is taken off the
        // top. E.g. top 400, status bar 50 and height 200 give pivotY 450; left 100 and width 200
        // give pivotX 200.
        holder.owner.viewPager.setPivotY(locateRet.top - AppUtils.statusBarHeight + holder.view.getHeight() / 2);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animX = ObjectAnimator.ofFloat(holder.owner.viewPager, "scaleX",
                new float[]{1.0f, 0.0f});
        ObjectAnimator animY = ObjectAnimator.ofFloat(holder.owner.viewPager, "scaleY",
                new float[]{1.0f, 0.0f});
        set.play(animX).with(animY);
        set.setDuration(300);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new ZoomOutAnimatorListener(this));
        set.start();
    }

}
