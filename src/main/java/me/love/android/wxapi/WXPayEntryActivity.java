/*
 * Activity the WeChat SDK opens to deliver responses. onCreate first notifies the static callback
 * through onCreated, then creates an IWXAPI for APP_ID and hands it the launching intent, which
 * dispatches to onReq or onResp. onResp reports success with onResult(1, "") only when errCode is
 * 0 and the type is 5; any other response shows a failure toast. Every path ends with finish().
 */
package me.love.android.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import app.util.AppUtils;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	/**
	 * 微信开放平台申请到的app id
	 */
	public final static String APP_ID = "YOUR_WECHAT_APP_ID";
	
	private IWXAPI api;
	
	/**
	 * Static, so it is shared by every instance and stays in place until other code replaces it; a
	 * null value simply skips the notifications.
	 */
	public static PayCallback callback;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		AppUtils.tintNavigationBar(this);
		this.context = this;
		if(callback != null) {
			callback.onCreated();
		}
		
    	api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replaces the stored intent so that a later getIntent() returns this one rather than the
		// launch intent.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests are not handled; the activity just closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// 类型5为支付回应
		if(resp.errCode == 0 && resp.getType() == 5) {
			if(callback != null) {
				callback.onResult(1, "");
			}
		}else {
			AppUtils.showErrorToast(context, "支付失败");
		}
		
		finish();
	}
	
	public static interface PayCallback {
		public void onResult(int state, String orderId);
		public void onCreated();
	}
}
