/*
 * Process-wide Retrofit instance, built once when the class loads, on an OkHttp builder from
 * SslHelper. An interceptor adds JSON accept, device, app-version and user-token headers to each
 * request, and a BASIC-level logging interceptor writes to the debug log. Responses are converted
 * with Gson, calls may also return RxJava 2 types, and create hands out proxies for API interfaces
 * such as DbVersionApi.
 */
package com.callalio.hzhomework.students.http;

import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.http.gson.GsonConverterFactory;
import com.callalio.hzhomework.students.tools.AppInfoUtil;
import com.callalio.hzhomework.students.tools.DeviceInfo;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

public class RetrofitClient {
    private Retrofit retrofit;
    /**
     * Built during class initialization, so the base URL is read once. Later changes to what
     * ServerUrls.getApiBaseUrl returns do not reach this instance.
     */
    private static RetrofitClient instance = new RetrofitClient();

    private RetrofitClient() {

        OkHttpClient.Builder builder = SslHelper.createClientBuilder();
        builder.addInterceptor(chain -> {
            Request request = chain.request();
            // The URL is rebuilt with its own scheme and host, so the address stays the same.
            // Method and body carry over unchanged.
            HttpUrl.Builder url = request.url()
                    .newBuilder();
            url.scheme(request.url()
                    .scheme());
            url.host(request.url()
                    .host());
            Request.Builder build = request.newBuilder()
                    .method(request.method(), request.body())
                    .url(url.build());
            Request.Builder header = build.build()
                    .newBuilder();
header.addHeader("Accept", "application/json");
header.addHeader("DEVICE-BRAND", DeviceInfo.getBrand());
header.addHeader("DEVICE-SYSTEMMODEL", DeviceInfo.getSystemModel());
header.addHeader("DEVICE-SYSTEMVERSION",
                    DeviceInfo.getSystemVersion());
header.addHeader("DEVICE-APK-VERSION",
                    AppInfoUtil.getAppVersionName(XyApplication.getAppContext()));
// The token is read from prefs on every request, so a token saved after login is used at once.
header.addHeader("User-Token",
                    SharedPrefs.getString("xueyistudent_userToken"));

            return chain.proceed(header.build());
        });
        // Each phase (connect, read and write) gets 120 s.
        builder.connectTimeout(120, TimeUnit.SECONDS);
        builder.readTimeout(120, TimeUnit.SECONDS);
        builder.writeTimeout(120, TimeUnit.SECONDS);

        HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.BASIC;

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                message -> LogUtil.logDebug("retrofit", "OkHttp====Message:" + message));
        loggingInterceptor.setLevel(logLevel);
        // BASIC logs request and response lines with timing, not headers or bodies.
        builder.addInterceptor(loggingInterceptor);

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(builder.build());
        // Retrofit requires the base URL to end in "/". Paths starting with "/", like
        // DbVersionApi's, resolve from the host root and skip any path in this base.
        retrofitBuilder.baseUrl(ServerUrls.getApiBaseUrl() + "/");
        retrofitBuilder
                .addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        retrofit = retrofitBuilder.build();

        LogUtil.logDebug("retrofit", ServerUrls.getApiBaseUrl());
    }

    /**
     * Returns a dynamic proxy whose methods build calls on the shared client.
     */
    public synchronized <T> T create(Class<T> apiClass) {
        return retrofit.create(apiClass);
    }

    public static RetrofitClient getInstance() {
        return instance;
    }
}
