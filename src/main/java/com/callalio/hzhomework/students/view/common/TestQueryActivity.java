/*
 * Opens the URL passed in the intent inside a WebView created in code, with JavaScript enabled.
 * Links stay inside the view, except URLs containing ".pdf?", which are also handed to an external
 * viewer. File-chooser results are forwarded to FileChooserClient. The title back button and the
 * back key step back through page history and finish only when there is none left, while the close
 * button finishes at once. onDestroy detaches and destroys the WebView it created.
 */
package com.callalio.hzhomework.students.view.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.viewhelper.webview.FileChooserClient;
import com.callalio.hzhomework.students.viewhelper.webview.XyWebView;

/**
 * 试题查询Activity
 */

public class TestQueryActivity extends BaseFragActivity implements View.OnClickListener {
    private String url;
    public static final String URL = "URL";

    private XyWebView webContent;
    private FileChooserClient mWebChromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_query);
        getBasicData();
        findViewsAndSetListener();
    }

    /**
     * 绑定并设置控件监听
     */
    private void findViewsAndSetListener() {
        LinearLayout llTitleBack = findViewById(R.id.ll_title_back);
        ImageButton ibTitleClose = findViewById(R.id.btn_divide_close);
        TextView tvTitle = findViewById(R.id.tv_title_title);
        tvTitle.setText(getString(R.string.test_query));
        llTitleBack.setOnClickListener(this);
        ibTitleClose.setOnClickListener(this);

        LinearLayout layout = findViewById(R.id.ll_test_query_content);
        // The WebView uses the application context and is added to the layout by hand, so
        // onDestroy removes it again itself.
        webContent = new XyWebView(getApplicationContext());
        layout.addView(webContent);
        webContent.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        WebSettings setting = webContent.getSettings();
        // Pages get JavaScript, network images and UTF-8 as the fallback text encoding.
        setting.setJavaScriptEnabled(true);
        setting.setBlockNetworkImage(false);
        setting.setDefaultTextEncodingName("UTF-8");
        webContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.logDebug("urlLoad", url);
                // Only URLs containing ".pdf?" go to an external viewer: "x.pdf?id=1" matches,
                // while "x.pdf" without a query string does not. The super call returns false, so
                // the WebView loads that URL as well. Every other link is loaded in this WebView
                // and returns true.
                if (url.contains(".pdf?")) {
                    // A VIEW intent in the BROWSABLE category hands the PDF address to whichever
                    // app handles it.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setData(Uri.parse(url));

                    startActivity(intent);
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    //设置返回true点击网页中的超链接将不会打开外部浏览器
                    view.loadUrl(url);
                    return true;
                }
            }
        });
        // The activity is passed in so the chrome client can run a file picker; onActivityResult
        // below forwards every result to it.
        mWebChromeClient = new FileChooserClient(this);
        webContent.setWebChromeClient(mWebChromeClient);
        webContent.loadUrl(url);
    }

    /**
     * 获取url
     */
    private void getBasicData() {
        url = getIntent().getStringExtra(URL);
        LogUtil.logDebug("urlLoad", url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This activity launches nothing for a result itself, so every result belongs to the
        // chrome client.
        mWebChromeClient.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 点击事件处理
     *
     * @param view 控件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title_back:
                // Back steps through page history first, while close always leaves.
                goBackWebView();
                break;
            case R.id.btn_divide_close:
                finish();
                break;
        }
    }

    /**
     * 返回webview中的上一个链接，如果无可返回则退出activity
     */
    private void goBackWebView() {
        // Leaves the activity only when the WebView has no earlier page.
        if (webContent.canGoBack()) {
            webContent.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (webContent != null) {
            // The view is detached from its container and its children are cleared before
            // destroy(), all before super.onDestroy.
            ViewParent parent = webContent.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webContent);
            }
            webContent.removeAllViews();
            webContent.destroy();
        }
        super.onDestroy();
    }

    /**
     * 返回键设置
     *
     * @param keyCode 按键类型
     * @return 是否响应返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key event is consumed and goes to page history, so the default handling never
        // finishes the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackWebView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
