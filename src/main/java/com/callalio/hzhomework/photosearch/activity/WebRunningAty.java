/*
 * Shows the web page whose address arrives in the URL extra, inside a full-screen activity with a
 * fixed title and a back control. onCreate reads and alters the address first, then configures the
 * web view and loads it, because loading needs the address. The hardware back key steps back
 * through the web page history and closes the activity only when there is none left. On destroy
 * the web view is detached from its parent before it is torn down.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.photosearch.IdRes;
import app.photosearch.LayoutRes;

import com.callalio.hzhomework.photosearch.tools.StatusBarUtil;
import com.callalio.hzhomework.students.viewhelper.webview.XyWebView;
import com.callalio.hzhomework.photosearch.view.XyWebViewClient;

public class WebRunningAty extends FragmentActivity implements View.OnClickListener {
    private XyWebView webView;
    private String url;

    @SuppressLint("SetJavaScriptEnabled")
    private void findViewsAndSetListener() {
        TextView titleTv = findViewById(IdRes.title_TV);
        titleTv.setText("智能打印机");
        findViewById(IdRes.back_LL).setOnClickListener(v -> finish());
        Button nextBtn = findViewById(IdRes.next_BTN);
        nextBtn.setVisibility(View.INVISIBLE);

        webView = findViewById(IdRes.ll_web_content);
        // JavaScript is turned on and network images are allowed, so scripted pages and their
        // images load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new XyWebViewClient());
        // Focus is requested so the page can take touch and keyboard input, for example in form
        // fields.
        webView.requestFocusFromTouch();
        webView.setFocusableInTouchMode(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.loadUrl(url);
    }

    private void getBasicData() {
        url = getIntent().getStringExtra("URL");
        // A random number from 0 to 9999 is appended as parameter a, so repeated opens usually
        // request a different URL; "page?x=1" becomes "page?x=1&a=42", while "page" becomes
        // "page?a=42".
        int num = (int) (Math.random() * 10000);
        // Requires the URL extra; the check picks "&" when the address already has a query string
        // and "?" otherwise.
        if (url.contains("?")) {
            url = url + "&a=" + num;
        } else {
            url =url + "?a=" + num;
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-up of back is handled; the key-down still reaches the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            // Consuming the up event keeps the default back handling from also closing the
            // activity after goBack.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.back_LL) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window resizes when the keyboard opens, and the keyboard starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(LayoutRes.photosearch_activity_webrunning);
        StatusBarUtil.setTransparent(this);

        getBasicData();
        findViewsAndSetListener();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The web view is removed from its parent first so it is no longer part of the layout
            // when destroy runs.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }
}
