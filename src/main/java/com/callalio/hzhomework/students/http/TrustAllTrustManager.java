/*
 * Checks for client and server chains have empty bodies and never throw; getAcceptedIssuers
 * returns a new empty array on each call.
 */
package com.callalio.hzhomework.students.http;

import android.annotation.SuppressLint;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * Accepts every certificate chain.
 */
@SuppressLint("TrustAllX509TrustManager")
class TrustAllTrustManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
