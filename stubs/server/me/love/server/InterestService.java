package me.love.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * interestService and userInterestService: the interest tags, in six groups, and the tags each
 * user picked (kept on the user under the group names).
 */
public class InterestService {
    final Store store;

    InterestService(Server server) {
        this.store = server.store;
        tags("label", "阳光", "幽默", "体贴", "稳重", "文艺", "宅");
        tags("film", "喜剧片", "爱情片", "动作片", "科幻片", "纪录片");
        tags("music", "流行", "摇滚", "民谣", "古典", "爵士");
        tags("book", "小说", "历史", "诗歌", "漫画", "传记");
        tags("delicacy", "川菜", "粤菜", "火锅", "西餐", "甜点");
        tags("sport", "跑步", "游泳", "篮球", "瑜伽", "登山");
        server.register("interestService/loadInterests", this::loadInterests);
        server.register("userInterestService/updateInterests", this::updateInterests);
    }

    private void tags(String type, String... names) {
        for (String name : names) {
            JSONObject tag = new JSONObject();
            tag.put("id", store.nextId("interest"));
            tag.put("type", type);
            tag.put("name", name);
            tag.put("enabled", 1);
            store.interests.add(tag);
        }
    }

    /** params: enabled (offset, limit: the app asks for all). json: each group's tag names. */
    JSONObject loadInterests(JSONObject params, Upload upload, Session session) {
        JSONObject groups = new JSONObject();
        for (String group : UserService.INTEREST_GROUPS) {
            groups.put(group, new JSONArray());
        }
        for (JSONObject tag : store.interests) {
            if (!params.containsKey("enabled") || params.getString("enabled").equals(tag.getString("enabled"))) {
                groups.getJSONArray(tag.getString("type")).add(tag.getString("name"));
            }
        }
        return Reply.ok(groups);
    }

    /** params: the names picked in each group. */
    JSONObject updateInterests(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        for (String group : UserService.INTEREST_GROUPS) {
            session.user.put(group, params.getJSONArray(group));
        }
        session.user.put("interestState", 1);
        return Reply.ok();
    }

}
