/*
 * Posted by Input after it hides the keyboard for voice mode. Hides the tapped voice icon, the
 * text box and both panels, shows the keyboard-switch icon and the record button, then tells the
 * InputListener that voice mode is on.
 */
package me.love.android.widget;

import android.view.View;

class VoiceModeRunnable implements Runnable {

    final Input input;
    final View view;

    VoiceModeRunnable(Input input, View view) {

        this.input = input;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
        input.inputBox.setVisibility(View.GONE);
        input.moreLayout.setVisibility(View.GONE);
        input.bottomLayout.setVisibility(View.GONE);
        input.inputIcon.setVisibility(View.VISIBLE);
        input.voiceBtn.setVisibility(View.VISIBLE);

        if (input.listener != null) {
            input.listener.onVoiceModeSelected();
        }
    }
}
