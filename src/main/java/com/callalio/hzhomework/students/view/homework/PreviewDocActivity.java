/*
 * Shows a review or preview document by loading its address inside the Office online viewer in a
 * WebView. getBasicData builds the viewer address from the URL extra before
 * findViewsAndSetListener sets up the WebView and loads it. Later navigation is limited to a fixed
 * list of hosts plus the build's server host. onDestroy detaches the WebView and destroys it.
 */
package com.callalio.hzhomework.students.view.homework;

import static com.callalio.hzhomework.students.viewhelper.webview.WhitelistWebViewClient.isAllowedHost;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.viewhelper.webview.XyWebView;

/**
 * 点评/预习文档预览
 */

public class PreviewDocActivity extends BaseFragActivity implements View.OnClickListener{
    //intent传递的值的key
    public static final String DOC_TYPE = "DOC_TYPE";//文件类型
    public static final String REVIEW_DOC = "REVIEW_DOC";//点评文档
    public static final String PREVIEW_DOC = "PREVIEW_DOC";//预习文档
    public static final String URL = "URL";//全路径


    private XyWebView webContent;
    /**
     * The document address from the intent is appended to this prefix in getBasicData.
     */
    private final String OFFICE_VIEW_URL = "https://view.officeapps.live.com/op/view.aspx?src=";//接入office预览路径
    private String url;
    private String docType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_doc);

        getBasicData();
        findViewsAndSetListener();
    }

    //找View和监听事件
    private void findViewsAndSetListener() {
        LinearLayout returnButton = findViewById(R.id.return_button);
        returnButton.setOnClickListener(this);

        final TextView titleText = findViewById(R.id.title_text);
        // Any value other than PREVIEW_DOC, including a missing extra, gets the review title.
        if(docType != null && docType.equals(PREVIEW_DOC)){
            titleText.setText(getString(R.string.preview_preview_text));
        }else{
            titleText.setText(getString(R.string.preview_reive_text));
        }

        Button rightButton = findViewById(R.id.right_button);
        // The right button has no use on this page, so it stays hidden.
        rightButton.setVisibility(View.INVISIBLE);

        webContent = findViewById(R.id.web_content_view);
        webContent.getSettings().setBlockNetworkImage(false);
        webContent.getSettings().setDefaultTextEncodingName("UTF-8");
        // These settings must be applied before loadUrl below so the first page load uses them.
        webContent.getSettings().setJavaScriptEnabled(true);
        webContent.getSettings().setUseWideViewPort(true);
        webContent.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Navigation continues only when the address's host is one of these or below one.
                // Returning true for the rest keeps the WebView on the current page.
                Uri uri = Uri.parse(url);
                if (isAllowedHost(uri, "learning-portal.example") ||
                        isAllowedHost(uri, "course-portal.example") ||
                        isAllowedHost(uri, "alipay.com") ||
                        isAllowedHost(uri, "yeepay.com") ||
                        isAllowedHost(uri, "10.1.25.42") ||
                        isAllowedHost(uri, "10.1.1.49")||
                        isAllowedHost(uri, com.callalio.hzhomewok.basemodule.config.BuildConfigUtil.serverHost) ||
                        isAllowedHost(uri, "aliyuncs.com") ||
                        isAllowedHost(uri, "officeapps.live.com"))
                {
                    // The default WebViewClient returns false here, so the WebView loads allowed
                    // addresses itself.
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    return true;
                }
            }
        });

        // By this point url has already been built, because getBasicData runs first in onCreate.
        webContent.loadUrl(url);
    }

    /**
     * 得到页面基本数据
     */
    private void getBasicData(){
        // The URL extra is encoded and appended after "src=", so it must be a full address
        // the viewer can fetch.
        url = OFFICE_VIEW_URL + Uri.encode(getIntent().getStringExtra(URL));
        LogUtil.logDebug("url",url);
        // Used only to choose the title. It has no effect on the address being loaded.
        docType = getIntent().getStringExtra(DOC_TYPE);
    }

    @Override
    public void onClick(View view) {
        // Only the return button is registered with this listener.
        switch (view.getId()) {
            case R.id.return_button:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (webContent != null) {
            // The WebView is removed from its parent and cleared before destroy. It is not
            // destroyed while still attached to the layout.
            ViewParent parent = webContent.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webContent);
            }

            webContent.removeAllViews();
            webContent.destroy();
        }
        super.onDestroy();
    }
}
