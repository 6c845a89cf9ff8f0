/*
 * Hostname verifier that passes every check to the platform's default HttpsURLConnection verifier,
 * so it accepts exactly the hosts that verifier accepts.
 */
package com.callalio.hzhomework.students.http;

import android.annotation.SuppressLint;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class TrustAllHostnameVerifier implements HostnameVerifier {
    @Override
    @SuppressLint("BadHostnameVerifier")
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
