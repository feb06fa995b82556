package app.util;

import android.content.Context;

import app.util2.HttpUtil;

import com.alibaba.fastjson.JSONObject;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

/**
 * 网络请求返回错误提示信息
 *
 */
public class NetworkErrorMessages extends HttpUtil {
    /**
     * One object is shared; every call overwrites both keys before serialising.
     */
    private static JSONObject jsonObject;

    /**
     * Produces {"type":"error","message":...}. The connectivity check comes first, so any
     * exception while offline yields noNetworkMessage; SSL failures share the timeout message.
     */
    public static String buildErrorJson(Context context, Exception e) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }

        jsonObject.put("type", "error");
        if (!DeviceInfo.isNetworkConnected(context)
                || (e instanceof ConnectException)
                || (e instanceof UnknownHostException)) {
            jsonObject.put("message", NetworkErrorMessages.noNetworkMessage);
        } else if ((e instanceof SocketTimeoutException)
                || (e instanceof SSLException)
                || (e instanceof SSLHandshakeException)) {
            jsonObject.put("message", NetworkErrorMessages.timeoutErrorMessage);
        } else {
            jsonObject.put("message", NetworkErrorMessages.exceptionMessage);
        }

        return jsonObject.toJSONString();
    }

    /***
     * http请求返回超时错误信息
     */
    public static final String timeoutErrorMessage = "网络请求错误,请稍后再试";
    /***
     * http请求返回其他错误信息
     */
    public static final String exceptionMessage = "网络请求异常,请稍后再试";
/**
 * http请求返回无网络错误信息
 */
public static final String noNetworkMessage = "无网络";
}
