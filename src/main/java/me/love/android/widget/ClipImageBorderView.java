/*
 * Draws a square crop frame over its own area: a translucent dark fill outside the square and a
 * stroked border around it. The square's side is the width minus both horizontal paddings, and the
 * square is centred vertically, so only the horizontal padding has to be supplied.
 */
package me.love.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ClipImageBorderView extends View {

	// 水平方向与View的边距
	private int horizontalPadding;
	// 垂直方向与View的边距
	private int verticalPadding;
	// 绘制的矩形的宽度
	private int clipSize;
	// 边框颜色，默认为黑色
	private int borderColor = Color.BLACK;
	// 边框宽度 单位dp
	private int borderWidth = 1;

	private Paint paint;

	public ClipImageBorderView(Context context) {
		this(context, null);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Converts the 1 dp default border width to pixels once, when the view is constructed.
		borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources().getDisplayMetrics());
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: width 1080 and padding 20 give a 1040 px square; with height 1920 the top and
		// bottom strips are (1920 - 1040) / 2 = 440 px each.
		clipSize = getWidth() - 2 * horizontalPadding;
		verticalPadding = (getHeight() - clipSize) / 2;
		// 左边的阴影
		paint.setColor(Color.parseColor("#aa000000"));
		paint.setStyle(Paint.Style.FILL);
		// The side strips run the full height, while the top and bottom strips fill only the space
		// between them, so no area is painted twice.
		canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);
		// 右边的阴影
		canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(),
				getHeight(), paint);
		// 顶部的阴影
		canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding,
				verticalPadding, paint);
		// 底部的阴影
		canvas.drawRect(horizontalPadding, getHeight() - verticalPadding,
				getWidth() - horizontalPadding, getHeight(), paint);

		// 绘制裁切框
		paint.setColor(borderColor);
		paint.setStrokeWidth(borderWidth);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(horizontalPadding, verticalPadding, getWidth()
				- horizontalPadding, getHeight() - verticalPadding, paint);
	}

	/**
	 * Takes a pixel value, not dp; it is only read during the next draw.
	 */
	public void setHorizontalPadding(int mHorizontalPadding) {
		this.horizontalPadding = mHorizontalPadding;
	}
}
