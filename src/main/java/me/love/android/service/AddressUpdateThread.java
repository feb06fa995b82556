/*
 * Sends a prepared JSON string to the updateAddress endpoint under AppState.apiBaseUrl on its own
 * thread, using the service's context field as it stands when run executes.
 */
package me.love.android.service;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

class AddressUpdateThread extends Thread {

    final MainService service;
    final String json;

    AddressUpdateThread(MainService service, String json) {
        this.service = service;
        this.json = json;
    }

    public void run() {
        HttpHelper.requestPost(service.context, AppState.apiBaseUrl + "/userService/updateAddress", json);
    }
}
