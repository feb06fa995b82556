package me.sydezo.android.xbase.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.love.android.R;

/**
 * Box at the bottom of the screen, as wide as the screen, with a cancel and a confirm button above
 * a content view given by the caller (usually wheels). Until a listener is set, either button just
 * hides the box. The content setters have several names; all do the same.
 */
public class ConfirmBottomBoxDialog {

    BottomDialog bottomBox;

    private LinearLayout bodyLayout;
    private TextView cancelView;
    private TextView confirmView;

    public ConfirmBottomBoxDialog(Context context) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_confirm_bottom, null);
        bodyLayout = (LinearLayout) layout.findViewById(R.id.body);
        cancelView = (TextView) layout.findViewById(R.id.cancel);
        confirmView = (TextView) layout.findViewById(R.id.confirm);

        BottomBoxDismissListener dismissListener = new BottomBoxDismissListener(this);
        cancelView.setOnClickListener(dismissListener);
        confirmView.setOnClickListener(dismissListener);

        bottomBox = new BottomDialog(context, layout, true, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        bottomBox.show();
    }

    public void hide() {
        bottomBox.hide();
    }

    public void dismiss() {
        bottomBox.dismiss();
    }

    /**
     * Replaces the content with view.
     */
    public void setContentLayout(View view) {
        bodyLayout.removeAllViews();
        bodyLayout.addView(view);
    }

    /**
     * Same as setContentLayout.
     */
    public void setContent(View view) {
        setContentLayout(view);
    }

    /**
     * Same as setContentLayout.
     */
    public void setContentView(View view) {
        setContentLayout(view);
    }

    /**
     * Same as setContentLayout.
     */
    public void setContentBox(View view) {
        setContentLayout(view);
    }

    /**
     * Same as setContentLayout.
     */
    public void setBody(View view) {
        setContentLayout(view);
    }

    /**
     * Same as setContentLayout.
     */
    public void setBodyView(View view) {
        setContentLayout(view);
    }

    /**
     * Same as setContentLayout.
     */
    public void setCustomView(View view) {
        setContentLayout(view);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
    }

    /**
     * Same as setConfirmListener.
     */
    public void setOnConfirmListener(View.OnClickListener listener) {
        setConfirmListener(listener);
    }

    /**
     * Same as setConfirmListener.
     */
    public void setOnConfirmClickListener(View.OnClickListener listener) {
        setConfirmListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }
}
