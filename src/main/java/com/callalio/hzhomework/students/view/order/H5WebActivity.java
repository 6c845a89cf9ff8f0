/*
 * Shows a web page, whose URL comes from the launching intent, in a WebView under a toolbar whose
 * colours depend on the title. onCreate first reads the extras and the stored token in
 * getBasicData. It then runs findViewsAndSetListener, which styles the toolbar, enables
 * JavaScript, exposes JsObjectOption to the page as "Android", writes the token cookie and loads
 * the page. That order matters because the view setup and the cookie both read url, title and
 * mToken. Page scripts can open purchase screens or a subject page through the bridge, and the
 * back button or an ActivatedEvent closes the page.
 */
package com.callalio.hzhomework.students.view.order;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.event.ActivatedEvent;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.ResourceUtils;
import com.callalio.hzhomework.students.tools.ScreenUtils;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.view.famouspaper.PaperHomeActivity;
import com.callalio.hzhomework.students.view.personal.ActivateCardActivity;
import com.callalio.hzhomework.students.view.writingpad.WritingUtils;

/**
 * H5webactivity类:加载服务器h5网页
 */
public class H5WebActivity extends BaseFragActivity implements View.OnClickListener {

    /**
     * Intent extra keys shared by jumpToMe, which writes them, and getBasicData, which reads them
     * back.
     */
    public static final String URL = "URL";
    public static final String TITLE = "TITLE";
    private String url;
    private String title;
    private Context mContext;
    private WebView webContent;
    private String mToken;

    /**
     * On a writing pad the url and title are ignored and the card activation screen opens instead;
     * otherwise both are passed as extras.
     */
    public static void jumpToMe(Context context, String url, String title) {
        if (WritingUtils.isWritingPad()) {
            ActivateCardActivity.jumpToMe(context);
        } else {
            Intent intent = new Intent(context, H5WebActivity.class);
            intent.putExtra(URL, url);
            intent.putExtra(TITLE, title);
            context.startActivity(intent);
        }
    }

    /**
     * 查找视图并设置监听
     */
    private void findViewsAndSetListener() {
        ConstraintLayout toolbar = findViewById(R.id.toolbar);
        ImageButton leftButton = findViewById(R.id.left_button);
        leftButton.setOnClickListener(this);
        TextView titleView = findViewById(R.id.toolbar_title);
        // Without a title extra, the toolbar falls back to the string resource looked up by the
        // name app_name.
        if(title!=null){
            titleView.setText(title);
        }else {
            titleView.setText(getResources().getString(ResourceUtils.getStringId(this, "app_name")));
        }
        // Only a title exactly equal to the homework service string gets the blue toolbar with
        // white text and a white arrow; every other title, including null, gets the default
        // styling.
        if (title != null && title.equals(getString(R.string.homework_service))) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.homeworkServiceBlue));
            titleView.setTextColor(getResources().getColor(R.color.white));
            leftButton.setImageResource(R.drawable.left_arrow_white);
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.bjActivateOrgPwd));
            titleView.setTextColor(getResources().getColor(R.color.toolbar_title));
            leftButton.setImageResource(R.drawable.back_arrow);
        }

        webContent = findViewById(R.id.content_webView);

        WebSettings webSettings = webContent.getSettings();
        // 允许使用 JavaScript 代码
        webSettings.setJavaScriptEnabled(true);

        // Page scripts reach the annotated methods of JsObjectOption as window.Android; the
        // interface is added before loadUrl so it is present on the first load.
        webContent.addJavascriptInterface(new JsObjectOption(), "Android");
        // The cookie is written before loadUrl so that the first request for the page already
        // carries it.
        setCookies();
        webContent.loadUrl(url);
    }

    /**
     * 获取基本数据
     */
    private void getBasicData() {
        url = getIntent().getStringExtra(URL);
        title = getIntent().getStringExtra(TITLE);
        mToken = SharedPrefs.getString("xueyistudent_userToken");
        // num is 0 to 9999 and is appended as parameter a, so each load asks for a differently
        // spelled URL, for example page becomes page?a=42, page?id=5 becomes page?id=5&a=42, and
        // page? becomes page?a=42.
        int num = (int) (Math.random() * 10000);
        if (url.endsWith("?") || url.endsWith("&")) {
            url = url + "a=" + num;
        } else if (url.contains("?")) {
            url = url + "&a=" + num;
        } else {
            url = url + "?a=" + num;
        }

        LogUtil.logDebug("url", url);
    }

    /**
     * 设置Cookies(jqzy.jwt)
     */
    private void setCookies() {
        // 1.获取CookieManager
        CookieManager cookieManager = CookieManager.getInstance();
        // 2.根据sdk版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Session cookies are cleared first and the change is flushed, on newer releases
            // through CookieManager and on older ones through CookieSyncManager, before the
            // jqzy.jwt cookie holding the stored token is set for the final url.
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }
        cookieManager.setAcceptCookie(true);
        String cookieString = "jqzy.jwt=" + mToken;
        // 3.设置Cookie
        cookieManager.setCookie(url, cookieString);
    }


    /**
     * Bridge object whose methods are called from page JavaScript; each one starts an app screen
     * from the activity's mContext.
     */
    public class JsObjectOption {

        /**
         * 购买VIP服务
         */
        @JavascriptInterface
        public void BuyVIPService() {
            startActivity(new Intent(mContext, VipServiceActivity.class));
        }

        /**
         * 购买作业服务
         */
        @JavascriptInterface
        public void BuyHomeworkService() {
            startActivity(new Intent(mContext, HomeworkServiceActivity.class));
        }

        /**
         * 跳转APP学科页面
         */
        @JavascriptInterface
        public void JumpSubject(int SubjectID) {
            // Passes 0 and the subject id given by the page to PaperHomeActivity.jumpToMe.
            PaperHomeActivity.jumpToMe(mContext,0,SubjectID);
        }
    }

    /**
     * 收到事件后关闭页面
     */
    public void onEvent(ActivatedEvent event) {
        // Any ActivatedEvent closes this page.
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setTransparentStatusBar(this);
        setContentView(R.layout.activity_h5web);
        mContext = this;
        getBasicData();
        findViewsAndSetListener();
    }


    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the superclass teardown; the null check covers the case
        // where findViewsAndSetListener never assigned it.
        if (webContent != null) {
            webContent.destroy();
        }
        super.onDestroy();
    }
}
