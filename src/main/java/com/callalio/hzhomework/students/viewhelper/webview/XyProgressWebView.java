/*
 * A platform WebView that draws a thin progress bar as a child view, enables JavaScript and
 * mixed-content compatibility, and restricts navigation with WhitelistWebViewClient. The nested
 * chrome client updates the bar on each progress event and hides it at 100. All constructors
 * funnel into the three-argument one, which runs initView.
 */
package com.callalio.hzhomework.students.viewhelper.webview;

import com.callalio.hzhomework.students.R;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.callalio.hzhomework.students.viewhelper.ProgressView;

public class XyProgressWebView extends WebView {
    private ProgressView progressView;
    private Context context;

    /**
     * Shows the bar with the current percentage, e.g. 45, and hides it when loading reaches 100; a
     * later load below 100 shows it again.
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100)
                progressView.setVisibility(GONE);
            else {
                progressView.setVisibility(VISIBLE);
                progressView.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    private void initView() {
        progressView = new ProgressView(context);
        // The height is 4dp converted to pixels, e.g. 8px at density 2.0.
        progressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 4)));
        progressView.setColor(getResources().getColor(R.color.web_progress_bar));
        // Shows 10 until the first progress event arrives.
        progressView.setProgress(10);
        addView(progressView);
        WebSettings setting = getSettings();
        setting.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        setting.setBlockNetworkImage(false);
        setting.setLoadsImagesAutomatically(true);
        setWebChromeClient(new ProgressChromeClient());
        // Setting a WebChromeClient replaces any earlier one, so a caller installing its own
        // client, such as FileChooserClient, stops the progress updates.
        setWebViewClient(new WhitelistWebViewClient());
    }

    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel: 4dp at density 1.5 gives 6.5,
        // truncated to 6.
        return (int) (dp * density + 0.5f);
    }

    public XyProgressWebView(Context context) {
        this(context, null);
        // The three-argument constructor has already set context before initView uses it; this
        // assignment and the one in the two-argument constructor repeat it.
        this.context = context;
    }

    public XyProgressWebView(Context context, AttributeSet attrs) {
        this(context, attrs, -300553);
        this.context = context;
    }

    public XyProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
}
