/*
 * Posts the page's degreeJson to the edit-degree endpoint off the main thread. It sends the raw
 * response string as message 3, which AttestDegreeHandler handles as a completed submission.
 */
package me.love.android.activity;

import android.os.Message;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class EditDegreeThread extends Thread {
    final AttestDegree page;

    EditDegreeThread(AttestDegree attestDegreePage) {
        page = attestDegreePage;
    }

    public void run() {
        String apiUrl = AppState.apiBaseUrl + "/userService/editDegree";
        String result = HttpHelper.requestPost(page.context, apiUrl, page.degreeJson.toString());
        Message message = page.handler.obtainMessage(3, result);
        page.handler.sendMessage(message);
    }
}
