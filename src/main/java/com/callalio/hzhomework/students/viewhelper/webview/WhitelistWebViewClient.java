package com.callalio.hzhomework.students.viewhelper.webview;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WhitelistWebViewClient extends WebViewClient {
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return !(url.contains("edu-portal.example") || url.contains("edu-resources.example")
                || url.contains("alipay.com") || url.contains("yeepay.com")
                || url.contains("10.1.25.42") || url.contains("10.1.1.49")
                || url.contains(com.callalio.hzhomewok.basemodule.config.BuildConfigUtil.serverHost)
                || url.contains("aliyuncs.com"))
                || super.shouldOverrideUrlLoading(view, url);
    }
}
