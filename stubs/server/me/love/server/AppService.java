package me.love.server;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * appService: the newest app version. It starts as the app's own (its AndroidManifest.xml beside
 * the assets dir); publish() tells the server of a newer one.
 */
public class AppService {
    final Server server;
    final Store store;

    AppService(Server server) throws IOException {
        this.server = server;
        this.store = server.store;
        File manifest = new File(server.assetsDir.getParentFile(), "AndroidManifest.xml");
        String text = manifest.exists() ? new String(Files.readAllBytes(manifest.toPath()), StandardCharsets.UTF_8) : "";
        Matcher code = Pattern.compile("android:versionCode=\"(\\d+)\"").matcher(text);
        Matcher name = Pattern.compile("android:versionName=\"([^\"]*)\"").matcher(text);
        store.version.put("versionCode", code.find() ? Integer.parseInt(code.group(1)) : 1);
        store.version.put("versionName", name.find() ? name.group(1) : "");
        store.version.put("descr", "");
        server.register("appService/loadNew", this::loadNew);
    }

    /** Makes the given version the newest, its apk served by the server. */
    public void publish(int versionCode, String versionName, String descr, String fileName, byte[] apk) {
        synchronized (store) {
            store.files.put(fileName, apk);
            store.version.put("versionCode", versionCode);
            store.version.put("versionName", versionName);
            store.version.put("descr", descr);
            store.version.put("newName", fileName);
            store.version.put("httpPath", server.fileUrl(fileName));
        }
    }

    /** params: packageName, channel. */
    JSONObject loadNew(JSONObject params, Upload upload, Session session) {
        return Reply.ok(new JSONObject(store.version));
    }
}
