package me.love.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util2.CryptoUtil;
import app.util2.RandomUtil;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The replacement of the app's backend: one process on 127.0.0.1. Each call is a POST to
 * baseUrl + path with the form field (or multipart part) "params" holding the encrypted JSON and,
 * for uploads, the part "file"; the reply is the encrypted JSON. Every reply carries the session
 * token in header "t". Uploaded files are served by GET at baseUrl + "files/<name>", and
 * "socketService" is the WebSocket that push() writes to.
 */
public class Server {
    /** MockWebServer logs every request; only its warnings are kept. */
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());

    static {
        System.setProperty("java.awt.headless", "true");
        LOG.setLevel(Level.WARNING);
    }

    public final Store store = new Store();
    final File assetsDir;
    final MockWebServer web = new MockWebServer();
    final Map<String, Handler> handlers = new HashMap<>();
    final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();
    public final UserService users;
    public final ImageService images;
    public final AppService app;
    public final UserCreditService credits;
    public final MessageService messages;
    /** AesCrypto's key and iv: from the digest of the asset sex.json. */
    final String key;

    public Server(File assetsDir) throws IOException {
        this.assetsDir = assetsDir;
        String sex = new String(Files.readAllBytes(new File(assetsDir, "sex.json").toPath()), StandardCharsets.UTF_8);
        key = CryptoUtil.digestHex(sex, CryptoUtil.SHA1).substring(0, 16);
        users = new UserService(this);
        images = new ImageService(this);
        new CheckPhoneService(this);
        app = new AppService(this);
        new RelationService(this, "userVisitorService", store.visitors, "userVisitorNum");
        new RelationService(this, "userAttentionService", store.attentions, "userAttentionNum");
        new LookContactService(this);
        new MoodService(this);
        new OrderService(this);
        new CoinService(this);
        credits = new UserCreditService(this);
        new InviteService(this);
        new ShareService(this);
        new ReportUserService(this);
        new FeedbackService(this);
        new UserFriendService(this);
        messages = new MessageService(this);
        new VoiceService(this);
        new UserListService(this);
        new InterestService(this);
        new AlbumService(this);
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return Server.this.dispatch(request);
            }
        });
    }

    /** Starts a server on the port (0: a free one), reading assets from system property assets.dir (default src/main/assets). */
    public static Server start(int port) throws IOException {
        return start(port, new File(System.getProperty("assets.dir", "src/main/assets")));
    }

    public static Server start(int port, File assetsDir) throws IOException {
        Server server = new Server(assetsDir);
        server.web.start(InetAddress.getByName("127.0.0.1"), port);
        return server;
    }

    /** e.g. "http://127.0.0.1:8080/" */
    public String baseUrl() {
        return "http://127.0.0.1:" + web.getPort() + "/";
    }

    public void shutdown() throws IOException {
        web.shutdown();
    }

    /** Adds the handler of a call, e.g. register("userService/login", handler). */
    public void register(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** The URL at which a stored file is served. */
    public String fileUrl(String name) {
        return baseUrl() + "files/" + name;
    }

    /** Sends the JSON to the user's WebSocket as an encrypted text frame; false when the user has none. */
    public boolean push(String userId, String json) {
        WebSocket socket = sockets.get(userId);
        return socket != null && socket.send(encrypt(json));
    }

    /** As AesCrypto.encrypt: 3 random characters, then the AES/CBC text. */
    public String encrypt(String text) {
        try {
            return RandomUtil.randomChars(3) + CryptoUtil.encryptAesCbc(text, key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** As AesCrypto.decrypt: drops the first 3 characters. */
    public String decrypt(String text) {
        try {
            return CryptoUtil.decryptAesCbc(text.substring(3), key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    MockResponse dispatch(RecordedRequest request) {
        // The app joins apiBaseUrl (ending in "/") with paths that start with "/" or not.
        String path = request.getPath().replaceFirst("^/+", "");
        String query = "";
        int mark = path.indexOf('?');
        if (mark >= 0) {
            query = path.substring(mark + 1);
            path = path.substring(0, mark);
        }
        try {
            if (path.equals("socketService")) {
                return socket(query);
            }
            if (path.startsWith("files/")) {
                byte[] file;
                synchronized (store) {
                    file = store.files.get(path.substring("files/".length()));
                }
                return file == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new Buffer().write(file));
            }
            Session session;
            synchronized (store) {
                session = store.session(request.getHeader("t"));
            }
            if (path.equals("imageService/getValidateCode")) {
                byte[] png;
                synchronized (store) {
                    png = images.validateCode(session, session.token.equals(request.getHeader("t")));
                }
                return new MockResponse().setHeader("t", session.token).setHeader("Content-Type", "image/png")
                        .setBody(new Buffer().write(png));
            }
            Handler handler = handlers.get(path);
            if (handler == null) {
                System.out.println("No handler for " + path);
                return new MockResponse().setResponseCode(404);
            }
            Map<String, String> fields = new HashMap<>();
            Upload upload = readBody(request, fields);
            String params = fields.get("params");
            String text = params == null ? "{}" : decrypt(params);
            // A call may send a bare value instead of an object (userService/loadShowUser: the user's id): kept as "body".
            JSONObject json = text.trim().startsWith("{") ? JSON.parseObject(text) : new JSONObject();
            if (!text.trim().startsWith("{")) {
                json.put("body", text.trim());
            }
            JSONObject reply;
            try {
                synchronized (store) {
                    reply = handler.handle(json, upload, session);
                }
            } catch (Exception e) {
                e.printStackTrace();
                reply = Reply.error("服务器错误: " + e);
            }
            return new MockResponse().setHeader("t", session.token).setHeader("Content-Type", "text/plain;charset=UTF-8")
                    .setBody(encrypt(reply.toJSONString()));
        } catch (Exception e) {
            e.printStackTrace();
            return new MockResponse().setResponseCode(400);
        }
    }

    /** Reads the form or multipart fields into fields; returns the "file" part or null. */
    private static Upload readBody(RecordedRequest request, Map<String, String> fields) throws Exception {
        // Latin-1 keeps every byte as one char, so file parts survive the string handling.
        String body = new String(request.getBody().readByteArray(), StandardCharsets.ISO_8859_1);
        String type = request.getHeader("Content-Type");
        if (type == null || !type.startsWith("multipart/")) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            return null;
        }
        String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length()).split(";")[0].replace("\"", "").trim();
        Upload upload = null;
        Pattern namePattern = Pattern.compile(" name=\"([^\"]*)\"");
        Pattern filePattern = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4, part.length() - 2);
            Matcher name = namePattern.matcher(head);
            Matcher file = filePattern.matcher(head);
            if (file.find()) {
                upload = new Upload(file.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else if (name.find()) {
                fields.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return upload;
    }

    /** The WebSocket upgrade: params (URL-encoded twice) names the user and holds the session token. */
    private MockResponse socket(String query) throws Exception {
        String encoded = null;
        for (String pair : query.split("&")) {
            if (pair.startsWith("params=")) {
                encoded = pair.substring("params=".length());
            }
        }
        JSONObject params = JSON.parseObject(decrypt(URLDecoder.decode(URLDecoder.decode(encoded, "UTF-8"), "UTF-8")));
        String userId = params.getString("userId");
        Session signedIn = null;
        synchronized (store) {
            for (Object value : params.values()) {
                Session session = value == null ? null : store.sessions.get(value.toString());
                if (session != null && userId != null && userId.equals(session.userId())) {
                    signedIn = session;
                }
            }
        }
        if (signedIn == null) {
            return new MockResponse().setResponseCode(401);
        }
        return new MockResponse().withWebSocketUpgrade(new SocketListener(signedIn, userId));
    }

    /** Keeps the signed-in user's socket; frames the app sends go to the handler "socketService", if one is registered. */
    class SocketListener extends WebSocketListener {
        final Session session;
        final String userId;

        SocketListener(Session session, String userId) {
            this.session = session;
            this.userId = userId;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            sockets.put(userId, webSocket);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            Handler handler = handlers.get("socketService");
            if (handler == null) {
                return;
            }
            try {
                JSONObject reply;
                synchronized (store) {
                    reply = handler.handle(JSON.parseObject(decrypt(text)), null, session);
                }
                if (reply != null) {
                    webSocket.send(encrypt(reply.toJSONString()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            sockets.remove(userId, webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            sockets.remove(userId, webSocket);
        }
    }

    /** Runs the server alone: port from args[0] (default 8080). */
    public static void main(String[] args) throws Exception {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server at " + server.baseUrl());
        Thread.currentThread().join();
    }
}
