/*
 * Posted by Input after it hides the keyboard for the face picker. Hides the tapped face icon and
 * the more panel, shows the keyboard-switch icon, the bottom area and the face panel, then tells
 * the InputListener that face mode is on.
 */
package me.love.android.widget;

import android.view.View;

class FaceModeRunnable implements Runnable {

    final Input input;
    final View view;

    FaceModeRunnable(Input input, View view) {

        this.input = input;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
        input.moreLayout.setVisibility(View.GONE);
        input.inputIcon2.setVisibility(View.VISIBLE);
        input.faceLayout.setVisibility(View.VISIBLE);
        input.bottomLayout.setVisibility(View.VISIBLE);
        input.faceLayout.setVisibility(View.VISIBLE);

        if (input.listener != null) {
            input.listener.onFaceModeSelected();
        }
    }
}
