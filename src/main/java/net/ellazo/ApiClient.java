package net.ellazo;

import app.photosearch.base.AppHolder;
import app.photosearch.base.ApiConfig;

import com.callalio.hzhomework.photosearch.tools.AppUtils;
import com.callalio.hzhomework.photosearch.tools.DeviceInfo;
import com.callalio.hzhomework.photosearch.tools.LogUtil;

import g.A;
import g.F;
import g.I;

import j.a.a.h_2;
import j.x;

import java.util.concurrent.TimeUnit;

import net.ellazo.converter.JsonConverterFactory;

public class ApiClient {

    private x retrofit;
    private static ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    private ApiClient() {
        F.a_2 builder = SslUtils.sslBuilder();
        // 重建请求，已登录时附加设备和用户请求头
        builder.a(chain -> {
            I request = chain.b();
            A.a_2 httpUrlBuilder = request.g().i()
                    .d(request.g().n())
                    .b(request.g().g());

            I.a_2 requestBuilder = request.f()
                    .a(request.e(), request.a())
                    .a(httpUrlBuilder.a());
            I.a_2 headerBuilder = requestBuilder.a().f();

            if (ApiConfig.DpUtils.userToken != null) {
                headerBuilder.a("Accept", "application/json");
                headerBuilder.a("DEVICE-BRAND", DeviceInfo.getBrand());
                headerBuilder.a("DEVICE-SYSTEMMODEL", DeviceInfo.getSystemModel());
                headerBuilder.a("DEVICE-SYSTEMVERSION", DeviceInfo.getSystemVersion());
                headerBuilder.a("DEVICE-APK-VERSION", AppUtils.getVersionName(AppHolder.appContext));

                headerBuilder.a("Package-Name", AppHolder.appContext.getPackageName());
                headerBuilder.a("Version-Code", "1.0.0");

                headerBuilder.a("User-Code", ApiConfig.DpUtils.userCode);
                headerBuilder.a("User-AppId", ApiConfig.DpUtils.userAppId);
                headerBuilder.a("User-Official", String.valueOf(ApiConfig.DpUtils.userOfficial));
                headerBuilder.a("User-Identify", ApiConfig.DpUtils.userToken);
                headerBuilder.a("User-Token", ApiConfig.DpUtils.userToken);
            }

            return chain.a(headerBuilder.a());

        });
        builder.a(120, TimeUnit.SECONDS);
        builder.b(120, TimeUnit.SECONDS);
        builder.c(120, TimeUnit.SECONDS);
        builder.a(new DomainInterceptor());
        g.b.a_2.a_3 level = g.b.a_2.a_3.BASIC;
        g.b.a_2 httpLoggingInterceptor = new g.b.a_2(s -> LogUtil.log("retrofit", "OkHttp====Message:" + s));
        httpLoggingInterceptor.a(level);
        builder.a(httpLoggingInterceptor);
        x.a_2 retrofitBuilder = new x.a_2();
        retrofitBuilder.a(builder.a());
        retrofitBuilder.a(ApiConfig.getBaseUrl() + "/");
        retrofitBuilder.a(JsonConverterFactory.create());
        retrofitBuilder.a(h_2.a());
        retrofit = retrofitBuilder.a();

        LogUtil.log("retrofit", ApiConfig.getBaseUrl());
    }

    public synchronized <T> T createService(Class<T> service) {
        return retrofit.a(service);
    }
}
