package app.util;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * After every layout pass, stores the soft keyboard height seen from the view.
 */
class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {
    final View view;

    GlobalLayoutHandler(View view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        AppUtils.saveKeyboardHeight(view);
    }
}
