package me.love.server;

import com.alibaba.fastjson.JSONObject;

/**
 * voiceService: the voice messages that users record, each one a stored file.
 */
public class VoiceService {
    final Server server;
    final Store store;

    VoiceService(Server server) {
        this.server = server;
        this.store = server.store;
        server.register("voiceService/uploadVoice", this::uploadVoice);
    }

    /** params: name, format, length (seconds); the file. json: id, name, format, length, httpPath. */
    JSONObject uploadVoice(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        if (upload == null || upload.bytes.length == 0) {
            return Reply.error("语音文件不能为空");
        }
        String id = store.nextId("voice");
        String format = upload.extension().isEmpty() ? params.getString("format") : upload.extension();
        String name = "voice" + id + "." + format;
        store.files.put(name, upload.bytes);
        JSONObject voice = new JSONObject();
        voice.put("id", id);
        voice.put("name", params.getString("name"));
        voice.put("format", format);
        voice.put("length", params.getIntValue("length"));
        voice.put("httpPath", server.fileUrl(name));
        return Reply.ok(voice);
    }
}
