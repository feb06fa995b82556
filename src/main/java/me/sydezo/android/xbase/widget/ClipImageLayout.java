/*
 * Stacks a zoomable image view under a crop-frame overlay, both filling this layout, and hands
 * image setting and clipping to the zoom view. Both children get the same horizontal padding, so
 * the mask and the zoom view agree on the square's width.
 */
package me.sydezo.android.xbase.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout {
    private ClipImageBorderView borderView;
    private ClipImageZoomView zoomView;
    private int horizontalPadding = 0;
    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        zoomView = new ClipImageZoomView(context);
        borderView = new ClipImageBorderView(context);
        LayoutParams lp = new LayoutParams(-1, -1);
        addView(zoomView, lp);
        addView(borderView, lp);

        // 内边距的单位  dp
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                horizontalPadding, getResources().getDisplayMetrics());
        zoomView.setHorizontalPadding(horizontalPadding);
        borderView.setHorizontalPadding(horizontalPadding);
    }
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }
    public Bitmap getClippedBitmap() {
        return zoomView.clip();
    }

    public ClipImageZoomView getZoomImageView() {
        return zoomView;
    }

    public void setImageBitmap(Bitmap bm) {
        zoomView.setImageBitmap(bm);
    }

    public void setImageDrawable(Drawable drawable) {
        zoomView.setImageDrawable(drawable);
    }
    public void setZoomImageView(ClipImageZoomView mZoomImageView) {
        removeView(zoomView);
        // -1 is MATCH_PARENT in both directions; the replacement is appended after the border view
        // in child order.
        LayoutParams lp = new LayoutParams(-1, -1);
        addView(mZoomImageView, lp);
        this.zoomView = mZoomImageView;
    }
}
