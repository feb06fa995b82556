package me.love.server;

import com.alibaba.fastjson.JSONObject;

/**
 * feedbackService: the users' feedback; its images come after, through imageService with the
 * feedback's id as feedbackId.
 */
public class FeedbackService {
    final Store store;

    FeedbackService(Server server) {
        this.store = server.store;
        server.register("feedbackService/add", this::add);
    }

    /** params: type, state, descr, imgNum. json: the feedback, with its id. */
    JSONObject add(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        JSONObject feedback = new JSONObject(params);
        feedback.put("id", store.nextId("feedback"));
        feedback.put("createBy", session.userId());
        feedback.put("createDate", System.currentTimeMillis());
        store.feedbacks.put(feedback.getString("id"), feedback);
        return Reply.ok(feedback);
    }
}
