package me.love.server;

import com.alibaba.fastjson.JSONObject;

/**
 * Answers one call of the app, registered by path (e.g. "userService/login") through
 * Server.register. The reply is sent encrypted; build it with Reply.
 */
public interface Handler {

    /**
     * @param params  the decrypted JSON of the "params" field (empty when none was sent)
     * @param upload  the multipart "file" part, or null
     * @param session the caller's session: session.user is the signed-in user or null
     */
    JSONObject handle(JSONObject params, Upload upload, Session session) throws Exception;
}
