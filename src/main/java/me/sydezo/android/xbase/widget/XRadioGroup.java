package me.sydezo.android.xbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * Radio group whose RadioButtons may sit at any depth inside it (for example in several rows):
 * checking one unchecks the others.
 */
public class XRadioGroup extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private int checkedId = View.NO_ID;

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindButtons(this);
    }

    private void bindButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                button.setOnCheckedChangeListener(this);
                if (button.isChecked()) {
                    setCheckedId(button.getId());
                }
            } else if (child instanceof ViewGroup) {
                bindButtons((ViewGroup) child);
            }
        }
    }

    /**
     * Checks the RadioButton with this id and unchecks the others.
     */
    public void setCheckedId(int id) {
        checkedId = id;
        updateButtons(this);
    }

    /**
     * Id of the checked RadioButton, or View.NO_ID.
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    private void updateButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(child.getId() == checkedId);
            } else if (child instanceof ViewGroup) {
                updateButtons((ViewGroup) child);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked && button.getId() != checkedId) {
            setCheckedId(button.getId());
        }
    }
}
