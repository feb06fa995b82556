/*
 * Wraps the app's network calls. Each request body is encrypted with AesCrypto and sent as the
 * single form field "params" with header "p" set to "2", and the reply is decrypted before it is
 * returned. requestPost is what the request threads use: when postJson fails it returns the string
 * from buildErrorJson and logs the error. uploadFile sends a file the same way and leaves
 * exceptions to the caller.
 */
package me.love.android.util;

import android.content.Context;

import app.util.ErrorLogger;
import app.util.NetworkErrorMessages;
import app.util2.HttpUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class HttpHelper extends NetworkErrorMessages {

    public static String requestPost(Context context, String url, String requestBody) {
        String response = null;
        
        try {
            response = postJson(url, requestBody);
        } catch (Exception e) {
            response = buildErrorJson(context, e);
            ErrorLogger.logError(context, e);
        }
        
        return response;
    }

    public static String postJson(String url, String jsonData) throws Exception {
        Map headers = new HashMap();

        headers.put("p", "2");
        
        String encryptedData = AesCrypto.encrypt(jsonData);
        
        Map formData = new HashMap();
        formData.put("params", encryptedData);
        
        String response = HttpUtil.postForm(url, formData, headers);
        
        return AesCrypto.decrypt(response);
    }

    public static String uploadFile(String url, File file, String requestBody) throws Exception {
        Map headers = new HashMap();

        headers.put("p", "2");
        
        String encryptedBody = AesCrypto.encrypt(requestBody);
        
        Map formData = new HashMap();
        formData.put("params", encryptedBody);
        
        String response = HttpUtil.upload(url, "file", file, formData, headers);
        
        return AesCrypto.decrypt(response);
    }
}
