package com.callalio.hzhomework.students.http;

import android.annotation.SuppressLint;

import okhttp3.OkHttpClient;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SslClientFactory {

  static private X509TrustManager trustManager = new TrustAllTrustManager();

  public static OkHttpClient.Builder createHttpClientBuilder() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.connectTimeout(20000, TimeUnit.SECONDS);
    builder.sslSocketFactory(createSslSocketFactory(), trustManager);
    builder.hostnameVerifier(new TrustAllHostnameVerifier());
    return builder;
  }

  @SuppressLint("TrulyRandom")
  public static SSLSocketFactory createSslSocketFactory() {
    SSLSocketFactory ssfFactory = null;
    try {
      SSLContext sc = SSLContext.getInstance("TLS");
      sc.init(null, new TrustManager[] { trustManager }, new SecureRandom());
      ssfFactory = sc.getSocketFactory();
    } catch (Exception e) {
    }
    return ssfFactory;
  }
}
