package me.love.server;

import com.alibaba.fastjson.JSONObject;

/**
 * One client's session, named by the token that every reply carries in header "t" and that the
 * app sends back in header "t" (app.util2.HttpUtil.token).
 */
public class Session {
    public final String token;

    /** The signed-in user, or null. */
    public JSONObject user;

    /** The image captcha last shown to this session, or null. */
    public String captcha;

    public Session(String token) {
        this.token = token;
    }

    /** The signed-in user's id, or null. */
    public String userId() {
        return user == null ? null : user.getString("id");
    }
}
