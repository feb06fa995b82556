/*
 * Tap handler on a zoomable photo that collapses the user photo pager. It scales the pager from
 * full size to zero around the centre of the container view, and attaches ViewHideAnimatorListener
 * to the animation.
 */
package me.love.android.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import app.util.AppUtils;
import uk.co.senab.photoview.PhotoViewAttacher;

class ShowUserPhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
	final ShowUserImageCallback host;
	ShowUserPhotoTapListener (ShowUserImageCallback host) {
		this.host = host;
	}
	@Override
	public void onPhotoTap(View view, float x, float y) {
		Rect rect = new Rect();
		host.containerView.getGlobalVisibleRect(rect);
		// The pivot is the container's centre on screen, with the status bar height removed from
		// the top: left 100, width 400, top 500, height 200 and a status bar of 60 give the pivot
		// (300, 540).
		host.user.viewPager.setPivotX(rect.left + host.containerView.getWidth() / 2);
		host.user.viewPager.setPivotY(rect.top
				- AppUtils.statusBarHeight + host.containerView.getHeight()
				/ 2);
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator animatorX = ObjectAnimator.ofFloat(host.user.viewPager, "scaleX", 1, 0);
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(host.user.viewPager, "scaleY", 1, 0);
		// Both axes shrink together over 300 ms, slowing toward the end.
		animatorSet.play(animatorX).with(animatorY);
		animatorSet.setDuration(300);
		animatorSet.setInterpolator(new DecelerateInterpolator());
		animatorSet.addListener(new ViewHideAnimatorListener (this));
		animatorSet.start();
	}
}
