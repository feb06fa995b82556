/*
 * On each animation frame, sets the view's zoom to startZoom × (1 − animated value), so 0 gives
 * startZoom and 1 gives 0. The animator must produce Float values.
 */
package me.sydezo.android.xbase.widget;

import android.animation.ValueAnimator;

class ZoomAnimatorUpdateListener
        implements ValueAnimator.AnimatorUpdateListener {

    final float startZoom;

    final ZoomScrollView zoomView;

    ZoomAnimatorUpdateListener(ZoomScrollView view, float startZoom) {
        this.zoomView = view;
        this.startZoom = startZoom;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float zoom = (Float) animation.getAnimatedValue();
        zoomView.setZoom(startZoom -  zoom * startZoom);
    }
}
