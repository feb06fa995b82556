package me.love.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * userFriendService: each user's friend records (the Contact list, filed under the groups) and the
 * chats built from them and the messages between the two users (the Chat list).
 */
public class UserFriendService {
    final Store store;

    UserFriendService(Server server) {
        this.store = server.store;
        group("1", "陌生人");
        group("2", "黑名单");
        server.register("userFriendService/add", this::add);
        server.register("userFriendService/loadData", this::loadData);
        server.register("userFriendService/loadChat", this::loadChat);
        server.register("userFriendService/edit", this::edit);
        server.register("userFriendService/delFriend", this::delFriend);
        server.register("userFriendService/updateUserAndMsg", this::updateUserAndMsg);
    }

    private void group(String id, String name) {
        JSONObject group = new JSONObject();
        group.put("id", id);
        group.put("name", name);
        store.friendGroups.add(group);
    }

    /** The user as others see it: without the password. */
    static JSONObject publicUser(JSONObject user) {
        JSONObject shown = (JSONObject) user.clone();
        shown.remove("password");
        return shown;
    }

    /** The user's record of the friend, or null. */
    static JSONObject find(Store store, String selfId, String friendId) {
        for (JSONObject friend : store.friends.values()) {
            if (friend.getString("selfId").equals(selfId) && friend.getString("friendId").equals(friendId)) {
                return friend;
            }
        }
        return null;
    }

    /** The user's record of the friend, made in the group 陌生人 when there is none; chat as given. */
    static JSONObject open(Store store, String selfId, String friendId, int chat) {
        JSONObject friend = find(store, selfId, friendId);
        if (friend == null) {
            friend = new JSONObject();
            friend.put("id", store.nextId("friend"));
            friend.put("selfId", selfId);
            friend.put("friendId", friendId);
            friend.put("groupId", store.friendGroups.get(0).getString("id"));
            friend.put("chat", chat);
            friend.put("createDate", System.currentTimeMillis());
            store.friends.put(friend.getString("id"), friend);
        } else if (chat == 1) {
            friend.put("chat", 1);
        }
        return friend;
    }

    /** The record with the friend's user, as the lists read it. */
    JSONObject withUser(JSONObject friend) {
        JSONObject shown = (JSONObject) friend.clone();
        shown.put("user", publicUser(store.users.get(friend.getString("friendId"))));
        return shown;
    }

    /** The signed-in user's own record of this id, or null. */
    private JSONObject own(Session session, Object id) {
        JSONObject friend = id == null ? null : store.friends.get(id.toString());
        return friend != null && friend.getString("selfId").equals(session.userId()) ? friend : null;
    }

    /**
     * params: selfId, friendId, groupId, chat. Files the friend in the group (its chat listed) and
     * the user in the friend's 陌生人, unless each already holds the other. json: the record.
     */
    JSONObject add(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        String friendId = params.getString("friendId");
        JSONObject other = friendId == null ? null : store.users.get(friendId);
        if (other == null || other.getIntValue("accountState") != 1 || friendId.equals(session.userId())) {
            return Reply.error("该用户不存在");
        }
        JSONObject friend = find(store, session.userId(), friendId);
        if (friend == null) {
            friend = open(store, session.userId(), friendId, 1);
            if (params.getString("groupId") != null) {
                friend.put("groupId", params.getString("groupId"));
            }
        }
        friend.put("chat", params.getIntValue("chat") == 2 ? 2 : 1);
        open(store, friendId, session.userId(), 2);
        return Reply.ok(withUser(friend));
    }

    /** params: userId, enabled, offset, limit, loadUser. json: group (the groups), friend (the records, newest first). */
    JSONObject loadData(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject friend : store.friends.values()) {
            if (friend.getString("selfId").equals(session.userId())) {
                list.add(0, withUser(friend));
            }
        }
        JSONObject json = new JSONObject();
        json.put("group", store.friendGroups);
        json.put("friend", page(list, params));
        return Reply.ok(json);
    }

    /**
     * params: selfId, chat (1), offset, limit, loadUser, loadMsgNum. json: friend, the chats: each
     * listed record with msg (the messages both ways that the user has not hidden, oldest first),
     * unreadMsgNum, maxMsgDate and msgNum (1 once the friend has written).
     */
    JSONObject loadChat(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        String self = session.userId();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject friend : store.friends.values()) {
            if (!friend.getString("selfId").equals(self) || friend.getIntValue("chat") != 1) {
                continue;
            }
            JSONObject chat = withUser(friend);
            List<JSONObject> msg = MessageService.between(store, self, friend.getString("friendId"));
            int unread = 0;
            int written = 0;
            for (JSONObject m : msg) {
                if (m.getString("tuserId").equals(self)) {
                    written = 1;
                    unread += m.getIntValue("state") == 1 ? 1 : 0;
                }
            }
            chat.put("msg", msg);
            chat.put("unreadMsgNum", unread);
            chat.put("msgNum", written);
            chat.put("maxMsgDate", msg.isEmpty() ? friend.getLongValue("createDate") : msg.get(msg.size() - 1).getLongValue("createDate"));
            list.add(chat);
        }
        list.sort((a, b) -> Long.compare(b.getLongValue("maxMsgDate"), a.getLongValue("maxMsgDate")));
        JSONObject json = new JSONObject();
        json.put("friend", page(list, params));
        return Reply.ok(json);
    }

    private static List<JSONObject> page(List<JSONObject> list, JSONObject params) {
        int offset = Math.min(params.getIntValue("offset"), list.size());
        int limit = params.containsKey("limit") ? params.getIntValue("limit") : list.size();
        return new ArrayList<>(list.subList(offset, Math.min(list.size(), offset + limit)));
    }

    /**
     * params: id of the user's record, and groupId (a move between groups) or chat (listed in Chat
     * or not); with neither, the chat is cleared: its messages are hidden on the user's side. json:
     * the record.
     */
    JSONObject edit(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        JSONObject friend = own(session, params.get("id"));
        if (friend == null) {
            return Reply.error("好友不存在");
        }
        String groupId = params.getString("groupId");
        if (groupId != null) {
            for (JSONObject group : store.friendGroups) {
                if (group.getString("id").equals(groupId)) {
                    friend.put("groupId", groupId);
                }
            }
            if (!friend.getString("groupId").equals(groupId)) {
                return Reply.error("分组不存在");
            }
        }
        if (params.containsKey("chat")) {
            friend.put("chat", params.getIntValue("chat"));
        }
        if (groupId == null && !params.containsKey("chat")) {
            for (JSONObject m : MessageService.between(store, session.userId(), friend.getString("friendId"))) {
                MessageService.hide(store.messages.get(m.getString("id")), session.userId());
            }
            MessageService.countUnread(store, session.userId());
        }
        return Reply.ok(withUser(friend));
    }

    /** params: id, selfId, friendId. Drops the user's record (the friend keeps theirs). json: the record dropped. */
    JSONObject delFriend(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        JSONObject friend = own(session, params.get("id"));
        if (friend == null) {
            return Reply.error("好友不存在");
        }
        store.friends.remove(friend.getString("id"));
        return Reply.ok(friend);
    }

    /**
     * Drops a chat from the list. params: id of the record, chat (2), state (3) and ids (the
     * messages still unread, comma-separated), which take the state. json: the record.
     */
    JSONObject updateUserAndMsg(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        JSONObject friend = own(session, params.get("id"));
        if (friend == null) {
            return Reply.error("好友不存在");
        }
        if (params.containsKey("chat")) {
            friend.put("chat", params.getIntValue("chat"));
        }
        String ids = params.getString("ids");
        if (ids != null && !ids.isEmpty()) {
            MessageService.setState(store, session.userId(), Arrays.asList(ids.split(",")), params.getIntValue("state"));
        }
        return Reply.ok(withUser(friend));
    }
}
