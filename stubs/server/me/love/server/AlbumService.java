package me.love.server;

import com.alibaba.fastjson.JSONObject;

/**
 * albumService: the albums that a user makes (AddAlbum) and edits (EditAlbum): name, descr,
 * privilege (who may see it; 4: who answers its quest), type, quest and answer. Its images are the
 * album entries (imageService) that name its id as their albumId.
 */
public class AlbumService {
    /** The fields of an album that its maker sends. */
    static final String[] FIELDS = {"name", "descr", "privilege", "type", "quest", "answer"};

    final Store store;

    AlbumService(Server server) {
        this.store = server.store;
        server.register("albumService/add", this::add);
        server.register("albumService/edit", this::edit);
    }

    /** params: the FIELDS of the new album. */
    JSONObject add(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        JSONObject album = new JSONObject();
        album.put("id", store.nextId("album"));
        album.put("userId", session.userId());
        album.put("createDate", System.currentTimeMillis());
        copy(params, album);
        store.userAlbums.put(album.getString("id"), album);
        return Reply.ok();
    }

    /** params: the album's id and its FIELDS as edited. */
    JSONObject edit(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        JSONObject album = store.userAlbums.get(params.getString("id"));
        if (album == null || !album.getString("userId").equals(session.userId())) {
            return Reply.error("相册不存在");
        }
        copy(params, album);
        return Reply.ok();
    }

    private static void copy(JSONObject params, JSONObject album) {
        for (String key : FIELDS) {
            album.put(key, params.get(key));
        }
    }
}
