/*
 * Raises the activity window's alpha upward from zero toward targetAlpha in steps of 0.1, sleeping
 * 10 ms between steps on the thread that runs it.
 */
package me.sydezo.android.xbase.widget;

import android.os.SystemClock;
import android.view.WindowManager;

class WindowAlphaFader implements Runnable {
    final AlphaPopupWindow popup;

    final float targetAlpha;

    WindowAlphaFader(AlphaPopupWindow mPopup, float alpha) {
        popup = mPopup;
        targetAlpha = alpha;
    }

    @Override
    public void run() {
        float i = 0;
        while (i <= targetAlpha) {
            // The step is added before the alpha is applied, so the first alpha written is 0.1 and
            // never 0.
            i += 0.1f;
            WindowManager.LayoutParams lp = popup.activity.getWindow().getAttributes();
            lp.alpha = i;
            popup.activity.getWindow().setAttributes(lp);
            SystemClock.sleep(10);
        }
    }
}
