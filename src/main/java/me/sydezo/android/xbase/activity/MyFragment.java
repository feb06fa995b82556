/*
 * Base fragment that reports page views to Umeng analytics, starting on resume and ending on
 * pause, using the concrete subclass name as the page name.
 */
package me.sydezo.android.xbase.activity;

import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public class MyFragment extends Fragment {
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
    }
}
