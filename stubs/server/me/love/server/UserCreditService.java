package me.love.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * userCreditService: the records of what raised or lowered each user's credit.
 */
public class UserCreditService {
    final Store store;

    UserCreditService(Server server) {
        this.store = server.store;
        server.register("userCreditService/loadMapList", this::loadMapList);
    }

    /** Records the change of the user's credit, and adds the score to it. */
    public JSONObject addCredit(String userId, String creditName, int score) {
        synchronized (store) {
            JSONObject user = store.users.get(userId);
            user.put("credit", user.getIntValue("credit") + score);
            JSONObject record = new JSONObject();
            record.put("id", store.nextId("credit"));
            record.put("userId", userId);
            record.put("creditName", creditName);
            record.put("score", score);
            record.put("createDate", System.currentTimeMillis());
            store.credits.add(record);
            return record;
        }
    }

    /** params: userId, offset, limit (enabled, loadCreditName). json: the user's records, newest first: creditName, score, createDate. */
    JSONObject loadMapList(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        List<JSONObject> records = new ArrayList<>();
        for (int i = store.credits.size() - 1; i >= 0; i--) {
            JSONObject record = store.credits.get(i);
            if (record.getString("userId").equals(params.getString("userId"))) {
                records.add(record);
            }
        }
        int from = Math.min(records.size(), Math.max(0, params.getIntValue("offset")));
        int to = Math.min(records.size(), from + params.getIntValue("limit"));
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject record : records.subList(from, to)) {
            JSONObject row = new JSONObject();
            row.put("creditName", record.get("creditName"));
            row.put("score", record.get("score"));
            row.put("createDate", record.get("createDate"));
            page.add(row);
        }
        return Reply.ok(page);
    }
}
