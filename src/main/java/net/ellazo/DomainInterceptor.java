/*
 * OkHttp interceptor that lets a request choose its host through a urlname header. A request
 * without that header passes through untouched; one with it loses the header, and when the first
 * value equals DOMAIN_KEY its host and port are taken from DEFAULT_DOMAIN while scheme, path and
 * query stay.
 */
package net.ellazo;

import android.util.Log;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.List;

public class DomainInterceptor implements Interceptor {
    /**
     * Public and non-final, so other code can change the key or the target domain at run time.
     */
    public static String DOMAIN_KEY = "jqzy_domain";
    public static String DEFAULT_DOMAIN = "https://api.example";


    // 按 urlname 请求头替换请求地址的 host 与端口
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        HttpUrl oldUrl = oldRequest.url();
        Request.Builder builder = oldRequest.newBuilder();
        List<String> headerValues = oldRequest.headers("urlname");
        if (headerValues != null && headerValues.size() > 0) {
            builder.removeHeader("urlname");
            HttpUrl newUrl;
            String urlName = headerValues.get(0);
            if (DOMAIN_KEY.equals(urlName)) {
                newUrl = HttpUrl.parse(DEFAULT_DOMAIN);
            } else {
                // Any other urlname value keeps host and port, so the only change is the removed
                // header.
                newUrl = oldUrl;
            }
            // Starts from the old URL so only host and port change; an https default domain with
            // no explicit port gives port 443.
            HttpUrl.Builder newBuilder = oldUrl.newBuilder();
            newBuilder.host(newUrl.host());
            newBuilder.port(newUrl.port());
            HttpUrl build = newBuilder.build();
            Log.e("Url", "intercept: " + build.toString());
            builder.url(build);
            return chain.proceed(builder.build());

        } else {
            return chain.proceed(oldRequest);
        }
    }
}
