package me.sydezo.android.xbase.widget.wheelView;

/**
 * Same as OnWheelChangedListener: told while the current item changes and when the wheel settles
 * on a new one.
 */
public interface OnWheelChangeListener extends OnWheelChangedListener {
}
