package app.util2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Every request method builds a new OkHttpClient, so the headers, proxy and timeouts it is given
 * apply only to that call. The get, post2 and upload methods copy the "t" response header into
 * token when it is present; a response without it keeps the previous value.
 */
public class HttpUtil {
    /**
     * Static and shared by every caller; it stays null until some response carries header "t".
     */
    public static String token;
    public static String jsonMediaType = "application/json;charset=UTF-8";
    public static String formMediaType = "application/x-www-form-urlencoded;charset=UTF-8";
    public static String multipartMediaType = "multipart/form-data;charset=UTF-8";

    public static String get(String url) throws Exception {
        return get(url, (Map) null);
    }

    /**
     * Only status 200 counts as reachable. Other success codes such as 204 give false, and so does
     * any exception. A null or empty url returns false without connecting.
     */
    public static boolean isUrlReachable(String url) {
        boolean isReachable = false;

        if (url != null && url.length() > 0) {
            URLConnection con = null;
            try {
                con = (new URL(url)).openConnection();
                // For a URL that is not HTTP, such as file:, this cast throws, and the catch turns
                // that into false.
                int state = ((HttpURLConnection) con).getResponseCode();
                if (state == 200) {
                    isReachable = true;
                }
            } catch (Exception e) {
                isReachable = false;
            } finally {
                if (con instanceof HttpURLConnection) {
                    ((HttpURLConnection) con).disconnect();
                }
            }

        }

        return isReachable;

    }

    public static String postJson(String url, String json) throws Exception {
        return postJson(url, json, null);
    }

    public static String get(String url, Map headers) throws Exception {
        return get(url, headers, null);
    }

    public static String httpViaProxy(String url, String host, int port, Map headers) throws Exception {
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));

        return get(url, headers, proxy);
    }

    /**
     * @param url      请求地址
     * @param encoding 返回值编码
     * @return String
     */
    public static String get(String url, String encoding) throws Exception {
        // This overload uses a plain URL stream instead of OkHttp, so there is no proxy, no
        // timeout and no token capture. It reads one char at a time, and an unsupported encoding
        // name throws.
        StringBuffer sb = new StringBuffer();
        URL url2 = new URL(url);
        try (InputStream is = url2.openStream()) {
            BufferedInputStream bis = new BufferedInputStream(is);
            InputStreamReader isr = new InputStreamReader(bis, encoding);

            int ch;
            while ((ch = isr.read()) != -1) {
                sb.append((char) ch);
            }
        }

        return sb.toString();
    }

    public static String get(String url, Map headers, Proxy proxy) throws Exception {
        Object response = null;
        Request request = null;
        Response response2 = null;
        ResponseBody responseBody = null;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new HeaderInterceptor1(headers));
        // A null proxy means a direct connection, and the system proxy settings are ignored.
        builder.proxy(proxy == null ? Proxy.NO_PROXY : proxy);
        builder.readTimeout(60, TimeUnit.SECONDS);//设置读取超时时间
        builder.writeTimeout(120, TimeUnit.SECONDS);//设置写的超时时间
        builder.connectTimeout(60, TimeUnit.SECONDS);//设置连接超时时间
        initTrustManager(builder);
        OkHttpClient client = builder.build();

        request = new Request.Builder().url(url).build();

        response2 = client.newCall(request).execute();
        // remember the token the server sends back in header "t"
        String token1 = response2.header("t");
        if (token1 != null) {
            token = token1;
        }

        responseBody = response2.body();
        // string() reads the whole body into memory and closes it.
        response = responseBody == null ? null : responseBody.string();

        return response == null ? null : (String) response;
    }

    public static String postForm(String url, Map headers) throws Exception {
        return postForm(url, headers, null);
    }

    public static String postForm(String url, Map headers, Map postHeaders) throws Exception {
        // A port of -1 selects a direct connection and host is ignored. With any other port, host
        // must be non-null.
        return httpFormViaProxy(url, null, -1, headers, postHeaders);
    }

    public static String postJson(String url, String json, Map headers) throws Exception {
        return httpJsonViaProxy(url, null, -1, json, headers);
    }

    public static String httpFormViaProxy(String url, String host, int port, Map headers, Map postHeaders) throws Exception {
        FormBody.Builder formBuilder = new FormBody.Builder();

        // The form fields are taken from headers, each key and value through toString(). A null
        // value throws NullPointerException.
        if (!MapListUtils.isEmptyMap(headers)) {
            for (Object o : headers.keySet()) {
                String key = o.toString();
                formBuilder.add(key, headers.get(key).toString());
            }
        }

        RequestBody requestBody = formBuilder.build();

        return post2(url, requestBody, postHeaders, port == -1 ? Proxy.NO_PROXY : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)));
    }

    public static String httpJsonViaProxy(String url, String host, int port, String json, Map headers) throws Exception {
        return post2(url, RequestBody.create(MediaType.parse(jsonMediaType), json), headers, port == -1 ? Proxy.NO_PROXY : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)));
    }

    public static String post2(String url, RequestBody requestBody, Map headers, Proxy proxy) throws Exception {
        Object response = null;
        Request request = null;
        Response response2 = null;
        ResponseBody responseBody = null;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new HeaderInterceptor2(headers));
        builder.proxy(proxy == null ? Proxy.NO_PROXY : proxy);
        builder.readTimeout(60, TimeUnit.SECONDS);//设置读取超时时间
        builder.writeTimeout(120, TimeUnit.SECONDS);//设置写的超时时间
        builder.connectTimeout(60, TimeUnit.SECONDS);//设置连接超时时间
        initTrustManager(builder);
        OkHttpClient client = builder.build();
        request = new Request.Builder().url(url).post(requestBody).build();

        response2 = client.newCall(request).execute();
        // remember the token the server sends back in header "t"
        String token1 = response2.header("t");
        if (token1 != null) {
            token = token1;
        }

        responseBody = response2.body();
        response = responseBody == null ? null : responseBody.string();

        return response == null ? null : (String) response;
    }

    /**
     * A null file sends the form with the params alone, without a file part. The timeouts are
     * twice those of get and post2, and no proxy is ever used.
     */
    public static String upload(String url, String keyName, File file, Map params, Map headers) throws Exception {
        String response = null;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new HeaderInterceptor3(headers));
        builder.proxy(Proxy.NO_PROXY);
        builder.readTimeout(120, TimeUnit.SECONDS);//设置读取超时时间
        builder.writeTimeout(300, TimeUnit.SECONDS);//设置写的超时时间
        builder.connectTimeout(120, TimeUnit.SECONDS);//设置连接超时时间
        initTrustManager(builder);
        OkHttpClient client = builder.build();

        MultipartBody.Builder requestBuilder = new MultipartBody.Builder();
        requestBuilder.setType(MultipartBody.FORM);
        if (!MapListUtils.isEmptyMap(params)) {
            for (Object o : params.keySet()) {
                String k = o.toString();
                requestBuilder.addFormDataPart(k, params.get(k).toString());
            }
        }

        // The file part is added after the params, so it is the last part of the body. It is sent
        // under keyName with the file's own name.
        if (file != null) {
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            requestBuilder.addFormDataPart(keyName, file.getName(), fileBody);
        }
        RequestBody requestBody = requestBuilder.build();

        Request request = new Request.Builder().url(url).post(requestBody).build();
        Response response2 = client.newCall(request).execute();

        String token1 = response2.header("t");
        if (token1 != null) {
            token = token1;
        }

        ResponseBody responseBody = response2.body();
        // A missing body leaves the result null.
        response = responseBody != null ? responseBody.string() : response;

        return response;
    }

    public static boolean download(String url, String path) {
        return download(url, path, null, Proxy.NO_PROXY, null);
    }

    /**
     * For one download, onStart comes first. onProgress follows only when the length is known. The
     * call ends with onComplete on success or onError on an exception.
     */
    public interface ProgressListener {
        public void onStart(int totalLength);

        public void onProgress(int progress);

        public void onError(Exception e);

        public void onComplete();
    }

    public static boolean downloadViaProxy(String url, String path, Map headers, String host, int port, ProgressListener progressListener) {
        return download(url, path, headers, port == -1 ? Proxy.NO_PROXY : new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port)), progressListener);
    }

    /**
     * This returns true once the stream is fully written. An error status, or any exception, is
     * printed, reported to onError and returns false. No timeouts are set here, so OkHttp's
     * defaults apply.
     */
    public static boolean download(String url, String path, Map headers, Proxy proxy, ProgressListener listener) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new HeaderInterceptor4(headers));
            builder.proxy(proxy == null ? Proxy.NO_PROXY : proxy);
            initTrustManager(builder);
            OkHttpClient client = builder.build();

            Request request = new Request.Builder().url(url).build();
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            // contentLength() is -1 when the server sends no length. That value goes to onStart as
            // is, and progress reports are skipped.
            long fileSize = response.body().contentLength();
            if (listener != null) {
                listener.onStart((int) fileSize);
            }
            is = response.body().byteStream();

            if (is != null) {
                File file = new File(path);
                // An existing file is replaced. A failure partway through leaves the partial file
                // at path.
                if (file.exists()) {
                    file.delete();
                }
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len = 0;
                int total = 0;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total = total + len;
                    if (fileSize > 0 && listener != null) {
                        // The value is the running total, not the chunk size; reads of 1024, 1024
                        // and 500 bytes report 1024, 2048 and 2548.
                        listener.onProgress(total);
                    }
                }
            }
            fos.flush();
            if (listener != null) {
                listener.onComplete();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(e);
            }
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // uses the platform's default certificate and host name checks
    public static void initTrustManager(OkHttpClient.Builder builder) {
        // A null trust manager leaves the builder's default socket factory untouched.
        X509TrustManager trustManager = createDefaultTrustManager();
        if (trustManager != null) {
            builder.sslSocketFactory(createSslSocketFactory(trustManager), trustManager);
        }
    }

    /**
     * A null KeyStore makes the factory use the platform's default trust store. The first
     * X509TrustManager found is returned, or null if there is none or init fails.
     */
    private static X509TrustManager createDefaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static SSLSocketFactory createSslSocketFactory(X509TrustManager trustManager) {
        SSLSocketFactory ssfFactory = null;
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            // The null key managers mean no client certificate is offered.
            sc.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssfFactory;
    }

}
