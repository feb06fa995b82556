package me.love.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * userVisitorService and userAttentionService: one user's visits to, or follows of, another. A
 * record (id, userId the user visited or followed, createBy the one who did, createDate, enabled)
 * stands for a pair: doing it again makes it new. The user done to is reminded (the counter remind)
 * but for visits when that user has turned visitor reminders off (visitor 2).
 */
public class RelationService {
    final Store store;
    final Map<String, JSONObject> records;
    final String remindKey;
    final String service;
    /** Whether the records are visits (else follows). */
    final boolean visits;

    RelationService(Server server, String service, Map<String, JSONObject> records, String remindKey) {
        this.store = server.store;
        this.records = records;
        this.remindKey = remindKey;
        this.service = service;
        this.visits = service.equals("userVisitorService");
        server.register(service + "/add", this::add);
        server.register(service + "/edit", this::edit);
        server.register(service + "/loadData", this::loadData);
        server.register(service + "/loadMapList", this::loadMapList);
        server.register(service + "/updateState", this::updateState);
    }

    /** params: userId (the user visited or followed), createBy. json: the record. */
    JSONObject add(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        JSONObject user = store.users.get(params.getString("userId"));
        if (user == null || user.getString("id").equals(session.userId())) {
            return Reply.error("该用户不存在");
        }
        JSONObject record = null;
        for (JSONObject r : records.values()) {
            if (r.getString("userId").equals(user.getString("id")) && r.getString("createBy").equals(session.userId())) {
                record = r;
            }
        }
        // A follow that stands already is no news; a visit always is.
        boolean news = record == null || record.getIntValue("enabled") != 1 || visits;
        if (record == null) {
            record = new JSONObject();
            record.put("id", store.nextId(service));
            record.put("userId", user.getString("id"));
            record.put("createBy", session.userId());
            records.put(record.getString("id"), record);
        }
        record.put("enabled", 1);
        record.put("createDate", System.currentTimeMillis());
        if (news && !(visits && user.getIntValue("visitor") == 2)) {
            JSONObject remind = store.remind(user.getString("id"));
            remind.put(remindKey, remind.getIntValue(remindKey) + 1);
        }
        return Reply.ok(record.clone());
    }

    /** params: id, enabled (2: delete), by either user of the record. json: id. */
    JSONObject edit(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        JSONObject record = records.get(params.getString("id"));
        if (record == null || !(session.userId().equals(record.getString("userId")) || session.userId().equals(record.getString("createBy")))) {
            return Reply.error("记录不存在");
        }
        record.put("enabled", params.getIntValue("enabled"));
        JSONObject json = new JSONObject();
        json.put("id", record.getString("id"));
        return Reply.ok(json);
    }

    /** Those who visited or follow the signed-in user. params: enabled, offset, limit. json: list (each with user, the one who did), total. */
    JSONObject loadData(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        List<JSONObject> found = find(params, "userId", session.userId(), "createBy");
        JSONObject json = new JSONObject();
        json.put("list", page(found, params));
        json.put("total", found.size());
        return Reply.ok(json);
    }

    /** Those the signed-in user visited or follows. params: enabled, offset, limit. json: the list, each with user. */
    JSONObject loadMapList(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        return Reply.ok(page(find(params, "createBy", session.userId(), "userId"), params));
    }

    /** The signed-in user has seen the new ones: the reminder counter goes back to 0. */
    JSONObject updateState(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        store.remind(session.userId()).put(remindKey, 0);
        return Reply.ok();
    }

    /** The records whose key is the user and whose enabled is the one sent, newest first, each with the other user under "user". */
    private List<JSONObject> find(JSONObject params, String key, String userId, String otherKey) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : records.values()) {
            JSONObject other = store.users.get(r.getString(otherKey));
            if (r.getString(key).equals(userId) && r.getString("enabled").equals(params.getString("enabled")) && other != null) {
                JSONObject item = (JSONObject) r.clone();
                item.put("user", UserService.publicView(other));
                found.add(item);
            }
        }
        found.sort((a, b) -> Long.compare(b.getLongValue("createDate"), a.getLongValue("createDate")));
        return found;
    }

    /** The part from offset, at most limit long. */
    static List<JSONObject> page(List<JSONObject> list, JSONObject params) {
        int from = Math.min(params.getIntValue("offset"), list.size());
        int to = params.containsKey("limit") ? Math.min(from + params.getIntValue("limit"), list.size()) : list.size();
        return new ArrayList<>(list.subList(from, to));
    }
}
