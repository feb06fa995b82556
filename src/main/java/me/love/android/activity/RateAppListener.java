package me.love.android.activity;

import android.view.View;

import app.util.DeviceInfo;

/**
 * Dismisses the permission dialog and opens this app's system settings page, marking the
 * NearbyUser screen for reload.
 */
class RateAppListener implements View.OnClickListener {
    final NearbyUser activity;

    RateAppListener(NearbyUser activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.permissionDialog.dismiss();
        // needsReload is set before leaving, so the screen knows to refresh when the user comes
        // back from settings.
        activity.needsReload = true;
        DeviceInfo.openAppSettings(activity.getActivity(), activity.context.getPackageName());
    }
}
