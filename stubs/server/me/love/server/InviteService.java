package me.love.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Invitations: inviterService, the users who registered with a user's inviter code (register
 * keeps the inviter as inviterId), and the invitation to another user to upload photos
 * (messageService/inviteUploadPhoto).
 */
public class InviteService {
    final Store store;

    InviteService(Server server) {
        this.store = server.store;
        server.register("inviterService/loadMapList", this::loadMapList);
        server.register("messageService/inviteUploadPhoto", this::inviteUploadPhoto);
    }

    /**
     * params: selfId (the inviter), enabled (1: accounts in use), loadFriendName, offset, limit.
     * json: the users invited, newest first, each with id, friendName (with loadFriendName) and
     * createDate.
     */
    JSONObject loadMapList(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject user : store.users.values()) {
            if (params.getString("selfId").equals(user.getString("inviterId"))
                    && user.getIntValue("accountState") == params.getIntValue("enabled")) {
                JSONObject row = new JSONObject();
                row.put("id", user.getString("id"));
                if ("true".equals(params.getString("loadFriendName"))) {
                    row.put("friendName", user.getString("nickname"));
                }
                row.put("createDate", user.get("createDate"));
                found.add(row);
            }
        }
        Collections.reverse(found);
        return Reply.ok(RelationService.page(found, params));
    }

    /**
     * params: tuserId (the user invited), fuserId (the sender shown), createBy (the inviter). json:
     * true when the invitation is new, false when the inviter had sent it already.
     */
    JSONObject inviteUploadPhoto(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        for (JSONObject invite : store.photoInvites) {
            if (invite.getString("tuserId").equals(params.getString("tuserId"))
                    && invite.getString("createBy").equals(session.userId())) {
                return Reply.ok(false);
            }
        }
        JSONObject invite = new JSONObject();
        invite.put("tuserId", params.getString("tuserId"));
        invite.put("fuserId", params.getString("fuserId"));
        invite.put("createBy", session.userId());
        invite.put("createDate", System.currentTimeMillis());
        store.photoInvites.add(invite);
        return Reply.ok(true);
    }
}
