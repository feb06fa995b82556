/*
 * Shows a loaded full-size bitmap in the preview ImageView and sets up the collapse of the
 * activity's preview pager. A PhotoViewAttacher makes the image zoomable and carries the tap
 * listener. A tap anywhere reads the thumbnail's current on-screen position, pivots the pager on
 * it, and shrinks the pager from full size to zero over 300 ms before hiding it. thumbView must
 * still be laid out when the tap comes, because its global rect and size decide where the shrink
 * ends.
 */
package me.sydezo.android.xbase.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import app.util.AppUtils;
import app.util.ImageLoader;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 预览图片回调
 */
class PreviewBitmapCallback implements ImageLoader.BitmapCallback {

    private final SelectImages activity;
    private final ImageView photoView;
    private final ImageView thumbView;

    PreviewBitmapCallback(SelectImages activity,
                          ImageView photoView,
                          ImageView thumbView) {
        this.activity = activity;
        this.photoView = photoView;
        this.thumbView = thumbView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {

        // 加载预览图片;
        photoView.setImageBitmap(bitmap);
        // A fresh attacher for each loaded bitmap binds zoom and tap handling to this photoView,
        // and update() makes it pick up the bitmap just set.
        PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(photoView);
        photoViewAttacher.update();

        // 按下任一点,将图片收起
        photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // The rect is read at tap time, not at load, so the shrink targets where the
                // thumbnail is now, even if the grid scrolled after the preview opened.
                Rect thumbRect = new Rect();
                thumbView.getGlobalVisibleRect(thumbRect);

                // 设置轴心(缩放后回到副本位置)
                activity.viewPager
                        .setPivotX(thumbRect.left
                                + thumbView.getWidth() / 2);
                // The global rect is in screen coordinates, so the status bar height is removed to
                // get pager-relative y. With top 500, status bar 60 and height 200, pivotY is 540.
                // Width/2 is used on x, so the pivot sits on the thumbnail's horizontal centre.
                activity.viewPager
                        .setPivotY(thumbRect.top
                                - AppUtils.statusBarHeight
                                + thumbView.getHeight() / 2);

                AnimatorSet animators = new AnimatorSet();
                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(activity.viewPager, "scaleX", 1.0f, 0.0f);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(activity.viewPager, "scaleY", 1.0f, 0.0f);
                animators.play(scaleXAnimator).with(scaleYAnimator);
                animators.setDuration(300);
                animators.setInterpolator(new DecelerateInterpolator());
                // Hiding the pager on both cancel and end keeps it from staying on screen at a
                // partial scale when the animation is cut short.
                animators.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        activity.viewPager.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        activity.viewPager.setVisibility(View.GONE);
                    }
                });

                animators.start();
            }
        });
    }
}
