package me.sydezo.android.xbase.widget.wheelView;

/**
 * Told of a wheel's current item: onChanging each time it changes while the wheel scrolls,
 * onChanged when the wheel settles on an item other than the one it started from. Being a scroll
 * listener too, it also gets the scroll start and end. Every callback does nothing unless
 * implemented.
 */
public interface OnWheelChangedListener extends OnWheelScrollListener {

    default void onChanging(WheelView wheel) {
    }

    default void onChanged(WheelView wheel) {
    }

    @Override
    default void onScrollingStarted(WheelView wheel) {
    }

    @Override
    default void onScrollingFinished(WheelView wheel) {
    }
}
