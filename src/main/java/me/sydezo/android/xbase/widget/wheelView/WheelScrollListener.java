package me.sydezo.android.xbase.widget.wheelView;

/**
 * Scroll listener that may implement either the long names or the short ones (onScrollStart,
 * onScrollEnd); the long ones call the short ones.
 */
public interface WheelScrollListener extends OnWheelScrollListener {

    @Override
    default void onScrollingStarted(WheelView wheel) {
        onScrollStart(wheel);
    }

    @Override
    default void onScrollingFinished(WheelView wheel) {
        onScrollEnd(wheel);
    }

    default void onScrollStart(WheelView wheel) {
    }

    default void onScrollEnd(WheelView wheel) {
    }
}
