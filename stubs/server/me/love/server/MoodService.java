package me.love.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * moodService, moodCommentService, moodPraiseService and reportMoodService: the moods users post,
 * their praises and comments, and the reports of them.
 */
public class MoodService {
    /** What the feed shows of a mood's author (FeedAdapter; ShowUser opens on the id). */
    static final String[] AUTHOR_FIELDS = {"id", "nickname", "sex", "birthday", "height", "icon", "credit", "vip",
            "identityState", "carState", "houseState"};
    /** Fields of a record that only the server sets. */
    static final Set<String> SERVER_FIELDS = new HashSet<>(Arrays.asList("id", "createBy", "moodId", "createDate"));

    final Store store;

    MoodService(Server server) {
        this.store = server.store;
        server.register("moodService/add", this::add);
        server.register("moodService/edit", (params, upload, session) -> edit(store.moods, params, session));
        server.register("moodService/loadShowMood", this::loadShowMood);
        server.register("moodService/updateState", (params, upload, session) -> updateState(session, true, true));
        server.register("moodCommentService/add", this::addComment);
        server.register("moodCommentService/edit", (params, upload, session) -> edit(store.moodComments, params, session));
        server.register("moodCommentService/updateState", (params, upload, session) -> updateState(session, false, true));
        server.register("moodPraiseService/add", this::addPraise);
        server.register("moodPraiseService/updateState", (params, upload, session) -> updateState(session, true, false));
        server.register("reportMoodService/add", this::report);
    }

    /** A new record of the signed-in user: the fields sent, with id, createBy, enabled 1 and createDate. */
    private JSONObject create(Map<String, JSONObject> records, String kind, JSONObject params, Session session) {
        JSONObject record = new JSONObject();
        for (String key : params.keySet()) {
            if (!SERVER_FIELDS.contains(key)) {
                record.put(key, params.get(key));
            }
        }
        record.put("id", store.nextId(kind));
        record.put("createBy", session.userId());
        record.put("enabled", 1);
        record.put("createDate", System.currentTimeMillis());
        records.put(record.getString("id"), record);
        return record;
    }

    /** params: content, imgNum and the place (nearbyProvince, nearbyCity, nearbyBuilding..., latitude, longitude). */
    JSONObject add(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        // No one reviews moods here, so a mood shows at once.
        JSONObject mood = create(store.moods, "mood", params, session);
        mood.put("show", 1);
        return Reply.ok(mood);
    }

    /** params: id and the fields to change (enabled 2 deletes). Only the author may. */
    JSONObject edit(Map<String, JSONObject> records, JSONObject params, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        JSONObject record = records.get(params.getString("id"));
        if (record == null || !session.userId().equals(record.getString("createBy"))) {
            return Reply.error("只能修改自己发表的内容");
        }
        for (String key : params.keySet()) {
            if (!SERVER_FIELDS.contains(key)) {
                record.put(key, params.get(key));
            }
        }
        return Reply.ok();
    }

    /**
     * params: show, enabled, and as the caller wants: id, createBy, the authors' age range
     * (minAge2, maxAge2); offset, limit. json: the moods, newest first, each with its author
     * (user; nickname, sex and icon also beside), images (id, httpPath, httpPath2), praise (newest first) and
     * comment (oldest first), each of these with its author's nickname, sex and icon.
     */
    JSONObject loadShowMood(JSONObject params, Upload upload, Session session) {
        List<JSONObject> moods = new ArrayList<>(store.moods.values());
        Collections.reverse(moods);
        JSONArray page = new JSONArray();
        int skip = params.getIntValue("offset");
        int limit = params.containsKey("limit") ? params.getIntValue("limit") : moods.size();
        for (JSONObject mood : moods) {
            JSONObject author = store.users.get(mood.getString("createBy"));
            if (page.size() == limit) {
                break;
            }
            if (!matches(mood, params, "id", "createBy", "show", "enabled") || !inAgeRange(author, params)
                    || skip-- > 0) {
                continue;
            }
            JSONObject shown = withAuthor(mood);
            shown.put("user", publicUser(author));
            JSONArray images = new JSONArray();
            for (JSONObject album : store.albums.values()) {
                if (mood.getString("id").equals(album.getString("moodId"))) {
                    JSONObject image = new JSONObject();
                    image.put("id", album.get("id"));
                    image.put("httpPath", album.get("httpPath"));
                    // One file is kept of each image: the large view shows the same one.
                    image.put("httpPath2", album.get("httpPath"));
                    images.add(image);
                }
            }
            shown.put("images", images);
            JSONArray praises = list(store.moodPraises, mood);
            Collections.reverse(praises);
            shown.put("praise", praises);
            shown.put("comment", list(store.moodComments, mood));
            page.add(shown);
        }
        return Reply.ok(page);
    }

    /** Whether the record has each of the keys that params holds, at the same value. */
    private static boolean matches(JSONObject record, JSONObject params, String... keys) {
        for (String key : keys) {
            if (params.containsKey(key) && !params.getString(key).equals(record.getString(key))) {
                return false;
            }
        }
        return true;
    }

    /** Whether the user's age (years between the birth year and this year, as the app counts) is within minAge2 to maxAge2, when sent. */
    private static boolean inAgeRange(JSONObject user, JSONObject params) {
        if (!params.containsKey("minAge2") || user == null || user.getLong("birthday") == null) {
            return true;
        }
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis(user.getLongValue("birthday"));
        int age = Calendar.getInstance().get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        return age >= params.getIntValue("minAge2") && age <= params.getIntValue("maxAge2");
    }

    /** The enabled praises or comments of the mood, in the order made, with their authors. */
    private JSONArray list(Map<String, JSONObject> records, JSONObject mood) {
        JSONArray list = new JSONArray();
        for (JSONObject record : records.values()) {
            if (mood.getString("id").equals(record.getString("moodId")) && record.getIntValue("enabled") == 1) {
                list.add(withAuthor(record));
            }
        }
        return list;
    }

    /** A copy of the record with its author's nickname, sex and icon. */
    private JSONObject withAuthor(JSONObject record) {
        JSONObject copy = (JSONObject) record.clone();
        JSONObject author = store.users.get(record.getString("createBy"));
        if (author != null) {
            for (String key : new String[]{"nickname", "sex", "icon"}) {
                copy.put(key, author.get(key));
            }
        }
        return copy;
    }

    /** What the feed shows of a mood's author. */
    static JSONObject publicUser(JSONObject user) {
        JSONObject shown = new JSONObject();
        for (String key : AUTHOR_FIELDS) {
            shown.put(key, user == null ? null : user.get(key));
        }
        return shown;
    }

    /** params: moodId, and for a comment comment and parentId (the comment replied to). Counts one more unread for the mood's author. */
    private JSONObject reply(Map<String, JSONObject> records, String kind, String remindKey, JSONObject params, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        JSONObject mood = store.moods.get(params.getString("moodId"));
        if (mood == null || mood.getIntValue("enabled") != 1) {
            return Reply.error("该动态已删除");
        }
        JSONObject record = create(records, kind, params, session);
        record.put("moodId", mood.getString("id"));
        String author = mood.getString("createBy");
        record.put("state", author.equals(session.userId()) ? 2 : 1);
        if (!author.equals(session.userId())) {
            JSONObject remind = store.remind(author);
            remind.put(remindKey, remind.getIntValue(remindKey) + 1);
        }
        return Reply.ok(record);
    }

    JSONObject addComment(JSONObject params, Upload upload, Session session) {
        return reply(store.moodComments, "moodComment", "moodCommentNum", params, session);
    }

    JSONObject addPraise(JSONObject params, Upload upload, Session session) {
        return reply(store.moodPraises, "moodPraise", "moodPraiseNum", params, session);
    }

    /** The signed-in user has seen the praises and/or comments of their moods: they are read, and their counts start again. */
    JSONObject updateState(Session session, boolean praises, boolean comments) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        List<Map<String, JSONObject>> kinds = new ArrayList<>();
        if (praises) {
            kinds.add(store.moodPraises);
            store.remind(session.userId()).put("moodPraiseNum", 0);
        }
        if (comments) {
            kinds.add(store.moodComments);
            store.remind(session.userId()).put("moodCommentNum", 0);
        }
        for (Map<String, JSONObject> records : kinds) {
            for (JSONObject record : records.values()) {
                JSONObject mood = store.moods.get(record.getString("moodId"));
                if (mood != null && session.userId().equals(mood.getString("createBy"))) {
                    record.put("state", 2);
                }
            }
        }
        return Reply.ok();
    }

    /**
     * params: moodId, tuserId (its author), fuserId (who reports). json: reportTimes, the number
     * of users who reported the mood; from the third on it is no longer shown.
     */
    JSONObject report(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        JSONObject mood = store.moods.get(params.getString("moodId"));
        if (mood == null) {
            return Reply.error("该动态已删除");
        }
        Set<String> reporters = new HashSet<>();
        for (JSONObject report : store.moodReports) {
            if (mood.getString("id").equals(report.getString("moodId"))) {
                reporters.add(report.getString("fuserId"));
            }
        }
        if (reporters.add(session.userId())) {
            JSONObject report = new JSONObject();
            report.put("moodId", mood.getString("id"));
            report.put("tuserId", mood.getString("createBy"));
            report.put("fuserId", session.userId());
            report.put("createDate", System.currentTimeMillis());
            store.moodReports.add(report);
        }
        if (reporters.size() >= 3) {
            mood.put("show", 2);
        }
        JSONObject json = new JSONObject();
        json.put("reportTimes", reporters.size());
        return Reply.ok(json);
    }
}
