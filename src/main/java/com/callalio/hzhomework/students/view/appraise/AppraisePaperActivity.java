/*
 * Runs the last step of a peer review of a homework paper: the student sets a star rating, then
 * submits the comments on every subjective question together with that rating. The rating and the
 * question list live in static fields of AppraiseQuesParseActivity. The countdown thread belongs
 * to AppraiseStudentListActivity, and this screen only attaches its handler to that thread.
 * Submitting passes a click guard, two checks, a confirm dialog and a signed POST. Leaving through
 * the back bar or the back key goes through an exit dialog that calls the exit endpoint, posts a
 * TimerBean and closes the screen.
 */
package com.callalio.hzhomework.students.view.appraise;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.bean.GetAppraiseHomeworkResult;
import com.callalio.hzhomework.students.bean.SubmitAppraiseModel;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.dialog.AppraiseTipDialog;
import com.callalio.hzhomework.students.dialog.TwoLineConfirmDialog;
import com.callalio.hzhomework.students.event.TimerBean;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.ErrorToastHelper;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.tools.TimeCountdownThread;
import com.callalio.hzhomework.students.viewhelper.RatingBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 互评试卷
 */
public class AppraisePaperActivity extends BaseFragActivity implements View.OnClickListener {
    private static final String TAG = "RecordDetailsActivity";

    private GestureDetector gestureDetector;// 手势

    /**
     * RIGHT is the only direction doResult acts on.
     */
    private final int RIGHT = 0;// 向右滑动
    private final int LEFT = 1;// 向左滑动

    private Context mContext;
    private String studentId;// 学生id
    private int subjectId;// 科目id
    private int hwStudentId;// 作业和学生关系id
    private int homeworkId;// 作业id
    private TextView tvTitle;// 标题
    private RatingBar rbvAppraisePaper;// 星级

    /**
     * Not created here: showCountDown takes the thread held by AppraiseStudentListActivity so that
     * its ticks reach this screen's handler.
     */
    private TimeCountdownThread countdownThread;// 倒时线程

    // 倒计时消息：0 更新标题，1 倒计时结束
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // what 0 carries the remaining time in msg.obj and shows it as the title; what 1 opens
            // a tip dialog when time runs out; any other code is ignored.
            switch (msg.what) {
                case 0:
                    // msg.obj must be non-null for what 0, or toString throws.
                    String result = msg.obj.toString();// 时间
                    tvTitle.setText(result);
                    break;

                case 1:// 倒计时结束弹窗
                    AppraiseTipDialog tipDialog = new AppraiseTipDialog(false, false);
                    tipDialog.show(getSupportFragmentManager().beginTransaction(), "countdownDialog");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise_paper);
        mContext = this;

        // The views must be found first, because the handler attached in showCountDown writes into
        // tvTitle and getBasicData sets the star count on the rating bar.
        findViewsAndSetListener();
        showCountDown();
        getBasicData();
    }

    // 查找控件，并设置监听器
    private void findViewsAndSetListener() {
        LinearLayout llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);

        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setBackgroundResource(R.drawable.back_login_selector);//白色箭头
        Button tvBack = findViewById(R.id.tv_back);
        tvBack.setVisibility(View.GONE);
        tvTitle = findViewById(R.id.tv_title);// 标题栏
        rbvAppraisePaper = findViewById(R.id.rbv_appraise_paper);// 星级评价
        rbvAppraisePaper.setOnRatingChangeListener(new RatingBar.RatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The rating goes straight into the shared static, so it outlives this screen and
                // is the value submitAppraise sends; the cast truncates fractions, e.g. 3.5
                // becomes 3.
                AppraiseQuesParseActivity.starCount = (int) RatingCount;
            }
        });
        // The view with id btn_next serves as the previous-step button; its click closes this
        // screen.
        Button btnPrevious = findViewById(R.id.btn_next);// 上一步
        btnPrevious.setOnClickListener(this);
        Button btnSubmit = findViewById(R.id.btn_submit_appraise);// 提交
        btnSubmit.setOnClickListener(this);

        // The detector is fed from dispatchTouchEvent, so it sees every touch, even touches that
        // child views consume.
        gestureDetector = new GestureDetector(this, onGestureListener);
    }

    // 手势监听
    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // A fling counts as a right swipe when x grows by more than 200 and y drifts less than
            // 100 either way. For example, x +250 and y +40 closes the screen, while x +250 and y
            // +120 is ignored, as are leftward or short flings.
            final float EXCEED = 200;// 距离
            final float SPEED = 100;// 纵向允许偏移
            float Y = e2.getX() - e1.getX();
            float Y_Y = e2.getY() - e1.getY();
            if (Y > EXCEED && Y_Y < SPEED && Y_Y > -SPEED) {
                doResult(RIGHT);
            }
            // Returns true for every fling, whether or not it matched.
            return true;
        }
    };

    // 触屏事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // The gesture detector already saw this event in dispatchTouchEvent.
        return super.onTouchEvent(event);
    }

    // 手势处理
    public void doResult(int action) {
        if (action == RIGHT) {// 向右
            // Same exit as the previous-step button: finish and slide out to the right.
            // overridePendingTransition is called after finish so the animation applies to this
            // closing transition.
            finish();
            overridePendingTransition(R.anim.act_in_left, R.anim.act_out_right);
        }
    }

    // 初始化基础数据
    private void getBasicData() {
        studentId = SharedPrefs.getString("xueyihzstudent_userId");// 学生id
        subjectId = SharedPrefs.getInt("xueyihzstudent_subjectId");// 科目id
        // Restores the rating from the shared static, so a rating chosen earlier shows again when
        // the screen reopens.
        rbvAppraisePaper.setStar(AppraiseQuesParseActivity.starCount);// 星级

        // Both ids default to 0 when the intent lacks them, and they are sent as they are in the
        // exit and submit requests.
        hwStudentId = getIntent().getIntExtra("HW_STUDENT_ID", 0);// 作业和学生关系id
        homeworkId = getIntent().getIntExtra("HOMEWORK_ID", 0);// 作业id
    }

    // 主观题是不是都已完成评语
    private boolean isAllFinishEnterPoint() {
        // Also returns true for an empty list, so with no subjective questions only the star check
        // can block submission.
        for (GetAppraiseHomeworkResult.DataEntity.QuestionEntity question : AppraiseQuesParseActivity.subjectiveQuesList) {
            if (!question.isFinishEnterPoint()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 切换
     */
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before any branch, so a double tap cannot open two
        // dialogs.
        if (ClickGuard.isRapidClick())
            return;
        switch (v.getId()) {
            case R.id.ll_back:// 返回键
                showExitAppraiseDialog();
                break;

            case R.id.btn_next: // 上一步
                finish();
                overridePendingTransition(R.anim.act_in_left, R.anim.act_out_right);
                break;

            case R.id.btn_submit_appraise:// 提交
                if (!isAllFinishEnterPoint()) {// 是否都完成评语录入
                    ToastUtil.showToast(mContext, getString(R.string.finish_all_questions_enterpoints), Toast.LENGTH_SHORT);
                    break;
                }

                // starCount stays 0 until a rating is chosen, and submission is refused until it
                // is positive.
                if (AppraiseQuesParseActivity.starCount <= 0) {// 星级是否评价
                    ToastUtil.showToast(mContext, getString(R.string.star_not_grade), Toast.LENGTH_SHORT);
                    break;
                }
                // 提交评价确定对话框
                showSubmitAppraiseDialog();
                break;
        }
    }

    // 提交评价确定对话框
    private void showSubmitAppraiseDialog() {
        TwoLineConfirmDialog confirmDialog = new TwoLineConfirmDialog("是否提交互评", "");
        confirmDialog.setListener(new TwoLineConfirmDialog.OnSureButtonListener() {
            @Override
            public void onSureButtonClick() {// 确定
                submitAppraise();
            }
        });

        confirmDialog.show(getSupportFragmentManager().beginTransaction(), null);
    }

    // 退出评价对话框
    private void showExitAppraiseDialog() {
        TwoLineConfirmDialog confirmDialog = new TwoLineConfirmDialog(getString(R.string.exit_appraise_hint), getString(R.string.cancel_exit));
        confirmDialog.setListener(new TwoLineConfirmDialog.OnSureButtonListener() {
            @Override
            public void onSureButtonClick() {// 确定
                // exitAppraise may return early without a network, and its request is
                // asynchronous, but the TimerBean is posted and the screen closes right away in
                // every case.
                exitAppraise();
                EventBus.getDefault().post(new TimerBean());
                finish();
            }
        });

        confirmDialog.show(getSupportFragmentManager().beginTransaction(), "");
    }

    ////////////////////////////////////////接口///////////////////////////////////////////////////////////

    // 退出评价
    private void exitAppraise() {
        // Without a connection only a toast is shown and no exit request is sent.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.net_connect_fail), Toast.LENGTH_SHORT);
            return;
        }

        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("hwstudentid", String.valueOf(hwStudentId));//作业和学生关系id
        paramsMap.put("homeworkid", String.valueOf(homeworkId));//作业id

        // The third argument is null, so only the query parameters are signed; submitAppraise also
        // signs its body map.
        String url = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.exitAppraiseUrl, paramsMap, null);

        // Both the response and the error are ignored, and unlike the submit request this one is
        // not cancelled in onStop.
        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onError(String errorInfo) {

            }
        }, "exit_appraise_request");
    }

    // 倒计时
    private void showCountDown() {
        countdownThread = AppraiseStudentListActivity.countdownThread;
        // If the list screen holds no thread, the title is never updated and no timeout dialog
        // appears.
        if (countdownThread != null) {
            countdownThread.setHandler(handler);
        }
    }

    private void showProgressDialog() {
        // Touching outside cannot dismiss the wait dialog. The back key cancels the pending submit
        // by its tag and dismisses the dialog.
        showWaitDialog(getString(R.string.common_data_submitting)).setCancelable(false).setOnBackClickListener(new OnBackClickListener() {    // dialog的返回键监听
            @Override
            public boolean onBackClick() {
                XyApplication.getInstance().cancelRequests((Object) "submit_appraise_request");   // 放弃当前请求
                dismissWaitDialog();    // 关闭等待对话框
                return false;
            }
        });
    }

    // 把主观题整理成json数据
    private String getAppraiseDetail() {
        List<SubmitAppraiseModel.QlistEntity> qlist = new ArrayList<SubmitAppraiseModel.QlistEntity>();
        SubmitAppraiseModel.QlistEntity qlistEntity;
        for (GetAppraiseHomeworkResult.DataEntity.QuestionEntity bean : AppraiseQuesParseActivity.subjectiveQuesList) {
            // Each question is turned into a QlistEntity through the inner-class constructor, and
            // the output keeps the order of subjectiveQuesList.
            qlistEntity = new SubmitAppraiseModel().new QlistEntity(bean);
            qlist.add(qlistEntity);
        }

        SubmitAppraiseModel submitAppraiseModel = new SubmitAppraiseModel();
        submitAppraiseModel.setQlist(qlist);

        // WriteMapNullValue writes null fields as "name":null instead of dropping them, so every
        // key appears in the JSON.
        String appraiseDetail = JSON.toJSONString(submitAppraiseModel, SerializerFeature.WriteMapNullValue);

        LogUtil.logDebug("appraiseDetail", appraiseDetail);

        return appraiseDetail;
    }

    // 提交评价
    private void submitAppraise() {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.net_connect_fail), Toast.LENGTH_SHORT);
            return;
        }

        // 正在提交数据...
        showProgressDialog();

        // 把主观题整理成json数据
        String appraiseDetail = getAppraiseDetail();

        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("homeworkid", String.valueOf(homeworkId));//作业id
        paramsMap.put("hwstudentid", String.valueOf(hwStudentId));//作业和学生关系id
        // studentId is a String read from prefs, and String.valueOf turns a null into "null".
        paramsMap.put("studentid", String.valueOf(studentId));//当前学生id
        paramsMap.put("subjectid", String.valueOf(subjectId));//科目id
        paramsMap.put("star", String.valueOf(AppraiseQuesParseActivity.starCount));//星级评分

        Map<String, String> jsonMap = new HashMap<String, String>();
        jsonMap.put("appraisedetail", appraiseDetail);//互评详情

        // jsonMap is passed both to the URL signer and as the POST body, so the signature covers
        // appraisedetail as well.
        String url = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.appraiseUrl, paramsMap, jsonMap);

        HttpClient.post(mContext, url, jsonMap, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // 结束等待对话框
                dismissWaitDialog();
                // There are three outcomes. If data is true, the saved star count is reset, a
                // TimerBean is posted and the screen closes. If data is false, the server's
                // message is shown. If the response does not parse, ErrorToastHelper shows an
                // error based on the response, falling back to the submit-failed text.
                BoolDataBean bool = JsonUtil.parseJsonObject(response, BoolDataBean.class);
                if (bool != null) {
                    if (bool.isData()) {//true
                        // Resets only the persisted key xueyihzstudent_starCount; the static
                        // starCount is left unchanged.
                        SharedPrefs.putInt("xueyihzstudent_starCount", 0);
                        EventBus.getDefault().post(new TimerBean());
                        finish();
                    } else {
                        ToastUtil.showToast(mContext, bool.getMessage(), Toast.LENGTH_SHORT);
                    }
                } else {
                    ErrorToastHelper.showErrorToast(mContext, response, getString(R.string.common_submit_fail));
                }
            }

            @Override
            public void onError(String errorInfo) {
                // 结束等待对话框
                dismissWaitDialog();
                ToastUtil.showToast(mContext, getString(R.string.common_submit_fail), Toast.LENGTH_SHORT);
            }
        }, "submit_appraise_request");
    }

    // 按返回键如何处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of the back key opens the exit dialog; held-key repeats fall
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {// 返回键
            showExitAppraiseDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    // 先交给手势检测，再正常分发
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, so a swipe still goes on to normal dispatch after the
        // detector has seen it.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    // 取消网络请求
    @Override
    protected void onStop() {
        // 取消请求
        XyApplication.getInstance().cancelRequests((Object) "submit_appraise_request");
        // A submit still in flight when the screen stops is cancelled through the same tag that
        // the wait dialog's back key uses.
        super.onStop();
    }
}
