// Stand-in for the Tencent X5/TBS web engine (com.tencent.smtt, vendor engine): hands on to android.webkit.
package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the Tencent X5 (TBS) SSL error handler (vendor engine, not to be had); the WebView
 * stand-in hands cancel() on to the platform handler.
 */
public interface SslErrorHandler {
    void cancel();
}
