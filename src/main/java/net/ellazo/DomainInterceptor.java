package net.ellazo;

import android.util.Log;

import g.A;
import g.B;
import g.I;
import g.N;

import java.io.IOException;
import java.util.List;

public class DomainInterceptor implements B {
    public static String DOMAIN_KEY = "jqzy_domain";
    public static String DEFAULT_DOMAIN = "https://api.example";


    // 按 urlname 请求头替换请求地址的 host 与端口
    @Override
    public N intercept(a_2 chain) throws IOException {
        I oldRequest = chain.b();
        A oldUrl = oldRequest.g();
        I.a_2 builder = oldRequest.f();
        List<String> headerValues = oldRequest.b("urlname");
        if (headerValues != null && headerValues.size() > 0) {
            builder.a("urlname");
            A newUrl;
            String urlName = headerValues.get(0);
            String url;
            if (DOMAIN_KEY.equals(urlName)) {
                url = DEFAULT_DOMAIN;
                newUrl = A.d(url);
            } else {
                newUrl = oldUrl;
            }
            A.a_2 newBuilder = oldUrl.i();
            newBuilder.b(newUrl.g());
            newBuilder.a(newUrl.k());
            A build = newBuilder.a();
            Log.e("Url", "intercept: " + build.toString());
            builder.a(build);
            return chain.a(builder.a());

        } else {
            return chain.a(oldRequest);
        }
    }
}
