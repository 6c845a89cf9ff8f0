package com.callalio.hzhomework.students.viewhelper.webview;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WhitelistWebViewClient extends WebViewClient {
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        sslErrorHandler.cancel();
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
