/*
 * Shows, for one subject picked from a list passed in the Intent, how well the student knows each
 * knowledge point, drawn as an ECharts chart inside a WebView, with paging by pull-to-refresh and
 * load-more. setSubject finds the checked subject and calls getKPointPercentList, which fetches
 * one page over a signed GET, turns it into an EchartsViewBean and hands its JSON to the page's
 * create function. Taps in the chart come back through WebAppInterface, which stores the chosen
 * point in mKPoint/mKPointName and posts messages to uiHandler. The handler toggles the buttons or
 * asks PersonalLearnViewModel for ability-level rates, whose observer shows AbLevelPopupWindow.
 * The two stored point fields are passed on to the error-book and raise screens.
 */
package com.callalio.hzhomework.students.view.personalearn;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.binding.AbstractSubjectListBinding;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.EchartsViewBean;
import com.callalio.hzhomework.students.bean.GetKPointPercentResult;
import com.callalio.hzhomework.students.bean.GetSubjectPercentResult;
import com.callalio.hzhomework.students.bean.personalearn.ChartsTitleBean;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.viewmodel.PersonalLearnViewModel;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.ScreenUtils;
import com.callalio.hzhomework.students.tools.ErrorToastHelper;
import com.callalio.hzhomework.students.viewhelper.AbLevelPopupWindow;
import com.callalio.hzhomework.students.viewhelper.SubjectPopupWindow;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SubjectLearnActivity extends BaseFragActivity {

    /**
     * Intent extra key; the caller must put a serializable list of
     * GetSubjectPercentResult.DataEntity under it, because setSubject iterates that list without a
     * null check.
     */
    public static final String SUBJECT_LIST = "SUBJECT_LIST";

    private AbstractSubjectListBinding subjectLearnBinding;
    private Context mContext;

    private List<GetSubjectPercentResult.DataEntity> subjectList;

    //当前显示的科目
    private int subjectId;

    //分页相关
    //当前页码
    private int pageIndex = 1;
    //每页条数
    private final int PAGE_SIZE = 20;
    //总页数
    private int totalPageCount;

    //echarts视图
    private WebView wvChart;
    //页面是否加载完毕
    private boolean isLoadFinished = false;

    //x轴标签最多显示的字数
    private final int XVALUE_SIZE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before the later setup steps, since getBasicData,
        // findViewsAndSetListener and setSubject all reach views through it.
        subjectLearnBinding = DataBindingUtil.setContentView(this, R.layout.abstract_subject_list);
        mContext = this;
        getBasicData();
        findViewsAndSetListener();
        // Runs last, so the first request starts only after the WebView, the refresh listeners and
        // the ViewModel observer are all in place.
        setSubject();
    }

    private void getBasicData() {
        // Unchecked cast of the serialized extra; this same list instance is later handed to
        // SubjectPopupWindow and rescanned by setSubject.
        subjectList = (List<GetSubjectPercentResult.DataEntity>) getIntent().getSerializableExtra(SUBJECT_LIST);
    }

    private void findViewsAndSetListener() {
        subjectLearnBinding.titleBar.messageText.setText(getString(R.string.subject_learn));
        subjectLearnBinding.titleBar.actionButton.setVisibility(View.VISIBLE);

        //刷新：加载上一页
        subjectLearnBinding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex--;
                if(pageIndex < 1) {
                    pageIndex = 1;
                    subjectLearnBinding.refreshLayout.finishRefresh();
                    showHasNoMoreData();
                } else {
                    getKPointPercentList();
                }
            }
        });
        // With auto load-more off, the next page is fetched only on an explicit pull-up, not when
        // the list scrolls to its end.
        subjectLearnBinding.refreshLayout.setEnableAutoLoadMore(false);
        //加载更多：加载下一页
        subjectLearnBinding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageIndex++;
                if(pageIndex > totalPageCount) {
                    pageIndex = totalPageCount;
                    subjectLearnBinding.refreshLayout.finishLoadMore();
                    showHasNoMoreData();
                } else {
                    getKPointPercentList();
                }
            }
        });

        // The chart WebView is built in code with the application context and added to
        // middleContainer; onDestroy removes it from this parent and destroys it.
        wvChart = new WebView(getApplicationContext());
        subjectLearnBinding.middleContainer.addView(wvChart);
        WebSettings webSettings = wvChart.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(true);
        // Exposes WebAppInterface to the page's JavaScript as the global object Android, which is
        // how chart taps reach setChoosedKPoint, cancelKPoint and setKPointAbLevel.
        wvChart.addJavascriptInterface(new WebAppInterface(SubjectLearnActivity.this), "Android");

        subjectLearnBinding.titleBar.setClickHandler(view -> {
            switch (view.getId()) {
                case R.id.back_button:
                    finish();
                    break;
                case R.id.subject_container:
                    // Any open ability-level popup is closed first, so it and the subject
                    // drop-down are never shown together.
                    if (abLevelPopupWindow != null) {
                        abLevelPopupWindow.dismiss();
                    }
                    showSubjectListWindow();
                    break;
            }
        });

        subjectLearnBinding.setClickListener(view -> {
            switch (view.getId()) {
                case R.id.error_question_button:
                    skipToErrorQuesBook();
                    break;
                case R.id.ability_raise_button:
                    skipToRaisePage();
                    break;
                case R.id.cancel_button:
                    if (abLevelPopupWindow != null) {
                        abLevelPopupWindow.dismiss();
                    }
                    break;
                case R.id.confirm_button:
                    if (abLevelPopupWindow != null) {
                        abLevelPopupWindow.dismiss();
                    }
                    break;
            }
        });
        personalLearnViewModel = ViewModelProviders.of(this).get(PersonalLearnViewModel.class);

        // The ability-level request started from loadPowerLevelRate ends here. The wait dialog is
        // closed on any reply, but the popup opens only when the code is 1200.
        personalLearnViewModel.getPowerLevelRate().observe(this, powerLevelRate -> {
            dismissWaitDialog();
            if (powerLevelRate != null && powerLevelRate.getCode() == 1200) {
                // popupTitle holds the levelTitle text that the page sent with setKPointAbLevel,
                // parsed here as a JSON array of ChartsTitleBean.
                List<ChartsTitleBean> chartsTitleBeens = JsonUtil.parseJsonArray(popupTitle, ChartsTitleBean.class);
                // Both branches build a fresh popup; the only difference is that an old one is
                // dismissed first. The y position is topContainer's screen y minus the popup
                // height, which places the popup just above that container.
                if (abLevelPopupWindow != null) {
                    abLevelPopupWindow.dismiss();
                    abLevelPopupWindow = new AbLevelPopupWindow(mContext);
                    int[] location = new int[2];
                    subjectLearnBinding.topContainer.getLocationOnScreen(location);
                    abLevelPopupWindow.showAtLocation(subjectLearnBinding.topContainer,
                            Gravity.NO_GRAVITY, location[0], location[1] - abLevelPopupWindow.getHeight());
                    abLevelPopupWindow.setData(powerLevelRate.getData(), chartsTitleBeens);
                } else {
                    int[] location = new int[2];
                    subjectLearnBinding.topContainer.getLocationOnScreen(location);
                    abLevelPopupWindow = new AbLevelPopupWindow(mContext);
                    abLevelPopupWindow.showAtLocation(subjectLearnBinding.topContainer,
                            Gravity.NO_GRAVITY, location[0], location[1] - abLevelPopupWindow.getHeight());
                    abLevelPopupWindow.setData(powerLevelRate.getData(), chartsTitleBeens);
                }
            }
        });
    }
    /**
     * JavaScript interface calls do not run on the main thread, so WebAppInterface posts these
     * messages and every view change happens here instead.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // what 1 comes from cancelKPoint: nothing is selected, so cancel and confirm are
                // disabled and any ability-level popup is closed.
                case 1:
                    subjectLearnBinding.cancelButton.setEnabled(false);
                    subjectLearnBinding.confirmButton.setEnabled(false);
                    if (abLevelPopupWindow != null) {
                        abLevelPopupWindow.dismiss();
                    }
                    break;
                // what 0 comes from setChoosedKPoint and enables cancel and confirm again.
                case 0:
                    subjectLearnBinding.cancelButton.setEnabled(true);
                    subjectLearnBinding.confirmButton.setEnabled(true);
                    break;
                case 2:
                    // Splits the text joined in setKPointAbLevel. For example "12!@#[...]" gives
                    // kPointId "12" and the title text "[...]", which is kept in popupTitle for
                    // the observer.
                    String[] split = ((String) msg.obj).split("!@#");
                    String kPointId = split[0];
                    popupTitle = split[1];
                    loadPowerLevelRate(kPointId);
                    break;
            }
        }
    };

    /**
     * Bridge object for the chart page. Its methods write the selection fields straight away, then
     * use uiHandler for anything that touches views.
     */
    class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        public WebAppInterface(Context mContext) {
            this.mContext = mContext;
        }

        @JavascriptInterface
        public void showToast(String message) {
            ToastUtil.showToast(mContext, message);
        }


        @JavascriptInterface
        public void setChoosedKPoint(String kPoint, String kPointName) {
            LogUtil.logDebug("subjectlearn", "choosepoint");
            mKPoint = kPoint;
            mKPointName = kPointName;
            uiHandler.sendEmptyMessage(0);
        }

        @JavascriptInterface
        public void cancelKPoint() {
            LogUtil.logDebug("subjectlearn", "cancelpoint");
            mKPoint = null;
            mKPointName = null;
            uiHandler.sendEmptyMessage(1);
        }

        @JavascriptInterface
        public void setKPointAbLevel(String kPointID, String levelTitle) {
            Message kPointIDMessage = new Message();
            kPointIDMessage.what = 2;
            kPointIDMessage.obj = kPointID + "!@#" + levelTitle;
            uiHandler.sendMessage(kPointIDMessage);
        }
    }

    //指向echarts中的节点
    private String mKPoint;
    private String mKPointName;

    /**
     * Ends both animations at once, because a reply does not say whether it came from pull-down or
     * pull-up.
     */
    private void finishRefresh() {
        subjectLearnBinding.refreshLayout.finishRefresh();
        subjectLearnBinding.refreshLayout.finishLoadMore();
    }

    private void skipToErrorQuesBook() {
        // Passes the current subject and the tapped node, which may be null if nothing is selected
        // or a new page was just drawn.
        ErrorQuesBookActivity.jumpToMe(mContext, subjectId, mKPoint, mKPointName);
    }

    private void skipToRaisePage() {
        Intent goToRaiseIntent = new Intent(mContext, PersonalityRaiseActivity.class);
        goToRaiseIntent.putExtra("SUBJECT_ID", subjectId);
        goToRaiseIntent.putExtra("K_POINT", mKPoint);
        goToRaiseIntent.putExtra("K_POINTNAME", mKPointName);
        startActivity(goToRaiseIntent);
    }

    //每条母线对应的子节点集合
    private List<GetKPointPercentResult.DataEntity> kPointPercentList;

    /**
     * 获取科目下具体知识点掌握比例
     */
    private void getKPointPercentList() {
        // Offline path: no request is sent, but the animations still end so the refresh layout
        // does not stay spinning.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.network_not_available));
            subjectLearnBinding.contentContainer.setVisibility(View.GONE);
            finishRefresh();
            return;
        }

        String userId = SharedPrefs.getString("xueyihzstudent_userId");
        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userid", userId);
        paramsMap.put("subjectid", String.valueOf(subjectId));
        paramsMap.put("pageindex", String.valueOf(pageIndex));
        paramsMap.put("pagesize", String.valueOf(PAGE_SIZE));
        // The four parameters are signed into the URL by SignedUrlBuilder; pageIndex and PAGE_SIZE
        // 20 pick which slice of points the server returns.
        String urlString = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.knowWellKpointListUrl, paramsMap, null);
        // The tag given last is the one onStop uses to cancel this request, so both strings must
        // stay the same.
        HttpClient.get(mContext, urlString, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                finishRefresh();
                subjectLearnBinding.contentContainer.setVisibility(View.GONE);
                GetKPointPercentResult result = JsonUtil.parseJsonObject(response, GetKPointPercentResult.class);
                // A null parse result means the body could not be read and gets a generic error
                // toast; a parsed result with null data shows the server's own message instead.
                if(result != null) {
                    if(result.getData() != null) {
                        subjectLearnBinding.emptyView.setVisibility(View.VISIBLE);
                        totalPageCount = result.getTotalPageCount();
                        kPointPercentList = result.getData();

                        EchartsViewBean bean = new EchartsViewBean();
                        // Each top-level entry becomes one legend item and one series. Entries
                        // with isMy 0 become bars and add their child names to the x-axis; other
                        // entries become lines with an ItemStyleEntity and add no labels.
                        Iterator<GetKPointPercentResult.DataEntity> iterator = kPointPercentList.iterator();
                        while (iterator.hasNext()) {
                            GetKPointPercentResult.DataEntity item = iterator.next();
                            bean.getLegend().add(item.getName());
                            EchartsViewBean.SeriesEntity seriesEntity = new EchartsViewBean.SeriesEntity();
                            seriesEntity.setName(item.getName());
                            List<GetKPointPercentResult.DataEntity.ChildDataEntity> list = item.getData();
                            // An entry whose child list is null still adds an empty series, so
                            // legend and series keep the same order and count.
                            if(list != null) {
                                //isMy为0时画柱状图，否则画折线
                                if(item.getIsMy() == 0) {
                                    seriesEntity.setType("bar");
                                    Iterator<GetKPointPercentResult.DataEntity.ChildDataEntity> childIterator = list.iterator();
                                    while (childIterator.hasNext()) {
                                        GetKPointPercentResult.DataEntity.ChildDataEntity child = childIterator.next();
                                        String xaxisString = child.getKtName();
                                        // Labels longer than XVALUE_SIZE are cut: a 9-character
                                        // name keeps its first 4 characters plus "...", while a
                                        // 4-character name is kept as is. The full name still
                                        // travels in ktName for the page.
                                        if(xaxisString.length() > XVALUE_SIZE) {
                                            xaxisString = xaxisString.substring(0, XVALUE_SIZE) + "...";
                                        }
                                        bean.getXaxis().add(new EchartsViewBean.XaxisEntity(xaxisString));
                                        EchartsViewBean.SeriesEntity.DataEntity dataEntity = new EchartsViewBean.SeriesEntity.DataEntity();
                                        dataEntity.setValue(child.getValue());
                                        dataEntity.setKtIDs(child.getKtIDs());
                                        dataEntity.setKtName(child.getKtName());
                                        seriesEntity.getData().add(dataEntity);
                                    }
                                } else {
                                    seriesEntity.setType("line");

                                    seriesEntity.setItemStyle(new EchartsViewBean.SeriesEntity.ItemStyleEntity());
                                    Iterator<GetKPointPercentResult.DataEntity.ChildDataEntity> childIterator = list.iterator();
                                    while (childIterator.hasNext()) {
                                        GetKPointPercentResult.DataEntity.ChildDataEntity next = childIterator.next();
                                        EchartsViewBean.SeriesEntity.DataEntity dataEntity = new EchartsViewBean.SeriesEntity.DataEntity();
                                        dataEntity.setValue(next.getValue());
                                        dataEntity.setKtIDs(next.getKtIDs());
                                        dataEntity.setKtName(next.getKtName());
                                        seriesEntity.getData().add(dataEntity);
                                    }
                                }
                            }
                            bean.getSeries().add(seriesEntity);
                        }

                        // The second argument of create is 70 on tablets and 35 on other devices,
                        // as decided by ScreenUtils.isTablet.
                        int perinch;
                        if(ScreenUtils.isTablet(mContext)) {
                            perinch = 70;
                        } else {
                            perinch = 35;
                        }
                        Gson gson = new Gson();
                        final String data = gson.toJson(bean);
                        LogUtil.logDebug("data", data);
                        // A newly drawn chart has nothing selected, so the stored node is cleared
                        // to stop the next screen from getting a point from the old page.
                        mKPoint = null;
                        mKPointName = null;
                        // The HTML page loads only once. The first reply loads the asset and lets
                        // onPageFinished call create with the JSON it captured; later replies call
                        // create directly on the page already loaded.
                        if (isLoadFinished) {
                            wvChart.loadUrl("javascript:create(" + data + ","
                                    + perinch + ")");
                        } else {
                            wvChart.loadUrl("file:///android_asset/echarts/echart.html");
                            wvChart.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    super.onPageFinished(view, url);
                                    isLoadFinished = true;
                                    wvChart.loadUrl("javascript:create(" + data + ","
                                            + perinch + ")");
                                }
                            });
                        }
                    } else {
                        ToastUtil.showToast(mContext, result.getMessage());
                    }
                } else {
                    ErrorToastHelper.showErrorToast(mContext, response, getString(R.string.data_parse_error));
                }
            }

            @Override
            public void onError(String error) {
                // On failure the animations stop and the container is hidden, which also keeps
                // onRestart from sending the request again.
                finishRefresh();
                subjectLearnBinding.contentContainer.setVisibility(View.GONE);
            }
        }, "get_kpoint_know_well_list_request");
    }

    private AbLevelPopupWindow abLevelPopupWindow;
    private PersonalLearnViewModel personalLearnViewModel;
    /**
     * Starts empty and is set by uiHandler message 2 before loadPowerLevelRate runs, so the
     * observer parses the title sent with the same tap.
     */
    private String popupTitle = "";

    private void loadPowerLevelRate(String kPointId) {
        // The dialog cannot be cancelled, so the user waits for the observer to close it or
        // presses back, which leaves the screen.
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("kpointid", kPointId);
        // The sign is made from the map holding only kpointid and is added after, so it does not
        // cover itself.
        String sign = SignUtil.generateSign(map);
        map.put("sign", sign);
        personalLearnViewModel.loadPowerLevelRate(map);
    }

    private void setSubject() {
        // Every checked subject resets to page 1, shows the container and starts a request. It
        // runs both at start and after the drop-down reports a change.
        Iterator<GetSubjectPercentResult.DataEntity> iterator = subjectList.iterator();
        while (iterator.hasNext()) {
            GetSubjectPercentResult.DataEntity item = iterator.next();
            if(item.isChecked()) {
                pageIndex = 1;
                subjectId = item.getSubjectId();
                subjectLearnBinding.titleBar.actionButton.setText(item.getSubjectName());
                subjectLearnBinding.contentContainer.setVisibility(View.VISIBLE);
                subjectLearnBinding.emptyView.setVisibility(View.GONE);
                getKPointPercentList();
            }
        }
    }

    private void showHasNoMoreData() {
        ToastUtil.showToast(mContext, getString(R.string.has_no_more_data));
    }

    private void showSubjectListWindow() {
        SubjectPopupWindow subjectPopupWindow = new SubjectPopupWindow(mContext, subjectList);
        // The transparent background, outside touch and focus settings let a tap outside the popup
        // or the back key close it.
        subjectPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        subjectPopupWindow.setOutsideTouchable(true);
        subjectPopupWindow.setFocusable(true);
        subjectPopupWindow.setOnSubjectChangedListener(new SubjectPopupWindow.OnSubjectChangedListener() {
            @Override
            public void onSubjectChanged() {
                // Reacts by rescanning the checked flags in the shared list instead of taking the
                // new subject as an argument.
                setSubject();
            }
        });
        subjectPopupWindow.toggleDropDown(subjectLearnBinding.titleBar.getRoot(), subjectLearnBinding.titleBar.actionButton);
    }

    private void showProgressDialog() {
        showWaitDialog().setCancelable(false).setOnBackClickListener(new OnBackClickListener() {
            @Override
            public boolean onBackClick() {
                // Back closes the dialog and the whole screen; returning false leaves the dialog
                // library's own back handling in place.
                dismissWaitDialog();
                finish();
                return false;
            }
        });
    }

    @Override
    protected void onStop() {
        // Cancels only the chart-list request by its tag; an ability-level load already running in
        // the ViewModel is not stopped here.
        XyApplication.getInstance().cancelRequests((Object) "get_kpoint_know_well_list_request");
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The container shows while a subject's list is pending, so a request cancelled in
        // onStop is sent again here.
        if (subjectLearnBinding.contentContainer.getVisibility() == View.VISIBLE) {
            getKPointPercentList();
        }
    }

    @Override
    protected void onDestroy() {
        if (wvChart != null) {
            // Loading an empty page and removing the view from its parent before destroy() stops
            // the chart page and detaches it from the layout first. The field is then set to null
            // so later code sees no WebView.
            wvChart.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            wvChart.clearHistory();
            ViewParent parent = wvChart.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(wvChart);
            }
            wvChart.removeAllViews();
            wvChart.destroy();
            wvChart = null;
        }
        super.onDestroy();
    }
}
