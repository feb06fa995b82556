/*
 * Runs slower startup work on a background thread started by BaseApplication. It loads the setting
 * switches and the new-message sound, decodes the image placeholder, sets up dimensions and
 * profile options, then initializes the UMeng SDK. The steps run in that order, and nothing waits
 * for the thread to finish.
 */
package me.love.android.application;

import android.graphics.BitmapFactory;

import com.umeng.commonsdk.UMConfigure;

import app.util.ImageLoader;
import app.util.SoundPlayer;

import me.love.android.R;
import me.love.android.activity.Setting;
import me.love.android.util.AppState;
import me.love.android.util.ProfileDictionary;

class InitThread extends Thread {

    final BaseApplication app;

    InitThread(BaseApplication application) {
        this.app = application;
    }

    public void run() {
        Setting.loadSwitches();

        SoundPlayer.loadSound(BaseApplication.instance, R.raw.new_msg);

        ImageLoader.placeholder = BitmapFactory.decodeResource(BaseApplication.instance.getResources(), R.drawable.image_no);

        AppState.initDimensions(BaseApplication.instance);

        ProfileDictionary.loadOptions(BaseApplication.instance);

        UMConfigure.init(BaseApplication.instance, null, null, UMConfigure.DEVICE_TYPE_PHONE, "");
    }
}
