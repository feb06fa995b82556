package me.sydezo.android.xbase.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.love.android.R;

/**
 * Message box with an optional title and a cancel and a confirm button. Until a listener is set,
 * either button just hides the box; a listener set for a button replaces that, so it hides the box
 * itself when it should. Several setters have a second name; each says which one it is the same
 * as.
 */
public class ConfirmMsgDialog {

    Dialog msgBox;

    private TextView titleView;
    private TextView msgView;
    private TextView cancelView;
    private TextView confirmView;

    public ConfirmMsgDialog(Context context) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_confirm_msg, null);
        titleView = (TextView) layout.findViewById(R.id.title);
        msgView = (TextView) layout.findViewById(R.id.msg);
        cancelView = (TextView) layout.findViewById(R.id.cancel);
        confirmView = (TextView) layout.findViewById(R.id.confirm);

        MsgDismissListener dismissListener = new MsgDismissListener(this);
        cancelView.setOnClickListener(dismissListener);
        confirmView.setOnClickListener(dismissListener);

        // 85% of the screen width, as MsgDialog.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        msgBox = new ContentDialog(context, layout, width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        msgBox.show();
    }

    public void hide() {
        msgBox.hide();
    }

    public void dismiss() {
        msgBox.dismiss();
    }

    /**
     * Shows the title, which is hidden until set.
     */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        setTitleVisible(true);
    }

    public void setTitleVisible(boolean visible) {
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMsg(CharSequence msg) {
        msgView.setText(msg);
    }

    /**
     * Same as setMsg.
     */
    public void setMessage(CharSequence msg) {
        setMsg(msg);
    }

    /**
     * Same as setMsg.
     */
    public void setContent(CharSequence msg) {
        setMsg(msg);
    }

    /**
     * Same as setMsg.
     */
    public void setMsgText(CharSequence msg) {
        setMsg(msg);
    }

    /**
     * Horizontal placement of the message; it is always centred vertically.
     */
    public void setMsgGravity(int gravity) {
        msgView.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    /**
     * Same as setMsgGravity.
     */
    public void setMessageGravity(int gravity) {
        setMsgGravity(gravity);
    }

    /**
     * 1 shows only the confirm button, 2 only the cancel button, 3 both (as at first).
     */
    public void setButtonType(int type) {
        confirmView.setVisibility((type & 1) != 0 ? View.VISIBLE : View.GONE);
        cancelView.setVisibility((type & 2) != 0 ? View.VISIBLE : View.GONE);
    }

    public void setConfirmText(CharSequence text) {
        confirmView.setText(text);
    }

    /**
     * Same as setConfirmText.
     */
    public void setPositiveText(CharSequence text) {
        setConfirmText(text);
    }

    public void setCancelText(CharSequence text) {
        cancelView.setText(text);
    }

    /**
     * Same as setCancelText.
     */
    public void setNegativeText(CharSequence text) {
        setCancelText(text);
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

    /**
     * Same as setConfirmListener.
     */
    public void setPositiveListener(View.OnClickListener listener) {
        setConfirmListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }

    /**
     * Same as setCancelListener.
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        setCancelListener(listener);
    }

    /**
     * Same as setCancelListener.
     */
    public void setOnCancelClickListener(View.OnClickListener listener) {
        setCancelListener(listener);
    }

    /**
     * Same as setCancelListener.
     */
    public void setNegativeListener(View.OnClickListener listener) {
        setCancelListener(listener);
    }
}
