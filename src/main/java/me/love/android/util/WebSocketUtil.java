/*
 * Keeps an OkHttp web socket to the server for the logged-in user, with the socket, listener and
 * context held in static fields. connect opens a new socket only when none is open, a user id is
 * set and the network is up. The socket is recorded once it opens, and each text frame is
 * decrypted and handed to MainService. Any close, closing or failure event cancels the stored
 * socket, and HeartbeatThread's repeated connect calls later open a new one.
 */
package me.love.android.util;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import app.util.DeviceInfo;
import app.util.ErrorLogger;
import app.util2.HttpUtil;
import app.util2.MapUtil;
import app.util2.TextFilter;

import java.net.Proxy;
import java.net.URLEncoder;
import java.util.Date;

import me.love.android.application.BaseApplication;
import me.love.android.service.MainService;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketUtil extends WebSocketListener {
    public static WebSocketUtil instance;
    public static WebSocket socket;
    public static Context context;

    public static WebSocketUtil connect(Context context_) {
        try {
            // The context is stored even when no connection is made, since onMessage uses it
            // later.
            context = context_;
            if (isConnected() || TextFilter.isBlank(AppState.userId) || !DeviceInfo.isNetworkConnected(context)) {
                return instance;
            }
            JSONObject requestObject = DeviceInfo.getBaseInfoJson(context);
            requestObject.put("from", "1");
            requestObject.put("userId", "" + AppState.userId);
            requestObject.put("time", new Date().getTime());
            requestObject.put("", HttpUtil.token);
            // The query carries the device info, user id and current time in milliseconds,
            // AES-encrypted and then URL-encoded twice.
            String params = AesCrypto.encrypt(requestObject.toJSONString());
            params = URLEncoder.encode(URLEncoder.encode(params, "utf-8"), "utf-8");
            String url = AppState.apiBaseUrl.replaceFirst("^http", "ws") + "/socketService?p=2&params=" + params;
            Request request = new Request.Builder().url(url).build();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // NO_PROXY makes the connection bypass any system proxy.
            builder.proxy(Proxy.NO_PROXY);
            OkHttpClient client = builder.build();
            // A fresh listener is made on each attempt, and the socket field changes only in
            // onOpen, so isConnected stays false while a connection is still opening.
            instance = new WebSocketUtil();
            client.newWebSocket(request, instance);
        } catch (Exception e) {
            ErrorLogger.log(context, e);
        }
        return instance;
    }

    // Reads the socket's internal state by reflection: open while not failed and no close code received
    public static boolean isConnected() {
        try {
            if (socket == null) {
                return false;
            }
            // Missing fields or any reflection error count as not connected.
            Object failed = MapUtil.getField(socket, "failed");
            Object receivedCloseCode = MapUtil.getField(socket, "receivedCloseCode");
            return !(failed == null || receivedCloseCode == null)
                    && !((boolean) failed)
                    && ((int) receivedCloseCode) == -1;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        try {
            // Frames are AES-encrypted text; a decrypt error is logged and the frame is dropped.
            text = AesCrypto.decrypt(text);
            MainService.instance.sendMessage(context, text);
        } catch (Exception e) {
            ErrorLogger.log(BaseApplication.instance, e);
        }
    }

    @Override
    public void onOpen(WebSocket websocket, Response response) {
        WebSocketUtil.socket = websocket;
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        close();
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        close();
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable throwable, Response response) {
        close();
    }

    public static void close() {
        // The socket field is not cleared here, so isConnected relies on the failed flag and close
        // code instead.
        WebSocket socket = WebSocketUtil.socket;
        if (socket != null) {
            socket.cancel();
        }
    }

    public static void runInBackground(String text) {
        // Each call starts a new thread running WebSocketSendThread with the given text.
        new Thread(new WebSocketSendThread(text)).start();
    }
}
