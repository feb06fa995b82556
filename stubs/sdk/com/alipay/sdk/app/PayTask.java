/* Stand-in for the Alipay SDK's PayTask, which no registry serves: there is no Alipay client or
 * payment service here, so every payment ends unpaid, as cancelled by the user (resultStatus
 * 6001), in the SDK's result format. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The answer to every payment, in the SDK's result format. */
    public static String answer = "resultStatus={6001};memo={操作已经取消。};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return answer;
    }
}
