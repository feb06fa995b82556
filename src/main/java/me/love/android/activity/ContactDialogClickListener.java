/*
 * Closes the permission dialog and sets contact.pendingPermissionGrant. It then opens the system
 * settings page for this app's package name.
 */
package me.love.android.activity;

import android.view.View;

import app.util.DeviceInfo;

class ContactDialogClickListener implements View.OnClickListener {

    ContactDialogClickListener(Contact contact) {
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        contact.permissionDialog.dismiss();
        contact.pendingPermissionGrant = true;
        DeviceInfo.openAppSettings(contact.getActivity(), contact.context.getPackageName());
    }

    private final Contact contact;
}
