/*
 * Shows a knowledge-point chart for one subject. The subject list comes in through the intent, and
 * the checked subject is loaded with a paged request answered by KnowledgeDataCallback. The chart
 * is an asset HTML page in a WebView, and JsBridge is exposed to its script as "Android". A popup
 * lets the user switch subject and hands this activity to SubjectChangeListener; both raise
 * buttons open the same dialog. Requests share one tag, so onStop can cancel them and onRestart
 * can resend a load whose spinner is still showing.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetKPointPercentResult;
import com.callalio.hzhomework.students.bean.GetSubjectPercentResult;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.network.RequestBuilder;
import com.callalio.hzhomework.students.network.RequestSender;
import com.callalio.hzhomework.students.dialog.PersonalRaiseDialog;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.SubjectListPW;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学科学情列表
 */
public class SubjectLearnActivity extends BaseFragActivity implements View.OnClickListener {

    LinearLayout loadingLayout;
    RelativeLayout percentLayout;
    Context context;

    /**
     * Id of the subject being shown. It is set from the checked subject and sent as subjectid.
     */
    private int subjectId;
    /**
     * Page requested next. loadCheckedSubject resets it to 1 whenever a subject is loaded.
     */
    int pageIndex = 1;
    int totalPages;
    private final int pageSize = 20;
    boolean isLoading = false;
    private final int maxLevel = 4;

    SmartRefreshLayout refreshLayout;

    WebView webView;
    List<GetKPointPercentResult.DataEntity> kPointList;

    /**
     * Subjects passed in under SUBJECT_LIST. The isChecked flag on each entry decides which one
     * loadCheckedSubject requests.
     */
    private List<GetSubjectPercentResult.DataEntity> subjects;
    private View pageTopView;
    private Button subjectButton;
    /**
     * Held so that an open dialog can be dismissed before the next one is shown.
     */
    private PersonalRaiseDialog personalRaiseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_learn);

        context = this;
        // This order is needed: loadCheckedSubject walks subjects and writes to subjectButton and
        // the loading views, so both the intent and initViews must come first.
        readIntent();
        initViews();

        loadCheckedSubject();
    }

    @SuppressWarnings("unchecked")
    private void readIntent() {
        subjects = (List<GetSubjectPercentResult.DataEntity>) getIntent().getSerializableExtra("SUBJECT_LIST");
    }

    private void initViews() {
        pageTopView = findViewById(R.id.layout_page_top);

        LinearLayout backButton = (LinearLayout) findViewById(R.id.back_LL);
        backButton.setOnClickListener(this);

        TextView titleTv = (TextView) findViewById(R.id.title_TV);
        titleTv.setText(getString(R.string.knowledge_chart));

        subjectButton = (Button) findViewById(R.id.subject_BTN);
        subjectButton.setVisibility(View.VISIBLE);
        subjectButton.setOnClickListener(this);

        loadingLayout = (LinearLayout) findViewById(R.id.loading_LL);
        percentLayout = (RelativeLayout) findViewById(R.id.subject_percent_RL);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.a(new LoadMoreListener(this));
        refreshLayout.a(false);
        refreshLayout.a(new RefreshListener2(this));

        LinearLayout chartLayout = (LinearLayout) findViewById(R.id.chart_layout);

        // The WebView is built in code with the application context and added to chart_layout, so
        // onDestroy detaches and destroys it.
        webView = new WebView(getApplicationContext());
        chartLayout.addView(webView);

        webView.setWebViewClient(new KnowledgeWebViewClient(this));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(true);
        // Script in echart.html calls JsBridge through the global name Android, which works only
        // because JavaScript is enabled above.
        webView.addJavascriptInterface(new JsBridge(this, this), "Android");
        webView.loadUrl("file:///android_asset/jsWeb/echart.html");

        Button raiseButton = (Button) findViewById(R.id.reform_wrong_ques_BTN);
        raiseButton.setOnClickListener(this);

        Button personalRaiseButton = (Button) findViewById(R.id.personal_raise_BTN);
        personalRaiseButton.setOnClickListener(this);
    }

    /**
     * 加载失败，加载更多或刷新，恢复刷新试图
     */
    final void refreshFinish() {
        refreshLayout.m();
        refreshLayout.n();
    }

    /**
     * 显示已无数据
     */
    final void showNoMoreData() {
        ToastUtil.showToast(context, getString(R.string.has_no_more_data));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_LL: {
                finish();
                break;
            }
            case R.id.subject_BTN:
                showSubjectPicker();
                break;
            case R.id.reform_wrong_ques_BTN:
                showRaiseDialog();
                break;
            case R.id.personal_raise_BTN:
                showRaiseDialog();
                break;
        }
    }

    private void showSubjectPicker() {
        SubjectListPW popupWindow = new SubjectListPW(context, subjects);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnChangeSubjcetListener(new SubjectChangeListener(this));
        popupWindow.showPopupWindow(pageTopView);
    }

    /**
     * For each subject whose isChecked is true, this goes back to page 1, shows the subject's
     * name, swaps the percent layout for the spinner, and requests data. With no checked subject
     * nothing is requested. With two checked subjects two requests go out, and the last subject's
     * id and name stay.
     */
    final void loadCheckedSubject() {
        for (GetSubjectPercentResult.DataEntity subject : subjects) {
            if (subject.isChecked()) {
                pageIndex = 1;
                subjectId = subject.getSubjectId();
                subjectButton.setText(subject.getSubjectName());
                loadingLayout.setVisibility(View.VISIBLE);
                percentLayout.setVisibility(View.GONE);
                loadKnowWellList();
            }
        }
    }

    private void showRaiseDialog() {
        // The earlier dialog is dismissed and dropped first, so this field references at most one
        // dialog.
        if (personalRaiseDialog != null) {
            personalRaiseDialog.dismiss();
            personalRaiseDialog = null;
        }

        personalRaiseDialog = new PersonalRaiseDialog(context);
        personalRaiseDialog.show(getSupportFragmentManager().beginTransaction(), null);
    }

    final void loadKnowWellList() {
        // With no network, the spinner is hidden and refreshFinish ends any refresh or load-more
        // in progress, so the page does not stay waiting.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, getString(R.string.net_notconnect));
            loadingLayout.setVisibility(View.GONE);
            refreshFinish();
            return;
        }

        // The student id comes from shared preferences, not from the intent.
        String studentId = SharedPrefs.getString("xueyihzstudent_userId");

        RequestBuilder builder = new RequestBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("userid", studentId);
        params.put("subjectid", String.valueOf(subjectId));
        // Example: a first load sends pageindex=1 and pagesize=20, which asks for the first twenty
        // entries of subjectId.
        params.put("pageindex", String.valueOf(pageIndex));
        params.put("pagesize", String.valueOf(pageSize));
        String url = builder.buildUrl(ApiUrls.KPOINT_KNOW_WELL_LIST, params, null);

        // This tag must match the one cancelled in onStop.
        RequestSender.sendRequest(context, url, new KnowledgeDataCallback(this), "get_kpoint_know_well_list_request");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The loading layout stays visible until a load ends, so a request that onStop cancelled
        // is sent again on return.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadKnowWellList();
        }
    }

    @Override
    protected void onStop() {
        // Cancelling by tag before super.onStop keeps a reply from being handled while the page is
        // stopped; onRestart resends the request.
        XyApplication.getInstance().cancelPendingRequests("get_kpoint_know_well_list_request");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loading empty content stops the page before the view is cleared. The view is also
            // removed from its parent before destroy is called.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ViewParent viewPary = webView.getParent();
            if (viewPary != null) {
                ((ViewGroup) viewPary).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
