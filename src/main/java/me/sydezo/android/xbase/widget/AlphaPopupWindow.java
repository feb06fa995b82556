/*
 * Popup that dims its activity's window while shown: showing fades the window toward alpha 0.4,
 * and dismissing fades it back toward 1.0 through PopupDismissListener. Each fade is posted to the
 * UI thread as a WindowAlphaFader, which reads the activity field.
 */
package me.sydezo.android.xbase.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;

public class AlphaPopupWindow extends PopupWindow {
    /**
     * WindowAlphaFader reads this to reach the window whose alpha changes.
     */
    Activity activity;

    public AlphaPopupWindow(final Activity mActivity, View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);

        activity = mActivity;
        setupPopup();
    }

    private void setupPopup() {
        // This overrides the constructor's focusable argument, so the popup is always focusable
        // after construction.
        setFocusable(true);// 设置弹出窗体可获取焦点
        setOutsideTouchable(true);// 设置弹出窗体外部可触摸
        setBackgroundDrawable(new BitmapDrawable());// 设置空背景
        setOnDismissListener(new PopupDismissListener(this));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

        fadeWindow(0.4f);
    }

    public void fadeWindow(float alpha) {
        activity.runOnUiThread(new WindowAlphaFader(this, alpha));
    }


    public void dismissPopup() {
        dismiss();
    }



}
