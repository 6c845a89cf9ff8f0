/*
 * Second eagerly built singleton like ApiClient, but for the secondary base URL and without
 * DomainInterceptor: same header interceptor, 120 s timeouts and BASIC logging. Its OkHttp builder
 * comes from createTrustAllBuilder rather than SslUtils. If that setup throws
 * NoSuchAlgorithmException or KeyManagementException, the stack trace is printed and retrofit
 * stays null.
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

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import retrofit2.converter.gson.GsonConverterFactory;

public class SecureApiClient {

    private Retrofit retrofit;
    private static SecureApiClient instance = new SecureApiClient();

    public static SecureApiClient getInstance() {
        return instance;
    }

    private SecureApiClient() {
        try {
            OkHttpClient.Builder builder = createTrustAllBuilder();
            // 重建请求，已登录时附加设备和用户请求头
            builder.addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl.Builder httpUrlBuilder = request.url().newBuilder()
                        .scheme(request.url().scheme())
                        .host(request.url().host());

                Request.Builder requestBuilder = request.newBuilder()
                        .method(request.method(), request.body())
                        .url(httpUrlBuilder.build());
                Request.Builder headerBuilder = requestBuilder.build().newBuilder();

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
            // BASIC level logs request and response lines only, not the headers added above.
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(s -> LogUtil.log("retrofit", "OkHttp====Message:" + s));
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            // With no DomainInterceptor here, requests keep the host from the secondary base URL.
            builder.addInterceptor(httpLoggingInterceptor);

            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.client(builder.build());
            // Retrofit requires base URLs to end with a slash, hence the appended one.
            retrofitBuilder.baseUrl(ApiConfig.getSecondaryBaseUrl() + "/");
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofit = retrofitBuilder.build();

            LogUtil.log("retrofit", ApiConfig.getBaseUrl());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }

    /**
     * Initializes an SSL context with null key and trust managers, so the provider's default ones
     * apply, and sets its socket factory on a fresh builder without an explicit trust manager.
     */
    private static OkHttpClient.Builder createTrustAllBuilder() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, null, new SecureRandom());
        SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.sslSocketFactory(sslSocketFactory);
        return builder;
    }

    /**
     * Synchronized on the singleton; returns a proxy backed by the shared Retrofit.
     */
    public synchronized <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }
}
