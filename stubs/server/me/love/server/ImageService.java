package me.love.server;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import app.util2.RandomUtil;

/**
 * imageService: the image captcha, and the stored images (a file each) with the album entries
 * that put them to a user's use, e.g. as head image.
 */
public class ImageService {
    final Server server;
    final Store store;

    ImageService(Server server) {
        this.server = server;
        this.store = server.store;
        server.register("imageService/checkImgCode", this::checkImgCode);
        server.register("imageService/addIcon", this::addIcon);
        server.register("imageService/loadShowList", this::loadShowList);
        server.register("imageService/checkShaAndSave", this::checkShaAndSave);
        server.register("imageService/uploadImage", this::uploadImage);
        server.register("imageService/loadHeadList", this::loadShowList);
        server.register("imageService/editImageAlbum", this::editImageAlbum);
        server.register("imageService/uploadAlbumImageFinish", this::uploadAlbumImageFinish);
    }

    /**
     * GET imageService/getValidateCode: a new 4-character captcha, as a PNG, kept for the session
     * when the request named it, else as the store's.
     */
    byte[] validateCode(Session session, boolean tokenSent) throws IOException {
        String code = RandomUtil.randomChars(4);
        if (tokenSent) {
            session.captcha = code;
        } else {
            store.captcha = code;
        }
        System.out.println("Captcha code for " + (tokenSent ? "session " + session.token : "a client without session") + ": " + code);
        BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 80, 30);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 22));
        for (int i = 0; i < code.length(); i++) {
            g.drawString(code.substring(i, i + 1), 8 + i * 18, 22 + RandomUtil.randomInt(5) - 2);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * Whether the code is the captcha shown to the session (its own, else the store's), case
     * aside; it stays for checkPhoneService/buildCode.
     */
    static boolean captchaMatches(Store store, Session session, Object code) {
        String shown = session.captcha != null ? session.captcha : store.captcha;
        return shown != null && code != null && shown.equalsIgnoreCase(code.toString());
    }

    /** Uses up the captcha shown to the session. */
    static void dropCaptcha(Store store, Session session) {
        if (session.captcha != null) {
            session.captcha = null;
        } else {
            store.captcha = null;
        }
    }

    /** params: code (phone is sent too). */
    JSONObject checkImgCode(JSONObject params, Upload upload, Session session) {
        return captchaMatches(store, session, params.get("code")) ? Reply.ok() : Reply.error("图像验证码错误");
    }

    /**
     * params: the image's width, height, oldName, format, sha, type, albumType..., and, for an image
     * already stored (no file sent), its id. Makes the image the user's head image.
     */
    JSONObject addIcon(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        JSONObject image = upload != null ? saveImage(upload, params) : store.images.get(params.getString("id"));
        if (image == null) {
            return Reply.error("图片不存在,请重新上传");
        }
        // No one reviews images here, so the head image passes at once; the first one earns 10 credit.
        JSONObject album = addAlbum(session.user, image, params, 2);
        int credit = session.user.getIntValue("iconState") == 2 ? 0 : 10;
        session.user.put("icon", image.getString("httpPath"));
        session.user.put("iconState", 2);
        if (credit > 0) {
            server.credits.addCredit(session.userId(), "上传真实头像", credit);
        }
        // The review's result, as the app hears it on its socket (MessageHandler, type 5).
        JSONObject result = new JSONObject();
        result.put("content", "你的头像审核已通过");
        result.put("httpPath", image.getString("httpPath"));
        result.put("extraId", credit);
        JSONObject frame = new JSONObject();
        frame.put("type", 5);
        frame.put("msg", result);
        server.push(session.userId(), frame.toJSONString());
        return Reply.ok(album);
    }

    /**
     * params: the image's sha, and what uploadImage is sent with the file. json: when an image with
     * that sha is held, the use of it that uploadImage answers, so the file need not be sent; else
     * none.
     */
    JSONObject checkShaAndSave(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        for (JSONObject image : store.images.values()) {
            if (image.getString("sha") != null && image.getString("sha").equals(params.getString("sha"))) {
                JSONObject full = full(session.user, params);
                return full != null ? full : Reply.ok(useImage(session.user, image, params));
            }
        }
        return Reply.ok();
    }

    /**
     * The file, with params: width, height, oldName, format, sha, type, albumType, and what the
     * image is for (moodId, feedbackId...). json: the user's album entry for it, as addAlbum.
     */
    JSONObject uploadImage(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        if (upload == null) {
            return Reply.error("图片不存在,请重新上传");
        }
        JSONObject full = full(session.user, params);
        return full != null ? full : Reply.ok(useImage(session.user, saveImage(upload, params), params));
    }

    /**
     * The user's album entry for the image (addAlbum: imageAlbumId names the entry, httpPath2 is the
     * large image), keeping the other fields sent (moodId, feedbackId...): what it is for.
     */
    JSONObject useImage(JSONObject user, JSONObject image, JSONObject params) {
        JSONObject album = addAlbum(user, image, params, 2);
        for (String key : params.keySet()) {
            album.putIfAbsent(key, params.get(key));
        }
        return album;
    }

    /** Stores the file and its image record: id, sha, width, height, format, oldName, localPath, httpPath. */
    public JSONObject saveImage(Upload upload, JSONObject params) {
        String id = store.nextId("image");
        String format = upload.extension().isEmpty() ? params.getString("format") : upload.extension();
        String name = id + "." + format;
        store.files.put(name, upload.bytes);
        JSONObject image = new JSONObject();
        image.put("id", id);
        for (String key : new String[]{"sha", "width", "height", "format", "oldName"}) {
            image.put(key, params.get(key));
        }
        image.put("localPath", "files/" + name);
        image.put("httpPath", server.fileUrl(name));
        store.images.put(id, image);
        return image;
    }

    /**
     * A user's album entry for the image: id (the image's), imageAlbumId (the entry's), albumId (the
     * album sent, else a new one), userId, type, albumType, state, enabled, localPath, httpPath,
     * httpPath2, smallId. The user's enabled entry of the image in the album sent is used again.
     */
    public JSONObject addAlbum(JSONObject user, JSONObject image, JSONObject params, int state) {
        String albumId = params.getString("albumId") == null || params.getString("albumId").isEmpty() ? null : params.getString("albumId");
        for (JSONObject album : store.albums.values()) {
            if (albumId != null && albumId.equals(album.getString("albumId")) && image.getString("id").equals(album.getString("id"))
                    && user.getString("id").equals(album.getString("userId")) && album.getIntValue("enabled") == 1) {
                return album;
            }
        }
        JSONObject album = new JSONObject();
        String imageAlbumId = store.nextId("imageAlbum");
        album.put("id", image.getString("id"));
        album.put("imageAlbumId", imageAlbumId);
        album.put("albumId", albumId != null ? albumId : store.nextId("album"));
        album.put("userId", user.getString("id"));
        album.put("type", params.get("type"));
        album.put("albumType", params.get("albumType"));
        album.put("state", state);
        album.put("enabled", 1);
        album.put("localPath", image.getString("localPath"));
        album.put("httpPath", image.getString("httpPath"));
        album.put("httpPath2", image.getString("httpPath"));
        // No smaller copy is made: the small image is the one file.
        album.put("smallId", image.getString("id"));
        store.albums.put(imageAlbumId, album);
        return album;
    }

    /**
     * loadShowList and loadHeadList: a user's album entries of a type. params: userId, type, enabled
     * (entries not deleted: 1), state (1 in review, 2 passed) when sent, orderByIdDesc, offset,
     * limit; ShowAlbum sends albumId and no type: the entries in that album. json: the entries, each with httpPath2 (the large image: the same file, as no smaller
     * one is made).
     */
    JSONObject loadShowList(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject album : store.albums.values()) {
            if (album.getString("userId").equals(params.getString("userId"))
                    && (!params.containsKey("type") || String.valueOf(album.get("type")).equals(params.getString("type")))
                    && (album.get("enabled") == null ? 1 : album.getIntValue("enabled")) == params.getIntValue("enabled")
                    && (!params.containsKey("state") || String.valueOf(album.get("state")).equals(params.getString("state")))
                    && (!params.containsKey("albumId") || String.valueOf(album.get("albumId")).equals(params.getString("albumId")))) {
                JSONObject shown = (JSONObject) album.clone();
                shown.put("httpPath2", album.getString("httpPath"));
                found.add(shown);
            }
        }
        if ("true".equals(params.getString("orderByIdDesc"))) {
            Collections.reverse(found);
        }
        return Reply.ok(RelationService.page(found, params));
    }

    /** The user's enabled entries of the type, newest first. */
    List<JSONObject> entries(String userId, Object type) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject album : store.albums.values()) {
            if (userId.equals(album.getString("userId")) && String.valueOf(type).equals(album.getString("type"))
                    && album.getIntValue("enabled") == 1) {
                list.add(0, album);
            }
        }
        return list;
    }

    /** Album photos (type 2) stop at 20 a user. */
    private JSONObject full(JSONObject user, JSONObject params) {
        if ("2".equals(params.getString("type")) && entries(user.getString("id"), 2).size() >= 20) {
            return Reply.error("你上传的照片数量已达上限,最多可上传20张");
        }
        return null;
    }

    /**
     * params: id (the image), type (which of its uses), and the fields changed: enabled (2 deletes),
     * privilege. json: the entry changed.
     */
    JSONObject editImageAlbum(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        for (JSONObject album : store.albums.values()) {
            // ShowAlbum names the image alone (no type): its entry in an album then.
            if (album.getString("id").equals(params.getString("id")) && session.userId().equals(album.getString("userId"))
                    && album.getIntValue("enabled") == 1 && (params.containsKey("type")
                    ? String.valueOf(params.get("type")).equals(album.getString("type")) : album.get("albumId") != null)) {
                for (String key : new String[]{"enabled", "privilege"}) {
                    if (params.containsKey(key)) {
                        album.put(key, params.get(key));
                    }
                }
                return Reply.ok(album);
            }
        }
        return Reply.error("图片不存在");
    }

    /**
     * params: the imageAlbumIds of a batch of album photos uploaded (a list, as the body's text).
     * The user's photoState follows the album: 1 with 3 photos or more, else 2.
     */
    JSONObject uploadAlbumImageFinish(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        session.user.put("photoState", entries(session.userId(), 2).size() >= 3 ? 1 : 2);
        return Reply.ok();
    }
}
