/*
 * Draws an animated loading ring: one stroked arc whose start and sweep angles live in a
 * parcelable Ring, and the whole canvas turns by the rotation field times 360 degrees. start()
 * builds two things on first use, an endlessly repeating 0-to-1 rotation animator and a two-step
 * sweep animator set. stop() ends and drops both, resets the ring and makes onDraw draw nothing
 * until the next start. Attaching to a window or becoming visible starts the animation; detaching
 * or hiding stops it. Size, stroke and color come from XML attributes or setters, and the ring
 * state is kept across saved instance state through SavedState.
 */
package me.sydezo.android.xbase.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import me.love.android.R;

public class LoadingView extends View {
    /**
     * Defaults are in dp, and dpToPx turns them into pixels with the display density, so at
     * density 2 the 56 dp default size becomes 112 px.
     */
    private static final int DEFAULT_SIZE = 56; // dp
    private static final float DEFAULT_CENTER_RADIUS = 15f; // dp
    private static final float DEFAULT_STROKE_WIDTH = 3.5f; // dp

    private static final float STEP_DURATION = 300.0f;
    private static final float DEFAULT_SWEEP = 20f;
    /**
     * Length in milliseconds of one pass of the rotation animator, which repeats without end.
     */
    private static final long ROTATION_PERIOD = 1332L;

    /**
     * Values accepted by setRingStyle, where they select the paint's stroke cap; any other value
     * leaves the cap unchanged.
     */
    static final int RING_STYLE_SQUARE = 0;
    static final int RING_STYLE_ROUND = 1;

    /**
     * Values accepted by setProgressStyle, choosing the interpolator of the second sweep step;
     * other values keep the current one.
     */
    static final int PROGRESS_STYLE_FAST_OUT_SLOW_IN = 0;
    static final int PROGRESS_STYLE_LINEAR = 1;

    private final int defaultColor = 0xFF3B99DF;
    private Animator rotationAnimator = null;
    Animator.AnimatorListener animatorListener;
    AnimatorSet sweepAnimatorSet = null;
    /**
     * Set by stop() and cleared by start(); while it is true, onDraw skips drawing entirely.
     */
    boolean stopped = false;
    /**
     * Read by createSweepAnimator when the animators are built, so setProgressStyle only affects
     * animators built after it, that is on the next start that follows a stop.
     */
    private Interpolator progressInterpolator = null;
    /**
     * Reused by drawRing on every frame, so drawing allocates no new RectF.
     */
    private final RectF arcRect = new RectF();

    private Paint paint = null;
    /**
     * Guards start() against starting animators that are already running.
     */
    private boolean running = false;

    /**
     * Fraction of a full turn: onDraw rotates the canvas by rotation * 360 degrees, so 0.25 gives
     * 90 degrees.
     */
    float rotation = 0;
    Ring ring;

    /**
     * Area the ring is drawn in; onSizeChanged sets it to the full view, from 0,0 to width,height.
     */
    private Rect bounds;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The paint is set to anti-aliased stroke before any attribute is read, because setColor,
     * setRingStyle and setStrokeWidth write straight into it. Without attrs the ring keeps a zero
     * stroke width and radius, and no progress interpolator is chosen.
     */
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.animatorListener = new LoadingAnimatorListener(this);
        this.ring = new Ring();
        this.bounds = new Rect();
        paint = new Paint();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring.strokeWidth);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingView, 0, 0);

            setColor(a.getInt(R.styleable.LoadingView_loadding_color, defaultColor));
            setRingStyle(a.getInt(R.styleable.LoadingView_ring_style, 0));
            setProgressStyle(a.getInt(R.styleable.LoadingView_progress_style, 0));
            // Stroke width and radius fall back to 3.5 dp and 15 dp when the attributes are
            // absent; getDimension already returns pixels.
            setStrokeWidth(a.getDimension(R.styleable.LoadingView_ring_width, dpToPx(DEFAULT_STROKE_WIDTH)));
            setCenterRadius(a.getDimension(R.styleable.LoadingView_ring_radius, dpToPx(DEFAULT_CENTER_RADIUS)));

            a.recycle();
        }
    }

    /**
     * Builds the sweep as two 666 ms steps over 0 to 280, with the pulse step played after the
     * linear step. Each step feeds the shared Ring through its own update listener. The view's
     * animator listener is attached to the first step here and to the whole set by initAnimators.
     */
    private AnimatorSet createSweepAnimator() {
        final Ring ring = this.ring;
        AnimatorSet sweepAnimatorSet = new AnimatorSet();

        ValueAnimator sweepAnimator = ValueAnimator.ofFloat(0, 280 * 1.0f).setDuration(666L);
        sweepAnimator.setInterpolator(new LinearInterpolator());
        sweepAnimator.addUpdateListener(new RingRotationUpdater(this, ring));
        sweepAnimator.addListener(animatorListener);

        ValueAnimator pulseAnimator = ValueAnimator.ofFloat(0, 280 * 1.0f).setDuration(666L);
        pulseAnimator.setInterpolator(progressInterpolator);
        pulseAnimator.addUpdateListener(new RingPulseUpdater(this, ring));

        sweepAnimatorSet.play(pulseAnimator).after(sweepAnimator);
        return sweepAnimatorSet;
    }

    /**
     * Fits the arc into the bounds shrunk by ring.inset on every side and strokes it from
     * startAngle over sweepAngle degrees; useCenter false draws only the arc, with no wedge to the
     * center.
     */
    private void drawRing(Canvas c, Rect bounds) {
        RectF arcRect = this.arcRect;
        Ring ring = this.ring;
        arcRect.set(bounds);
        arcRect.inset(ring.inset, ring.inset);

        c.drawArc(arcRect, ring.startAngle, ring.sweepAngle, false, paint);
    }

    /**
     * Creates fresh animators. start() calls it only after ring.reset() and only when either
     * animator is missing, so each new run starts from a zeroed ring.
     */
    private void initAnimators() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(ROTATION_PERIOD);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new LoadingAnimatorUpdater(this, valueAnimator));

        this.rotationAnimator = valueAnimator;
        this.sweepAnimatorSet = createSweepAnimator();
        this.sweepAnimatorSet.addListener(this.animatorListener);
    }

    /**
     * end() first moves each animator to its end value, then cancel() stops it. The references are
     * dropped so the next start() builds new animators instead of replaying these. Ring and
     * rotation are zeroed and a redraw is requested, which draws nothing because stopped is now
     * true.
     */
    public void stop() {
        stopped = true;
        if (this.rotationAnimator != null) {
            this.rotationAnimator.end();
            this.rotationAnimator.cancel();
        }

        if (this.sweepAnimatorSet != null) {
            this.sweepAnimatorSet.end();
            this.sweepAnimatorSet.cancel();
        }

        this.rotationAnimator = null;
        this.sweepAnimatorSet = null;
        this.running = false;
        this.ring.reset();
        this.rotation = 0.0f;
        this.invalidate();
    }

    /**
     * Does nothing while running. Otherwise it builds the animators if stop() or a first call left
     * them null, then starts rotation and sweep together.
     */
    public void start() {
        if (this.running) {
            return;
        }

        if (this.rotationAnimator == null || this.sweepAnimatorSet == null) {
            this.ring.reset();
            initAnimators();
        }

        this.rotationAnimator.start();
        this.sweepAnimatorSet.start();
        this.running = true;
        this.stopped = false;
    }

    public Rect getBounds() {
        return bounds;
    }

    public int getColor() {
        return this.ring.color;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas is saved before rotating about the center of the bounds and restored
        // afterwards, so the rotation applies only to the ring and not to later drawing.
        if (!this.stopped) {
            Rect bounds = getBounds();
            int saveCount = canvas.save();
            canvas.rotate(rotation * 360.0F, bounds.exactCenterX(), bounds.exactCenterY());

            drawRing(canvas, bounds);

            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Only wrap_content (AT_MOST) dimensions are replaced, by the 56 dp default; EXACTLY and
     * UNSPECIFIED specs keep what super.onMeasure chose. For example, an AT_MOST width with an
     * EXACTLY height of 300 px measures 112 by 300 px at density 2.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = (int) dpToPx(DEFAULT_SIZE);
        int height = (int) dpToPx(DEFAULT_SIZE);

        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(width, height);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(width, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, height);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(state);
        ring = ss.ring;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.ring = ring;
        return ss;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The inset depends on the new size, so it is recomputed here before the next draw.
        ring.updateRadius(w, h);
        bounds.set(0, 0, w, h);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == View.VISIBLE) {
            start();
        } else {
            stop();
        }
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    /**
     * Only reaches the ring's inset at the next onSizeChanged, where updateRadius reads it.
     */
    public void setCenterRadius(float centerRadius) {
        this.ring.centerRadius = centerRadius;
    }

    /**
     * Kept both in the Ring, so it is parceled with the state, and in the paint used to draw.
     */
    public void setColor(int color) {
        this.ring.color = color;
        paint.setColor(color);
    }

    public void setProgressStyle(int progressStyle) {
        switch (progressStyle) {
            case PROGRESS_STYLE_FAST_OUT_SLOW_IN:
                progressInterpolator = new FastOutSlowInInterpolator();
                break;

            case PROGRESS_STYLE_LINEAR:
                progressInterpolator = new LinearInterpolator();
                break;
        }
    }

    public void setRingStyle(int ringStyle) {
        switch (ringStyle) {
            case RING_STYLE_SQUARE:
                paint.setStrokeCap(Paint.Cap.SQUARE);
                break;

            case RING_STYLE_ROUND:
                paint.setStrokeCap(Paint.Cap.ROUND);
                break;
        }
    }

    public void setStrokeWidth(float strokeWidth) {
        this.ring.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * Holds the geometry and animation state of the arc. The animator update listeners and
     * drawRing all read and write this one instance, and it is parceled as a whole for saved
     * state.
     */
    static class Ring implements Parcelable {
        public static final Creator<Ring> CREATOR = new RingCreator();

        public int color;
        public float inset = 0;
        public float strokeWidth = 0;
        public float centerRadius = 0;
        public float startAngle = 0;
        public float offset = 0;
        public float sweepAngle = 0;
        /**
         * The last* fields hold values copied by snapshot(). reset() puts lastSweep back to the
         * 20-degree default and zeroes the current angles and lastStartAngle, leaving lastOffset,
         * color and sizes as they are.
         */
        public float lastSweep = DEFAULT_SWEEP;
        public float lastStartAngle = 0;
        public float lastOffset = 0.0f;

        public Ring() {
        }

        public void reset() {
            this.offset = 0f;
            this.startAngle = 0;
            this.lastSweep = DEFAULT_SWEEP;
            this.sweepAngle = 0;
            this.lastStartAngle = 0;
        }

        public void snapshot() {
            this.lastStartAngle = startAngle;
            this.lastSweep = sweepAngle;
            this.lastOffset = offset;
        }

        /**
         * Sets inset so the arc's radius equals centerRadius: with a 112 px square view and
         * centerRadius 30 px, inset is 56 - 30 = 26 px and the arc rectangle is 60 px across.
         * Without a positive radius the inset is half the stroke width rounded up, for example 4
         * px for a 7 px stroke, which keeps the stroke inside the bounds.
         */
        public void updateRadius(int width, int height) {
            int canvasDimens = Math.min(width, height);
            if (this.centerRadius <= 0 || canvasDimens < 0) {
                this.inset = (float) Math.ceil(this.strokeWidth / 2.0f);
            } else {
                this.inset = (float) (canvasDimens / 2f - this.centerRadius);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(this.inset);
            dest.writeFloat(this.strokeWidth);
            dest.writeFloat(this.centerRadius);
            dest.writeFloat(this.startAngle);
            dest.writeFloat(this.offset);
            dest.writeFloat(this.sweepAngle);
            dest.writeFloat(this.lastSweep);
            dest.writeFloat(this.lastStartAngle);
            dest.writeFloat(this.lastOffset);
            dest.writeInt(this.color);
        }

        protected Ring(Parcel in) {
            this.inset = in.readFloat();
            this.strokeWidth = in.readFloat();
            this.centerRadius = in.readFloat();
            this.startAngle = in.readFloat();
            this.offset = in.readFloat();
            this.sweepAngle = in.readFloat();
            this.lastSweep = in.readFloat();
            this.lastStartAngle = in.readFloat();
            this.lastOffset = in.readFloat();
            this.color = in.readInt();
        }
    }

    /**
     * Carries the Ring alongside the View's own saved state; the ring is read back with Ring's
     * class loader so its CREATOR can be found.
     */
    static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new SavedStateCreator();

        public Ring ring;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            ring = in.readParcelable(Ring.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.ring, flags);
        }
    }

    /**
     * Converts dp to pixels with the current display density; for example, 3.5 dp at density 3
     * gives 10.5 px.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
