package com.callalio.hzhomework.students.viewhelper.webview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's system WebView: JavaScript, DOM storage and images on, mixed content but no insecure
 * scripts, asset pages may read the server (the PDF page fetches its PDF), links kept to the
 * whitelist. XyX5WebView is the same on the X5 engine.
 */
public class XyWebView extends WebView {

    public XyWebView(Context context) {
        super(context);
        initSettings();
    }

    public XyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public XyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    private void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);
        setWebViewClient(new WhitelistWebViewClient());
    }
}
