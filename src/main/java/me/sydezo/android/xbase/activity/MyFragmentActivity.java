package me.sydezo.android.xbase.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base class of the app's screens that host support-library fragments (MyFragment pages). Its
 * screens use the design TabLayout, so their theme must be an AppCompat one.
 */
public class MyFragmentActivity extends FragmentActivity {
}
