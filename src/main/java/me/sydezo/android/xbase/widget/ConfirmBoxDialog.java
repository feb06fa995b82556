package me.sydezo.android.xbase.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.love.android.R;

/**
 * Box with a title, a content view given by the caller, and a cancel and a confirm button. Until a
 * confirm listener is set, either button just hides the box.
 */
public class ConfirmBoxDialog {

    Dialog box;

    private TextView titleView;
    private LinearLayout bodyLayout;
    private TextView cancelView;
    private TextView confirmView;

    public ConfirmBoxDialog(Context context) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_confirm_box, null);
        titleView = (TextView) layout.findViewById(R.id.title);
        bodyLayout = (LinearLayout) layout.findViewById(R.id.body);
        cancelView = (TextView) layout.findViewById(R.id.cancel);
        confirmView = (TextView) layout.findViewById(R.id.confirm);

        BoxDismissListener dismissListener = new BoxDismissListener(this);
        cancelView.setOnClickListener(dismissListener);
        confirmView.setOnClickListener(dismissListener);

        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        box = new ContentDialog(context, layout, width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        box.show();
    }

    public void hide() {
        box.hide();
    }

    public void dismiss() {
        box.dismiss();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Replaces the content with view. The same view may be given again on every show.
     */
    public void setContent(View view) {
        bodyLayout.removeAllViews();
        bodyLayout.addView(view);
    }

    /**
     * Same as setContent.
     */
    public void setBodyView(View view) {
        setContent(view);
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
}
