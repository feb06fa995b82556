/*
 * Starts a recording on a long press of the record button and sets longPressed, which
 * RecordHandler checks before showing or updating the dialog.
 */
package me.love.android.widget;

import android.view.View;

class RecordLongClickListener implements View.OnLongClickListener {

    final AudioRecordButton button;

    RecordLongClickListener(AudioRecordButton button) {

        this.button = button;
    }

    @Override
    public boolean onLongClick(View v) {
        button.recorder.start();
        button.longPressed = true;
        return false;
    }
}
