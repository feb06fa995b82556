/* Stand-in for the Umeng share SDK's WXCallbackActivity, which no registry serves: WeChat is not
 * here to call back, so the activity has nothing to handle and closes. */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
