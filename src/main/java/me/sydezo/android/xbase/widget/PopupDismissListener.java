/*
 * When an AlphaPopupWindow is dismissed, this fades the activity window back toward alpha 1.0
 * through fadeWindow.
 */
package me.sydezo.android.xbase.widget;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final AlphaPopupWindow popup;

    PopupDismissListener(AlphaPopupWindow mPopup) {
        popup = mPopup;
    }

    @Override
    public void onDismiss() {
        popup.fadeWindow(1.0f);
    }
}
