/*
 * Shows one notice as HTML in a web view and lets the user step to the previous or next notice in
 * the same list. onCreate reads the intent extras, wires the views and issues the first request,
 * and every later step goes through getNoticeInfo with the shared noticeId and orderTypeId fields.
 * A successful response replaces noticeId, so each step is relative to the notice on screen. The
 * request is tagged and cancelled in onStop, and onRestart sends it again while the loading panel
 * is still showing.
 */
package com.callalio.hzhomework.students.view.message;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.ErrorMsgBean;
import com.callalio.hzhomework.students.bean.NoticeInfoBean;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.event.CountHolder;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.viewhelper.webview.XyWebView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class NoticeDetailActivity extends BaseFragActivity implements View.OnClickListener {
    /**
     * Values sent as addresstypeid; getBasicData falls back to INBOX_ADDRESS_TYPE when the extra
     * is absent.
     */
    public static final int INBOX_ADDRESS_TYPE = 1;
    public static final int TRASH_CAN_ADDRESS_TYPE = 2;
    public static final String NOTICE_ID = "NOTICE_ID";
    public static final String ADDRESS_TYPE_ID = "ADDRESS_TYPE_ID";
    public static final String IS_FIRST_NOTICE = "IS_FIRST_NOTICE";
    public static final String IS_LAST_NOTICE = "IS_LAST_NOTICE";
    /**
     * Values sent as ordertypeid: CURRENT asks for noticeId itself, while PRE and NEXT ask for its
     * neighbour in that direction.
     */
    private final int CURRENT_NOTICE_TYPE_ID = 0;
    private final int PRE_NOTICE_TYPE_ID = 1;
    private final int NEXT_NOTICE_TYPE_ID = 2;
    private Context mContext;
    private int noticeId;
    /**
     * Keeps the last step's value until another button changes it, so a request sent again by
     * onRestart asks for the same thing.
     */
    private int orderTypeId;
    private int addressTypeId;
    private boolean isFirstNotice;
    private boolean isLastNotice;
    private RelativeLayout btnPreNotice;
    private RelativeLayout btnNextNotice;
    private XyWebView wvNoticeDetail;
    private LinearLayout llLoadingNotice;
    /**
     * HTML of the last notice that loaded, shown again when a step finds no neighbour; null until
     * the first success.
     */
    private String noticeData;

    private void findViewsAndSetListener() {
        LinearLayout btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.notice_title));
        btnPreNotice = findViewById(R.id.btn_pre_notice);
        // INVISIBLE rather than GONE keeps the button's space, so the other button does not shift
        // when one is hidden.
        btnPreNotice.setVisibility(isFirstNotice ? View.INVISIBLE : View.VISIBLE);
        btnPreNotice.setOnClickListener(this);
        btnNextNotice = findViewById(R.id.btn_next_notice);
        btnNextNotice.setVisibility(isLastNotice ? View.INVISIBLE : View.VISIBLE);
        btnNextNotice.setOnClickListener(this);
        llLoadingNotice = findViewById(R.id.ll_loading_notice);
        // getNoticeInfo hides this panel on every path, and onRestart reads its visibility as a
        // sign that a load is still pending.
        llLoadingNotice.setVisibility(View.VISIBLE);
        wvNoticeDetail = findViewById(R.id.wv_notice_detail);
        //设置WebView属性，能够执行Javascript脚本
        wvNoticeDetail.getSettings().setJavaScriptEnabled(true);
        //设置图片默认加载
        wvNoticeDetail.getSettings().setBlockNetworkImage(false);
        //避免乱码
        wvNoticeDetail.getSettings().setDefaultTextEncodingName("UTF-8");
        //设置不要调用系统浏览器
        wvNoticeDetail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view and returning true keeps navigation inside
                // the app instead of handing it to a browser.
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void getBasicData() {
        // A missing extra gives id 0.
        noticeId = getIntent().getIntExtra(NOTICE_ID, 0);
        // The first request asks for the notice itself rather than a neighbour.
        orderTypeId = CURRENT_NOTICE_TYPE_ID;
        addressTypeId = getIntent().getIntExtra(ADDRESS_TYPE_ID, INBOX_ADDRESS_TYPE);
        isFirstNotice = getIntent().getBooleanExtra(IS_FIRST_NOTICE, false);
        isLastNotice = getIntent().getBooleanExtra(IS_LAST_NOTICE, false);
    }

    private void getNoticeInfo() {
        // Offline, no request is made and the panel is hidden, so onRestart will not retry this
        // load.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.network_unavailable), Toast.LENGTH_SHORT);
            llLoadingNotice.setVisibility(View.GONE);
            return;
        }

        String userId = SharedPrefs.getString("xueyihzstudent_userId");
        SignedUrlBuilder urlBuilder = new SignedUrlBuilder();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userid", userId);
        paramsMap.put("noticeid", String.valueOf(noticeId));
        paramsMap.put("ordertypeid", String.valueOf(orderTypeId));
        paramsMap.put("addresstypeid", String.valueOf(addressTypeId));
        String urlStr = urlBuilder.buildSignedUrl(ServerUrls.ApiUrls.noticeInfoUrl, paramsMap, null);

        // The tag string must match the one cancelled in onStop.
        HttpClient.get(mContext, urlStr, new HttpCallback() {
            @Override
            public void onError(String msg) {
                // After a step the web view stays hidden and blank, because showLoadingView
                // cleared it before the request.
                llLoadingNotice.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String jsonResult) {
                llLoadingNotice.setVisibility(View.GONE);
                wvNoticeDetail.setVisibility(View.VISIBLE);
                NoticeInfoBean noticeInfoBean = JsonUtil.parseJsonObject(jsonResult, NoticeInfoBean.class);
                if (noticeInfoBean != null) {
                    if (noticeInfoBean.getData() != null) {
                        NoticeInfoBean.DataEntity noticeInfo = noticeInfoBean.getData();
                        // Taking the id from the response moves the position: showing 5, a next
                        // step that returns 8 makes the following step relative to 8.
                        noticeId = noticeInfo.getId();
                        // Only the title is HTML-escaped; the notice body is appended exactly as
                        // the server returned it.
                        noticeData = "<div style=\"font-size:17px;font-color:#333333;text-align:center;\">"
                                + TextUtils.htmlEncode(String.valueOf(noticeInfo.getTitle()))
                                + "</div> <hr />"
                                + noticeInfo.getNotice();
                        showNotice(noticeData);
                        EventBus.getDefault().post(new CountHolder(noticeId));
                        // After moving backwards, the notice just left lies ahead, so the next
                        // button is shown again; a forward step likewise restores the previous
                        // button.
                        if (orderTypeId == PRE_NOTICE_TYPE_ID) {
                            btnNextNotice.setVisibility(View.VISIBLE);
                        } else if (orderTypeId == NEXT_NOTICE_TYPE_ID) {
                            btnPreNotice.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A response with no data is read as having no neighbour in that
                        // direction. On the first load orderTypeId is CURRENT, so the last-notice
                        // text is shown and the next button hidden.
                        ToastUtil.showToast(mContext,
                                getString(orderTypeId == PRE_NOTICE_TYPE_ID ? R.string.first_notice : R.string.last_notice),
                                Toast.LENGTH_SHORT);
                        // Puts back the notice that showLoadingView blanked, or an empty page if
                        // none has loaded yet.
                        showNotice(noticeData != null ? noticeData : "");
                        if (orderTypeId == PRE_NOTICE_TYPE_ID) {
                            btnPreNotice.setVisibility(View.INVISIBLE);
                        } else {
                            btnNextNotice.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    // A body that did not parse as a notice is parsed again as an error; its
                    // message is shown only when it is not blank.
                    ErrorMsgBean errorMsgBean = JsonUtil.parseJsonObject(jsonResult, ErrorMsgBean.class);
                    if (errorMsgBean != null) {
                        String errorMsg = errorMsgBean.getMessage();
                        if (errorMsg != null && !errorMsg.trim().equals("")) {
                            ToastUtil.showToast(mContext, errorMsg, Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        }, "get_notice_info_request");
    }

    /**
     * The order type must be set before getNoticeInfo runs, because the request reads it.
     */
    private void loadNextNotice() {
        orderTypeId = NEXT_NOTICE_TYPE_ID;
        showLoadingView();
        getNoticeInfo();
    }

    private void loadPreNotice() {
        orderTypeId = PRE_NOTICE_TYPE_ID;
        showLoadingView();
        getNoticeInfo();
    }

    private void showLoadingView() {
        // Clearing first keeps the old notice from flashing when the view is shown again on
        // success.
        showNotice("");
        wvNoticeDetail.setVisibility(View.GONE);
        llLoadingNotice.setVisibility(View.VISIBLE);
    }

    private void showNotice(String noticeData) {
        //默认编码UTF-8
        String allData = Base64.encodeToString(noticeData.getBytes(), Base64.NO_PADDING);
        wvNoticeDetail.loadData(allData, "text/html", "base64");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_pre_notice:
                loadPreNotice();
                break;
            case R.id.btn_next_notice:
                loadNextNotice();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        mContext = this;
        // Order matters: the flags read here set the button visibility in findViewsAndSetListener,
        // and getNoticeInfo needs the views found there.
        getBasicData();
        findViewsAndSetListener();
        getNoticeInfo();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A load cancelled by onStop is sent again.
        if (llLoadingNotice.getVisibility() == View.VISIBLE) {
            getNoticeInfo();
        }
    }

    @Override
    protected void onStop() {
        // Cancelling here drops a pending reply, leaving the loading panel visible so onRestart
        // knows to ask again.
        XyApplication.getInstance().cancelRequests("get_notice_info_request");
        super.onStop();
    }
}
