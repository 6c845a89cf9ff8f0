/*
 * Lets a student give an overall star rating to a classmate's paper and then submit or abandon the
 * peer appraisal. It reads the question list and star score that AppraiseQuesParseActivity keeps
 * in static fields, so that activity must have loaded them before this one opens. Submitting runs
 * in order: the button checks the scores, a confirm dialog appears, then submitAppraise shows a
 * progress dialog and POSTs the per-question JSON. The exit dialog leads to a GET on the exit URL.
 * Request results come back through separate callback and listener objects that get this activity.
 */
package com.callalio.hzhomework.students.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetAppraiseHomeworkResult.DataEntity.QuestionEntity;
import com.callalio.hzhomework.students.bean.SubmitAppraiseModel;
import com.callalio.hzhomework.students.bean.SubmitAppraiseModel.QlistEntity;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.network.RequestBuilder;
import com.callalio.hzhomework.students.network.RequestSender;
import com.callalio.hzhomework.students.dialog.ConfirmDialog;
import com.callalio.hzhomework.students.tools.ActivityEventRegistry;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.RatingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppraisePaperActivity extends BaseFragActivity implements View.OnClickListener {

    /**
     * Taken from AppraiseStudentListActivity's static field, and may be null if that screen has
     * not set it.
     */
    private ActivityEventRegistry registry;
    Context context;

    private RatingBar ratingBar;
    ProgressDialog submitDialog;
    TextView titleView;
    private String studentId;

    private int hwStudentId;
    private int homeworkId;
    private int subjectId;
    /**
     * Only BACK_ACTION is acted on in handleDialogResult.
     */
    private final int BACK_ACTION = 0;
    private final int SUBMIT_ACTION = 1;
    Handler handler = new PaperHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise_paper);

        context = this;

        // initViews must run before loadIntentData, because loadIntentData calls setStar on the
        // ratingBar it creates.
        initViews();
        registerEventHandler();

        loadIntentData();

    }

    private void initViews() {
        LinearLayout left = (LinearLayout) findViewById(R.id.back_LL);
        left.setOnClickListener(this);

        ImageView backIV = (ImageView) findViewById(R.id.back_IV);
        backIV.setBackgroundResource(R.drawable.btn_stop_appraise);

        Button stopBtn = (Button) findViewById(R.id.next_BTN);
        stopBtn.setVisibility(View.GONE);

        titleView = (TextView) findViewById(R.id.title_TV);

        ratingBar = (RatingBar) findViewById(R.id.appraise_paper_RBV);
        ratingBar.setOnRatingChangeListener(new PaperRatingListener(this));

        Button backBtn = (Button) findViewById(R.id.previous_BTN);
        backBtn.setOnClickListener(this);
        final Button submitBtn = (Button) findViewById(R.id.submit_BTN);
        submitBtn.setOnClickListener(this);

        gestureDetector = new GestureDetector(this, gestureListener);
    }

    private void loadIntentData() {
        studentId = SharedPrefs.getString("xueyihzstudent_userId");
        subjectId = SharedPrefs.getInt("xueyihzstudent_subjectId");
        // Starts the bar from the shared starScore, so a rating given earlier in this appraisal is
        // shown again when the screen is reopened.
        ratingBar.setStar(AppraiseQuesParseActivity.starScore);

        // Both ids default to 0 when the extra is missing, and 0 is then sent as-is in the request
        // parameters.
        hwStudentId = getIntent().getIntExtra("HW_STUDENT_ID", 0);
        homeworkId = getIntent().getIntExtra("HOMEWORK_ID", 0);
    }

    /**
     * Adds this screen's handler only when the shared registry exists; otherwise no events reach
     * PaperHandler.
     */
    private void registerEventHandler() {
        registry = AppraiseStudentListActivity.refreshThread;
        if (registry != null) {
            registry.addHandler(handler);
        }
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps so a double tap cannot open two dialogs or send two submissions.
        if(ClickGuard.isFastClick()){
            return;
        }
        switch (v.getId()) {
            // Leaves without clearing anything, since the scores live in the static list, and
            // slides back to the question screen.
            case R.id.previous_BTN:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;

            // The title-bar back area asks first, because leaving this way discards the entered
            // points.
            case R.id.back_LL:
                showExitDialog();
                break;

            case R.id.submit_BTN:
                // Both checks must pass before the confirm dialog appears: every question needs a
                // point and the star score must be above zero.
                if (allPointsEntered()) { // 判断是否已经完成评分
                    if (AppraiseQuesParseActivity.starScore > 0) { // 判断是否已经评分
                        showConfirmSubmitDialog();
                    } else {
                        ToastUtil.show(context, getString(R.string.no_paper_point), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.show(context, getString(R.string.not_all_enter_point), Toast.LENGTH_SHORT);
                }
                break;
        }

    }

    // 判断是否已经完成评分
    private boolean allPointsEntered() {
        // Returns false at the first unscored question and true otherwise, including for an empty
        // list.
        boolean flag = false;
        for (QuestionEntity ques : AppraiseQuesParseActivity.sQuesList) {
            if (!ques.isFinishEnterPoint()) {
                return false;
            }
        }
        flag = true;

        return flag;
    }

    // 提交互评
    final void submitAppraise() {
        // With no connection it only shows a toast, so no progress dialog is left on screen.
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.show(context, context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
            return;
        }
        showSubmitDialog();

        String actionUrl = ApiUrls.SUBMIT_APPRAISE_URL;
        String appraiseDetail = buildAppraiseJson();
        // 构建请求参数
        RequestBuilder builder = new RequestBuilder();
        Map<String, String> getParams = new HashMap<String, String>();
        getParams.put("homeworkid", String.valueOf(homeworkId));
        getParams.put("hwstudentid", String.valueOf(hwStudentId));
        getParams.put("studentid", String.valueOf(studentId));
        getParams.put("subjectid", String.valueOf(subjectId));
        // The star rating goes in the URL parameters, while the bulkier per-question detail goes
        // in the POST body.
        getParams.put("star", String.valueOf(AppraiseQuesParseActivity.starScore));

        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("appraisedetail", appraiseDetail);

        String requestUrl = builder.buildUrl(actionUrl, getParams, postParams);

        // 发送请求
        RequestSender.sendPost(context, requestUrl, postParams, new SubmitCallback(this),
                "submit_appraise_request");
    }

    // 构建互评JSON字串
    private String buildAppraiseJson() {
        // Builds one QlistEntity per question, in list order, so the JSON array follows the
        // question order.
        List<QlistEntity> qlist = new ArrayList<QlistEntity>();
        QlistEntity qlistEntity;
        for (QuestionEntity question : AppraiseQuesParseActivity.sQuesList) {
            // QlistEntity is an inner class, so each instance needs an enclosing
            // SubmitAppraiseModel, hence the throwaway outer object.
            qlistEntity = new SubmitAppraiseModel().new QlistEntity(question);
            qlist.add(qlistEntity);
        }

        SubmitAppraiseModel appraiseModel = new SubmitAppraiseModel();
        appraiseModel.setQlist(qlist);
        String appraiseDetail = JSON.toJSONString(appraiseModel);
        LogUtil.d("appraiseDetail", appraiseDetail);
        return appraiseDetail;
    }

    private GestureDetector gestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        }
        // All touch handling is left to the gesture detector. No case in the switch does anything.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Every callback is empty or returns false, so the detector reports no gesture as consumed.
     */
    GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }
    };

    /**
     * Any value other than BACK_ACTION is ignored. BACK_ACTION closes the screen with the backward
     * slide animation.
     */
    public void handleDialogResult(int which) {
        switch (which) {
            case BACK_ACTION:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
        }
    }

    // 显示加载中对话框
    private void showSubmitDialog() {
        // A new dialog is created on each submit. Outside taps cannot dismiss it, and a cancel
        // such as the back key goes to SubmitCancelListener.
        submitDialog = new ProgressDialog(context);
        submitDialog.setCanceledOnTouchOutside(false);
        String msg = getString(R.string.is_submitting_appraise);
        submitDialog.setMessage(msg);

        submitDialog.setOnCancelListener(new SubmitCancelListener(this));
        submitDialog.show();
    }

    private void showExitDialog() {
        ConfirmDialog dialog = new ConfirmDialog(getString(R.string.exit_appraise_message),
                getString(R.string.clear_point_message));
        dialog.setOnConfirmListener(new ExitConfirmListener(this));
        dialog.show(getSupportFragmentManager().beginTransaction(), "");
    }

    private void showConfirmSubmitDialog() {
        // The empty second argument gives the submit confirmation no extra message line.
        ConfirmDialog dialog = new ConfirmDialog("是否提交互评", "");
        dialog.setOnConfirmListener(new SubmitConfirmListener(this));
        dialog.show(getSupportFragmentManager().beginTransaction(), "");
    }

    /**
     * Same connectivity guard as submitAppraise. The request carries only the two ids and has no
     * body, so null is passed for the POST map.
     */
    final void exitAppraise() {
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.show(context, context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
            return;
        }
        String urlTemplate = ApiUrls.EXIT_APPRAISE_URL;
        // 构建请求参数
        RequestBuilder builder = new RequestBuilder();
        Map<String, String> getParams = new HashMap<String, String>();
        getParams.put("hwstudentid", String.valueOf(hwStudentId));
        getParams.put("homeworkid", String.valueOf(homeworkId));

        String requestUrl = builder.buildUrl(urlTemplate, getParams, null);

        // 发送请求
        RequestSender.sendGet(context, requestUrl, new ExitCallback(this),
                "exit_appraise_request");
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the gesture detector first, so it sees touches even when a child
        // view later consumes them.
        onTouchEvent(ev);

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press shows the exit dialog and consumes the key. Repeats from a
        // held key go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            showExitDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStop() {
        // Only requests tagged for submission are cancelled. An exit request already sent is left
        // to finish.
        XyApplication.getInstance().cancelRequests((Object) "submit_appraise_request");
        super.onStop();
    }
}
