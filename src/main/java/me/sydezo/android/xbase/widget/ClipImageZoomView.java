package me.sydezo.android.xbase.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image under ClipImageBorderView's square: it can be moved with one finger, zoomed with two, and
 * toggled between minScale and maxScale with a double tap. The image always covers the square, and
 * clip returns what the square shows.
 */
public class ClipImageZoomView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Largest scale a double tap zooms to.
     */
    static final float maxScale = 4.0f;
    /**
     * Scale at which the image just covers the square; set whenever the image or the size changes.
     */
    float minScale = 1.0f;
    /**
     * True while a ScaleRunnable runs.
     */
    boolean animating = false;

    private final Matrix matrix = new Matrix();
    private final float[] matrixValues = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    private int horizontalPadding = 0;
    private int verticalPadding = 0;

    private float lastX;
    private float lastY;
    private int lastPointerCount;

    public ClipImageZoomView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, new ClipZoomGestureListener(this));
    }

    /**
     * Distance of the square from the left and right edges, in px.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public float getScale() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Scales the image to just cover the square and centres it. Waits for an image and a size.
     */
    private void fitImage() {
        // setImageDrawable may run from ImageView's constructor, before the matrix exists.
        Drawable drawable = getDrawable();
        if (matrix == null || drawable == null || getWidth() == 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        int side = getWidth() - 2 * horizontalPadding;
        verticalPadding = (getHeight() - side) / 2;
        minScale = Math.max(side / (float) dw, side / (float) dh);

        matrix.reset();
        matrix.postTranslate((getWidth() - dw) / 2f, (getHeight() - dh) / 2f);
        matrix.postScale(minScale, minScale, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        scaleDetector.onTouchEvent(event);

        // One finger moves the image; with two the middle point moves it.
        float x = 0;
        float y = 0;
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        if (pointerCount != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = pointerCount;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getDrawable() != null) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    keepSquareCovered();
                    setImageMatrix(matrix);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastPointerCount = 0;
                break;
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null) {
            return true;
        }
        float scale = getScale();
        float factor = detector.getScaleFactor();
        float upper = Math.max(maxScale, minScale);
        if (scale * factor > upper) {
            factor = upper / scale;
        } else if (scale * factor < minScale) {
            factor = minScale / scale;
        }
        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        keepSquareCovered();
        setImageMatrix(matrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * Moves the image back so it covers the square on every side.
     */
    private void keepSquareCovered() {
        Drawable drawable = getDrawable();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);

        float dx = 0;
        float dy = 0;
        if (rect.left > horizontalPadding) {
            dx = horizontalPadding - rect.left;
        } else if (rect.right < getWidth() - horizontalPadding) {
            dx = getWidth() - horizontalPadding - rect.right;
        }
        if (rect.top > verticalPadding) {
            dy = verticalPadding - rect.top;
        } else if (rect.bottom < getHeight() - verticalPadding) {
            dy = getHeight() - verticalPadding - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    /**
     * The part of the view inside the square, as a new bitmap.
     */
    public Bitmap clip() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        int side = getWidth() - 2 * horizontalPadding;
        return Bitmap.createBitmap(bitmap, horizontalPadding, verticalPadding, side, side);
    }

    /**
     * Same as clip.
     */
    public Bitmap getBitmap() {
        return clip();
    }

    /**
     * Zooms step by step, one frame at a time, to targetScale around (x, y), then clears
     * animating.
     */
    class ScaleRunnable implements Runnable {
        private static final float STEP_UP = 1.07f;
        private static final float STEP_DOWN = 0.93f;

        private final float targetScale;
        private final float x;
        private final float y;
        private final float step;

        ScaleRunnable(float targetScale, float x, float y) {
            this.targetScale = targetScale;
            this.x = x;
            this.y = y;
            step = getScale() < targetScale ? STEP_UP : STEP_DOWN;
        }

        @Override
        public void run() {
            if (getDrawable() == null) {
                animating = false;
                return;
            }
            matrix.postScale(step, step, x, y);
            keepSquareCovered();
            setImageMatrix(matrix);

            float scale = getScale();
            if ((step > 1 && scale < targetScale) || (step < 1 && scale > targetScale)) {
                postDelayed(this, 16);
            } else {
                float last = targetScale / scale;
                matrix.postScale(last, last, x, y);
                keepSquareCovered();
                setImageMatrix(matrix);
                animating = false;
            }
        }
    }
}
