/*
 * Builds OkHttp client builders that use the platform's default trust store. The first
 * X509TrustManager from the default TrustManagerFactory is resolved once at class load and shared
 * by every socket factory and builder made here. createHttpClientBuilder adds a 20 s connect
 * timeout and the platform's default hostname verifier.
 */
package com.callalio.hzhomework.students.http;

import android.annotation.SuppressLint;

import okhttp3.OkHttpClient;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslClientFactory {

  /**
   * Resolved during class initialization. An exception there makes the class fail to load, so
   * every later use fails with a class initialization error.
   */
  static private X509TrustManager trustManager = createDefaultTrustManager();

  private static X509TrustManager createDefaultTrustManager() {
    try {
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // A null KeyStore makes the factory load the system's default CA certificates.
      tmf.init((KeyStore) null);
      for (TrustManager tm : tmf.getTrustManagers()) {
        if (tm instanceof X509TrustManager) {
          return (X509TrustManager) tm;
        }
      }
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
    throw new IllegalStateException("No X509TrustManager available");
  }

  public static OkHttpClient.Builder createHttpClientBuilder() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.connectTimeout(20000, TimeUnit.MILLISECONDS);
    builder.sslSocketFactory(createSslSocketFactory(), trustManager);
    builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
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
    // If creating or initializing the TLS context throws, ssfFactory is still null when it is
    // returned.
    return ssfFactory;
  }
}
