package me.sydezo.android.xbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text that shows its first lines only, with a toggle under it when there is more; a tap on the
 * toggle grows the view to the whole text or shrinks it back, animated.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 3;
    private static final int DURATION = 300;

    private TextView textView;
    /** The toggle under the text. */
    TextView bottomView;

    boolean expanded = false;
    boolean animating = false;
    /** Height of the text part while collapsed, set after each layout of a new text. */
    int collapsedHeight;
    private boolean relayout = true;

    OnExpandListener expandListener;

    /**
     * Told after each animation, with the collapsed text height and whether the view is now
     * collapsed.
     */
    public interface OnExpandListener {
        void onExpand(int collapsedHeight, boolean collapsed);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bottomView = new TextView(context);
        bottomView.setText("展开");
        bottomView.setOnClickListener(this);
        addView(bottomView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        relayout = true;
        // An earlier animation left a fixed height.
        if (getLayoutParams() != null) {
            getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        }
        textView.setText(text);
        requestLayout();
    }

    public void setOnExpandListener(OnExpandListener listener) {
        expandListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!relayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        bottomView.setVisibility(GONE);
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textView.getLineCount() <= COLLAPSED_LINES) {
            return;
        }
        if (!expanded) {
            textView.setMaxLines(COLLAPSED_LINES);
        }
        bottomView.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!expanded) {
            post(new CollapsedHeightUpdater(this));
        }
    }

    @Override
    public void onClick(View view) {
        if (animating) {
            return;
        }
        expanded = !expanded;
        bottomView.setText(expanded ? "收起" : "展开");
        final int startHeight = getHeight();
        final int endHeight;
        if (expanded) {
            textView.setMaxLines(Integer.MAX_VALUE);
            int textHeight = textView.getLayout().getLineTop(textView.getLineCount())
                    + textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
            endHeight = getHeight() - textView.getHeight() + textHeight;
        } else {
            textView.setMaxLines(COLLAPSED_LINES);
            endHeight = collapsedHeight + bottomView.getHeight();
        }

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                getLayoutParams().height = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
                requestLayout();
            }
        };
        animation.setDuration(DURATION);
        animation.setAnimationListener(new ExpandableTextViewAnimationListener(this));
        animating = true;
        clearAnimation();
        startAnimation(animation);
    }
}
