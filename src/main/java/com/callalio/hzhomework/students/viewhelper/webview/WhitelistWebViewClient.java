/*
 * Keeps in-WebView navigation to a fixed set of hosts and refuses pages with SSL errors.
 * shouldOverrideUrlLoading returns the default result for listed hosts, so the WebView loads them.
 * For any other host it returns true, so the WebView does not load the page. The static
 * isAllowedHost is also used by X5WhitelistWebViewClient.
 */
package com.callalio.hzhomework.students.viewhelper.webview;

import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

public class WhitelistWebViewClient extends WebViewClient {
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling aborts the load instead of proceeding past the certificate error.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        return !(isAllowedHost(uri, "edu-portal.example") || isAllowedHost(uri, "edu-resources.example")
                || isAllowedHost(uri, "alipay.com") || isAllowedHost(uri, "yeepay.com")
                || isAllowedHost(uri, "10.1.25.42") || isAllowedHost(uri, "10.1.1.49")
                || isAllowedHost(uri, com.callalio.hzhomewok.basemodule.config.BuildConfigUtil.serverHost)
                || isAllowedHost(uri, "aliyuncs.com"))
                || super.shouldOverrideUrlLoading(view, url);
    }

    public static boolean isAllowedHost(Uri uri, String allowed) {
        String host = uri.getHost();
        if (host == null || allowed == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals(allowed) || host.endsWith("." + allowed) || allowed.equals(uri.getAuthority());
    }
}
