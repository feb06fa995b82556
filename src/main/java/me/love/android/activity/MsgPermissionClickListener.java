/*
 * Closes Msg's permission dialog. When type is 1 it asks again for the record-audio permission
 * with request code 1; for any other type it opens the app's settings page.
 */
package me.love.android.activity;

import android.view.View;

import app.util.DeviceInfo;

class MsgPermissionClickListener implements View.OnClickListener {
    final Msg msg;
    final int type;

    MsgPermissionClickListener(Msg msg, int type) {
        this.msg = msg;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        this.msg.permissionDialog.dismiss();
        if (this.type == 1) {
            DeviceInfo.requestPermission(this.msg, "android:record_audio", "android.permission.RECORD_AUDIO", 1);
        } else {
            DeviceInfo.openAppSettings(this.msg, this.msg.getPackageName());
        }
    }
}
