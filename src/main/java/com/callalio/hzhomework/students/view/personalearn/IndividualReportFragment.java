/*
 * Shows the student's paged list of personalised learning-plan reports and runs the purchase of a
 * new one. On creation it asks the server whether the user holds a usable VIP service, and the
 * view then loads report pages keyed by the id of the last loaded report. Pull-to-refresh restarts
 * the list and load-more appends to it. The get-report button fetches product price and report
 * status together, opens ReportDialog, and a confirmed request creates a report order, registers
 * it as a payment order and hands it to Yipay. The payment result comes back through
 * onActivityResult, and a success reloads the list from the start.
 */
package com.callalio.hzhomework.students.view.personalearn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soldatix.pay.android.Order;
import com.soldatix.pay.android.Yipay;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.ReportListAdapter;
import com.callalio.hzhomework.students.base.BaseFragment;
import com.callalio.hzhomework.students.bean.CommonBean.StringDataBean;
import com.callalio.hzhomework.students.bean.GetPermissionResult;
import com.callalio.hzhomework.students.bean.GetProductResult;
import com.callalio.hzhomework.students.bean.GetReportListResult;
import com.callalio.hzhomework.students.bean.GetReportStatusResult;
import com.callalio.hzhomework.students.bean.OrderAddModel;
import com.callalio.hzhomework.students.bean.PayParameterBean;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.dialog.ReportDialog;
import com.callalio.hzhomework.students.event.ActivatedEvent;
import com.callalio.hzhomework.students.famousvideo.api.PermissionApi;
import com.callalio.hzhomework.students.famousvideo.api.PersonalLearnApi;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.RetrofitClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.PayOrderMapper;
import com.callalio.hzhomework.students.tools.PayUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Description ：个性化学案报告界面
 */

public class IndividualReportFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Built over the reportBeanList instance itself, so edits to that list show only after
     * notifyDataSetChanged is called.
     */
    private ReportListAdapter reportListViewAdapter;
    /**
     * Backing list shared with the adapter; item clicks index it directly by ListView position, so
     * it must stay in display order.
     */
    private List<GetReportListResult.DataBean> reportBeanList;
    /**
     * Pagination cursor sent as skipreportid: 0 asks for the first page and makes the next success
     * replace the list; any other value is the id of the last loaded report, and the results are
     * appended.
     */
    private long skipReportId = 0;
    private SmartRefreshLayout refreshLayout;
    private TextView tvNoData;
    private LinearLayout llLoading;
    private Context mContext;
    /**
     * Set from the matching product's favor price in getProductList and handed to ReportDialog.
     */
    private float mUnitPrice;   // 单价
    /**
     * Starts false and only checkUserPermission assigns it, always to true, when some returned
     * entry is both a VIP service and usable; it is passed to ReportDialog.
     */
    boolean mHasPermission = false;


    public IndividualReportFragment() {
        reportBeanList = new ArrayList<>();
    }


    public static IndividualReportFragment newInstance() {
        Bundle args = new Bundle();
        IndividualReportFragment fragment = new IndividualReportFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for toasts, dialogs, the adapter and network checks; onAttach runs before onCreate
        // and onCreateView, which rely on it.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBasicData();
        // The check is asynchronous, so if the report dialog opens before the answer arrives,
        // mHasPermission is still false.
        checkUserPermission();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_individual_report, container, false);
        findViewsAndSetListener(view);
        // First page request; on a fresh instance skipReportId is still 0 here, so the result
        // fills an empty list.
        getReportList();
        return view;
    }

    private void getBasicData() {
    }


    private void checkUserPermission() {
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // The sign is computed from the map before the sign key is added, so every other parameter
        // must be put first; anything added later would not be covered by it.
        map.put("sign", SignUtil.generateSign(map));

        RetrofitClient.getInstance().create(PermissionApi.class).getPermissionByUser(map).enqueue(new BaseCallback<GetPermissionResult>() {

            @Override
            public void onSuccess(GetPermissionResult result) {
                dismissWaitDialog();

                // A null result or null data leaves mHasPermission unchanged.
                if (result != null && result.getData() != null) {
                    for (GetPermissionResult.DataBean data : result.getData()) {
                        if (data.isVipService() && data.isUsable()) {
                            mHasPermission = true;
                            break;
                        }
                    }
                }
            }
        });
    }

    private void findViewsAndSetListener(View view) {
        llLoading = view.findViewById(R.id.ll_loading);
        llLoading.setVisibility(View.VISIBLE);
        tvNoData = view.findViewById(R.id.tv_no_data);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refresh) {
                // Load-more uses the last loaded report as the cursor, e.g. 20 rows ending in
                // reportId 1053 request skipreportid=1053; with an empty list it falls back to 0
                // and loads the first page.
                if (reportBeanList != null && !reportBeanList.isEmpty()) {
                    GetReportListResult.DataBean bean = reportBeanList.get(reportBeanList.size() - 1);
                    skipReportId = bean.getReportId();
                } else {
                    skipReportId = 0;
                }
                getReportList();
            }

            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout refresh) {
                skipReportId = 0;
                getReportList();
            }
        });

        ListView reportListView = view.findViewById(R.id.report_list);
        reportListView.setOnItemClickListener((parent, itemView, position, id) -> {
            // The click position is used as the list index unchanged, which relies on the list
            // view having no header rows.
            GetReportListResult.DataBean bean = reportBeanList.get(position);
            int status = bean.getStatus();
            // Only statuses 2 and 4 open StudyReportActivity with the id under "REPORT_ID"; every
            // other status shows a toast instead.
            if (status == 2 || status == 4) {
                Intent intent = new Intent(mContext, StudyReportActivity.class);
                intent.putExtra("REPORT_ID", bean.getReportId());
                startActivity(intent);
            } else {
                ToastUtil.showToast(mContext, getString(R.string.report_type_msg));
            }
        });
        reportListViewAdapter = new ReportListAdapter(mContext, reportBeanList);
        reportListView.setAdapter(reportListViewAdapter);
        Button btnGetReport = view.findViewById(R.id.btn_get_report);
        btnGetReport.setOnClickListener(this);
        btnGetReport.setOnClickListener(this);
    }

    /**
     * Both are called because this one helper ends whichever of refresh or load-more is running.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    // 同时查询商品信息和报告状态，两者都返回后再弹出报告对话框
    private void getProductList() {
        // The wait dialog opened here is dismissed only inside the zip combiner, which runs once
        // both requests below have emitted; zip pairs the first value from each.
        showWaitDialog();
        Observable.zip(
                Observable.create((ObservableOnSubscribe<GetProductResult>) emitter -> {
                    Map<String, String> map = new HashMap<>();
                    map.put("os", "android");
                    map.put("timestamp", String.valueOf(System.currentTimeMillis()));
                    map.put("sign", SignUtil.generateSign(map));

                    RetrofitClient.getInstance().create(PermissionApi.class).getProductByUser(map).enqueue(new BaseCallback<GetProductResult>() {

                        @Override
                        public void onSuccess(GetProductResult result) {
                            emitter.onNext(result);
                            emitter.onComplete();
                        }
                    });
                }),

                Observable.create((ObservableOnSubscribe<GetReportStatusResult>) emitter -> {
                    Map<String, String> map = new HashMap<>();
                    map.put("number", String.valueOf(1));
                    map.put("timestamp", String.valueOf(System.currentTimeMillis()));
                    map.put("sign", SignUtil.generateSign(map));

                    RetrofitClient.getInstance().create(PermissionApi.class).getReportStatus(map).enqueue(new BaseCallback<GetReportStatusResult>() {

                        @Override
                        public void onSuccess(GetReportStatusResult o) {
                            emitter.onNext(o);
                            emitter.onComplete();
                        }
                    });
                }),
                (GetProductResult resultResult, GetReportStatusResult successResult) -> {
                    dismissWaitDialog();

                    boolean canBuy = false;
                    boolean canGetCoupon = false;
                    // The first product with productType 3 and subType 7 sets mUnitPrice and
                    // enables buying; with no such product the dialog is not shown and a toast
                    // appears.
                    if (resultResult != null && resultResult.getData() != null) {
                        for (GetProductResult.DataBean data : resultResult.getData()) {
                            if (data.getProductType() == 3 && data.getSubType() == 7) {
                                mUnitPrice = data.getFavorPrice();
                                canBuy = true;
                                break;
                            }
                        }
                    }

                    if (successResult != null && successResult.getData() != null) {
                        // A coupon is offered only when status is 1 and canBuyNum is above zero,
                        // e.g. status 1 with canBuyNum 0 gives false.
                        canGetCoupon = successResult.getData().getStatus() == 1 && successResult.getData().getCanBuyNum() > 0;
                    }

                    if (canBuy) {
                        showReportDialog(canGetCoupon);
                    } else {
                        ToastUtil.showToast(mContext, getString(R.string.get_product_failed));
                    }
                    return 1;
                }).subscribe();
    }

    private void getReportList() {
        // Offline: the refresh animations stop and the loader hides, but the list and skipReportId
        // are left as they are.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.network_isnt_available));
            finishRefresh();
            llLoading.setVisibility(View.GONE);
            return;
        }

        SignedUrlBuilder builder = new SignedUrlBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("skipreportid", String.valueOf(skipReportId));
        params.put("pagesize", String.valueOf(20));
        // The URL carries the cursor and a fixed page size of 20 and is signed by
        // SignedUrlBuilder.
        String url = builder.buildSignedUrl(ServerUrls.ApiUrls.individualityReportListUrl, params, null);


        // The tag string must match the one cancelled in onStop.
        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onError(String err) {
                // A failed request keeps the current rows; refreshListUI only updates the no-data
                // label and redraws.
                finishRefresh();
                llLoading.setVisibility(View.GONE);
                refreshListUI();
            }

            @Override
            public void onSuccess(String response) {
                finishRefresh();
                llLoading.setVisibility(View.GONE);
                GetReportListResult reportListResult = JsonUtil.parseJsonObject(response, GetReportListResult.class);
                if (reportListResult != null) {
                    if (reportListResult.getData() != null) {
                        if (reportBeanList == null) {
                            reportBeanList = new ArrayList<>();
                        }
                        // A cursor of 0 means refresh, so old rows are cleared before addAll;
                        // otherwise the page is appended.
                        if (skipReportId == 0) {
                            reportBeanList.clear();
                        }
                        reportBeanList.addAll(reportListResult.getData());
                    }
                } else {
                    // Only an unparsable response shows this toast; parsed data that is null
                    // leaves the list untouched silently.
                    ToastUtil.showToast(mContext, getString(R.string.technical_error));
                }
                refreshListUI();
            }
        }, "GET_REPORT_LIST_REQUEST");
    }

    /**
     * Clearing and notifying first removes the old rows while the loading view shows; resetting
     * the cursor makes the next success fill the list from the first page.
     */
    private void getReportListAgain() {
        reportBeanList.clear();
        reportListViewAdapter.notifyDataSetChanged();
        llLoading.setVisibility(View.VISIBLE);
        skipReportId = 0;
        getReportList();
    }

    private void refreshListUI() {
        // The no-data label is shown whenever the list is empty, including after a failed first
        // load.
        if (reportBeanList == null || reportBeanList.isEmpty()) {
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setVisibility(View.GONE);
        }
        reportListViewAdapter.notifyDataSetChanged();
    }

    private void showReportDialog(boolean canGetCoupon) {
        // The dialog gets the price, permission and coupon flags; its callbacks start payment or
        // reload the list.
        ReportDialog.newInstance(mUnitPrice, mHasPermission, canGetCoupon)
                .setCallback(new ReportDialog.ReportCallback() {
                    @Override
                    public void onGetReport(String startDate, String endDate, String subject) {
                        payForReport(startDate, endDate, subject);
                    }

                    @Override
                    public void refreshReportList() {
                        getReportListAgain();
                    }
                })
                .show(getParentFragmentManager().beginTransaction(), null);
    }

    /**
     * The payment chain runs payForReport, then orderAdd, then Yipay.pay; the progress dialog
     * opened here is closed on each failure branch or by the pay callback.
     */
    private void payForReport(String startDate, String endDate, String subjects) {
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("sdate", startDate);
        map.put("edate", endDate);
        map.put("subjects", subjects);
        // No timestamp is added here, so the sign covers only the two dates and the subjects.
        map.put("sign", SignUtil.generateSign(map));

        RetrofitClient.getInstance().create(PersonalLearnApi.class).payForReport(map).enqueue(new BaseCallback<StringDataBean>() {

            @Override
            public void onSuccess(StringDataBean result) {
                if (result != null && result.getData() != null) {
                    // The returned data string is the report order id, which becomes the payment
                    // order in orderAdd.
                    orderAdd(result.getData());
                } else {
                    dismissWaitDialog();
                }
            }
        });
    }

    private void orderAdd(String orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("sign", SignUtil.generateSign(map));
        OrderAddModel orderAddModel = new OrderAddModel(orderId);
        RetrofitClient.getInstance().create(PermissionApi.class).addPermissionOrder(map, orderAddModel).enqueue(new BaseCallback<StringDataBean>() {

            @Override
            public void onSuccess(StringDataBean result) {
                if (result != null && result.getData() != null) {
                    // The data field is itself a JSON string, parsed into PayParameterBean and
                    // mapped to the Order that Yipay expects.
                    PayParameterBean bean = JsonUtil.parseJsonObject(result.getData(), PayParameterBean.class);
                    Order order = PayOrderMapper.toOrder(bean);
                    // When PayUtil.canPay is false, the dialog closes and a warning is shown
                    // instead of starting payment.
                    if (PayUtil.canPay(mContext))
                        Yipay.pay(getActivity(), order, () -> {
                            dismissWaitDialog();
                        });
                    else {
                        dismissWaitDialog();
                        showWarnMessage(getString(R.string.user_uncenter));
                    }
                } else {
                    dismissWaitDialog();
                }
            }
        });
    }

    private void showProgressDialog() {
        // The dialog cannot be cancelled by touch; the back key dismisses it through this
        // listener.
        showWaitDialog(getString(R.string.submitting_contents)).setCancelable(false)
                .setOnBackClickListener(() -> {
                    dismissWaitDialog();
                    return false;
                });
    }

    @Override
    public void onClick(View v) {
        // Only the get-report button is handled; other ids fall through.
        switch (v.getId()) {
            case R.id.btn_get_report:
                getProductList();
                break;
            default:
                break;
        }
    }

    /**
     * An ActivatedEvent re-runs the permission check, so mHasPermission can become true without
     * recreating the fragment.
     */
    public void onEvent(ActivatedEvent activatedEvent) {
        checkUserPermission();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /** 处理返回的结果 */
        if (requestCode == Yipay.REQUEST_CODE_PAYMENT) {
            // Only RESULT_OK is read; requireNonNull throws if the returned intent has no extras,
            // and the three strings come from keys pay_result, error_msg and extra_msg.
            if (resultCode == Activity.RESULT_OK) {
                String result = Objects.requireNonNull(data.getExtras()).getString("pay_result");
                String error_msg = data.getExtras().getString("error_msg");
                String extra_msg = data.getExtras().getString("extra_msg");
                LogUtil.logDebug("result", result);
                showPaymentResult(result, error_msg, extra_msg);
            }
        }
    }

    /**
     * 展示支付结果
     *
     * @param result 支付结果：success 表示支付成功，cancel 表示支付取消
     */
    public void showPaymentResult(String result, String errorMsg, String extraMsg) {
        // Success reloads the list from the start so the new report shows up, and cancel shows a
        // toast. Any other result gets each non-empty message appended on its own line, e.g.
        // "fail" plus error "no balance" gives "fail\nno balance", shown in an alert.
        if (result != null && result.equals("success")) {
            getReportListAgain();
        } else if (result != null && result.equals("cancel")) {
            ToastUtil.showToast(mContext, getString(R.string.canceled), Toast.LENGTH_SHORT);
        } else {
            if (errorMsg != null && errorMsg.length() != 0) {
                result += "\n" + errorMsg;
            }
            if (extraMsg != null && extraMsg.length() != 0) {
                result += "\n" + extraMsg;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(result);
            builder.setTitle(getString(R.string.pay_result_title));
            builder.setPositiveButton("OK", null);
            builder.create().show();
        }
    }

    @Override
    public void onStop() {
        // Cancels pending list requests with the matching tag, so their callbacks do not run
        // against this fragment's views after it stops.
        XyApplication.getInstance().cancelRequests("GET_REPORT_LIST_REQUEST");
        super.onStop();
    }
}
