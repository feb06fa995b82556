package me.love.server;

import com.alibaba.fastjson.JSONObject;

/**
 * The replies the app reads (MainService.checkResponse): a "type" of "success" with the data
 * under "json", or an error "type" with its "message".
 */
public class Reply {

    public static JSONObject ok() {
        JSONObject reply = new JSONObject();
        reply.put("type", "success");
        return reply;
    }

    public static JSONObject ok(Object json) {
        JSONObject reply = ok();
        reply.put("json", json);
        return reply;
    }

    public static JSONObject error(String message) {
        JSONObject reply = new JSONObject();
        reply.put("type", "error");
        reply.put("message", message);
        return reply;
    }

    /** The app signs in again on a message starting with "登录超时". */
    public static JSONObject loginTimeout() {
        return error("登录超时,请重新登录");
    }
}
