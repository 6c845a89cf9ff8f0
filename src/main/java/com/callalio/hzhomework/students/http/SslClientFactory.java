package com.callalio.hzhomework.students.http;

import android.annotation.SuppressLint;

import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class SslClientFactory {

  static private X509TrustManager trustManager = new TrustAllTrustManager();

  public static g.F.a_2 createHttpClientBuilder() {
    g.F.a_2 builder = new g.F.a_2();
    builder.a(20000, TimeUnit.SECONDS);
    builder.a(createSslSocketFactory(), trustManager);
    builder.a(new TrustAllHostnameVerifier());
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
