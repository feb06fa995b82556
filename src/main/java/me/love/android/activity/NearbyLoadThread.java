/*
 * Builds the request for nearby users and runs it on a background thread, posting the response to
 * the NearbyUser handler. The gender filter goes in first, caller parameters are merged over it,
 * and a fixed set of keys is written last so callers cannot change them.
 */
package me.love.android.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

@SuppressWarnings({"unchecked", "Unused"})
class NearbyLoadThread extends Thread {
    final NearbyUser activity;
    final Map params;

    NearbyLoadThread(NearbyUser activity, Map params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        final JSONObject jsonObject = new JSONObject();
        // A genderFilter of 0 leaves "sex" out, which means no gender restriction is sent.
        if (activity.genderFilter != 0) {
            jsonObject.put("sex", activity.genderFilter);
        }
        // Caller params are merged after "sex", so a "sex" entry in params replaces the one from
        // genderFilter.
        jsonObject.putAll(this.params);
        // "nearbyBuildings" is stripped even if the caller supplied it.
        jsonObject.remove("nearbyBuildings");
        jsonObject.put("distance", "true");
        jsonObject.put("notId", AppState.userId);
        jsonObject.put("enabled", "1");
        jsonObject.put("orderByIcon", "true");
        jsonObject.put("offset", 0);
        // The first page is always requested; the page size is 10 when AppState.flagEnabled is set
        // and 100 otherwise.
        jsonObject.put("limit", AppState.flagEnabled ? 10 : 100);

        String res = HttpHelper.requestPost(activity.context, AppState.apiBaseUrl +
                "/userService/loadNearbyUser", JSON.toJSONString(jsonObject));
        // The response is wrapped in a map under "result" and posted with message code 1.
        Map result = new HashMap();
        result.put("result", res);
        Message msg = activity.handler.obtainMessage(1, result);
        activity.handler.sendMessage(msg);
    }
}
