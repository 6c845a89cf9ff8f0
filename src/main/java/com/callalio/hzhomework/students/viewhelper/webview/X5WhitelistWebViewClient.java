/*
 * Applies the same host allowlist and SSL-error cancellation as WhitelistWebViewClient to the smtt
 * SDK WebView, reusing its static isAllowedHost. A URL whose host matches none of the listed hosts
 * returns true so the page is not loaded, while matching hosts fall through to the default
 * handling.
 */
package com.callalio.hzhomework.students.viewhelper.webview;

import static com.callalio.hzhomework.students.viewhelper.webview.WhitelistWebViewClient.isAllowedHost;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WhitelistWebViewClient extends WebViewClient {
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Cancelling stops the load rather than continuing past a certificate error.
        sslErrorHandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // Calls with and without the class prefix reach the same static method through the static
        // import.
        return !(isAllowedHost(uri, "edu-portal.example") || WhitelistWebViewClient.isAllowedHost(uri, "edu-resources.example")
                || isAllowedHost(uri, "alipay.com") || WhitelistWebViewClient.isAllowedHost(uri, "yeepay.com")
                || isAllowedHost(uri, "10.1.25.42") || WhitelistWebViewClient.isAllowedHost(uri, "10.1.1.49")
                || isAllowedHost(uri, com.callalio.hzhomewok.basemodule.config.BuildConfigUtil.serverHost)
                || isAllowedHost(uri, "aliyuncs.com"))
                || super.shouldOverrideUrlLoading(view, url);
    }
}
