/*
 * Lets the student choose a grade and subject before opening the elite paper list, with payment as
 * the gate. onCreate restores the last saved grade and question bank, builds the selectable grade
 * and subject beans, wires the grids and buttons, then requests the commodity list. The confirm
 * button validates the selection and, depending on payMode, either opens the exam list or shows
 * PayDialog. A chosen pay type becomes a create-order request, and the payment screen's result
 * returns through onActivityResult to handlePayResult, which reloads commodities on success. Both
 * requests carry tags so onStop can cancel them.
 */
package com.callalio.hzhomework.students.famouspaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldatix.pay.android.Yipay;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.GradeAdapter;
import com.callalio.hzhomework.students.adapter.SubjectAdapter;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetCommoditiesResult.DataEntity.CommoditysEntity;
import com.callalio.hzhomework.students.bean.GradeBean;
import com.callalio.hzhomework.students.bean.SubjectBean;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.dialog.PayDialog;
import com.callalio.hzhomework.students.network.RequestBuilder;
import com.callalio.hzhomework.students.network.RequestSender;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamousChooseSubjectAty extends BaseFragActivity implements View.OnClickListener {
    Context context;
    private ProgressDialog progressDialog;

    LinearLayout loadingLayout;
    RelativeLayout continuePayLayout;
    TextView remainDayView;
    TextView noDataInfoView;
    ScrollView gradeSubjectScroll;
    GradeAdapter gradeAdapter;
    SubjectAdapter subjectAdapter;
    /**
     * Passed to PayDialog and read by payByMode to decide what the confirm button does; at its
     * default of 0 no case matches and nothing happens after validation.
     */
    int payMode;
    int payCategory;
    private PayDialog payDialog;

    private int gradeId = 0;
    private int subjectLevel = 0;
    /**
     * Question bank of the current selection: restored in initData, overwritten by checkSelection
     * and saved by openExamList.
     */
    private int bankId = 0;

    List<GradeBean> grades = new ArrayList<>();
    List<SubjectBean> subjects = new ArrayList<>();
    List<CommoditysEntity> commodities = new ArrayList<>();

    /**
     * Read once when the activity object is constructed and sent as studentid in both requests.
     */
    private String userId = SharedPrefs.getString("xueyihzstudent_userId");
    /**
     * Commodity category sent with both requests; nothing in this class changes it from 3.
     */
    private int category = 3;

    /**
     * typeNone and typeNormal are the two renew flags passed to createOrder: 0 when the dialog
     * opens from the confirm flow, 1 when it opens from the renewal link.
     */
    private final int typeNone = 0;
    private final int typeNormal = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famous_choose_subject);
        context = this;
        // initData has to run before initViews, because the adapters are built over the grade and
        // subject lists it fills.
        initData();
        initViews();
        loadCommodities();
    }

    private void initData() {
        gradeId = SharedPrefs.getInt("xueyihzstudent_famousGradeId");
        bankId = SharedPrefs.getInt("xueyihzstudent_famousBankId");

        // A subject is preselected only when both a grade and a bank were saved; the remainder
        // maps a bank id to a level from 1 to 9, so bank 14 gives 5 and bank 18 gives 0, which
        // becomes 9.
        if (gradeId > 0 && bankId > 0) {
            subjectLevel = bankId % 9; // 通过题库id，计算出科目ID
            if (subjectLevel == 0) {
                subjectLevel = 9;
            }
        }

        int[] gradeIds = getResources().getIntArray(R.array.array_grade_id);
        String[] gradeNames = getResources().getStringArray(R.array.array_grade_name);

        for (int i = 0; i < gradeIds.length; i++) {
            // Grade ids up to 3 are labelled junior high and larger ones senior high;
            // checkSelection later compares this label to choose the bank id.
            String gradeLevel = gradeIds[i] <= 3 ? getString(R.string.junior_high_school) :
                    getString(R.string.senior_high_school);
            // Relies on the id and name arrays having the same length and matching order.
            GradeBean vm = new GradeBean(gradeIds[i], gradeNames[i], gradeLevel, gradeIds[i] ==
                    gradeId);
            grades.add(vm);
        }

        int[] subjectIds = getResources().getIntArray(R.array.array_subject_id);
        String[] subjectNames = getResources().getStringArray(R.array.array_subject_name);
        for (int i = 0; i < subjectIds.length; i++) {
            SubjectBean vm = new SubjectBean(subjectIds[i], subjectNames[i], subjectIds[i] ==
                    subjectLevel);
            subjects.add(vm);
        }
    }

    private void initViews() {
        // 返回键
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.back_LL);
        backLayout.setOnClickListener(this);

        TextView titleView = (TextView) findViewById(R.id.title_TV);
        titleView.setText(getString(R.string.elite_test_paper)); // 名卷试卷

        loadingLayout = (LinearLayout) findViewById(R.id.loading_LL);
        // 加载为空时的信息
        noDataInfoView = (TextView) findViewById(R.id.no_data_info_TV);
        // 选择年级和科目
        gradeSubjectScroll = (ScrollView) findViewById(R.id.grade_subject_SV);

        MyGridView gradeView = (MyGridView) findViewById(R.id.grade_GV);
        gradeView.setOnItemClickListener(new GradeItemClickListener(this));
        gradeAdapter = new GradeAdapter(context, grades);
        gradeView.setAdapter(gradeAdapter);

        MyGridView subjectView = (MyGridView) findViewById(R.id.subjcet_GV);
        subjectView.setOnItemClickListener(new SubjectItemClickListener(this));
        subjectAdapter = new SubjectAdapter(context, subjects);
        subjectView.setAdapter(subjectAdapter);
        // 确定 按钮
        Button sureBtn = (Button) findViewById(R.id.sure_BTN);
        sureBtn.setOnClickListener(this);

        continuePayLayout = (RelativeLayout) findViewById(R.id.continue_pay_RL);
        // 剩余时长
        remainDayView = (TextView) findViewById(R.id.remain_day_TV);
        // 续费  按钮
        TextView continuePayView = (TextView) findViewById(R.id.continue_pay_TV);
        // 让其 显示下划线
        continuePayView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        continuePayView.setOnClickListener(this);

        ImageView closeIView = (ImageView) findViewById(R.id.close_IV);
        closeIView.setOnClickListener(this);
    }

    /**
     * 加载名卷 商品
     */
    private void loadCommodities()
    {
        // Without a network the loading view is hidden and only a toast is shown; no retry is
        // scheduled here.
        if(!NetworkUtil.isNetworkAvailable(context))
        {
            loadingLayout.setVisibility(View.GONE);
            ToastUtil.show(context,getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
        }
        else
        {
            RequestBuilder builder=new RequestBuilder();
            // 请求参数
            Map<String,String> rawParamsMap=new HashMap<String,String>();
            rawParamsMap.put("studentid",userId);
            rawParamsMap.put("category",String.valueOf(category));
            String url=builder.build(ApiUrls.GET_COMMODITIES,rawParamsMap,null);
            // The tag lets onStop cancel this request; GetCommoditiesListener receives the
            // response.
            RequestSender.send(context,url,new GetCommoditiesListener(this),"get_commodities_request");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_LL:
                finish();
                break;
            case R.id.sure_BTN:
                checkSelection();
                break;

            case R.id.continue_pay_TV:
                // The renewal link opens the pay dialog with the renew flag set to 1.
                showPayDialog(typeNormal);
                break;

            case R.id.close_IV:
                continuePayLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void checkSelection() {
        String junior = getString(R.string.junior_high_school); // 初中
        String senior = getString(R.string.senior_high_school); // 高中
        String gradeLevel = "";
        // Only the first checked grade counts, and it overwrites the gradeId field that
        // openExamList later saves.
        for (GradeBean vm : grades) {
            if (vm.isChecked()) { // 有选择的 年级
                gradeLevel = vm.getSubjectLevel(); // 获取 中文名 ——初中 / 高中
                gradeId = vm.getGradeId(); // 获取年级id
                break;
            }
        }

        boolean isJunior = true; // 初中的标志位，true,是初中
        // With no checked grade, gradeLevel stays empty, matches neither label and ends in the
        // prompt below.
        if (gradeLevel.equals(junior)) { // 选择的是 初中
            isJunior = true;
        } else if (gradeLevel.equals(senior)) { // 选择的是 高中
            isJunior = false;
        } else { // 没有选择 年级
            ToastUtil.show(this, getString(R.string.please_choose_grade), Toast.LENGTH_SHORT);
            return;
        }

        int bankId = 0;

        // The last-index check runs after the checked test, so a checked last subject still breaks
        // out first; an empty subject list skips the loop and is caught by the bankId check below,
        // as is a checked subject whose bank id is 0.
        for (int i = 0; i < subjects.size(); i++) {
            SubjectBean vm = subjects.get(i);
            if (vm.isChecked()) { // 有勾选的 学科
                // The same subject maps to different banks for junior and senior grades, which is
                // why isJunior was derived above.
                bankId = vm.getBankId(isJunior); // 获取 题库id
                this.bankId = bankId;
                break;
            }

            // 没有勾选 学科，直接返回
            if (i == subjects.size() - 1) {
                ToastUtil.show(this, getString(R.string.please_choose_subject), Toast.LENGTH_SHORT);
                return;
            }
        }

        if (bankId == 0) { // 没有选择 科目
            ToastUtil.show(this, getString(R.string.please_choose_subject), Toast.LENGTH_SHORT);
            return;
        }

        payByMode(); // 根据 支付模式，去 支付
    }

    private void showCreatingOrder() {
        // Dismissing first keeps repeated order attempts from stacking progress dialogs.
        dismissProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.creating_order)); // 生成支付订单中请稍候
        progressDialog.setIndeterminate(true);
        progressDialog.setOnCancelListener(new OrderProgressCancelListener(this));

        progressDialog.show();
    }

    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** 根据 支付模式，去 支付 */
    private void payByMode() {
        // Modes 1, 2 and 4 show the pay dialog, modes 3 and 5 go straight to the list, and any
        // other value, including the default 0, does nothing.
        switch (payMode) {
            case 1:
            case 2:
            case 4:
                showPayDialog(typeNone);
                break;

            case 3:
            case 5:
                openExamList();
                break;
        }
    }

    private void showPayDialog(final int isRenew) {
        // An open dialog is dismissed and replaced, so only the newest dialog's listeners create
        // orders.
        if (payDialog != null) {
            payDialog.dismiss();
            payDialog = null;
        }

        payDialog = new PayDialog(context, payMode, payCategory, commodities);
        payDialog.show(getSupportFragmentManager().beginTransaction(), null);

        // isRenew is captured here and forwarded unchanged as the renew parameter of the order.
        payDialog.setPayTypeListener(new PayDialog.IPayTypeListener() {
            @Override
            public void payType(int payType) {
                // 按所选支付类型生成订单
                createOrder(payType, isRenew, category);
            }
        });
        payDialog.setDialogDismissListener(new PayDialogDismissListener(this));
        payDialog.setFeedBackListener(new PayDialogFeedBackListener(this));
    }

    /**
     * 创建支付订单
     * @param exttype       支付类型
     * @param renew         是否续费
     * @param category      商品类别
     */
    private void createOrder(int exttype, int renew, int category) {
        // Connectivity is checked before the progress dialog appears, so a failed check leaves no
        // spinner behind.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
        } else {
            showCreatingOrder(); // 生成支付

            RequestBuilder builder = new RequestBuilder();
            Map<String, String> rawParamsMap = new HashMap<>();
            rawParamsMap.put("studentid", userId);
            rawParamsMap.put("category", String.valueOf(category));
            rawParamsMap.put("exttype", String.valueOf(exttype)); // 支付类型
            rawParamsMap.put("renew", String.valueOf(renew)); // 是否续费
            String url = builder.build(ApiUrls.CREATE_ORDER, rawParamsMap, null);

            // Uses the second tag cancelled in onStop; CreateOrderListener receives the response.
            RequestSender.send(context, url, new CreateOrderListener(this), "create_order_request");
        }
    }

    /** 支付结果回调 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return for the Yipay payment request code is handled; the outcome
        // itself is carried in the pay_result extra.
        if (requestCode == Yipay.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String payResult = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
                LogUtil.d("result", payResult);
                handlePayResult(payResult, errorMsg, extraMsg);
            }
        }
    }

    /** 处理支付回调 */
    public void handlePayResult(String payResult, String errorMsg, String extraMsg) {
        // success hides the selection and renewal views and shows loading while commodities
        // reload; cancel only shows a toast.
        if (payResult != null && payResult.equals("success")) {
            ToastUtil.show(context, getString(R.string.success_get_info_again), Toast.LENGTH_SHORT);
            loadingLayout.setVisibility(View.VISIBLE);
            gradeSubjectScroll.setVisibility(View.GONE);
            continuePayLayout.setVisibility(View.GONE);
            loadCommodities(); // 重新加载 商品
        } else if (payResult != null && payResult.equals("cancel")) {
            ToastUtil.show(context, getString(R.string.cancel_pay), Toast.LENGTH_SHORT);
        } else {
            // Any other result, including null, becomes an alert that joins the result and each
            // non-empty message on separate lines; when payResult is null and a message follows,
            // string concatenation writes it as the text null.
            String result = payResult;
            if (errorMsg != null && errorMsg.length() != 0) {
                result = result + "\n" + errorMsg;
            }
            if (extraMsg != null && extraMsg.length() != 0) {
                result = result + "\n" + extraMsg;
            }

            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setMessage(result);
            dialog.setTitle(getString(R.string.hint));
            dialog.setPositiveButton("OK", null);

            // 显示 支付回调
            dialog.create().show();
        }
    }

    /**
     * 保存所选年级和题库，去 试卷列表
     */
    final void openExamList() {
        // These are the keys initData reads, so the next visit preselects this grade and subject.
        SharedPrefs.putInt("xueyihzstudent_famousGradeId", gradeId);
        SharedPrefs.putInt("xueyihzstudent_famousBankId", bankId);
        startActivity(new Intent(this, FamousExamListAty.class));
    }

    @Override
    protected void onStop() {
        // Cancels whatever is still pending under the tags used in loadCommodities and
        // createOrder.
        XyApplication.getInstance().cancelRequest((Object) "get_commodities_request");
        XyApplication.getInstance().cancelRequest((Object) "create_order_request");

        super.onStop();
    }
}
