package me.sydezo.android.xbase.activity;

import android.app.Activity;

/**
 * Base class of the app's screens that host no fragments.
 */
public class MyActivity extends Activity {
}
