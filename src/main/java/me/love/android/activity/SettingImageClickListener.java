/*
 * On click, dismisses Setting's visitor-close dialog, turns the given image switch off with
 * toggleSwitch(imageView, false), then stores the new state through saveVisitorSwitch.
 */
package me.love.android.activity;

import android.view.View;
import android.widget.ImageView;

class SettingImageClickListener implements View.OnClickListener {
        final Setting setting;
        final ImageView imageView;

        SettingImageClickListener(Setting setting, ImageView imageView) {
            this.setting = setting;
            this.imageView = imageView;
        }

        @Override
        public void onClick(View view) {
            setting.visitorCloseDialog.dismiss();
            setting.toggleSwitch(imageView,false);
            setting.saveVisitorSwitch();
        }
    }
