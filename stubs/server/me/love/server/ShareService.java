package me.love.server;

import com.alibaba.fastjson.JSONObject;

/**
 * shareService: shares of the app, and their prize: PRIZE coins for a user's first share to each
 * platform.
 */
public class ShareService {
    static final int PRIZE = 10;
    final Store store;

    ShareService(Server server) {
        this.store = server.store;
        server.register("shareService/addShareAndPrize", this::addShareAndPrize);
    }

    /**
     * params: userId, mode (the platform), appType, type, coin. json: the share with its id when it
     * earned the prize, else empty.
     */
    JSONObject addShareAndPrize(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        boolean prized = true;
        for (JSONObject share : store.shares) {
            if (share.getString("userId").equals(session.userId()) && share.getIntValue("mode") == params.getIntValue("mode")) {
                prized = false;
            }
        }
        JSONObject share = new JSONObject(params);
        share.put("userId", session.userId());
        share.put("createDate", System.currentTimeMillis());
        store.shares.add(share);
        if (!prized) {
            return Reply.ok(new JSONObject());
        }
        share.put("id", store.nextId("share"));
        share.put("coin", PRIZE);
        session.user.put("coin", session.user.getIntValue("coin") + PRIZE);
        return Reply.ok(share);
    }
}
