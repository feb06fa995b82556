package me.love.server;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;

/**
 * lookContactService: looking up another user's WeChat and QQ, within the viewer's daily limit.
 * The limit goes by the viewer's level: unverified users param.contactNum, verified non-members
 * param.freeContactNum, VIP members their own contactTimes (20 unless set); a contactTimes below
 * the level's limit lowers it, none raises it. Looking up the same user again the same day is free.
 */
public class LookContactService {
    final Store store;

    LookContactService(Server server) {
        this.store = server.store;
        server.register("lookContactService/checkLookContact", this::checkLookContact);
    }

    /** params: userId (the user looked up), createBy. json: qq and weixin, or none when the user gave neither. */
    JSONObject checkLookContact(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        JSONObject user = store.users.get(params.getString("userId"));
        if (user == null || user.getIntValue("accountState") == 0) {
            return Reply.error("该用户不存在");
        }
        if (isBlank(user.get("qq")) && isBlank(user.get("weixin"))) {
            return Reply.ok();
        }
        JSONObject contact = new JSONObject();
        contact.put("id", user.getString("id"));
        contact.put("qq", user.get("qq"));
        contact.put("weixin", user.get("weixin"));
        String today = LocalDate.now().toString();
        int used = 0;
        for (JSONObject look : store.lookContacts) {
            if (look.getString("createBy").equals(session.userId()) && look.getString("day").equals(today)) {
                if (look.getString("userId").equals(user.getString("id"))) {
                    return Reply.ok(contact);
                }
                used++;
            }
        }
        JSONObject viewer = session.user;
        boolean verified = viewer.getIntValue("identityState") == 2;
        boolean vip = viewer.getIntValue("vip") > 1;
        int times = viewer.get("contactTimes") == null ? 20 : viewer.getIntValue("contactTimes");
        int limit = !verified ? store.param.getIntValue("contactNum")
                : vip ? times : Math.min(store.param.getIntValue("freeContactNum"), times);
        if (used >= limit) {
            return Reply.error(!verified ? "该功能只开放给实名认证用户"
                    : vip ? "你今天查看微信QQ的次数已用完,请明天再试"
                    : "非会员每天只能查看 " + limit + " 次微信QQ,开通VIP会员可查看更多");
        }
        JSONObject look = new JSONObject();
        look.put("userId", user.getString("id"));
        look.put("createBy", session.userId());
        look.put("day", today);
        store.lookContacts.add(look);
        return Reply.ok(contact);
    }

    private static boolean isBlank(Object value) {
        return value == null || value.toString().trim().isEmpty();
    }
}
