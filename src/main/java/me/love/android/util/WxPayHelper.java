/*
 * Runs a payment. createOrder shows a progress dialog, records payType, adds appType and channel,
 * and starts a CreateOrderThread. startPay turns an order map into a WeChat PayReq for TYPE_APP,
 * or runs PayRunnable on a new thread for TYPE_WEB. Results arrive through the static
 * WXPayEntryActivity.callback. Successful ones are checked by a CheckFinishThread.
 */
package me.love.android.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import app.util.AppUtils;
import app.util.PayResult;

import java.util.Map;

import me.love.android.wxapi.WXPayEntryActivity;

public class WxPayHelper implements WXPayEntryActivity.PayCallback {

	public static final int TYPE_APP = 1;
	public static final int TYPE_WEB = 2;
	public static final int TYPE_OTHER = 3;

	public interface PayCallback {
		public void onOrderCreated(Map json);

		public void onPayStarted(Map json);

		public void onPayFailed(Map json);
	}

	public String orderNo;

	PayCallback callback;
	ProgressDialog progressDialog;
	/**
	 * Defaults to TYPE_APP and is overwritten by each createOrder call.
	 */
	int payType = 1;

	@SuppressLint("HandlerLeak")
	Handler handler = new OrderHandler(this);

	Activity activity;
	Context context;
	public IWXAPI wxApi;

	public WxPayHelper(Activity a) {
		activity = a;
		context = a;

		// The callback is static, so only the most recently constructed helper receives payment
		// results.
		WXPayEntryActivity.callback = this;

		wxApi = WXAPIFactory.createWXAPI(context,
				"YOUR_WX_APP_ID", false);
		wxApi.registerApp("YOUR_WX_APP_ID");
	}

	public PayCallback getCallback() {
		return callback;
	}

	public void createOrder(JSONObject json) {
		progressDialog = AppUtils
				.showProgressDialog(context, progressDialog, "正在创建订单...");

		// payType must be present and numeric, or this throws before the order thread starts, with
		// the dialog still showing.
		payType = Integer.parseInt(json.get("payType").toString());
		json.put("appType", TYPE_APP);

		// A user without "channel" in userInfo causes a NullPointerException here.
		json.put("channel", AppState.userInfo.get("channel")
				.toString());

		new CreateOrderThread(this, json).start();
	}

	void startPay(Map json) {

		// TYPE_OTHER or any other value matches neither branch, so nothing is sent.
		if (payType == TYPE_APP) {
			PayReq req = new PayReq();
			req.appId = json.get("appid").toString();
			req.nonceStr = json.get("noncestr").toString();
			req.packageValue = json.get("package").toString();
			req.partnerId = json.get("partnerid").toString();
			req.prepayId = json.get("prepayid").toString();
			req.timeStamp = json.get("timestamp").toString();
			req.sign = json.get("sign").toString();

			wxApi.sendReq(req);
		} else if (payType == TYPE_WEB) {
			// The web branch closes the dialog here, while the app branch leaves it for onCreated.
			progressDialog.dismiss();

			PayRunnable payRunnable = new PayRunnable(this, json);
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}
	}

	@Override
	public void onCreated() {
		progressDialog.dismiss();
	}

	@Override
	public void onResult(int payType, String result) {
		// The payType parameter, not the field, chooses the branch here.
		if (payType == TYPE_APP) {
			verifyOrder(result);
		} else if (payType == TYPE_WEB) {
			PayResult payResult = new PayResult(result);

			String resultStatus = payResult.getResultStatus();

			// resultStatus 为“9000”表示支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				// Only the inner result from PayResult is sent for verification, not the whole
				// result string.
				verifyOrder(payResult.getResult());
			} else {
				// “8000”表示支付结果确认中
				if (TextUtils.equals(resultStatus, "8000")) {
					AppUtils.showErrorToast(context, "支付结果确认中");

				} else {
					// 其他值为支付失败
					AppUtils.showErrorToast(context, "支付失败");
				}
			}
		}
	}

	private void verifyOrder(String result) {
		new CheckFinishThread(this, result).start();
	}

	public void setCallback(PayCallback callback) {
		this.callback = callback;
	}

}
