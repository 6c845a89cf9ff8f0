/*
 * Shows one student's answer sheet during appraisal. The intent's homework detail supplies the
 * questions, the summed score, the answer images and the answer path, which fill a numbered
 * question grid and a three-column image grid. Questions whose type ID is not among 2 to 7 are
 * gathered into subjectiveQuesList in their original order. Tapping one of those cells opens
 * AppraiseQuesParseActivity with that list and the tapped question's index in it. A countdown
 * thread, held as a static on AppraiseStudentListActivity, gets this screen's handler to show the
 * remaining time and a tip dialog. Leaving by the back key or the title-bar button sends an exit
 * request and then finishes.
 */
package com.callalio.hzhomework.students.view.appraise;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.ImageListAdapter;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetAppraiseHomeworkResult;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.dialog.AppraiseTipDialog;
import com.callalio.hzhomework.students.event.TimerBean;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.TimeCountdownThread;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.viewhelper.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppraiseAnswerSheetActivity extends BaseFragActivity implements View.OnClickListener {

    private Context mContext;

    private int hwStudentId;

    private String hwStudentName;

    private TextView tvTitleBarRight;

    private List<GetAppraiseHomeworkResult.DataEntity.QuestionEntity> quesList;

    private List<GetAppraiseHomeworkResult.DataEntity.QuestionEntity> subjectiveQuesList = new ArrayList<>();

    private List<String> imgUrlList;

    private String answerPath;

    //总分
    private float studentScore = 0;

    private int homeworkId;

    private int pFlag;

    /**
     * Question type IDs the code treats as choice questions; any other ID makes a question
     * subjective. The adapter repeats the same six IDs inline, so both places must change
     * together.
     */
    private Integer[] quesTypeArray = {2, 3, 4, 5, 6, 7};

    /**
     * Runs once showCountDown registers it with the countdown thread: what 0 carries display text
     * in obj, what 1 means time is up, and other values are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    tvTitleBarRight.setText(msg.obj.toString());
                    break;
                case 1:
                    //时间到了
                    try {
                        // Any exception while creating or showing the tip dialog is printed and
                        // dropped, so the handler keeps running.
                        AppraiseTipDialog tipDialog = new AppraiseTipDialog(false, false);
                        tipDialog.show(getSupportFragmentManager().beginTransaction(), "countdownDialog");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appraise_answersheet);
        mContext = this;
        getBasicData();
        findViewsAndSetListener();
        showCountDown();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch is passed to onTouchEvent before normal dispatch, so onTouchEvent also sees
        // events that a child view consumes.
        onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back press; repeats from a held key fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // The exit request is sent first, or skipped with a toast when offline. The screen
            // then finishes either way without waiting for a result.
            exitAppraise();

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击按钮时
     */
    @Override
    public void onClick(View view) {
        // Drops clicks that ClickGuard judges too close to the previous one.
        if (ClickGuard.isRapidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_title_bar_left:
                exitAppraise();

                finish();
                break;
        }
    }

    /**
     * 获取基础数据
     */
    private void getBasicData() {
        // Missing extras leave hwStudentId at 0 and hwStudentName null.
        hwStudentId = getIntent().getIntExtra("HW_STUDENT_ID", 0);
        hwStudentName = getIntent().getStringExtra("HW_STUDENT_NAME");
        GetAppraiseHomeworkResult.DataEntity mHomeworkBean = (GetAppraiseHomeworkResult.DataEntity) getIntent().getSerializableExtra("HOMEWORK_DETAIL");
        // Without the homework detail only a toast is shown. quesList and imgUrlList stay null,
        // which the answer-sheet adapter handles by reporting zero items.
        if (mHomeworkBean != null) {
            //作业id
            homeworkId = mHomeworkBean.getTRHomeWorkID();

            pFlag = mHomeworkBean.getPFlag();

            //问题列表
            quesList = mHomeworkBean.getQuestion();

            if (quesList != null) {
                for (GetAppraiseHomeworkResult.DataEntity.QuestionEntity question : quesList) {
                    // Adds up each question's getPoint, the student's points; for example, points
                    // 2, 0 and 3 give a total of 5.0, which findViewsAndSetListener later formats.
                    studentScore += question.getPoint();

                    // Arrays.asList over the Integer array lets contains compare by value.
                    // subjectiveQuesList keeps the order of quesList, and the index passed to the
                    // detail screen relies on that order.
                    boolean choiceQues = Arrays.asList(quesTypeArray).contains(question.getQuesTypeID());
                    if (!choiceQues) {
                        subjectiveQuesList.add(question);
                    }
                }
            }

            //学生提交答案的图片链接集合
            imgUrlList = mHomeworkBean.getImgAnwers();

            //答案路径
            answerPath = mHomeworkBean.getPathAnswer();

        } else {
            ToastUtil.showToast(mContext, getString(R.string.data_error), Toast.LENGTH_SHORT);
        }
    }

    private void findViewsAndSetListener() {
        //返回按钮
        LinearLayout llTitleBarLeft = findViewById(R.id.ll_title_bar_left);
        llTitleBarLeft.setOnClickListener(this);

        //标题
        TextView tvTitleBar = findViewById(R.id.tv_title_bar);
        tvTitleBar.setText(getString(R.string.answer_sheet));

        //答题时间
        tvTitleBarRight = findViewById(R.id.tv_title_bar_right);
        tvTitleBarRight.setVisibility(View.VISIBLE);

        //姓名
        TextView tvStudentName = findViewById(R.id.tv_student_name);
        tvStudentName.setText(hwStudentName);

        //成绩
        TextView tvStudentScore = findViewById(R.id.tv_student_score);
        // Formats the float total computed in getBasicData into the score string.
        tvStudentScore.setText(getString(R.string.score, studentScore));

        //答题卡
        MyGridView myGridView = findViewById(R.id.my_grid_view);
        // The grid adapter receives the same quesList reference that the activity holds.
        final AnswerSheetAdapter answerSheetAdapter = new AnswerSheetAdapter(quesList);
        myGridView.setAdapter(answerSheetAdapter);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Nested scrolling is turned off, so the image grid scrolls with its parent instead of on
        // its own.
        recyclerView.setNestedScrollingEnabled(false);
        ImageListAdapter listAdapter = new ImageListAdapter(mContext, imgUrlList);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(listAdapter);
    }

    /**
     * 显示剩余时间
     */
    private void showCountDown() {
        // The countdown thread is a static owned by AppraiseStudentListActivity. When it is null,
        // this screen's handler is not registered with any thread here.
        TimeCountdownThread countdownThread = AppraiseStudentListActivity.countdownThread;
        if (countdownThread != null) {
            countdownThread.setHandler(handler);
        }
    }

    /**
     * Any TimerBean event closes the screen, whatever its contents.
     */
    public void onEvent(TimerBean event) {
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    //答题卡的适配器
    public class AnswerSheetAdapter extends BaseAdapter {

        /**
         * Holds the list passed in; this field shadows the activity's quesList of the same name.
         */
        private List<GetAppraiseHomeworkResult.DataEntity.QuestionEntity> quesList;

        public AnswerSheetAdapter(List<GetAppraiseHomeworkResult.DataEntity.QuestionEntity> quesList) {
            this.quesList = quesList;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so a missing homework detail shows an empty grid.
            return quesList == null ? 0 : quesList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // Inflates a cell and caches its child views in a ViewHolder only once; recycled cells
            // reuse them from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.activity_record_details_listview_item, null);
                viewHolder.rlRecordDetailsItem = convertView.findViewById(R.id.rl_record_details_list_item);
                viewHolder.tvQuesNumber = convertView.findViewById(R.id.tv_ques_number);
                viewHolder.ivRightOrNot = convertView.findViewById(R.id.iv_right_or_not);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final GetAppraiseHomeworkResult.DataEntity.QuestionEntity questionBean = quesList.get(position);
            //设置题目序号
            viewHolder.tvQuesNumber.setText(String.valueOf(questionBean.getOrderNumber()));
            //是否是选择题
            boolean isChoiceQues = questionBean.getQuesTypeID() == 2 || questionBean.getQuesTypeID() == 3 || questionBean.getQuesTypeID() == 4
                    || questionBean.getQuesTypeID() == 5 || questionBean.getQuesTypeID() == 6 || questionBean.getQuesTypeID() == 7;
            //显示正确或错误状态
            if (isChoiceQues) {
                // Choice cells show only an icon, so any label left from a recycled subjective
                // cell is cleared.
                viewHolder.ivRightOrNot.setText("");
                float studentScore = questionBean.getPoint();
                float quesScore = questionBean.getScore();
                // getPoint is the student's points and getScore is the question's full marks. Zero
                // or less on either shows wrong, reaching full marks shows right, and anything
                // between shows half right. For example, 3 of 5 gives half_right_icon, 5 of 5
                // gives right_icon and 0 of 5 gives wrong_icon.
                if (studentScore <= 0 || quesScore <= 0) {
                    viewHolder.ivRightOrNot.setBackgroundResource(R.mipmap.wrong_icon);
                } else {
                    if (studentScore >= quesScore) {
                        viewHolder.ivRightOrNot.setBackgroundResource(R.mipmap.right_icon);
                    } else {
                        viewHolder.ivRightOrNot.setBackgroundResource(R.mipmap.half_right_icon);
                    }
                }
            } else {
                // Subjective cells show a text label on a fixed background instead of a result
                // icon.
                viewHolder.ivRightOrNot.setText(getString(R.string.check_analysis));
                viewHolder.ivRightOrNot.setTextColor(Color.BLACK);
                viewHolder.ivRightOrNot.setBackgroundResource(R.mipmap.record_details_check_analysis);
            }

            // A new listener is set on every bind, so a recycled cell always acts for the question
            // it now shows. Clicks on choice-question cells do nothing.
            viewHolder.rlRecordDetailsItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isChoiceQues) {
                        int quesID = questionBean.getQuesID();
                        int position = 0;
                        // Finds the tapped question's index in subjectiveQuesList by question ID;
                        // for example, with subjective IDs [10, 12], tapping 12 gives 1. Duplicate
                        // IDs resolve to the first match, and the starting value 0 stays only if
                        // nothing matches.
                        for (int i = 0; i < subjectiveQuesList.size(); i++) {
                            GetAppraiseHomeworkResult.DataEntity.QuestionEntity bean = subjectiveQuesList.get(i);
                            if (quesID == bean.getQuesID()) {
                                position = i;
                                break;
                            }
                        }
                        skipToQuesDetailActivity(position);
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            RelativeLayout rlRecordDetailsItem;

            TextView tvQuesNumber;

            Button ivRightOrNot;
        }

        /**
         * 跳转到详情页
         */
        private void skipToQuesDetailActivity(int index) {
            // Passes what the detail screen needs to page through subjective questions: the
            // student and homework IDs, pFlag, the subjective list with the starting index, the
            // answer image URLs and the answer path.
            Intent intent = new Intent(mContext, AppraiseQuesParseActivity.class);
            intent.putExtra("HW_STUDENT_ID", hwStudentId);
            //作业id
            intent.putExtra("HOMEWORK_ID", homeworkId);

            intent.putExtra("P_FLAG", pFlag);

            intent.putExtra("SUBJECTIVE_QUES_LIST", (Serializable) subjectiveQuesList);//主观题列表
            intent.putExtra("IMG_URL_LIST", (Serializable) imgUrlList);//学生提交答案的图片链接集合
            intent.putExtra("POSITION", index);//主观题列表中的位置

            intent.putExtra("ANSWER_PATH", answerPath);

            startActivity(intent);
        }
    }

    private void exitAppraise() {
        // When offline the request is skipped with a toast, but both callers still finish the
        // screen.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.net_error), Toast.LENGTH_SHORT);
            return;
        }

        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("hwstudentid", String.valueOf(hwStudentId));
        requestMap.put("homeworkid", String.valueOf(homeworkId));
        // Builds a signed GET URL carrying the student-homework ID and the homework ID.
        String requestUrl = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.exitAppraiseUrl, requestMap, null);

        // Both callbacks are empty, so the outcome of the exit request never affects this screen.
        // The trailing string tags the request for the HTTP client.
        HttpClient.get(mContext, requestUrl, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onError(String error) {

            }
        }, "exit_appraise_request");
    }
}
