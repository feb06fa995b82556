package me.love.server;

import com.alibaba.fastjson.JSONObject;

/**
 * reportUserService: reports of a user; their images come after, through imageService with the
 * report's id as reportUserId.
 */
public class ReportUserService {
    final Store store;

    ReportUserService(Server server) {
        this.store = server.store;
        server.register("reportUserService/add", this::add);
    }

    /** params: fuserId (the reporter), tuserId (the user reported), type, state, descr, imgNum. json: the report, with its id. */
    JSONObject add(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        if (store.users.get(params.getString("tuserId")) == null) {
            return Reply.error("该用户不存在");
        }
        JSONObject report = new JSONObject(params);
        report.put("id", store.nextId("reportUser"));
        report.put("fuserId", session.userId());
        report.put("createDate", System.currentTimeMillis());
        store.reportUsers.put(report.getString("id"), report);
        return Reply.ok(report);
    }
}
