/*
 * An OkHttp interceptor that adds Connection: close, the current HttpUtil.token as header "t" if
 * it is not null, and each key and value of its header map to a rebuilt request. It then passes
 * that request to the next link.
 */
package app.util2;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final class HeaderInterceptor4 implements Interceptor {

    final Map headers;

    HeaderInterceptor4(Map headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();

        Request.Builder requestBuilder = original.newBuilder();
        requestBuilder.addHeader("Connection", "close");
        String token = HttpUtil.token;
        if (token != null) {
            requestBuilder.addHeader("t", token);
        }
        if (!MapListUtils.isEmptyMap(headers)) {
            Set<Object> keys = headers.keySet();
            for (Object obj : keys) {
                String key = obj.toString();
                // Values go through addHeader, which adds alongside any existing header of the
                // same name instead of overwriting it.
                requestBuilder.addHeader(key, headers.get(key).toString());
            }
        }

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
