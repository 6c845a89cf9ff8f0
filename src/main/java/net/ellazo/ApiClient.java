/*
 * Eagerly built singleton holding one Retrofit instance for the main base URL, with Gson
 * conversion and RxJava 2 call adapters. Its OkHttp client starts from SslUtils' builder, then
 * runs three application interceptors in the order added: one attaching device and user headers
 * when a token is set, DomainInterceptor rewriting the host, and BASIC logging. The base URL and
 * SSL setup are read once, when the class is first initialized, so later changes to ApiConfig do
 * not reach this client. createService hands out service proxies from the shared instance.
 */
package net.ellazo;

import app.photosearch.base.AppHolder;
import app.photosearch.base.ApiConfig;

import com.callalio.hzhomework.photosearch.tools.AppUtils;
import com.callalio.hzhomework.students.tools.DeviceInfo;
import com.callalio.hzhomework.photosearch.tools.LogUtil;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private Retrofit retrofit;
    private static ApiClient instance = new ApiClient();

    public static ApiClient getInstance() {
        return instance;
    }

    private ApiClient() {
        OkHttpClient.Builder builder = SslUtils.sslBuilder();
        // 重建请求，已登录时附加设备和用户请求头
        builder.addInterceptor(chain -> {
            Request request = chain.request();
            // Scheme and host are copied from the same URL, so URL, method and body come out as
            // they went in.
            HttpUrl.Builder httpUrlBuilder = request.url().newBuilder()
                    .scheme(request.url().scheme())
                    .host(request.url().host());

            Request.Builder requestBuilder = request.newBuilder()
                    .method(request.method(), request.body())
                    .url(httpUrlBuilder.build());
            Request.Builder headerBuilder = requestBuilder.build().newBuilder();

            // Headers are added only when a token exists; addHeader appends rather than replaces,
            // and OkHttp rejects null header values, so userCode and userAppId must be set
            // whenever the token is.
            if (ApiConfig.DpUtils.userToken != null) {
                headerBuilder.addHeader("Accept", "application/json");
                headerBuilder.addHeader("DEVICE-BRAND", DeviceInfo.getBrand());
                headerBuilder.addHeader("DEVICE-SYSTEMMODEL", DeviceInfo.getSystemModel());
                headerBuilder.addHeader("DEVICE-SYSTEMVERSION", DeviceInfo.getSystemVersion());
                headerBuilder.addHeader("DEVICE-APK-VERSION", AppUtils.getVersionName(AppHolder.appContext));

                headerBuilder.addHeader("Package-Name", AppHolder.appContext.getPackageName());
                headerBuilder.addHeader("Version-Code", "1.0.0");

                headerBuilder.addHeader("User-Code", ApiConfig.DpUtils.userCode);
                headerBuilder.addHeader("User-AppId", ApiConfig.DpUtils.userAppId);
                headerBuilder.addHeader("User-Official", String.valueOf(ApiConfig.DpUtils.userOfficial));
                headerBuilder.addHeader("User-Identify", ApiConfig.DpUtils.userToken);
                headerBuilder.addHeader("User-Token", ApiConfig.DpUtils.userToken);
            }

            return chain.proceed(headerBuilder.build());

        });
        builder.connectTimeout(120, TimeUnit.SECONDS);
        builder.readTimeout(120, TimeUnit.SECONDS);
        builder.writeTimeout(120, TimeUnit.SECONDS);
        // Added after the header interceptor, so it receives the request with headers attached;
        // the logger, added last, records the rewritten URL.
        builder.addInterceptor(new DomainInterceptor());
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(s -> LogUtil.log("retrofit", "OkHttp====Message:" + s));
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(httpLoggingInterceptor);
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(builder.build());
        // Retrofit requires the base URL to end with a slash, hence the appended one.
        retrofitBuilder.baseUrl(ApiConfig.getBaseUrl() + "/");
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofit = retrofitBuilder.build();

        LogUtil.log("retrofit", ApiConfig.getBaseUrl());
    }

    /**
     * Synchronized on the singleton; each call returns a new proxy backed by the shared Retrofit.
     */
    public synchronized <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }
}
