package com.callalio.hzhomework.students.http;

import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.http.gson.GsonConverterFactory;
import com.callalio.hzhomework.students.tools.AppInfoUtil;
import com.callalio.hzhomework.students.tools.DeviceInfo;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;

import g.b.a_2;

import java.util.concurrent.TimeUnit;

public class RetrofitClient {
    private j.x retrofit;
    private static RetrofitClient instance = new RetrofitClient();

    private RetrofitClient() {

        g.F.a_2 builder = SslHelper.createClientBuilder();
        builder.a(chain -> {
            g.I request = chain.b();
            g.A.a_2 url = request.g()
                    .i();
            url.d(request.g()
                    .n());
            url.b(request.g()
                    .g());
            g.I.a_2 build = request.f()
                    .a(request.e(), request.a())
                    .a(url.a());
            g.I.a_2 header = build.a()
                    .f();
            header.a("Accept", "application/json");
            header.a("DEVICE-BRAND", DeviceInfo.getBrand());
            header.a("DEVICE-SYSTEMMODEL", DeviceInfo.getSystemModel());
            header.a("DEVICE-SYSTEMVERSION",
                    DeviceInfo.getSystemVersion());
            header.a("DEVICE-APK-VERSION",
                    AppInfoUtil.getApkVersion(XyApplication.getAppContext()));
            header.a("User-Token",
                    SharedPrefs.getString7("xueyistudent_userToken"));

            return chain.a(header.a());
        });
        builder.a(120, TimeUnit.SECONDS);
        builder.b(120, TimeUnit.SECONDS);
        builder.c(120, TimeUnit.SECONDS);

        a_2.a_3 logLevel = a_2.a_3.BASIC;

        a_2 loggingInterceptor = new a_2(
                message -> LogUtil.logDebug("retrofit", "OkHttp====Message:" + message));
        loggingInterceptor.a(logLevel);
        builder.a(loggingInterceptor);

        j.x.a_2 retrofitBuilder = new j.x.a_2();
        retrofitBuilder.a(builder.a());
        retrofitBuilder.a(ServerUrls.getApiBaseUrl() + "/");
        retrofitBuilder
                .a(GsonConverterFactory.create());
        retrofitBuilder
                .a(j.a.a.h_2.a());

        retrofit = retrofitBuilder.a();

        LogUtil.logDebug("retrofit", ServerUrls.getApiBaseUrl());
    }

    public synchronized <T> T create(Class<T> apiClass) {
        return retrofit.a(apiClass);
    }

    public static RetrofitClient getInstance() {
        return instance;
    }
}
