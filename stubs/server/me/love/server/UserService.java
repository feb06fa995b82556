package me.love.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.util2.Base64Coder;
import app.util2.RandomUtil;

/**
 * userService: devices, registration, sign-in and passwords.
 */
public class UserService {
    /** Fields only the server sets. */
    static final Set<String> SERVER_FIELDS = new HashSet<>(Arrays.asList("id", "accountState", "vip", "vipSdate",
            "vipEdate", "coin", "credit", "icon", "iconState", "identityState", "degreeState", "jobState",
            "houseState", "carState", "selfCode", "inviterId", "createDate"));
    /** Fields sent that are no part of the user: the codes and the phone's own file paths. */
    static final Set<String> SENT_ONLY = new HashSet<>(Arrays.asList("imgCode", "phoneCode", "head", "headPath"));
    /** Fields that no other user is shown: the sign-in and the contact ids (lookContactService gives those). */
    static final Set<String> PRIVATE_FIELDS = new HashSet<>(Arrays.asList("password", "phone", "qq", "weixin"));
    /** The interest groups (userInterestService/updateInterests), lists of labels. */
    static final String[] INTEREST_GROUPS = {"label", "film", "music", "book", "delicacy", "sport"};

    final Store store;
    final Server server;

    UserService(Server server) {
        this.store = server.store;
        this.server = server;
        server.register("userService/add", this::add);
        server.register("userService/exists", this::exists);
        server.register("userService/register", this::register);
        server.register("userService/login", this::login);
        server.register("userService/resetPassword", this::resetPassword);
        server.register("userService/editPassword", this::editPassword);
        server.register("userService/logout", this::logout);
        server.register("userService/exit", this::exit);
        server.register("userService/loadShowUser", this::loadShowUser);
        server.register("userService/updateVisitor", this::updateVisitor);
        server.register("userService/updateContactTimes", this::updateContactTimes);
        for (String kind : new String[]{"Identity", "Car", "Degree", "House", "Job"}) {
            server.register("userService/edit" + kind, (params, upload, session) -> editVerification(params, session, kind));
        }
        server.register("userService/loadUserAndInterest", this::loadUserAndInterest);
        server.register("userService/update", this::update);
    }

    /** Copies the fields sent into the user, but those only the server sets. */
    static void copyFields(JSONObject params, JSONObject user) {
        for (String key : params.keySet()) {
            if (!SERVER_FIELDS.contains(key) && !SENT_ONLY.contains(key)) {
                user.put(key, params.get(key));
            }
        }
    }

    /** A device on first start (the device info, type, from): a user not yet registered (accountState 0). */
    JSONObject add(JSONObject params, Upload upload, Session session) {
        JSONObject user = new JSONObject();
        copyFields(params, user);
        user.put("id", store.nextId("user"));
        user.put("accountState", 0);
        user.put("createDate", System.currentTimeMillis());
        store.users.put(user.getString("id"), user);
        return Reply.ok(new JSONObject(user));
    }

    /** params: one of phone, qq, weixin, nickname. json: whether a user holds it. */
    JSONObject exists(JSONObject params, Upload upload, Session session) {
        for (String key : new String[]{"phone", "qq", "weixin", "nickname"}) {
            if (params.containsKey(key)) {
                return Reply.ok(store.findUser(key, params.get(key)) != null);
            }
        }
        return Reply.error("缺少查询的字段");
    }

    /**
     * params: all the fields of the new user (id of the device's user from userService/add, phone,
     * password, nickname, sex, birthday, address, qq, weixin..., inviterCode), phoneCode the SMS code.
     */
    JSONObject register(JSONObject params, Upload upload, Session session) {
        String phone = params.getString("phone");
        String password = params.getString("password");
        if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) {
            return Reply.error("手机号码和密码不能为空");
        }
        if (store.findUser("phone", phone) != null) {
            return Reply.error("手机号码已存在,请更换");
        }
        if (!CheckPhoneService.smsCodeMatches(store, phone, params.get("phoneCode"))) {
            return Reply.error("手机验证码错误");
        }
        store.smsCodes.remove(phone);
        session.user = createUser(params);
        return Reply.ok(signInData(session.user));
    }

    /** A registered user from the fields sent: the device's record when it has one (userService/add). */
    public JSONObject createUser(JSONObject params) {
        JSONObject user = store.users.get(params.getString("id"));
        if (user == null || user.getIntValue("accountState") != 0) {
            user = new JSONObject();
            user.put("id", store.nextId("user"));
            user.put("createDate", System.currentTimeMillis());
            store.users.put(user.getString("id"), user);
        }
        copyFields(params, user);
        user.put("accountState", 1);
        if (!user.containsKey("channel")) {
            user.put("channel", "1");
        }
        user.put("vip", 1);
        user.put("vipSdate", "");
        user.put("vipEdate", "");
        user.put("coin", 0);
        user.put("credit", 0);
        user.put("selfCode", RandomUtil.randomChars(6));
        user.put("albumId", store.nextId("album"));
        JSONObject inviter = store.findUser("selfCode", lower(params.getString("inviterCode")));
        if (inviter != null) {
            user.put("inviterId", inviter.getString("id"));
        }
        return user;
    }

    private static String lower(String s) {
        return s == null ? null : s.trim().toLowerCase();
    }

    /** params: phone, password (and the device info). */
    JSONObject login(JSONObject params, Upload upload, Session session) {
        JSONObject user = store.findUser("phone", params.getString("phone"));
        if (user == null || !user.getString("password").equals(params.getString("password"))) {
            return Reply.error("手机号码或密码错误");
        }
        if (user.getIntValue("accountState") == 2) {
            return Reply.error("该账号已注销");
        }
        session.user = user;
        user.put("loginDate", System.currentTimeMillis());
        return Reply.ok(signInData(user));
    }

    /**
     * What MainService.applyUserData reads: user, products (what is for sale), remind (the
     * reminder counters), param (the daily limits and the filtered words, Base64-coded).
     */
    JSONObject signInData(JSONObject user) {
        JSONObject data = new JSONObject();
        data.put("user", new JSONObject(user));
        data.put("products", store.products);
        data.put("remind", store.remind(user.getString("id")));
        JSONObject param = new JSONObject(store.param);
        param.put("badCn", Base64Coder.encode(store.badCn.getBytes(StandardCharsets.UTF_8)));
        param.put("badPinyin", Base64Coder.encode(store.badPinyin.getBytes(StandardCharsets.UTF_8)));
        data.put("param", param);
        return data;
    }

    /** params: code (the image captcha), phone, password (the new one), phoneCode (the SMS code). */
    JSONObject resetPassword(JSONObject params, Upload upload, Session session) {
        String phone = params.getString("phone");
        JSONObject user = store.findUser("phone", phone);
        if (user == null) {
            return Reply.error("你输入的手机号码未注册");
        }
        if (!CheckPhoneService.smsCodeMatches(store, phone, params.get("phoneCode"))) {
            return Reply.error("手机验证码错误");
        }
        store.smsCodes.remove(phone);
        user.put("password", params.getString("password"));
        return Reply.ok();
    }

    /**
     * params: username (the old password, as EditPwd sends it), password (the new one), id.
     * json: the user's id (EditPwd reads a json object as done).
     */
    JSONObject editPassword(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        if (!session.user.getString("password").equals(params.getString("username"))) {
            return Reply.error("原始密码错误");
        }
        session.user.put("password", params.getString("password"));
        JSONObject json = new JSONObject();
        json.put("id", session.userId());
        return Reply.ok(json);
    }

    /** Cancels the account (accountState 2). params: id, state (2), logoutType (the reason). */
    JSONObject logout(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        session.user.put("accountState", 2);
        session.user.put("logoutType", params.get("logoutType"));
        return Reply.ok();
    }

    /** Signs the session out. */
    JSONObject exit(JSONObject params, Upload upload, Session session) {
        session.user = null;
        return Reply.ok();
    }

    /** The user as other users see it: without PRIVATE_FIELDS. */
    public static JSONObject publicView(JSONObject user) {
        JSONObject shown = (JSONObject) user.clone();
        shown.keySet().removeAll(PRIVATE_FIELDS);
        return shown;
    }

    /**
     * ShowUser's user: the body is the bare user id. json: the user as others see it, with the
     * interest groups (empty lists when not chosen).
     */
    JSONObject loadShowUser(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        JSONObject user = store.users.get(params.getString("body"));
        if (user == null || user.getIntValue("accountState") == 0) {
            return Reply.error("该用户不存在");
        }
        JSONObject shown = publicView(user);
        for (String group : INTEREST_GROUPS) {
            if (shown.get(group) == null) {
                shown.put(group, new JSONArray());
            }
        }
        return Reply.ok(shown);
    }

    /** The visitor reminder switch. params: id, visitor (1 on, 2 off). json: the visitor value kept. */
    JSONObject updateVisitor(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        session.user.put("visitor", params.getIntValue("visitor"));
        return Reply.ok(session.user.get("visitor"));
    }

    /**
     * A verification (kind Identity, Car, Degree, House or Job): params the form as submitted, with
     * its images' album entries. It is kept for review, and the user's state of it (identityState,
     * carState...) becomes 1, in review; no one reviews here.
     */
    JSONObject editVerification(JSONObject params, Session session, String kind) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        JSONObject verification = new JSONObject(params);
        verification.put("id", store.nextId("verification"));
        verification.put("userId", session.userId());
        verification.put("kind", kind);
        verification.put("createDate", System.currentTimeMillis());
        store.verifications.put(verification.getString("id"), verification);
        session.user.put(Character.toLowerCase(kind.charAt(0)) + kind.substring(1) + "State", 1);
        return Reply.ok();
    }

    /** The details EditUser asks for: all given makes detailState 1, else 2. */
    static final String[] DETAIL_FIELDS = {"nickname", "realname", "identityNo", "qq", "weixin", "height", "weight",
            "degree", "salary", "job", "god", "blood", "national", "marriage", "loveTimes", "house", "car", "child",
            "smoke", "wine", "parentState", "familyTop", "datingType", "wantAgeMin", "descr", "marriageTime"};

    /** The user's fields but the password, with the interest groups (empty lists when not chosen). */
    static JSONObject profile(JSONObject user) {
        JSONObject profile = (JSONObject) user.clone();
        profile.remove("password");
        for (String group : INTEREST_GROUPS) {
            if (profile.get(group) == null) {
                profile.put(group, new JSONArray());
            }
        }
        return profile;
    }

    /** params: id. json: the signed-in user's profile and interests. */
    JSONObject loadUserAndInterest(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        return Reply.ok(profile(session.user));
    }

    /**
     * params: the whole profile as EditUser holds it; a partner want left out is unlimited, and a qq
     * of -1 is none. json: the profile saved, with detailState and credit (20 more when the details
     * become complete).
     */
    JSONObject update(JSONObject params, Upload upload, Session session) {
        JSONObject user = session.user;
        if (user == null) {
            return Reply.loginTimeout();
        }
        int before = user.getIntValue("detailState");
        user.keySet().removeIf(key -> key.startsWith("want") && !params.containsKey(key));
        copyFields(params, user);
        if ("-1".equals(user.getString("qq"))) {
            user.put("qq", "");
        }
        int detailState = 1;
        for (String key : DETAIL_FIELDS) {
            if (user.get(key) == null || user.getString(key).trim().isEmpty()) {
                detailState = 2;
            }
        }
        if (detailState == 1 && before != 1) {
            server.credits.addCredit(user.getString("id"), "认真填写资料", 20);
        }
        user.put("detailState", detailState);
        return Reply.ok(profile(user));
    }

    /** How often a day others may look up the user's WeChat and QQ (0: not at all). params: id, contactTimes. */
    JSONObject updateContactTimes(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        session.user.put("contactTimes", params.getIntValue("contactTimes"));
        return Reply.ok();
    }
}
