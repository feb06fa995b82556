/* Stand-in for the WeChat SDK's WXAPIFactory (package com.tencent.mm.sdk), which no registry
 * serves: the handle it makes stands for a WeChat client without a payment service behind it.
 * A payment request is answered at once as WeChat answers it, by opening the app's
 * .wxapi.WXPayEntryActivity with the response: cancelled by the user (errCode -2), so the order
 * stays unpaid. handleIntent hands that response to the app's handler. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    /** The errCode of the answer to every payment: -2, cancelled by the user. */
    public static int payErrCode = -2;

    /** The response's type for a payment (the SDK's COMMAND_PAY_BY_WX). */
    private static final int COMMAND_PAY_BY_WX = 5;
    private static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new ClientApi(context.getApplicationContext());
    }

    private static class ClientApi implements IWXAPI {
        private final Context context;

        ClientApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        /** The lowest API level that pays. */
        @Override
        public int getWXAppSupportAPI() {
            return 0x22000001;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return false;
            }
            String pkg = context.getPackageName();
            Intent intent = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(EXTRA_TYPE, COMMAND_PAY_BY_WX)
                    .putExtra(EXTRA_ERR_CODE, payErrCode);
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != COMMAND_PAY_BY_WX) {
                return false;
            }
            handler.onResp(new PayResp(intent.getIntExtra(EXTRA_ERR_CODE, -2)));
            return true;
        }
    }

    /** The answer to a payment request. */
    private static class PayResp extends BaseResp {

        PayResp(int errCode) {
            this.errCode = errCode;
        }

        @Override
        public int getType() {
            return COMMAND_PAY_BY_WX;
        }
    }
}
