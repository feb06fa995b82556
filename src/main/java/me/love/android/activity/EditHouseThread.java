package me.love.android.activity;

import android.os.Message;

import app.util.ErrorLogger;
import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Sends the AttestHouse house parameters to the editHouse endpoint off the UI thread and passes
 * the response string to the activity handler under message code 3.
 */
class EditHouseThread extends Thread {
    final AttestHouse activity;

    EditHouseThread(AttestHouse activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            String res = HttpHelper.requestPost(activity.context, AppState.apiBaseUrl + "/userService/editHouse",
                    activity.houseParams.toString());
            Message msg = activity.handler.obtainMessage(3, res);
            activity.handler.sendMessage(msg);
        } catch (Exception e) {
            // On an exception only a log entry is written and no message is sent, so the handler
            // never hears about the failure.
            ErrorLogger.log(activity.context, e);
        }
    }
}
