/*
 * Stacks a zoomable image view under the crop frame view, with both filling the layout. Both
 * children get the same horizontal padding in pixels, so the drawn frame lines up with the region
 * the zoom view clips. getClippedBitmap asks the zoom view for the cropped result.
 */
package me.love.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout {

	private ClipImageZoomView zoomImageView;
	private ClipImageBorderView borderView;

	// 水平边距，单位dp
	private int horizontalPadding = 0;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		zoomImageView = new ClipImageZoomView(context);
		borderView = new ClipImageBorderView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.addView(zoomImageView, lp);
		// The border view is added second, so it is drawn on top of the image.
		this.addView(borderView, lp);

		// 计算padding的px
		horizontalPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, getResources()
						.getDisplayMetrics());
		// The default padding is 0 dp, so both children start with 0 px.
		zoomImageView.setHorizontalPadding(horizontalPadding);
		borderView.setHorizontalPadding(horizontalPadding);
	}

	public ClipImageZoomView getZoomImageView() {
		return zoomImageView;
	}

	public void setZoomImageView(ClipImageZoomView zoomImageView) {
		// The new view is appended after the border view, so it is drawn above it.
		removeView(this.zoomImageView);
		this.addView(zoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		this.zoomImageView = zoomImageView;
	}

	public void setImageDrawable(Drawable drawable) {
		zoomImageView.setImageDrawable(drawable);
	}

	/**
	 * 对外公布设置边距的方法,单位为dp
	 */
	public void setHorizontalPadding(int mHorizontalPadding) {
		// Converts the dp value to px and passes it on to the child views.
		this.horizontalPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding, getResources()
						.getDisplayMetrics());
		// Example: 16 dp at a density of 2 gives 32 px, which is passed to both children.
		zoomImageView.setHorizontalPadding(horizontalPadding);
		borderView.setHorizontalPadding(horizontalPadding);
	}

	/**
	 * 裁切图片
	 */
	public Bitmap getClippedBitmap() {
		// Cropping is done entirely by the zoom view.
		return zoomImageView.clip();
	}

	public void setImageBitmap(Bitmap bitmap) {
		zoomImageView.setImageBitmap(bitmap);
	}

}
