package me.love.android.activity;

import android.media.MediaPlayer;

import me.love.android.R;
import me.love.android.util.AppState;

/**
 * When voice playback ends, sets the current item's play icon background to input_play3 if the
 * item's fuserId equals the signed-in user's ID, and to input_playh3 otherwise.
 */
class VoicePlayCompletionListener implements MediaPlayer.OnCompletionListener {

    final Msg msg;

    VoicePlayCompletionListener(Msg msg) {
        this.msg = msg;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (this.msg.currentItem.data.get("fuserId").toString().equals(AppState.userId)) {
            this.msg.currentItem.playIcon.setBackgroundResource(R.drawable.input_play3);
        } else {
            this.msg.currentItem.playIcon.setBackgroundResource(R.drawable.input_playh3);
        }
    }
}
