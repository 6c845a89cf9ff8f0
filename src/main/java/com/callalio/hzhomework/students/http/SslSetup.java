/*
 * Installs a TLS socket factory built on the platform's default trust store as the process-wide
 * default for HttpsURLConnection. It also serves as an X509TrustManager whose checks go to that
 * same default trust manager. Any failure during installation is only logged, so the previous
 * default factory stays in place.
 */
package com.callalio.hzhomework.students.http;

import com.callalio.hzhomework.students.tools.LogUtil;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 使用系统默认的证书校验配置 HttpsURLConnection 的默认 SSL
 */

public class SslSetup implements X509TrustManager {

    /**
     * Returned by getAcceptedIssuers, so this manager lists no issuers of its own.
     */
    private static final X509Certificate[] EMPTY_CERTIFICATES = new X509Certificate[0];

    public static void installDefaultSsl(InputStream... certificates) {
        try {
            SSLContext sSLcontext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            KeyStore keyStore = null;

            // A null KeyStore makes TrustManagerFactory load the platform's default trusted
            // certificates.
            trustFactory.init(keyStore);
            sSLcontext.init(null, trustFactory.getTrustManagers(), new SecureRandom());
            // This sets the default for every HttpsURLConnection created afterwards in the
            // process, not just for one connection.
            HttpsURLConnection.setDefaultSSLSocketFactory(sSLcontext.getSocketFactory());

        } catch (Exception e) {
            // Errors are logged at debug level and swallowed, so callers cannot tell whether
            // installation succeeded.
            LogUtil.logDebug("OkHttpClientManager", e.getMessage());
        }
    }

    // 证书校验交给系统默认的信任管理器
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        // Builds a fresh factory on every call and returns its first X509TrustManager. Setup
        // errors are wrapped in CertificateException, so a broken setup makes the trust check
        // fail.
        try {
            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustFactory.init((KeyStore) null);
            for (TrustManager manager : trustFactory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // The platform default manager decides, and an untrusted chain surfaces here as its
        // CertificateException.
        defaultTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return EMPTY_CERTIFICATES;
    }
}
