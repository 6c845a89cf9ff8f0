/*
 * Shows a grid of reading subjects and, on creation, requests this student's commodity list,
 * tagging the request so onStop can cancel it. The continue-pay link opens a PayDialog built over
 * the commodities list, with three callback objects attached. Payment results come back through
 * onActivityResult, which hands them to handlePayResult. On success it shows the loading view,
 * hides the grid and banner, and reloads commodities. createOrder sends an order request behind a
 * progress dialog, which dismissProgressDialog closes.
 */
package com.callalio.hzhomework.students.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldatix.pay.android.Yipay;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.SubjectGridAdapter;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetCommoditiesResult;
import com.callalio.hzhomework.students.bean.InfoSubjectBean;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.dialog.PayDialog;
import com.callalio.hzhomework.students.request.RequestBuilder;
import com.callalio.hzhomework.students.request.RequestSender;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InformationActivity extends BaseFragActivity implements View.OnClickListener {

    /**
     * Default extension type and renew value used when the continue-pay link is tapped.
     */
    private final int defaultExtType = 0;
    private final int defaultRenew = 1;
    /**
     * List handed to every new PayDialog; it starts empty and no method shown here adds to it.
     */
    List<GetCommoditiesResult.DataEntity.CommoditysEntity> commodities = new ArrayList<GetCommoditiesResult.DataEntity.CommoditysEntity>();
    Context activityContext;
    GridView subjectGrid;
    LinearLayout loadingLayout;
    TextView noDataText;
    RelativeLayout continuePayLayout;
    TextView remainDayText;
    int extType;
    int renewType;
    /**
     * Filled once in onCreate; grid positions index straight into this list.
     */
    private List<InfoSubjectBean> subjects = new ArrayList<InfoSubjectBean>();
    private ProgressDialog progressDialog;
    /**
     * Read once when the activity is constructed and sent as the studentid parameter on both
     * requests.
     */
    private String userId = SharedPrefs.getString("xueyihzstudent_userId");
    /**
     * Category value sent with the commodities request.
     */
    private int category = 1;
    private PayDialog payDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        setContentView(R.layout.activity_information);
        // Subjects must be filled before initViews builds the grid adapter over the same list.
        initSubjects();
        initViews();
        loadCommodities();
    }

    /**
     * Builds one bean per icon, so the loop runs icon-array-length times (11); both string arrays
     * need at least 11 entries or an ArrayIndexOutOfBoundsException is thrown.
     */
    private void initSubjects() {
        int[] subjectIcons = {R.drawable.main_yuwen_newselector,
                R.drawable.main_shuxue_newselector, R.drawable.main_yingyu_newselector,
                R.drawable.main_wuli_newselector, R.drawable.main_huaxue_newselector, R.drawable.main_shengwu_newselector,
                R.drawable.main_zhengzhi_newselector, R.drawable.main_lishi_newselector,
                R.drawable.main_dili_newselector, R.drawable.main_gaokao_newselector, R.drawable.main_zhongkao_newselector};
        String[] subjectNames = getResources().getStringArray(R.array.array_info_subject);
        String[] subjectTags = getResources().getStringArray(R.array.array_info_tag);
        for (int i = 0; i < subjectIcons.length; i++) {
            InfoSubjectBean item = new InfoSubjectBean(subjectIcons[i], subjectNames[i], subjectTags[i]);
            subjects.add(item);
        }
    }

    private void initViews() {
        ((LinearLayout) findViewById(R.id.back_LL)).setOnClickListener(this);
        ((Button) findViewById(R.id.next_BTN)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title_TV)).setText(getString(R.string.information));
        loadingLayout = (LinearLayout) findViewById(R.id.loading_LL);
        noDataText = (TextView) findViewById(R.id.no_data_info_TV);
        subjectGrid = (GridView) findViewById(R.id.info_subject_GV);
        subjectGrid.setOnItemClickListener(new SubjectClickListener(this));
        SubjectGridAdapter adapter = new SubjectGridAdapter(activityContext, subjects);
        subjectGrid.setAdapter(adapter);

        continuePayLayout = (RelativeLayout) findViewById(R.id.continue_pay_RL);
        remainDayText = (TextView) findViewById(R.id.remain_day_TV);
        TextView continuePayText = (TextView) findViewById(R.id.continue_pay_TV);
        // Underline the "continue pay" link text
        continuePayText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        continuePayText.setOnClickListener(this);
        ((ImageView) findViewById(R.id.close_IV)).setOnClickListener(this);
    }

    /**
     * Dismisses any dialog still open so only one PayDialog is live, then shows a new one and
     * attaches the three payment callbacks after it is shown.
     */
    final void showPayDialog(int extType, int renewType) {
        if (payDialog != null) {
            payDialog.dismiss();
            payDialog = null;
        }
        payDialog = new PayDialog(activityContext, this.extType, this.renewType, commodities);
        payDialog.show(getSupportFragmentManager().beginTransaction(), null);
        payDialog.setPayCallbackFirst(new PayCallbackFirst(this, renewType));
        payDialog.setPayCallbackSecond(new PayCallbackSecond(this, extType));
        payDialog.setPayCallbackThird(new PayCallbackThird(this, extType));
    }

    /**
     * Position must be a valid index into subjects; the subject name travels as the "channel"
     * extra and its tag as the "subject" extra to SubjectReadingList.
     */
    final void openSubjectList(int position) {
        InfoSubjectBean item = subjects.get(position);
        Intent intent = new Intent();
        intent.setClass(activityContext, SubjectReadingList.class);
        intent.putExtra("channel", item.getSubjectName());
        intent.putExtra("subject", item.getTag());
        activityContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_LL:
                finish();
                break;
            case R.id.continue_pay_TV:
                // Opens the pay dialog with ext type 0 and renew 1.
                showPayDialog(defaultExtType, defaultRenew);
                break;
            case R.id.close_IV:
                // Hides the renewal banner only; nothing else in the screen changes.
                continuePayLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Offline, hides the loading view and shows a toast without sending anything; online, sends
     * studentid and category and leaves the response to CommoditiesCallback.
     */
    private void loadCommodities() {
        if (!NetworkUtil.isConnected(activityContext)) {
            loadingLayout.setVisibility(View.GONE);
            ToastUtil.show(activityContext, getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
        } else {
            RequestBuilder requestBuilder = new RequestBuilder();
            Map<String, String> params = new HashMap<String, String>();
            params.put("studentid", userId);
            params.put("category", String.valueOf(category));
            String url = requestBuilder.buildUrl(ApiUrls.GET_COMMODITIES, params, null);
            // The tag string must match the one cancelled in onStop.
            RequestSender.send(
                    activityContext,
                    url,
                    new CommoditiesCallback(this),
                    "get_commodities_request");
        }
    }

    /**
     * Same offline check as loadCommodities, but the request also carries exttype and renew, and a
     * progress dialog is shown before it is sent.
     */
    private void createOrder(int extType, int renew, int category) {
        if (!NetworkUtil.isConnected(activityContext)) {
            ToastUtil.show(activityContext, getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
        } else {
            showProgressDialog();
            RequestBuilder requestBuilder = new RequestBuilder();
            Map<String, String> params = new HashMap<String, String>();
            params.put("studentid", userId);
            params.put("category", String.valueOf(category));
            params.put("exttype", String.valueOf(extType));
            params.put("renew", String.valueOf(renew));
            String url = requestBuilder.buildUrl(ApiUrls.CREATE_ORDER, params, null);
            RequestSender.send(
                    activityContext,
                    url,
                    new CreateOrderCallback(this),
                    "create_order_request");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the payment request code with RESULT_OK is handled; every other result is ignored,
        // and the intent is expected to carry extras.
        if (requestCode == Yipay.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
            String result = intent.getExtras().getString("pay_result");
            String errorMsg = intent.getExtras().getString("error_msg");
            String extraMsg = intent.getExtras().getString("extra_msg");
            LogUtil.d("result", result);
            handlePayResult(result, errorMsg, extraMsg);
        }
    }

    /**
     * Three outcomes: "success" reloads the data, "cancel" shows a toast, and anything else,
     * including a null result, opens an alert. Example: result "fail", errorMsg "timeout",
     * extraMsg "" gives the message "fail\ntimeout", because empty messages are skipped.
     */
    public void handlePayResult(String result, String errorMsg, String extraMsg) {
        if (result != null && result.equals("success")) {
            ToastUtil.show(activityContext, getString(R.string.success_get_info_again),
                    Toast.LENGTH_SHORT);
            // Shows the loading view and hides the grid and banner before reloading, so old
            // content is not on screen while the request runs.
            loadingLayout.setVisibility(View.VISIBLE);
            subjectGrid.setVisibility(View.GONE);
            continuePayLayout.setVisibility(View.GONE);
            loadCommodities();
        } else if (result != null && result.equals("cancel")) {
            ToastUtil.show(activityContext, getString(R.string.cancel_pay), Toast.LENGTH_SHORT);
        } else {
            String str = result;
            if (null != errorMsg && errorMsg.length() != 0) {
                str += "\n" + errorMsg;
            }
            if (null != extraMsg && extraMsg.length() != 0) {
                str += "\n" + extraMsg;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
            builder.setMessage(str);
            builder.setTitle(getString(R.string.hint));
            builder.setPositiveButton("OK", null);
            builder.create().show();
        }
    }

    /**
     * Dismisses any earlier dialog first, so repeated calls do not stack progress dialogs;
     * cancelling is routed to ProgressCancelListener2.
     */
    private void showProgressDialog() {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(activityContext);
        progressDialog.setMessage(getString(R.string.creating_order));
        progressDialog.setIndeterminate(true);
        progressDialog.setOnCancelListener(new ProgressCancelListener2(this));
        progressDialog.show();
    }

    /**
     * Checks isShowing before dismissing; the field keeps its reference afterwards.
     */
    final void dismissProgressDialog() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        // Cancels both tagged requests before the activity stops.
        XyApplication.getInstance().cancelRequests((Object) "get_commodities_request");
        XyApplication.getInstance().cancelRequests((Object) "create_order_request");
        super.onStop();
    }
}
