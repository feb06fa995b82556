/*
 * Lays out text labels left to right in a custom ViewGroup, wrapping onto a new row when a row is
 * full. Spacing and label size come from styled attributes with dp defaults, and setLabels can
 * override the label dimensions before adding. addLabels turns each new string into a centered
 * TextView whose selected state comes from the selected list, so setSelected must run first to
 * affect it. onMeasure replays the wrapping to find the height, and onLayout places the children
 * using the same spacing fields.
 */
package me.sydezo.android.xbase.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.love.android.R;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoLineView extends ViewGroup {

    private Context context;

    private int horizontalSpace;
    private int rowSpace;

    private int labelWidth;
    private int labelHeight;
    private int labelMargin;
    private float textSize;

    /**
     * setSelected appends to this list and never replaces it; only addLabels reads it, so labels
     * built earlier keep their state.
     */
    List<String> selected = new ArrayList<>();
    boolean single;

    public LabelClickListener getOnClickLabelListener() {
        return onClickLabelListener;
    }

    /**
     * When false, addLabels marks every label selected regardless of the selected list.
     */
    boolean clickChange = true;

    private int maxCount = 99999;

    public interface LabelClickListener {

        void onLabelClick(TextView targetView);
    }

    LabelClickListener onClickLabelListener;

    private List<String> labels;

    public List<String> getSelected() {
        return selected;
    }

    public AutoLineView(Context context) {

        // The one- and two-argument constructors chain to the three-argument one, which already
        // stores context and reads the attributes.
        this(context, null);
        this.context = context;
    }

    public AutoLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public AutoLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoLineView);
        horizontalSpace = ta.getDimensionPixelSize(R.styleable.AutoLineView_leftAndRightSpace, AppUtils.dp2px(5.0F));
        rowSpace = ta.getDimensionPixelSize(R.styleable.AutoLineView_rowSpace, AppUtils.dp2px(5.0F));

        // The WRAP_CONTENT default lets each label size to its text unless a width is given.
        labelWidth = ta.getDimensionPixelSize(R.styleable.AutoLineView_labelWidth, LayoutParams.WRAP_CONTENT);
        labelHeight = ta.getDimensionPixelSize(R.styleable.AutoLineView_labelHeight, AppUtils.dp2px(30.0F));
        labelMargin = ta.getDimensionPixelSize(R.styleable.AutoLineView_labelMargin, AppUtils.dp2px(8.0F));
        // textSize is kept in pixels and applied with COMPLEX_UNIT_PX in createLabel, so the
        // textSize given to setLabels is in pixels too.
        textSize = ta.getDimension(R.styleable.AutoLineView_textSize, AppUtils.dp2px(15.0F));

        ta.recycle();
    }

    public void setSelected(List<String> selected) {
        this.selected.addAll(selected);
    }

    public void setClickChange(boolean clickChange) {
        this.clickChange = clickChange;
    }

    public boolean isClickChange() {
        return clickChange;
    }

    public void setOnClickLabelListener(LabelClickListener onClickLabelListener) {
        this.onClickLabelListener = onClickLabelListener;
    }

    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    //为控件设置文字标签
    public void setLabels(List<String> labels, boolean flag,
                          ColorStateList textColorResList, int backgroundResList,
                          int width, int columnHeight, int columnMargin, int textSize) {

        this.labelWidth = width;
        this.labelHeight = columnHeight;
        this.labelMargin = columnMargin;
        this.textSize = textSize;

        addLabels(labels, flag, textColorResList, backgroundResList);
    }

    public void addLabels(List<String> labels, boolean flag,
                          ColorStateList textColorRes, int backgroundResList) {
        // Null or empty input changes nothing. The first non-empty call creates the list; on later
        // calls flag false clears labels and views before adding, while flag true appends.
        if (labels != null && labels.size() != 0) {
            if (this.labels == null) {
                this.labels = new ArrayList<>();
            } else if (!flag) {
                this.labels.clear();
                removeAllViews();
            }

            for (String it : labels) {
                // Strings already present, including repeats within the same input, are skipped,
                // because each added string goes into this.labels.
                if (!this.labels.contains(it)) {
                    TextView label = createLabel(it, textColorRes, backgroundResList);
                    boolean flagResult = selected.contains(it);
                    if (!clickChange) {
                        flagResult = true;
                    }
                    label.setSelected(flagResult);
                    bindClick(label, it);
                    addView(label);
                    this.labels.add(it);
                }
            }
        }
    }

    private TextView createLabel(String item, ColorStateList textColorRes, int backgroundResList) {
        TextView tv = new TextView(context);
        LayoutParams params = new LayoutParams(labelWidth, labelHeight);
        tv.setLayoutParams(params);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tv.setText(item);
        tv.setTextColor(textColorRes);
        // labelMargin acts as horizontal inner padding, not as spacing between labels.
        tv.setPadding(labelMargin, 0, labelMargin, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(backgroundResList);

        return tv;
    }

    private void bindClick(TextView label, String item) {
        //event bind
        label.setOnClickListener(new AutoLineItemClickListener(this, label, item));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //drawing
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        //decide myLinearView height
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        int height;
        // Unless the height is exact, rows are counted by replaying the wrap: with width 300,
        // horizontalSpace 10 and three labels 100 wide, remaining goes to 190 and then 80; the
        // third label does not fit (80 < 110) and starts row two, giving 2 × child height +
        // rowSpace.
        if (modeHeight == MeasureSpec.EXACTLY) {
            height = sizeHeight;
        } else {
            int count = getChildCount();
            if (count <= 0) {
                height = 0;
            } else {
                int remainingSpace = sizeWidth;
                int rowCount = 1;
                for (int i = 0; i < count; i++) {
                    int childWidth = getChildAt(i).getMeasuredWidth();
                    if (remainingSpace < childWidth + horizontalSpace) {
                        remainingSpace = sizeWidth - childWidth;
                        rowCount++;
                    } else {
                        remainingSpace = remainingSpace - childWidth;
                    }
                    remainingSpace -= horizontalSpace;
                }
                // Every row is taken to be as tall as the first child.
                int childHeight = getChildAt(0).getMeasuredHeight();
                height = rowCount * childHeight + (rowCount - 1) * rowSpace;
            }

        }

        // Width is always the spec size, whatever its mode.
        setMeasuredDimension(sizeWidth, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int lineTotalWidth = getMeasuredWidth();
        int currentWidth = 0;
        int rowIndex = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int currentRight = currentWidth + childWidth;
            // Bottoms step down by childHeight + rowSpace per row, using each child's own height.
            int currentButtom = childHeight + (childHeight + rowSpace) * rowIndex;

            // A child moves to the next row when its right edge would pass the width minus
            // horizontalSpace: with width 300 and space 10, right edges of 100 and 210 fit, while
            // a third at 320 wraps and starts again at 0.
            if (currentRight > lineTotalWidth - horizontalSpace) {
                rowIndex++;
                currentRight = childWidth;
                currentButtom = childHeight + (childHeight + rowSpace) * rowIndex;
            }

            child.layout(currentRight - childWidth, currentButtom - childHeight, currentRight, currentButtom);

            currentWidth = currentRight + horizontalSpace;
        }
    }

    @Override
    public void setEnabled(boolean flagResult) {
        super.setEnabled(flagResult);
        for (int i = 0; i < getChildCount(); i++) {
            // The cast assumes every child is a TextView, as those added by addLabels are.
            TextView view = (TextView) getChildAt(i);
            view.setEnabled(flagResult);
        }
    }
}
