/*
 * Creates the OkHttp builder used by RetrofitClient, whose socket factory trusts only the CA
 * certificate in the app asset xy_jzjxt. The certificate goes into an empty key store as entry
 * "ca", and a TrustManagerFactory over that store initializes a TLS context. That context's socket
 * factory is installed together with the platform's default X509TrustManager. If a step throws an
 * Exception, it is printed and the builder comes back without these SSL settings.
 */
package com.callalio.hzhomework.students.http;

import com.callalio.hzhomework.students.constant.XyApplication;

import okhttp3.OkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslHelper {
    public static OkHttpClient.Builder createClientBuilder() {
        return createSslClientBuilder();
    }

    public static OkHttpClient.Builder createSslClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        try {
            builder.sslSocketFactory(createSslContext().getSocketFactory(),
                    createDefaultTrustManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    private static SSLContext createSslContext() throws IOException,
            KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, CertificateException {
        InputStream is = XyApplication.getAppContext().getAssets().open( "xy_jzjxt");//文件名


        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        Certificate cert;
        try {
            // Only the first certificate in the asset is read.
            cert = cf.generateCertificate(is); //创建一个证书对象
        } finally {
            is.close();  // 注意不要忘了关闭文件流
        }

        // 创建一个默认类型的KeyStore，然后将证书放进去将它作为一个CA证书。

        KeyStore kStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) initializes an empty store. setCertificateEntry on a store that was
        // never loaded throws KeyStoreException.
        kStore.load(null, null);// 这个函数一定要调用
        kStore.setCertificateEntry("ca", cert);

        // 创建一个TrustManager，这个TrustManager信任我们kStore中的各个CA证书
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(kStore);

        // Create an SSLContext that uses our TrustManager
        SSLContext sslcontext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered, and the default SecureRandom is
        // used.
        sslcontext.init(null, tmf.getTrustManagers(), null);

        return sslcontext;
    }

    /**
     * Requires exactly one default trust manager, of X509 type, or throws IllegalStateException. A
     * GeneralSecurityException becomes an AssertionError, which is an Error and so passes through
     * the Exception catch in createSslClientBuilder.
     */
    private static X509TrustManager createDefaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            TrustManager[] trustManagers = factory.getTrustManagers();
            if (trustManagers.length != 1
                    || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException(
                        "Unexpected default trust managers:"
                                + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            throw new AssertionError();
        }
    }
}
