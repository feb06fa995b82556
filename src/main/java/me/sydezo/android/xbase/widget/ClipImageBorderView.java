/*
 * Draws a translucent dark mask around a centered square and outlines the square with a thin
 * border, marking a crop area. The square's width is the view width minus the horizontal padding
 * on each side, and the square is centered vertically.
 */
package me.sydezo.android.xbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ClipImageBorderView extends View {
    private int borderWidth;
    private int verticalPadding;
    private int clipWidth;
    private int horizontalPadding;
    private int borderColor;

    private Paint maskPaint;

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderColor = 0xff000000;
        borderWidth = 1;

        // The 1dp border width becomes pixels for the current display density.
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                borderWidth, getResources().getDisplayMetrics());

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        clipWidth = width - 2 * horizontalPadding;
        // With width 1080, height 1920 and padding 40, clipWidth is 1000 and verticalPadding 460,
        // so the square spans (40,460) to (1040,1460).
        verticalPadding = (getHeight() - clipWidth) / 2;
        // 画控件边框
        // 画4个：左，右，上，下
        // shadow effect
        maskPaint.setColor(Color.parseColor("#aa000000"));
        maskPaint.setStyle(Style.FILL);

        canvas.drawRect(0, 0, horizontalPadding, height, maskPaint); // left rect
        canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(), height, maskPaint); // right rect
        // The top and bottom strips run only between the side strips, so no area is painted twice
        // and the corners are no darker than the rest.
        canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding, verticalPadding, maskPaint); // top rect
        canvas.drawRect(horizontalPadding, height - verticalPadding, getWidth() - horizontalPadding, height, maskPaint); // bottom rect

        // create the inner border
        maskPaint.setColor(borderColor);
        maskPaint.setStrokeWidth(borderWidth);
        maskPaint.setStyle(Style.STROKE);

        canvas.drawRect(horizontalPadding, verticalPadding, getWidth() - horizontalPadding, height - verticalPadding, maskPaint);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        // The value is read in onDraw, so it is used from the next draw.
        this.horizontalPadding = horizontalPadding;
    }
}
