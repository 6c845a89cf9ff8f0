// Stand-in for the Tencent X5/TBS web engine (com.tencent.smtt, vendor engine): hands on to android.webkit.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

/**
 * Stand-in for the Tencent X5 (TBS) WebViewClient (vendor engine, not to be had). The WebView
 * stand-in calls it from the platform client; the defaults are the platform ones: load every URL
 * in the view and refuse pages with certificate errors.
 */
public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
