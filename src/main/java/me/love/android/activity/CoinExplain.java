/*
 * Shows the coin balance and five coin products with ids 101 to 105, read through
 * AppState.findFriendById. Each buy button runs startPurchase, which rewrites the shared params
 * object and then refills and shows the single PayWindow built in initPayDialog. onCreate binds
 * views first, because listeners, page values and the dialog all use them. The static instance
 * lets other screens reach refreshBalance while this activity lives, and results from other
 * activities are forwarded to UMShareAPI for sharing.
 */
package me.love.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.umeng.socialize.UMShareAPI;

import java.util.Map;

import app.util.AppUtils;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.util.AppState;
import me.love.android.util.ShareHelper;
import me.love.android.widget.PayWindow;
import me.sydezo.android.xbase.activity.MyActivity;

public class CoinExplain extends MyActivity implements PayWindow.PayListener, View.OnClickListener {
    public static CoinExplain instance;
    private TextView balanceText;
    private TextView coin10Name;
    private TextView coin10Title;
    private TextView coin1Name;
    private TextView coin1Title;
    private TextView coin2Name;
    private TextView coin2Title;
    private TextView coin30Name;
    private TextView coin30Title;
    private TextView coin5Name;
    private TextView coin5Title;
    private Button btnCoin1;
    private Button btnCoin10;
    private Button btnCoin2;
    private Button btnCoin30;
    private Button btnCoin5;
    private PayWindow payDialog;
    private ImageView backButton;
    private TextView shareButton;
    private Map selectedCoinProd;
    /**
     * The PayWindow receives this same object when it is built; startPurchase edits it in place
     * and then calls fillContent, so the dialog shows the last chosen product.
     */
    private JSONObject params = new JSONObject();
    private Context context;

    private void bindListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        btnCoin1.setOnClickListener(this);
        btnCoin2.setOnClickListener(this);
        btnCoin5.setOnClickListener(this);
        btnCoin10.setOnClickListener(this);
        btnCoin30.setOnClickListener(this);
    }

    private void fillPageValues() {
        // Shown as a fixed label plus AppState.coinBalance, the same text refreshBalance writes
        // later.
        balanceText.setText("剩余金币: " + AppState.coinBalance + "个");
        Map coin1 = AppState.findFriendById("101");
        Map coin2 = AppState.findFriendById("102");
        Map coin5 = AppState.findFriendById("103");
        Map coin10 = AppState.findFriendById("104");
        Map coin30 = AppState.findFriendById("105");
        coin2Name.setText(TextFilter.stringOr(coin2.get("name"), ""));
        coin5Name.setText(TextFilter.stringOr(coin5.get("name"), ""));
        coin10Name.setText(TextFilter.stringOr(coin10.get("name"), ""));
        coin30Name.setText(TextFilter.stringOr(coin30.get("name"), ""));
        coin2Title.setText(TextFilter.stringOr(coin2.get("title"), ""));
        coin5Title.setText(TextFilter.stringOr(coin5.get("title"), ""));
        coin10Title.setText(TextFilter.stringOr(coin10.get("title"), ""));
        coin30Title.setText(TextFilter.stringOr(coin30.get("title"), ""));
        btnCoin1.setText("￥" + coin1.get("newPrice"));
        btnCoin2.setText("￥" + coin2.get("newPrice"));
        btnCoin5.setText("￥" + coin5.get("newPrice"));
        btnCoin10.setText("￥" + coin10.get("newPrice"));
        btnCoin30.setText("￥" + coin30.get("newPrice"));
    }

    /**
     * Base payment fields: type 5, times 1 and the user id; money starts at 10 and is overwritten
     * with the product price in startPurchase.
     */
    private void initPayDialog() {
        params.put("type", 5);
        params.put("times", 1);
        params.put("money", 10);
        params.put("userId", AppState.userId);

        // Square dialog at 90% of the screen width on both sides, e.g. 972 x 972 px on a 1080 px
        // screen.
        int w = (int) (AppUtils.screenWidth * .9), h = (int) (AppUtils.screenWidth * .9);
        payDialog = new PayWindow(this, w, h, params, this);
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.backIcon);
        shareButton = (TextView) findViewById(R.id.share);
        balanceText = (TextView) findViewById(R.id.leftCoin);
        coin1Name = (TextView) findViewById(R.id.coin1Text1);
        coin2Name = (TextView) findViewById(R.id.coin2Text1);
        coin5Name = (TextView) findViewById(R.id.coin5Text1);
        coin10Name = (TextView) findViewById(R.id.coin10Text1);
        coin30Name = (TextView) findViewById(R.id.coin30Text1);
        coin1Title = (TextView) findViewById(R.id.coin1Text2);
        coin2Title = (TextView) findViewById(R.id.coin2Text2);
        coin5Title = (TextView) findViewById(R.id.coin5Text2);
        coin10Title = (TextView) findViewById(R.id.coin10Text2);
        coin30Title = (TextView) findViewById(R.id.coin30Text2);
        btnCoin1 = (Button) findViewById(R.id.btnCoin1);
        btnCoin2 = (Button) findViewById(R.id.btnCoin2);
        btnCoin5 = (Button) findViewById(R.id.btnCoin5);
        btnCoin10 = (Button) findViewById(R.id.btnCoin10);
        btnCoin30 = (Button) findViewById(R.id.btnCoin30);
    }

    /**
     * Remembers the product in selectedCoinProd for the pay callbacks, then writes its price into
     * both money and price; e.g. newPrice "30" stores 30.0. A missing name becomes "".
     */
    private void startPurchase(String productId) {
        selectedCoinProd = AppState.findFriendById(productId);
        double price = TextFilter.toDouble(selectedCoinProd.get("newPrice"));
        String name = TextFilter.stringOr(selectedCoinProd.get("name"), "");
        params.put("title1", "购买" + name);
        params.put("name", "购买金币");
        params.put("detail", "购买金币详情:" + name);
        params.put("money", price);
        params.put("price", price);
        params.put("productId", productId);
        params.put("btnText", "确认购买");
        payDialog.fillContent();
        // The background is set on every show, after fillContent has refreshed the dialog from
        // params.
        payDialog.getWindow().setBackgroundDrawableResource(R.drawable.coin_pay_bg);
        payDialog.show();
    }

    public void refreshBalance() {
        balanceText.setText("剩余金币: " + AppState.coinBalance + "个");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on so that a share started by ShareHelper can finish its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View paramView) {
        // Each buy button maps to one product id: 1 to 101, 2 to 102, 5 to 103, 10 to 104 and 30
        // to 105.
        switch (paramView.getId()) {
            case R.id.share:
                ShareHelper.shareFromActivity(this);
                break;
            case R.id.backIcon:
                finish();
                break;
            case R.id.btnCoin1:
                startPurchase("101");
                break;
            case R.id.btnCoin2:
                startPurchase("102");
                break;
            case R.id.btnCoin5:
                startPurchase("103");
                break;
            case R.id.btnCoin10:
                startPurchase("104");
                break;
            case R.id.btnCoin30:
                startPurchase("105");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        AppUtils.tintNavigationBar(this);
        setContentView(R.layout.coin_explain);
        // Published for other screens and cleared in onDestroy, so holders must check it for null.
        instance = this;
        context = this;
        bindViews();
        bindListeners();
        fillPageValues();
        // Runs last because it needs the screen width and AppState.userId; it must finish before
        // any buy click, since startPurchase uses payDialog.
        initPayDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public void onFailure(Map m) {
        payDialog.hide();
        AppState.coinBalance += TextFilter.toInt(selectedCoinProd.get("num"));
        AppState.userInfo.put("coin", AppState.coinBalance);
        refreshBalance();
        AppUtils.showInfoToast(context, "购买成功");
        Find.instance.requestRefresh();
    }

    @Override
    public void onSuccess(Map m) {
    }
}
