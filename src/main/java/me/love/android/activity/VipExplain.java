package me.love.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.Map;

import app.util.AppUtils;
import app.util2.DateUtils;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.util.AppState;
import me.love.android.widget.PayWindow;
import me.sydezo.android.xbase.activity.MyActivity;

public class VipExplain extends MyActivity implements PayWindow.PayListener, View.OnClickListener {
    private ImageView backIcon;
    private Button btnVip1;
    private Button btnVip3;
    private Button btnVip6;
    private Button btnVip99;
    private Button btnVip12;
    private JSONObject orderData = new JSONObject();
    private PayWindow payWindow;
    private Map selectedProduct;
    private Context context;
    private TextView vip1Text1;
    private TextView vip1Text2;
    private TextView vip1Text3;
    private TextView vip12Text1;
    private TextView vip6Text1;
    private TextView vip3Text1;
    private TextView vip99Text1;
    private TextView vip12Text2;
    private TextView vip6Text2;
    private TextView vip3Text2;
    private TextView vip99Text2;
    private TextView vip12Text3;
    private TextView vip6Text3;
    private TextView vip3Text3;
    private TextView vip99Text3;
    private RelativeLayout vip99Layout;

    private void bindListeners() {
        this.backIcon.setOnClickListener(this);
        this.btnVip1.setOnClickListener(this);
        this.btnVip3.setOnClickListener(this);
        this.btnVip6.setOnClickListener(this);
        this.btnVip12.setOnClickListener(this);
        this.btnVip99.setOnClickListener(this);
    }

    private void fillPrices() {
        Map vip1 = AppState.findFriendById("4");
        Map vip2 = AppState.findFriendById("5");
        Map vip3 = AppState.findFriendById("6");
        Map vip4 = AppState.findFriendById("7");
        Map vip99 = AppState.findFriendById("8");
        this.vip99Layout.setVisibility(TextFilter.toInt(vip99.get("show")) == 2 ? View.GONE : View.VISIBLE);
        this.vip3Text1.setText(TextFilter.stringOr(vip2.get("name"), ""));
        this.vip6Text1.setText(TextFilter.stringOr(vip3.get("name"), ""));
        this.vip12Text1.setText(TextFilter.stringOr(vip4.get("name"), ""));
        this.vip99Text1.setText(TextFilter.stringOr(vip99.get("name"), ""));
        this.vip1Text2.setText(TextFilter.stringOr(vip1.get("oldPrice"), "") + "元/月");
        this.vip3Text2.setText(TextFilter.stringOr(vip2.get("title"), ""));
        this.vip6Text2.setText(TextFilter.stringOr(vip3.get("title"), ""));
        this.vip12Text2.setText(TextFilter.stringOr(vip4.get("title"), ""));
        this.vip99Text2.setText(TextFilter.stringOr(vip99.get("title"), ""));
        this.vip3Text3.setText(TextFilter.stringOr(vip2.get("oldPrice"), "") + "元/月");
        this.vip6Text3.setText(TextFilter.stringOr(vip3.get("oldPrice"), "") + "元/月");
        this.vip12Text3.setText(TextFilter.stringOr(vip4.get("oldPrice"), "") + "元/月");
        this.vip99Text3.setText("￥" + TextFilter.stringOr(vip99.get("oldPrice"), ""));
        // strike through the old price, keep anti-aliasing
        TextPaint tp = this.vip99Text3.getPaint();
        tp.setFlags(17);
        this.btnVip1.setText("￥" + vip1.get("newPrice"));
        this.btnVip3.setText("￥" + vip2.get("newPrice"));
        this.btnVip6.setText("￥" + vip3.get("newPrice"));
        this.btnVip12.setText("￥" + vip4.get("newPrice"));
        this.btnVip99.setText("￥" + vip99.get("newPrice"));
    }

    private void initPayWindow() {
        this.orderData.put("type", 2);
        this.orderData.put("times", 1);
        this.orderData.put("money", 20);
        this.orderData.put("userId", AppState.userId);
        int width = (int) (0.9D * AppUtils.screenWidth);
        int height = (int) (0.9D * AppUtils.screenWidth);
        this.payWindow = new PayWindow(this, width, height, this.orderData, this);
    }

    private void bindViews() {
        this.backIcon = (ImageView) findViewById(R.id.backIcon);
        this.vip1Text1 = (TextView) findViewById(R.id.vip1Text1);
        this.vip3Text1 = (TextView) findViewById(R.id.vip3Text1);
        this.vip6Text1 = (TextView) findViewById(R.id.vip6Text1);
        this.vip12Text1 = (TextView) findViewById(R.id.vip12Text1);
        this.vip99Text1 = (TextView) findViewById(R.id.vip99Text1);
        this.vip1Text2 = (TextView) findViewById(R.id.vip1Text2);
        this.vip3Text2 = (TextView) findViewById(R.id.vip3Text2);
        this.vip6Text2 = (TextView) findViewById(R.id.vip6Text2);
        this.vip12Text2 = (TextView) findViewById(R.id.vip12Text2);
        this.vip99Text2 = (TextView) findViewById(R.id.vip99Text2);
        this.vip1Text3 = (TextView) findViewById(R.id.vip1Text3);
        this.vip3Text3 = (TextView) findViewById(R.id.vip3Text3);
        this.vip6Text3 = (TextView) findViewById(R.id.vip6Text3);
        this.vip12Text3 = (TextView) findViewById(R.id.vip12Text3);
        this.vip99Text3 = (TextView) findViewById(R.id.vip99Text3);
        this.btnVip1 = (Button) findViewById(R.id.btnVip1);
        this.btnVip3 = (Button) findViewById(R.id.btnVip3);
        this.btnVip6 = (Button) findViewById(R.id.btnVip6);
        this.btnVip12 = (Button) findViewById(R.id.btnVip12);
        this.btnVip99 = (Button) findViewById(R.id.btnVip99);
        this.vip99Layout = (RelativeLayout) findViewById(R.id.vip99);
    }

    private void showPayWindow(String productId) {
        this.selectedProduct = AppState.findFriendById(productId);
        double price = TextFilter.toDouble(this.selectedProduct.get("newPrice"));
        String productName = TextFilter.stringOr(this.selectedProduct.get("name"), "会员服务") + "会员服务";
        this.orderData.put("title1", "开通" + productName);
        this.orderData.put("name", "会员服务费");
        this.orderData.put("detail", "会员服务费详情:" + productName);
        this.orderData.put("money", price);
        this.orderData.put("price", price);
        this.orderData.put("productId", productId);
        this.orderData.put("btnText", "开通会员");
        this.payWindow.fillContent();
        this.payWindow.getWindow().setBackgroundDrawableResource(R.drawable.vip_pay_bg);
        this.payWindow.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIcon:
                setResult(888);
                super.finish();
                return;
            case R.id.btnVip1:
                showPayWindow("4");
                return;
            case R.id.btnVip3:
                showPayWindow("5");
                return;
            case R.id.btnVip6:
                showPayWindow("6");
                return;
            case R.id.btnVip12:
                showPayWindow("7");
                return;
            case R.id.btnVip99:
                showPayWindow("8");
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.tintNavigationBar(this);
        setContentView(R.layout.vip_explain);
        this.context = this;
        bindViews();
        bindListeners();
        fillPrices();
        initPayWindow();
    }

    @Override
    public void onFailure(Map result) {
        this.payWindow.hide();
        Date nowTime = new Date();
        AppState.flagEnabled = true;
        AppState.vipLevel = TextFilter.toInt(this.selectedProduct.get("id")) - 2;
        // number of months bought for each vip level
        switch (AppState.vipLevel) {
            case 2:
                AppState.orderCount = 1;
                break;
            case 3:
                AppState.orderCount = 3;
                break;
            case 4:
                AppState.orderCount = 6;
                break;
            case 5:
                AppState.orderCount = 12;
                break;
            case 6:
                AppState.orderCount = 99;
                break;
        }
        AppState.isLoggedIn += 30 * AppState.orderCount;
        AppState.userInfo.put("vip", AppState.vipLevel);
        AppState.userInfo.put("vipSdate", Long.valueOf(nowTime.getTime()));
        AppState.userInfo.put("vipEdate", DateUtils.addDays(nowTime, AppState.isLoggedIn));
        AppUtils.showInfoToast(this.context, "会员已开通");
        Find.instance.requestRefresh();
        Me.instance.refreshOrDefer();
        NearbyUser.instance.onVisibleRefresh();
    }

    @Override
    public void onSuccess(Map result) {
    }
}
