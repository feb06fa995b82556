package me.love.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * messageService and the messages the app sends over the WebSocket (socketService): each one is
 * kept and pushed to both users' sockets as a frame {type: 1 (a user's chat message), msg: the
 * message with the sender's user and the app's own mid}; a refused one comes back to the sender
 * alone as {type: -1, msg: the reason}.
 */
public class MessageService {
    /** Fields of a message that only the server sets, or that are not kept (user, mid). */
    static final Set<String> NOT_KEPT = new HashSet<>(Arrays.asList("id", "user", "mid", "belong", "state",
            "readDate", "fenabled", "tenabled", "createDate"));

    final Server server;
    final Store store;

    MessageService(Server server) {
        this.server = server;
        this.store = server.store;
        server.register("socketService", this::send);
        server.register("messageService/edit", this::edit);
        server.register("messageService/updateUnreadMsg", this::updateUnreadMsg);
    }

    /** The messages between the two users that self has not hidden, oldest first. */
    static List<JSONObject> between(Store store, String self, String friendId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : store.messages.values()) {
            boolean sent = m.getString("fuserId").equals(self) && m.getString("tuserId").equals(friendId);
            boolean received = m.getString("tuserId").equals(self) && m.getString("fuserId").equals(friendId);
            if (sent && m.getIntValue("fenabled") != 2 || received && m.getIntValue("tenabled") != 2) {
                list.add(withUser(store, m));
            }
        }
        return list;
    }

    static JSONObject withUser(Store store, JSONObject m) {
        JSONObject shown = (JSONObject) m.clone();
        shown.put("user", UserFriendService.publicUser(store.users.get(m.getString("fuserId"))));
        return shown;
    }

    /** Hides the message on the user's side. */
    static void hide(JSONObject m, String userId) {
        m.put(m.getString("fuserId").equals(userId) ? "fenabled" : "tenabled", 2);
    }

    /** Counts the user's unread messages into the reminder counter unreadMsgNum. */
    static void countUnread(Store store, String userId) {
        int unread = 0;
        for (JSONObject m : store.messages.values()) {
            if (m.getString("tuserId").equals(userId) && m.getIntValue("state") == 1 && m.getIntValue("tenabled") != 2) {
                unread++;
            }
        }
        store.remind(userId).put("unreadMsgNum", unread);
    }

    /** Gives the messages of these ids that the user received the state; they count as read. */
    static void setState(Store store, String userId, List<String> ids, int state) {
        for (String id : ids) {
            JSONObject m = store.messages.get(id.trim());
            if (m != null && m.getString("tuserId").equals(userId)) {
                m.put("state", state);
                m.put("readDate", System.currentTimeMillis());
            }
        }
        countUnread(store, userId);
    }

    /**
     * A message sent over the socket: fuserId (the sender), tuserId, type, content, fileId,
     * httpPath, length, mid and the sender's place. Both users' chats list it from now on.
     */
    JSONObject send(JSONObject params, Upload upload, Session session) {
        JSONObject to = store.users.get(params.getString("tuserId"));
        if (session.user == null || !session.userId().equals(params.getString("fuserId"))) {
            return refused("登录超时,请重新登录");
        }
        if (to == null || to.getIntValue("accountState") != 1) {
            return refused("该用户不存在");
        }
        String content = params.getString("content");
        if (content == null || content.trim().isEmpty()) {
            return refused("消息内容不能为空");
        }
        JSONObject m = new JSONObject();
        for (String key : params.keySet()) {
            if (!NOT_KEPT.contains(key)) {
                m.put(key, params.get(key));
            }
        }
        m.put("id", store.nextId("message"));
        m.put("belong", 1);
        m.put("state", 1);
        m.put("readDate", "");
        m.put("fenabled", 1);
        m.put("tenabled", 1);
        m.put("createDate", System.currentTimeMillis());
        store.messages.put(m.getString("id"), m);
        UserFriendService.open(store, session.userId(), to.getString("id"), 1);
        UserFriendService.open(store, to.getString("id"), session.userId(), 1);
        countUnread(store, to.getString("id"));

        JSONObject msg = withUser(store, m);
        msg.put("mid", params.get("mid"));
        JSONObject frame = new JSONObject();
        frame.put("type", 1);
        frame.put("msg", msg);
        server.push(to.getString("id"), frame.toJSONString());
        return frame;
    }

    /** Sends the message as the user does from the app (as a signed-in session of that user's). */
    public JSONObject sendAs(String userId, JSONObject message) {
        synchronized (store) {
            Session session = store.session(null);
            session.user = store.users.get(userId);
            return send(message, null, session);
        }
    }

    private static JSONObject refused(String reason) {
        JSONObject frame = new JSONObject();
        frame.put("type", -1);
        frame.put("msg", reason);
        return frame;
    }

    /** params: id, and fenabled or tenabled (2): hides the message on that side, the user's own. json: the message. */
    JSONObject edit(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        JSONObject m = store.messages.get(params.getString("id"));
        String self = session.userId();
        if (m == null || !m.getString("fuserId").equals(self) && !m.getString("tuserId").equals(self)) {
            return Reply.error("消息不存在");
        }
        hide(m, self);
        countUnread(store, self);
        return Reply.ok(withUser(store, m));
    }

    /** params: userId, state (2 read, 3 dropped), and id or ids (comma-separated) of messages received. */
    JSONObject updateUnreadMsg(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        String ids = params.containsKey("ids") ? params.getString("ids") : params.getString("id");
        setState(store, session.userId(), Arrays.asList(ids.split(",")), params.getIntValue("state"));
        return Reply.ok();
    }
}
