/*
 * Bottom-anchored popup offering five share targets. The constructor inflates the layout, sizes
 * the popup to the screen width, binds the target views, wires their clicks and sets each prize
 * label. Showing the popup dims the activity window to alpha 0.5, and dismissing it restores 1.0.
 * A click records the chosen SHARE_MEDIA, dismisses the popup and then notifies the share
 * listener.
 */
package me.sydezo.android.xbase.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;

import me.love.android.R;
import app.util.AppUtils;
import app.util.ShareUtil;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener{

    private Activity activity;
    private OnShareListener shareListener;

    /**
     * The default is WEIXIN. A click whose view id matches no target leaves the previous value
     * here, and that value is still reported.
     */
    public SHARE_MEDIA selectedShareMedia = SHARE_MEDIA.WEIXIN;

    public LinearLayout wechatBox;
    public LinearLayout wxcircleBox;
    public LinearLayout qqBox;
    public LinearLayout qzoneBox;
    public LinearLayout weiboBox;

    public TextView wechatPrize;
    public TextView wxcirclePrize;
    public TextView qqPrize;
    public TextView qzonePrize;
    public TextView weiboPrize;

    private int prizeGrayColor;
    private int prizeNavColor;

    /**
     * Label shown, in gray, for a target whose app ShareUtil reports as installed.
     */
    private String receivedPrizeText = "已领取";//已领取，显示灰色
    /**
     * Label shown, in the nav_bt color, for a target whose app is not reported as installed.
     */
    private String coinPrizeText = "+10 金币";//金币

    public SharePopupWindow(final Activity mActivity) {
        activity = mActivity;

        // 一个自定义的布局，作为显示的内容
        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //绑定布局
        RelativeLayout contentView = (RelativeLayout)inflater.inflate(R.layout.umeng_prize_share, null);

        setContentView(contentView);// 设置popWindow的显示内容

        // The width comes from AppUtils.screenWidth, and the height wraps the content.
        setWidth(AppUtils.screenWidth);// 设置弹出窗体的宽
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);// 设置弹出窗体的高
        setFocusable(true);// 设置弹出窗体可获取焦点
        setOutsideTouchable(true);// 设置弹出窗体外部可触摸
        setBackgroundDrawable(new BitmapDrawable());// 设置空背景
        update();


        // Binding must run before setClickListeners and applyPrizeStyles, because both dereference
        // the bound fields.
        bindViews(contentView);

        setClickListeners();

        applyPrizeStyles(mActivity);
    }

    private void setClickListeners() {

        wechatBox.setOnClickListener(this);
        wxcircleBox.setOnClickListener(this);
        qqBox.setOnClickListener(this);
        qzoneBox.setOnClickListener(this);
        weiboBox.setOnClickListener(this);
        // The popup is its own dismiss listener, so every dismissal path runs onDismiss.
        this.setOnDismissListener(this);
    }


    public void setShareListener(OnShareListener listener){
        shareListener = listener;
    }

    /**
     * 显示popupWindow
     *
     */
    public void show() {

        // The root of the activity's content view serves as the anchor for showing at the bottom.
        View parent =activity.findViewById(android.R.id.content).getRootView();

        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.wechatBox) {
            selectedShareMedia = SHARE_MEDIA.WEIXIN;

        } else if (id == R.id.wxcircleBox) {
            selectedShareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;

        } else if (id == R.id.qqBox) {
            selectedShareMedia = SHARE_MEDIA.QQ;

        } else if (id == R.id.qzoneBox) {
            selectedShareMedia = SHARE_MEDIA.QZONE;

        } else if (id == R.id.weiboBox) {
            selectedShareMedia = SHARE_MEDIA.SINA;
        }

        // The popup is dismissed before the listener hears of the choice, and the listener is
        // skipped when none has been set.
        dismissWindow();


        if (shareListener != null) {
            shareListener.onShareSelected(selectedShareMedia);
        }

    }


    @Override
    public void onDismiss() {

        // This restores the activity window to full opacity after the popup goes away.
        setWindowAlpha(1.0f);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // The activity window is dimmed only after the popup is shown. show() also goes through
        // this override.
        setWindowAlpha(0.5f);
    }

    /**
     * Each lookup assumes the id exists in umeng_prize_share with the cast type; otherwise later
     * calls on the field fail.
     */
    private void bindViews(RelativeLayout contentView) {
        wechatBox = (LinearLayout)contentView.findViewById(R.id.wechatBox);
        wxcircleBox = (LinearLayout)contentView.findViewById(R.id.wxcircleBox);
        qqBox = (LinearLayout)contentView.findViewById(R.id.qqBox);
        qzoneBox = (LinearLayout)contentView.findViewById(R.id.qzoneBox);
        weiboBox = (LinearLayout)contentView.findViewById(R.id.weiboBox);

        wechatPrize = (TextView)contentView.findViewById(R.id.wechatPrize);
        wxcirclePrize = (TextView)contentView.findViewById(R.id.wxcirclePrize);
        qqPrize = (TextView)contentView.findViewById(R.id.qqPrize);
        qzonePrize = (TextView)contentView.findViewById(R.id.qzonePrize);
        weiboPrize = (TextView)contentView.findViewById(R.id.weiboPrize);

    }

    /**
     * For each of the five targets, an app that ShareUtil reports as installed gets
     * receivedPrizeText in gray, and any other target gets coinPrizeText in the nav_bt color.
     */
    private void applyPrizeStyles(Context context) {

        prizeGrayColor = ContextCompat.getColor(context, R.color.gray);
        prizeNavColor = ContextCompat.getColor(context, R.color.nav_bt);

        if (ShareUtil.isInstalled(SHARE_MEDIA.WEIXIN)) {
            wechatPrize.setText(receivedPrizeText);
            wechatPrize.setTextColor(prizeGrayColor);


        } else {
            wechatPrize.setText(coinPrizeText);
            wechatPrize.setTextColor(prizeNavColor);

        }

        if (ShareUtil.isInstalled(SHARE_MEDIA.WEIXIN_CIRCLE)) {
            wxcirclePrize.setText(receivedPrizeText);
            wxcirclePrize.setTextColor(prizeGrayColor);


        } else {
            wxcirclePrize.setText(coinPrizeText);
            wxcirclePrize.setTextColor(prizeNavColor);

        }



        if (ShareUtil.isInstalled(SHARE_MEDIA.QQ)) {
            qqPrize.setText(receivedPrizeText);
            qqPrize.setTextColor(prizeGrayColor);


        } else {
            qqPrize.setText(coinPrizeText);
            qqPrize.setTextColor(prizeNavColor);

        }


        if (ShareUtil.isInstalled(SHARE_MEDIA.QZONE)) {
            qzonePrize.setText(receivedPrizeText);
            qzonePrize.setTextColor(prizeGrayColor);


        } else {
            qzonePrize.setText(coinPrizeText);
            qzonePrize.setTextColor(prizeNavColor);

        }


        if (ShareUtil.isInstalled(SHARE_MEDIA.SINA)) {
            weiboPrize.setText(receivedPrizeText);
            weiboPrize.setTextColor(prizeGrayColor);


        } else {
            weiboPrize.setText(coinPrizeText);
            weiboPrize.setTextColor(prizeNavColor);

        }


    }

    /**
     * 设置窗口透明度
     *
     * @param opacity 透明度
     */
    public void setWindowAlpha(float opacity){
        // The alpha applies to the whole activity window, not to the popup, where 1.0 means
        // opaque.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = opacity;
        activity.getWindow().setAttributes(lp);
    }


    /**
     * @Description: 关闭popupWindow
     */
    public void dismissWindow() {
        dismiss();
    }



    /**
     * Receives the SHARE_MEDIA picked by a click, after the popup has been dismissed.
     */
    public interface OnShareListener {
        void onShareSelected(SHARE_MEDIA medium);
    }
}
