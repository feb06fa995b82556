/*
 * Only dismisses Setting's visitor-close dialog; the switch and the saved setting stay unchanged.
 */
package me.love.android.activity;

import android.view.View;

class SettingDismissClickListener implements View.OnClickListener {
        final Setting setting;

        SettingDismissClickListener(Setting setting) {
            this.setting = setting;
        }

        @Override
        public void onClick(View view) {
            setting.visitorCloseDialog.dismiss();
        }
    }
