// Stand-in for the Tencent X5/TBS web engine (com.tencent.smtt, vendor engine): hands on to android.webkit.
package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the Tencent X5 (TBS) SSL error (vendor engine, not to be had). The app's clients
 * only receive it and refuse the page, so it carries no members.
 */
public interface SslError {
}
