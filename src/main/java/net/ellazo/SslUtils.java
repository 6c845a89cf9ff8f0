/*
 * Builds OkHttp clients whose TLS sockets come from a context trusting only the certificate
 * packaged in the app's assets. createSslBuilder pairs that socket factory with the platform's
 * default X509 trust manager; if either step throws an Exception it is printed and the builder is
 * returned with OkHttp's default TLS setup.
 */
package net.ellazo;

import com.callalio.hzhomewok.basemodule.BaseApplication;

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
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {
    /**
     * Delegates to createSslBuilder.
     */
    public static OkHttpClient.Builder sslBuilder() {
        return createSslBuilder();
    }

    public static OkHttpClient.Builder createSslBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        try {
            SSLContext sslContext = createSslContext();
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            X509TrustManager x509TrustManager = defaultTrustManager();
            builder.sslSocketFactory(sslSocketFactory, x509TrustManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    // 只信任 assets 中打包的证书
    private static SSLContext createSslContext() throws IOException, KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, CertificateException {
        // Reads one X.509 certificate from the bundled asset; the finally block closes the stream
        // even if parsing fails.
        InputStream stream = BaseApplication.getAppContext().getAssets().open("xy_jzjxt");
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        Certificate certificate;
        try {
            certificate = factory.generateCertificate(stream);
        } finally {
            stream.close();
        }
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates an empty store, which then holds the asset certificate alone
        // under the alias ca.
        store.load(null, null);
        store.setCertificateEntry("ca", certificate);
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(store);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Trust comes only from the asset-backed store; the null key managers and random fall back
        // to the provider defaults.
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        return sslContext;
    }

    /**
     * Returns the platform's default X509 trust manager, requiring exactly one; any other shape
     * throws IllegalStateException, and a GeneralSecurityException becomes an AssertionError.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            TrustManager[] trustManagers = factory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            throw new AssertionError();
        }
    }
}
