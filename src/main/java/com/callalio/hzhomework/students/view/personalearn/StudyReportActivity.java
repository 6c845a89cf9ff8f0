/*
 * Shows a study report web page in a web view. The report id from the intent picks the URL, and
 * Long.MAX_VALUE selects the sample report. The page can call PlayVideo through a bridge named
 * "Android", which opens CaptureVideoActivity for the chosen video. onDestroy detaches and
 * destroys the web view.
 */
package com.callalio.hzhomework.students.view.personalearn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.binding.AbstractSimpleBinding;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CaptureVideoBean;
import com.callalio.hzhomework.students.constant.ServerUrls.ApiUrls;
import com.callalio.hzhomework.students.view.common.CaptureVideoActivity;
import com.callalio.hzhomework.students.viewhelper.webview.XyProgressWebView;

public class StudyReportActivity extends BaseFragActivity {
    public static final String REPORT_ID = "REPORT_ID";

    /**
     * Sentinel report id that loads the sample report page instead of a specific report.
     */
    public static final long EXAMPLE_REPORT_ID = Long.MAX_VALUE;

    private Context mContext;

    private AbstractSimpleBinding webBinding;

    private XyProgressWebView webContent;

    private String url;

    private void findViewsAndSetListener() {
        webBinding.titleBar.titleText.setText(mContext.getString(R.string.text_capture_report));

        webContent = new XyProgressWebView(getApplicationContext());

        WebSettings settings = webContent.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);//支持缩放
        settings.setBuiltInZoomControls(true);//启用内置缩放装置
        settings.setJavaScriptEnabled(true);
        // The page reaches WebAppInterface as the JavaScript object "Android"; this only works
        // because JavaScript is enabled on the line before.
        webContent.addJavascriptInterface(new WebAppInterface(), "Android");
        webBinding.container.addView(webContent);
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        webContent.setLayoutParams(frameParams);
        // url must already be set by getBasicData, which onCreate calls first.
        webContent.loadUrl(url);

        webBinding.titleBar.setClickListener(v -> {
            if (v.getId() == R.id.bg_button) {
                finish();
            }
        });
    }

    private void getBasicData() {
        // A missing extra gives 0, which is still used as a reportId query value.
        long reportId = getIntent().getLongExtra(REPORT_ID, 0l);
        if (reportId == EXAMPLE_REPORT_ID) {
            url = ApiUrls.reportHtmlUrl;
        } else {
            // The report id is appended as a reportId query parameter, for example reportId=42.
            url = ApiUrls.appReportInfoUrl + "reportId=" + reportId;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webBinding = DataBindingUtil.setContentView(this, R.layout.abstract_simple);
        mContext = this;
        getBasicData();
        findViewsAndSetListener();
    }

    public class WebAppInterface {
        @JavascriptInterface
        public void PlayVideo(int quesId, int isParseVideo,int videoId) {
            CaptureVideoBean captureVideoBean = new CaptureVideoBean();
            captureVideoBean.setQuesid(quesId);
            captureVideoBean.setIsparsevideo(isParseVideo);
            captureVideoBean.setVideoid(videoId);
            Intent intent = new Intent(mContext, CaptureVideoActivity.class);
            intent.putExtra("CAPTURE_VIDEO", captureVideoBean);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is removed from its parent before destroy is called.
        if (webContent != null) {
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
