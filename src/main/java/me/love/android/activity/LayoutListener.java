package me.love.android.activity;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Keeps Register.contentHeight at the form's height after each layout pass.
 */
class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Register register;
    final RelativeLayout layout;

    LayoutListener(Register register, RelativeLayout layout) {
        this.register = register;
        this.layout = layout;
    }

    @Override
    public void onGlobalLayout() {
        register.contentHeight = layout.getHeight();
    }
}
