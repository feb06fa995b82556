/*
 * Empty subclass; every WeChat callback behavior comes from the inherited WXCallbackActivity.
 */
package me.love.android.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {


}
