package me.love.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * All the data the server keeps, in memory. Each record is a JSONObject holding the fields the
 * app sends and reads. Handlers run one at a time (Server locks on the store).
 */
public class Store {
    /**
     * Users by id. accountState: 0 a device not yet registered, 1 registered, 2 cancelled (logout);
     * state is the profile's 寻找状态 (1 寻找中, 2 已找到), as the user sets it.
     */
    public final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** Sessions by token. */
    public final Map<String, Session> sessions = new HashMap<>();
    /**
     * The image captcha last shown to a client that sent no known token (an image loader's GET
     * does not keep the token its reply carries): used by a session that was shown none.
     */
    public String captcha;
    /** The last SMS code made for each phone. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Stored files (uploads) by name "<id>.<ext>", served at baseUrl + "files/" + name. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Images (one per stored file) by id. */
    public final Map<String, JSONObject> images = new LinkedHashMap<>();
    /** Album entries (a user's use of an image) by id. */
    public final Map<String, JSONObject> albums = new LinkedHashMap<>();
    /** The reminder counters (unread messages, new visitors...) of each user, by user id. */
    public final Map<String, JSONObject> reminds = new HashMap<>();
    /** What is for sale: VIP terms (type 2) and coin packs (type 5). */
    public final List<JSONObject> products = new ArrayList<>();
    /** The app-wide parameters sent at sign-in: the daily limits. */
    public final JSONObject param = new JSONObject();
    /** The words the app filters (plain text; sent Base64-coded as badCn and badPinyin). */
    public String badCn = "";
    public String badPinyin = "";
    /** The newest app version: versionCode, versionName, descr, newName, httpPath. */
    public final JSONObject version = new JSONObject();
    /** The verifications submitted (identity, car, degree, house, job), as sent, by id. */
    public final Map<String, JSONObject> verifications = new LinkedHashMap<>();
    /** The interest tags users pick from: id, type (label, film, music, book, delicacy, sport), name, enabled. */
    public final List<JSONObject> interests = new ArrayList<>();

    /** Visits by id: userId the user visited, createBy the visitor, createDate, enabled (2: deleted); one a pair. */
    public final Map<String, JSONObject> visitors = new LinkedHashMap<>();
    /** Follows by id: userId the user followed, createBy the follower, createDate, enabled (2: ended); one a pair. */
    public final Map<String, JSONObject> attentions = new LinkedHashMap<>();
    /** Contact look-ups: userId the user looked up, createBy the viewer, day (yyyy-MM-dd). */
    public final List<JSONObject> lookContacts = new ArrayList<>();
    /**
     * Moods by id: createBy, content, imgNum, the place (nearby*, latitude, longitude, address),
     * show (1 shown, 2 hidden after reports), enabled (1, 2 deleted), createDate. Their images are
     * the album entries that name them (moodId).
     */
    public final Map<String, JSONObject> moods = new LinkedHashMap<>();
    /** Comments on moods by id: moodId, createBy, comment, parentId, enabled, state (1 unread by the mood's author, 2 read), createDate. */
    public final Map<String, JSONObject> moodComments = new LinkedHashMap<>();
    /** Praises of moods by id: moodId, createBy, state (as for comments), createDate. */
    public final Map<String, JSONObject> moodPraises = new LinkedHashMap<>();
    /** Reports of moods: moodId, tuserId (the author), fuserId (who reports), createDate. */
    public final List<JSONObject> moodReports = new ArrayList<>();
    /**
     * Orders by id: userId, productId, times, money, payType, state (0 unpaid, 1 paid, 2 paid and
     * applied to the user), createDate.
     */
    public final Map<String, JSONObject> orders = new LinkedHashMap<>();
    /** Credit records, oldest first: userId, creditName, score, createDate. */
    public final List<JSONObject> credits = new ArrayList<>();
    /** Reports of users by id: fuserId the reporter, tuserId the user reported, type, descr, imgNum, createDate. */
    public final Map<String, JSONObject> reportUsers = new LinkedHashMap<>();
    /** Feedback by id: createBy, type, descr, imgNum, createDate. */
    public final Map<String, JSONObject> feedbacks = new LinkedHashMap<>();
    /** Shares: userId, mode (the platform), createDate, and id and coin when it earned the prize. */
    public final List<JSONObject> shares = new ArrayList<>();
    /** Invitations to upload photos: tuserId the user invited, createBy the inviter, createDate. */
    public final List<JSONObject> photoInvites = new ArrayList<>();
    /** The friend groups (id, name) that every user files friends under: 陌生人 and 黑名单. */
    public final List<JSONObject> friendGroups = new ArrayList<>();
    /** Friend records by id: id, selfId, friendId, groupId, chat (1: listed in Chat, 2: not), createDate. */
    public final Map<String, JSONObject> friends = new LinkedHashMap<>();
    /**
     * Chat messages by id: id, fuserId, tuserId, type (1 text, 2 image, 3 voice), content, fileId,
     * httpPath, length, belong, state (1 unread, 2 read, 3 dropped unread), readDate, fenabled and
     * tenabled (2: hidden on the sender's or the receiver's side), createDate.
     */
    public final Map<String, JSONObject> messages = new LinkedHashMap<>();
    /** The albums that users made (albumService) by id: userId, name, descr, privilege, type, quest, answer, createDate. */
    public final Map<String, JSONObject> userAlbums = new LinkedHashMap<>();

    private final Map<String, Integer> lastIds = new HashMap<>();

    public Store() {
        vipProduct(4, "1个月", 2, 1, 30, 30);
        vipProduct(5, "3个月", 3, 3, 30, 75);
        vipProduct(6, "6个月", 4, 6, 30, 138);
        vipProduct(7, "12个月", 5, 12, 30, 228);
        vipProduct(8, "终身", 6, 0, 999, 399);
        coinProduct(101, 1, 1);
        coinProduct(102, 2, 2);
        coinProduct(103, 5, 5);
        coinProduct(104, 10, 9);
        coinProduct(105, 30, 25);
        // per day: unverified users, verified non-members, VIP members
        limits("msgNum", 5, 20, 200);
        limits("moodNum", 1, 3, 10);
        limits("commentNum", 5, 20, 100);
        limits("praiseNum", 10, 30, 200);
        limits("friendNum", 5, 20, 200);
        param.put("contactNum", 0);
        param.put("freeContactNum", 1);
    }

    private void vipProduct(int id, String name, int vip, int months, int oldPrice, int newPrice) {
        JSONObject p = product(id, 2, name, oldPrice, newPrice);
        p.put("vip", vip);
        p.put("months", months);
        p.put("title", months > 0 ? "约" + Math.round((double) newPrice / months) + "元/月" : "一次开通,永久有效");
    }

    private void coinProduct(int id, int coin, int price) {
        JSONObject p = product(id, 5, coin + "个金币", price, price);
        p.put("num", coin);
        p.put("title", "");
    }

    private JSONObject product(int id, int type, String name, int oldPrice, int newPrice) {
        JSONObject p = new JSONObject();
        p.put("id", String.valueOf(id));
        p.put("type", type);
        p.put("name", name);
        p.put("oldPrice", oldPrice);
        p.put("newPrice", newPrice);
        p.put("show", 1);
        products.add(p);
        return p;
    }

    private void limits(String key, int unverified, int verified, int vip) {
        String base = key.substring(0, key.length() - 3);
        param.put(key, unverified);
        param.put(base + "NumIdentity", verified);
        param.put(base + "NumDay", vip);
    }

    /** A new id of the given kind ("user", "image"...): 1001, 1002... */
    public String nextId(String kind) {
        Integer last = lastIds.get(kind);
        int id = last == null ? 1001 : last + 1;
        lastIds.put(kind, id);
        return String.valueOf(id);
    }

    /** The session of the token, or a new one when the token is null or unknown. */
    public Session session(String token) {
        Session session = token == null ? null : sessions.get(token);
        if (session == null) {
            session = new Session(UUID.randomUUID().toString().replace("-", ""));
            sessions.put(session.token, session);
        }
        return session;
    }

    /** The first registered (or cancelled) user whose field key equals value, or null. */
    public JSONObject findUser(String key, Object value) {
        if (value == null) {
            return null;
        }
        for (JSONObject user : users.values()) {
            if (user.getIntValue("accountState") != 0 && value.toString().equals(user.getString(key))) {
                return user;
            }
        }
        return null;
    }

    /** The user's reminder counters, made on first use. */
    public JSONObject remind(String userId) {
        JSONObject remind = reminds.get(userId);
        if (remind == null) {
            remind = new JSONObject();
            for (String key : new String[]{"unreadMsgNum", "matchContactNum", "moodPraiseNum",
                    "moodCommentNum", "userVisitorNum", "userAttentionNum"}) {
                remind.put(key, 0);
            }
            reminds.put(userId, remind);
        }
        return remind;
    }
}
