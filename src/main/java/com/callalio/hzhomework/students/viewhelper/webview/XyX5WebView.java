/*
 * An smtt SDK WebView set up for web pages: JavaScript and DOM storage on, password saving off,
 * cross-origin access allowed from file URLs, pinch zoom without on-screen controls, and images
 * loaded automatically. Navigation is limited by X5WhitelistWebViewClient. All constructors end in
 * the three-argument one, which applies these settings.
 */
package com.callalio.hzhomework.students.viewhelper.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class XyX5WebView extends WebView {
    private Context context;

    public XyX5WebView(Context context) {
        this(context, null);
        this.context = context;
    }

    public XyX5WebView(Context context, AttributeSet attrs) {
        this(context, attrs, -300553);
        this.context = context;
    }

    public XyX5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        // Asks ancestors not to intercept touch events, so parent scrolling views leave gestures
        // to the page.
        requestDisallowInterceptTouchEvent(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);

        setWebViewClient(new X5WhitelistWebViewClient());
    }
}
