/*
 * A dialog showing an optional title, a message and a single confirm button, all inflated from one
 * layout. Every constructor calls initViews, which finds the three text views, gives the button a
 * default click listener and sets the window to 85% of the screen width. The setters then change
 * the text, the gravity or the title visibility, or replace the button's listener.
 */
package me.sydezo.android.xbase.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.love.android.R;
import app.util.AppUtils;

public class MsgDialog extends Dialog {

    private TextView titleView = null;
    private TextView msgView = null;
    private TextView confirmView = null;

    public MsgDialog(Context context) {
        super(context, R.style.dialog);
        initViews(context);
    }

    public MsgDialog(Context context, int theme) {
        super(context, theme);
        initViews(context);
    }

    protected MsgDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews(context);
    }

    public void setMsg(CharSequence msg) {
        msgView.setText(msg);
    }

    @Override
    public void setTitle(CharSequence titleStr) {
        setTitleVisible(true);
        titleView.setText(titleStr);
    }

    /**
     * CENTER_VERTICAL is always added, so callers pick only the horizontal placement.
     */
    public void setMsgGravity(int gravity) {
        msgView.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    public void setConfirmText(CharSequence text) {
        confirmView.setText(text);
    }

    /**
     * The message's minimum height is 70 dp while the title shows and 100 dp when it is hidden.
     */
    public void setTitleVisible(boolean flag) {
        if (flag) {
            titleView.setVisibility(View.VISIBLE);
            msgView.setMinHeight(AppUtils.dp2px(70));
        } else {
            titleView.setVisibility(View.GONE);
            msgView.setMinHeight(AppUtils.dp2px(100));
        }
    }

    Dialog self = null;

    /**
     * Window attributes are changed after setContentView. The width uses AppUtils.screenWidth, so
     * a 1080 px screen gives a 918 px wide dialog. Touching outside does not cancel it.
     */
    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout msgLayout = (LinearLayout) inflater.inflate(R.layout.dialog_msg, null);

        titleView = (TextView) msgLayout.findViewById(R.id.title);
        msgView = (TextView) msgLayout.findViewById(R.id.msg);
        confirmView = (TextView) msgLayout.findViewById(R.id.confirm);
        confirmView.setOnClickListener(new MsgDialogClickListener(this));
        this.setCanceledOnTouchOutside(false);
        this.setContentView(msgLayout);
        this.self = this;

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = (int) (AppUtils.screenWidth * 0.85);
        this.getWindow().setAttributes(params);
    }

    /**
     * Replaces the default MsgDialogClickListener set in initViews.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        confirmView.setOnClickListener(listener);
    }

}
