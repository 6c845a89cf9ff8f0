/*
 * Lets the user pick a date range and subjects, then requests a report. Arguments from newInstance
 * fix the unit price and which of three starting states is drawn. Each date pick stores the day.
 * Once both days are set, the pick fetches the subjects through SubjectListCallback into the
 * shared subjects list. Each subject tap recounts the checked items: without permission the count
 * is shown at once, otherwise ReportStatusCallback first sets reportDone from the server.
 * submitReport validates the choice, then either posts the report itself through
 * SaveReportCallback or hands it to the ReportCallback and closes.
 */
package com.callalio.hzhomework.students.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.ReportSubjectAdapter;
import com.callalio.hzhomework.students.bean.GetReportSubjectListResult;
import com.callalio.hzhomework.students.constant.ServerUrls.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.event.ActivatedEvent;
import com.callalio.hzhomework.students.famousvideo.api.PermissionApi;
import com.callalio.hzhomework.students.famousvideo.api.PersonalLearnApi;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.RetrofitClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.order.H5WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * 生成报告的对话框：选择日期范围和科目
 */

public class ReportDialog extends DialogFragment implements View.OnClickListener {

    private boolean showFreeGet;// 是否显示免费获取
    private float unitPrice;// 单价
    /**
     * Chosen by newInstance. Without it, selection changes skip the status request and the submit
     * button gets a click listener.
     */
    private boolean hasPermission;
    /**
     * Set in onAttach and used for toasts, the adapter, network checks and the help page.
     */
    Context context;

    private Button submitButton;// 帮助按钮

    private TextView totalView;// 总价

    /**
     * Empty until a date is picked; loadSubjects and submitReport treat empty as not chosen.
     * Filled as year-month-day with no spaces or zero padding.
     */
    private String startDate = "";
    private String endDate = "";
    private TextView startDateView;
    private TextView endDateView;
    LinearLayout loadingLayout;
    /**
     * Filled and cleared by SubjectListCallback. The adapter is built over this list, and each
     * item's checked flag holds the selection.
     */
    List<GetReportSubjectListResult.DataBean> subjects = new ArrayList<>();
    ReportSubjectAdapter subjectAdapter;

    private TextView priceView;
    private TextView countView;
    private TextView tipView;

    /**
     * Null until the matching date is picked; also passed to CalendarDialog to preselect the
     * previous choice.
     */
    private CalendarDay startDay;
    private CalendarDay endDay;

    /**
     * Set by ReportStatusCallback from the server and forced false when there is no permission; it
     * switches both the price layout and what submitReport does.
     */
    boolean reportDone;
    /**
     * Not saved in the arguments, so it is lost if the fragment is recreated.
     */
    ReportCallback callback;

    public interface ReportCallback {

        void onGetReport(String startDate, String endDate, String subjectIds);

        void refreshReportList();
    }

    public ReportDialog setCallback(ReportCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Values go into the arguments so they survive recreation; getBasicData reads them back in
     * onCreate.
     */
    public static ReportDialog newInstance(float unitPrice, boolean hasPermission, boolean showFreeGet) {
        Bundle args = new Bundle();
        args.putFloat("UNIT_PRICE", unitPrice);
        args.putBoolean("HAS_PERMISSION", hasPermission);
        args.putBoolean("SHOW_FREE_GET", showFreeGet);
        ReportDialog dialog = new ReportDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Requires the fragment to come from newInstance: with no arguments, getArguments() is null
     * and this throws.
     */
    private void getBasicData() {
        unitPrice = getArguments().getFloat("UNIT_PRICE");
        hasPermission = getArguments().getBoolean("HAS_PERMISSION");
        showFreeGet = getArguments().getBoolean("SHOW_FREE_GET");
    }

    private void findViewsAndSetListener(View view) {
        // 关闭按钮
        ImageButton closeBt = view.findViewById(R.id.fragment_close_img);
        closeBt.setOnClickListener(this);
        // 所选日期的起始日期
        startDateView = view.findViewById(R.id.start_date_tv);
        startDateView.setOnClickListener(this);
        // 所选日期的结束日期
        endDateView = view.findViewById(R.id.end_date_tv);
        endDateView.setOnClickListener(this);
        // 科目加载布局
        loadingLayout = view.findViewById(R.id.subject_loading_layout);
        // 科目列表
        GridView subjectGrid = view.findViewById(R.id.subject_grid_view);
        subjectAdapter = new ReportSubjectAdapter(context, subjects);
        subjectGrid.setAdapter(subjectAdapter);
        // Flips the tapped item and recounts; when hasPermission is set, each tap therefore sends
        // a status request.
        subjectGrid.setOnItemClickListener((adapterView, view1, i, l) -> {
            // 改变item的选中状态
            GetReportSubjectListResult.DataBean dataBean = subjects.get(i);
            dataBean.setChecked(!dataBean.isChecked());
            subjectAdapter.notifyDataSetChanged();
            refreshCheckedCount();
        });

        // 获取报告按钮
        priceView = view.findViewById(R.id.one_price_tv);
        priceView.setOnClickListener(this);

        // 总价
        totalView = view.findViewById(R.id.total_price_tv);
        // 选中数量
        countView = view.findViewById(R.id.report_count_tv);
        // 提示
        tipView = view.findViewById(R.id.tip_text_view);
        // 帮助按钮
        submitButton = view.findViewById(R.id.help_bt);
        // Three starting states. With permission and showFreeGet, there is a centered free-get
        // label and the stats are hidden. With permission only, there is a send button and a
        // disabled price. Without permission, there is a trial button that opens the help page and
        // a disabled price.
        if (hasPermission) {
            if (showFreeGet) {// 是否显示免费获取
                // 显示 免费获取
                priceView.setText(getString(R.string.free_get));
                setFreeGetLayout();
                // 隐藏 总价
                // 隐藏 选中数量
                // 隐藏 提示
                // 隐藏 帮助按钮
                hideStatsViews();
            } else {
                submitButton.setText(getString(R.string.send));
                // 禁止点击价格，并显示总价、数量、提示和按钮
                showUnavailableState();
                // Starts with zero selected, so the total reads 0.0.
                updatePriceDisplay(0f, 0);
            }
        } else {
            // 显示 试用，绑定监听器
            submitButton.setText(getString(R.string.try_data));
            // Only this branch gives the button a click listener, so only users without permission
            // reach the help page through it.
            submitButton.setOnClickListener(this);
            // 禁止点击价格，并显示总价、数量、提示和按钮
            showUnavailableState();
            updatePriceDisplay(0f, 0);
        }

    }

    /**
     * 隐藏 总价
     * 隐藏 选中数量
     * 隐藏 提示
     * 隐藏 帮助按钮
     */
    private void hideStatsViews() {
        // INVISIBLE, unlike GONE, keeps the button's space, so the views around it do not shift.
        countView.setVisibility(View.GONE);
        totalView.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
        submitButton.setVisibility(View.INVISIBLE);
    }

    /**
     * 处理关闭、选择日期、获取报告和帮助按钮的点击
     */
    @Override
    public void onClick(View view) {
        // Ids not listed here fall through and do nothing.
        switch (view.getId()) {
            case R.id.fragment_close_img:// 关闭按钮
                dismiss();
                break;
            case R.id.start_date_tv:// 所选日期的的起始日期
                pickStartDate();
                break;
            case R.id.end_date_tv:// 所选日期的结束日期
                pickEndDate();
                break;
            case R.id.one_price_tv:// 获取报告
                submitReport();
                break;
            case R.id.help_bt:// 帮助按钮
                openHelpPage();
                break;
        }
    }


    /**
     * 日历dialog，选择日期的结束日期
     */
    private void pickEndDate() {
        // Preselects the last chosen end day, which is null on the first pick.
        final CalendarDialog calendarDialog = CalendarDialog.newInstance(endDay);
        calendarDialog.show(getChildFragmentManager().beginTransaction(), null);
        calendarDialog.setListener(day -> {
            endDay = day;
            // Month is treated as zero-based: year Y, month 2, day 5 shows "Y - 3 - 5" and stores
            // "Y-3-5".
            String date = day.getYear() + " - " + (day.getMonth() + 1) + " - " + day.getDay();
            endDate = date.replace(" ", "");
            endDateView.setText(date);
            endDateView.setTextColor(getResources().getColor(R.color.blue_me));
            // Refetches subjects on every pick; loadSubjects returns early until both dates exist.
            loadSubjects();
        });
    }

    /**
     * 日历dialog，选择日期的起始时间
     */
    private void pickStartDate() {
        // Mirrors pickEndDate for the start side.
        final CalendarDialog calendarDialog = CalendarDialog.newInstance(startDay);
        calendarDialog.show(getChildFragmentManager().beginTransaction(), null);
        calendarDialog.setListener(day -> {
            startDay = day;
            String date = day.getYear() + " - " + (day.getMonth() + 1) + " - " + day.getDay();
            startDate = date.replace(" ", "");
            startDateView.setText(date);
            startDateView.setTextColor(getResources().getColor(R.color.blue_me));
            loadSubjects();
        });
    }

    /**
     * Same as resetPriceLayout except that startToStart is also tied to line_2 instead of -1.
     */
    private void setFreeGetLayout() {
        // Tying both the start and the end to line_2 centers the label horizontally on it.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) priceView.getLayoutParams();
        lp.topToTop = R.id.line_2;
        lp.bottomToBottom = R.id.line_2;
        lp.startToStart = R.id.line_2;
        lp.endToEnd = R.id.line_2;
        priceView.setLayoutParams(lp);
    }

    private void showUnavailableState() {
        // Disables the price label and grays it, the total and the tip, then shows all the stats
        // views.
        priceView.setEnabled(false);
        priceView.setText(getString(R.string.get_report));
        resetPriceLayout();
        priceView.setTextColor(getResources().getColor(R.color.textLightGray));
        totalView.setTextColor(getResources().getColor(R.color.textLightGray));
        tipView.setTextColor(getResources().getColor(R.color.textLightGray));
        showStatsViews();
    }

    private void enableActions() {
        // Only re-enables and recolors; the text and layout stay as updatePriceDisplay left them.
        priceView.setEnabled(true);
        priceView.setTextColor(getResources().getColor(R.color.blue));
        totalView.setTextColor(getResources().getColor(R.color.textGray));
        tipView.setTextColor(getResources().getColor(R.color.textGray));
    }

    private void resetPriceLayout() {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) priceView.getLayoutParams();
        lp.topToTop = R.id.line_2;
        lp.bottomToBottom = R.id.line_2;
        // -1 clears the start constraint, so the label aligns to line_2's end instead of
        // centering.
        lp.startToStart = -1;
        lp.endToEnd = R.id.line_2;
        priceView.setLayoutParams(lp);
    }

    private void showStatsViews() {
        countView.setVisibility(View.VISIBLE);
        totalView.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
    }

    private void openHelpPage() {
        // Opened in the in-app web page, titled with the self_study_pay string.
        String url = ApiUrls.selfStudyPayUrl;
        H5WebActivity.jumpToMe(context, url, getString(R.string.self_study_pay));
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be read here, before onCreateView builds the UI from hasPermission and
        // showFreeGet.
        getBasicData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireNonNull fails early if the fragment is used without a dialog.
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_make_report, container);
        findViewsAndSetListener(view);

        return view;
    }

    /**
     * EventBus handler for ActivatedEvent, which CountdownHandler posts when its countdown ends;
     * it closes this dialog.
     */
    public void onEvent(ActivatedEvent event) {
        this.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = Objects.requireNonNull(getDialog()).getWindow();
        // A transparent background, bottom gravity and full screen width turn the window into a
        // bottom sheet; the style supplies its animation.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.MenuDialogStyle);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);
    }

    @Override
    public void onStop() {
        // Cancels pending requests under the same tag that loadSubjects uses.
        XyApplication.getInstance().cancelRequests((Object) "GET_REPORT_SUBJECT_LIST_REQUEST");
        super.onStop();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        return transaction.commitAllowingStateLoss();
    }

    final void updateCount(int count) {
        // Redraws the count and total from the unit price before choosing the enabled state.
        updatePriceDisplay(unitPrice, count);
        if (count > 0) {
            enableActions();
        } else {
            // With nothing checked, this returns to the starting look for this mode: the free-get
            // label, or the grayed and disabled state.
            if (showFreeGet) {
                priceView.setText(getString(R.string.free_get));
                setFreeGetLayout();
                hideStatsViews();
            } else {
                showUnavailableState();
            }
        }
    }

    /**
     * Checks run in order: start date, end date, startDay.isAfter(endDay), a non-empty subject list,
     * then at least one checked subject.
     */
    private void submitReport() {
        String sdate = startDate;
        if (sdate == null || sdate.equals("")) {
            ToastUtil.showToast(context, getString(R.string.please_choose_start_date));
            return;
        }
        String edate = endDate;
        if (edate == null || edate.equals("")) {
            ToastUtil.showToast(context, "请选择结束日期");
            return;
        }
        // Only reached when both dates are set, so both days are non-null here.
        if (startDay.isAfter(endDay)) {
            ToastUtil.showToast(context, "开始日期不能晚于结束日期，请重新选择！");
            return;
        }

        int size = subjects.size();
        if (size == 0) {
            ToastUtil.showToast(context, "对不起，您所选择的时间段内，没有作业、考试、名校试卷练习数据，无法生成报告！");
            return;
        }

        // subjectIds
        StringBuilder sb = new StringBuilder();
        // Joins the checked ids with commas, and the next step trims the last one: ids 3 and 7
        // give "3,7," and then "3,7".
        for (GetReportSubjectListResult.DataBean item : subjects) {
            if (item.isChecked()) {
                sb.append(item.getSubjectId()).append(",");
            }
        }
        String subjectIds = sb.toString();
        if (subjectIds.length() > 0) {
            subjectIds = subjectIds.substring(0, subjectIds.length() - 1);
        } else {
            ToastUtil.showToast(context, getString(R.string.please_choose_report_type));
            return;
        }

        // With reportDone, the request is sent here and the dialog stays open until
        // SaveReportCallback closes it. Otherwise the caller gets the values and the dialog closes
        // at once.
        if (reportDone) {
            // 直接请求生成报告，成功后刷新列表
            requestReport(startDate, endDate, subjectIds);
        } else {
            if (callback != null) {
                callback.onGetReport(startDate, endDate, subjectIds);
            }
            dismiss();
        }
    }

    private void requestReport(String sdate, String edate, String subjectIds) {
        // The wait dialog is closed by SaveReportCallback.
        WaitDialog.show((AppCompatActivity) getActivity(), getString(R.string.commiting));
        Map<String, String> params = new HashMap<>();
        params.put("sdate", sdate);
        params.put("edate", edate);
        params.put("subjects", subjectIds);
        // The sign is computed over the three fields before it is added itself.
        String sign = SignUtil.generateSign(params);
        params.put("sign", sign);
        PersonalLearnApi api = RetrofitClient.getInstance().create(PersonalLearnApi.class);
        api.payForReportFree(params).enqueue(new SaveReportCallback(this));
    }

    private void refreshCheckedCount() {

        // Counts the checked subjects, then either shows the count directly or asks the server
        // first.
        int count = 0;
        for (GetReportSubjectListResult.DataBean item : subjects) {
            if (item.isChecked()) {
                count++;
            }
        }

        // 没有权限
        if (!hasPermission) {
            // Without permission, the report is never treated as done.
            reportDone = false;
            updateCount(count);
            return;
        }

        // 获取是否具有报告
        checkReportStatus(count);
    }

    private void loadSubjects() {
        // Network is checked before the dates, so the toast shows even while a date is still
        // missing.
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context, getString(R.string.no_networks));
            loadingLayout.setVisibility(View.GONE);
            return;
        }

        if (startDate == null || startDate.equals("")) {
            return;
        }

        if (endDate == null || endDate.equals("")) {
            return;
        }

        // The spinner stays up until SubjectListCallback hides it on success or error.
        loadingLayout.setVisibility(View.VISIBLE);

        // 建立消息url和参数
        SignedUrlBuilder urlBuilder = new SignedUrlBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("sdate", startDate);
        params.put("edate", endDate);
        String getSubjectListUrl = urlBuilder.buildSignedUrl(ApiUrls.reportSubjectListUrl, params, null);
        // This tag is the one onStop cancels.
        HttpClient.get(context, getSubjectListUrl, new SubjectListCallback(this), "GET_REPORT_SUBJECT_LIST_REQUEST");
    }

    /**
     * 获取报告状态
     * 显示等待对话框
     */
    private void checkReportStatus(int position) {
        // The parameter is the checked count, sent as number together with a timestamp and a sign
        // over both. ReportStatusCallback closes this wait dialog.
        WaitDialog.show((AppCompatActivity) getActivity(), getString(R.string.wait));
        Map<String, String> params = new HashMap<>();
        params.put("number", String.valueOf(position));
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String sign = SignUtil.generateSign(params);
        params.put("sign", sign);
        PermissionApi api = RetrofitClient.getInstance().create(PermissionApi.class);
        api.getReportStatus(params).enqueue(new ReportStatusCallback(this, position));
    }

    /**
     * 设置 价格显示状态：是否可以点击下载报告
     *
     * @param price 单价
     */
    private void updatePriceDisplay(float price, int position) {
        // reportDone picks the layout; the count and total are written either way. Total is price
        // times count as a float: 2.5 and 3 give "7.5".
        if (reportDone) {
            priceView.setText(getString(R.string.free_get));
            setFreeGetLayout();
            hideStatsViews();
        } else {
            priceView.setText(getString(R.string.get_report));
            resetPriceLayout();
            showStatsViews();
        }
        countView.setText(getString(R.string.choose_count, String.valueOf(position)));
        totalView.setText(String.valueOf(price * position));
    }

    /**
     * 保存报告失败时显示提示信息，点击按钮后重新统计选中数量
     *
     * @param message 提示信息
     */
    void showMessage(String message) {
        // The message cannot be cancelled away, and its only button is labeled cancel. Pressing it
        // recounts the selection, which re-checks the status when permitted.
        MessageDialog.show(
                (AppCompatActivity) Objects.requireNonNull(getActivity()),
                getString(R.string.message),
                message,
                getString(R.string.cancel))
                .setCancelable(false)
                .setOnOkButtonClickListener((dialog, view) -> {
                    refreshCheckedCount();
                    return false;
                });
    }
}
