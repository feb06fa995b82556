package me.sydezo.android.xbase.widget.wheelView;

/**
 * Told when the user starts scrolling a wheel and when the wheel has settled on an item again.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
