/*
 * Shows one notice in a WebView and lets the user step to the previous or next notice. The notice
 * id, address type and first/last flags come from the launching intent; each load sends them with
 * an order type (current, previous or next) to the notice-info URL, and NoticeInfoCallback gets
 * this activity to show the result. The loading layout marks a load in progress, and onRestart
 * uses it to retry a load that was cut off when onStop cancelled the request.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.network.RequestBuilder;
import com.callalio.hzhomework.students.network.RequestSender;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class NoticeDetailActivity extends BaseFragActivity implements OnClickListener {
    Context context;
    int noticeId;
    private boolean isFirstNotice;
    private boolean isLastNotice;
    RelativeLayout prevNoticeLayout, nextNoticeLayout;
    LinearLayout loadingLayout;

    WebView noticeWebView;

    /**
     * These values are sent as "ordertypeid": 0 asks for the notice itself, 1 for the one before
     * it and 2 for the one after it.
     */
    private final int ORDER_CURRENT = 0;
    private final int ORDER_PREV = 1;
    private final int ORDER_NEXT = 2;
    /**
     * Starts as ORDER_CURRENT and changes only when the previous or next layout is tapped.
     */
    int orderTypeId;
    private int addressTypeId;

    String noticeTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);

        context = this;
        readIntentExtras();
        initViews();
        loadNoticeInfo();
    }

    private void readIntentExtras() {
        // A missing extra gives notice id 0.
        noticeId = getIntent()
                .getIntExtra("NOTICE_ID", 0);
        orderTypeId = ORDER_CURRENT;

        // Defaults to 1 when the launcher passes no address type.
        addressTypeId = getIntent().getIntExtra("ADDRESS_TYPE_ID",
                1);

        // Both flags default to false, so without them both the previous and next layouts are
        // shown.
        isFirstNotice = getIntent().getBooleanExtra("IS_FIRST_NOTICE", false);
        isLastNotice = getIntent().getBooleanExtra("IS_LAST_NOTICE", false);
    }

    private void initViews() {
        findViewById(R.id.back_LL).setOnClickListener(this);
        TextView titleTV = findViewById(R.id.title_TV);
        titleTV.setText(getString(R.string.view_notice));

        prevNoticeLayout = findViewById(R.id.pre_notice_RL);
        // INVISIBLE rather than GONE keeps the arrow's space, so the other arrow does not shift.
        prevNoticeLayout.setVisibility(isFirstNotice ? View.INVISIBLE : View.VISIBLE);
        prevNoticeLayout.setOnClickListener(this);
        nextNoticeLayout = findViewById(R.id.next_notice_RL);
        nextNoticeLayout.setVisibility(isLastNotice ? View.INVISIBLE : View.VISIBLE);
        nextNoticeLayout.setOnClickListener(this);

        loadingLayout = findViewById(R.id.loading_notice_LL);
        loadingLayout.setVisibility(View.VISIBLE);

        noticeWebView = findViewById(R.id.notice_detail_WV);
        noticeWebView.getSettings().setJavaScriptEnabled(true);
        noticeWebView.getSettings().setBlockNetworkImage(false);
        noticeWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // Page scripts can reach JsCloseBridge under the name "jsObjectClose", which needs
        // JavaScript to be enabled as set above.
        noticeWebView.addJavascriptInterface(new JsCloseBridge(this), "jsObjectClose");
        noticeWebView.setWebViewClient(new NoticeWebViewClient(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_LL:
                finish();
                break;
            case R.id.pre_notice_RL:
                loadPrevNotice();
                break;
            case R.id.next_notice_RL:
                loadNextNotice();
                break;
        }
    }

    private void loadPrevNotice() {
        // Only the order type changes; the request still sends the current noticeId field, now
        // with ordertypeid 1.
        orderTypeId = ORDER_PREV;
        resetWebView();
        loadNoticeInfo();
    }

    private void loadNextNotice() {
        orderTypeId = ORDER_NEXT;
        resetWebView();
        loadNoticeInfo();
    }

    private void resetWebView() {
        // Clearing the page and showing the loading layout first means the old notice is not
        // visible while the new one loads, and it marks the load as in progress for onRestart.
        noticeWebView.loadData("", "text/html; charset=UTF-8", null);
        noticeWebView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void loadNoticeInfo() {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showToast(
                    context, getString(R.string.net_notconnect),
                    Toast.LENGTH_SHORT);
            // Offline, the loading layout is hidden, so onRestart does not retry automatically.
            loadingLayout.setVisibility(View.GONE);
            return;
        }

        String userId = SharedPrefs.getString("xueyihzstudent_userId");

        RequestBuilder requestBuilder = new RequestBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("noticeid", String.valueOf(noticeId));
        params.put("ordertypeid", String.valueOf(orderTypeId));
        params.put("addresstypeid", String.valueOf(addressTypeId));
        String requestUrl = requestBuilder.buildUrl(ApiUrls.noticeInfoUrl, params, null);
        // The tag must match the one cancelled in onStop.
        RequestSender.sendRequest(context, requestUrl, new NoticeInfoCallback(this), "get_notice_info_request");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A loading layout still showing means the last load never finished, for example because
        // onStop cancelled it, so the request is sent again.
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadNoticeInfo();
        }
    }

    @Override
    protected void onStop() {
        XyApplication.getInstance().cancelPendingRequests((Object) "get_notice_info_request");
        super.onStop();
    }
}
