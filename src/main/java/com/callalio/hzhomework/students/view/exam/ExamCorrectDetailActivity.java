/*
 * Shows the graded result of one student's exam: it reads ids from the launching intent, fetches
 * the result with a signed GET request and fills in the score, grader name, star ratings, teacher
 * remark, answer images and a grid with one cell per question. onCreate must run getBasicData
 * before findViewsAndSetListener, because the header texts use the stored true name, and loadData
 * last, because it needs the views. Fields filled in the success callback (preview and review
 * entries, pFlag, stars, document URLs) are read later by onClick and by the grid adapter's cell
 * taps. Two request tags tie the requests to onStop, which cancels them, and onRestart resends the
 * result request if it was still loading.
 */
package com.callalio.hzhomework.students.view.exam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.ImageListAdapter;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetCompletedHomeworkDetailResult;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.dialog.StarRatingDialog;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.view.common.WebRunningAty;
import com.callalio.hzhomework.students.view.homework.HomeworkVideoActivity;
import com.callalio.hzhomework.students.view.homework.QuesParseAndLookFragAty;
import com.callalio.hzhomework.students.view.homework.SelfQuesBodyParseActivity;
import com.callalio.hzhomework.students.view.homework.ViewDocActivity;
import com.callalio.hzhomework.students.viewhelper.MyGridView;
import com.callalio.hzhomework.students.viewhelper.RatingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick serves the back button, the video button, the preview and review icons and the star
 * layout; grid cells get their own listener in the adapter.
 */
public class ExamCorrectDetailActivity extends BaseFragActivity implements View.OnClickListener {
    private static final String TAG = "FinishedAnswerSheetActivity";
    /**
     * Intent extra key read into mShowWatchVideo by getBasicData.
     */
    public static final String SHOW_WATCH_VIDEO = "SHOW_WATCH_VIDEO";
    private Context mContext;
    private String homeworkname;
    private String studentId;
    /**
     * Both ids default to 0 when the extra is missing; they are sent with the result request and
     * passed on to the question screens.
     */
    private int classId;
    private int homeworkid;
    /**
     * Set from the response's question list; backs the grid and the "answered" count.
     */
    private List<GetCompletedHomeworkDetailResult.DataEntity.QuesEntity> quesList;
    private boolean isfromgradeorclass = false;
    private TextView studentscoreTV;
    private TextView correctauthorTV;
    private TextView teachermsgcontentTV;
    private ConstraintLayout clALayout, clBLayout, clCLayout, clDLayout;
    private RatingBar aRatingBar, bRatingBar, cRatingBar, dRatingBar;
    /**
     * Copied from the response's star entity and shown in the four rating bars and in
     * StarRatingDialog.
     */
    private int starA, starB, starC, starD;
    private TextView nostudenthomeworkinfoTV;
    private LinearLayout llLoadingHomework;
    private MyGridView answersheetGV;
    private GridViewAdapter answersheetGridViewAdapter;
    /**
     * Set from the response and passed on only when pFlag is 2, to SelfQuesBodyParseActivity.
     */
    private String bodyDocURL;
    private String parseDocURL;
    /**
     * Chooses which question screen a grid cell tap opens: 2 opens SelfQuesBodyParseActivity, any
     * other value opens QuesParseAndLookFragAty.
     */
    private int pFlag;
    /**
     * Read from the "from_which" extra (default 0); chooses the cell styling in getView, and the
     * value 7 blocks cell taps.
     */
    private int fromWhich;
    private ImageView ivPreviewDoc;
    /**
     * Type and value of the first preview entry; onClick uses the type to choose the video player
     * (1) or the document viewer (2 or 3).
     */
    private int previewType;
    private String previewValue;
    private ImageView ivReviewDoc;
    private int reviewType;
    private String reviewValue;
    private TextView tvAnswerShow;
    private ImageView ivExamCorrectName;
    private ImageListAdapter mAnswerImgAdapter;
    /**
     * The same list instance is handed to ImageListAdapter, so adding to it and calling
     * notifyDataSetChanged is enough to show new images.
     */
    private List<String> answerImgList = new ArrayList<>();
    private boolean mShowWatchVideo;
    private String mTrueName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finished_exam_correct_detail);
        mContext = ExamCorrectDetailActivity.this;
        // getBasicData runs before findViewsAndSetListener because the header texts are built from
        // mTrueName.
        getBasicData();
        findViewsAndSetListener();
        loadData();
    }

    @Override
    protected void onStop() {
        // The tags match the ones passed to HttpClient.get in volleyHandle and updatePlayTimes.
        XyApplication.getInstance().cancelRequests("get_completedhomework_request");
        XyApplication.getInstance().cancelRequests("UPDATE_PLAY_TIMES_REQUEST");
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The loading indicator is visible only while the result request is pending, so a
        // request cancelled in onStop is sent again here.
        if (llLoadingHomework.getVisibility() == View.VISIBLE) {
            loadData();
        }
    }

    private void findViewsAndSetListener() {
        LinearLayout returnLL = findViewById(R.id.ll_back);
        returnLL.setOnClickListener(this);
        TextView topTipsTV = findViewById(R.id.toptips_tv);
        // mTrueName is already set here because getBasicData ran earlier in onCreate.
        topTipsTV.setText(getString(R.string.keep_clean_desk, mTrueName));
        ivPreviewDoc = findViewById(R.id.iv_preview_doc);
        ivPreviewDoc.setOnClickListener(this);
        ivReviewDoc = findViewById(R.id.iv_review_doc);
        ivReviewDoc.setOnClickListener(this);
        TextView examTipsTV = findViewById(R.id.tv_exam_correct_tips);
        examTipsTV.setText(mTrueName);
        tvAnswerShow = findViewById(R.id.tv_answer_show);
        // 批阅者名字
        correctauthorTV = findViewById(R.id.correctauthor_tv);
        // 学生得分
        studentscoreTV = findViewById(R.id.studentscore_tv);
        ivExamCorrectName = findViewById(R.id.iv_exam_correct_name);
        // 老师评语
        teachermsgcontentTV = findViewById(R.id.teachermsgcontent_tv);
        // 加载数据中...
        llLoadingHomework = findViewById(R.id.ll_loadinghomework);
        // 没有获取作业数据
        nostudenthomeworkinfoTV = findViewById(R.id.nostudenthomeworkinfo_tv);
        answersheetGV = findViewById(R.id.answersheet_gv);
        RecyclerView rvImgList = findViewById(R.id.rv_answer_img_list);
        // Nested scrolling is turned off so the image list does not scroll on its own inside its
        // scrolling parent.
        rvImgList.setNestedScrollingEnabled(false);
        mAnswerImgAdapter = new ImageListAdapter(this, answerImgList);
        // Answer images are laid out three per row.
        rvImgList.setLayoutManager(new GridLayoutManager(this, 3));
        rvImgList.setAdapter(mAnswerImgAdapter);
        // 星星评分
        clALayout = findViewById(R.id.cl_a);
        clBLayout = findViewById(R.id.cl_b);
        clCLayout = findViewById(R.id.cl_c);
        clDLayout = findViewById(R.id.cl_d);
        aRatingBar = findViewById(R.id.a_rb);
        // The bars only display values; the stars come from the server response and cannot be
        // changed by touch.
        aRatingBar.setClickable(false);
        bRatingBar = findViewById(R.id.b_rb);
        bRatingBar.setClickable(false);
        cRatingBar = findViewById(R.id.c_rb);
        cRatingBar.setClickable(false);
        dRatingBar = findViewById(R.id.d_rb);
        dRatingBar.setClickable(false);
        Button playVideoBtn = findViewById(R.id.play_video_btn);
        playVideoBtn.setVisibility(View.GONE);
        playVideoBtn.setOnClickListener(this);
    }

    /**
     * 从intent获取数据
     */
    private void getBasicData() {
        // A missing int extra falls back to 0 and a missing boolean extra falls back to false.
        Intent intent = ExamCorrectDetailActivity.this.getIntent();
        homeworkname = intent.getStringExtra("HOMEWORK_NAME");
        homeworkid = intent.getIntExtra("HOMEWORK_ID", 0);
        classId = intent.getIntExtra("CLASS_ID", 0);
        isfromgradeorclass = getIntent().getBooleanExtra("isfromgradeorclass", false);
        studentId = intent.getStringExtra("STUDENT_ID");
        // The true name comes from shared preferences, not from the intent.
        mTrueName = SharedPrefs.getString("xueyihzstudent_trueName");
        mShowWatchVideo = intent.getBooleanExtra(SHOW_WATCH_VIDEO, false);
        fromWhich = intent.getIntExtra("from_which", 0);
    }

    private void loadData() {
        // When offline it shows a toast and returns before the loader is shown, so the loader
        // keeps whatever visibility it had.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.networkerror), Toast.LENGTH_SHORT);
            return;
        }
        // A visible loader marks a request in flight; both callbacks hide it, and onRestart checks
        // it.
        llLoadingHomework.setVisibility(View.VISIBLE);
        nostudenthomeworkinfoTV.setVisibility(View.GONE);
        // 获取数据
        volleyHandle();
    }

    /**
     * Fills the answer_speed string with two numbers, e.g. 3 answered questions out of 5 gives the
     * arguments (3, 5).
     */
    private void showAnswerShowInfo(int completeTimes, int quesAmount) {
        tvAnswerShow.setText(getString(R.string.answer_speed, completeTimes, quesAmount));
    }

    /**
     * A null or empty grader name shows the default icon and hides the name; showRatingBar and the
     * grid adapter use the same empty test.
     */
    private void showCorrectName(String correctName) {
        if (correctName == null || "".equals(correctName)) {
            ivExamCorrectName.setImageResource(R.drawable.exam_correct_name_default);
            correctauthorTV.setVisibility(View.GONE);
        } else {
            ivExamCorrectName.setImageResource(R.drawable.exam_correct_name_highlight);
            correctauthorTV.setVisibility(View.VISIBLE);
            correctauthorTV.setText(correctName);
        }
    }

    /**
     * The score is passed to the get_point format as a double, e.g. 87.5.
     */
    private void showExamScore(double totalPoint) {
        studentscoreTV.setText(getString(R.string.get_point, totalPoint));
    }

    /**
     * The four rating rows are shown only when there is a grader name; otherwise all four are
     * hidden and the star values are not applied.
     */
    private void showRatingBar(String correctName, int aStar, int bStar, int cStar, int dStar) {
        if (correctName == null || "".equals(correctName)) {
            clALayout.setVisibility(View.GONE);
            clBLayout.setVisibility(View.GONE);
            clCLayout.setVisibility(View.GONE);
            clDLayout.setVisibility(View.GONE);
        } else {
            clALayout.setVisibility(View.VISIBLE);
            clBLayout.setVisibility(View.VISIBLE);
            clCLayout.setVisibility(View.VISIBLE);
            clDLayout.setVisibility(View.VISIBLE);
            aRatingBar.setStar(aStar);
            bRatingBar.setStar(bStar);
            cRatingBar.setStar(cStar);
            dRatingBar.setStar(dStar);
        }
    }

    private void showTeacherMsg(String teacherMsg) {
        if (teacherMsg == null || "".equals(teacherMsg)) {
            teachermsgcontentTV.setVisibility(View.GONE);
        } else {
            teachermsgcontentTV.setVisibility(View.VISIBLE);
            // Line breaks become two spaces, e.g. "Good\nwork" is shown as "Good  work" inside the
            // teacher_msg text.
            teachermsgcontentTV.setText(getString(R.string.teacher_msg, teacherMsg.replace("\n", "  ")));
        }
    }

    /**
     * This fromWhich parameter is the document kind string ("PREVIEW_DOC" or "REVIEW_DOC"), not
     * the activity's int field of the same name.
     */
    private void skipToDocView(String docURL, String fromWhich) {
        Intent intent = new Intent(mContext, ViewDocActivity.class);
        intent.putExtra("URL", docURL);
        intent.putExtra("DOC_TYPE", fromWhich);
        startActivity(intent);
    }

    /**
     * A null or non-numeric id is caught and leaves videoId at 0, which is still passed to the
     * player and to updatePlayTimes.
     */
    private void skipToVideoPlayer(String videoIDStr, int videoType) {
        int videoId = 0;
        try {
            videoId = Integer.valueOf(videoIDStr);
        } catch (Exception e) {
        }
        Intent intent = new Intent(mContext, HomeworkVideoActivity.class);
        // CLOSE_ID carries the homework id; videoType is 1 for the preview icon and 2 for the
        // review icon.
        intent.putExtra("IS_QUES", 1);
        intent.putExtra("CLOSE_ID", homeworkid);
        intent.putExtra("VIDEO_ID", videoId);
        intent.putExtra("VIDEO_TYPE", videoType);
        intent.putExtra("IS_DO_HOMEWORK", false);
        startActivity(intent);
        // The play-count request is sent after the player activity is started, and its result does
        // not affect this screen.
        updatePlayTimes(videoId);
    }

    private void skipToWebPage(String subURL) {
        // The parameter is appended directly, so subURL must already end in "?" or "&": a base
        // ending "...?a=1&" becomes "...?a=1&userid=" plus the student id.
        String url = subURL + "userid=" + studentId;
        Intent intent = new Intent(mContext, WebRunningAty.class);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    private void updatePlayTimes(int videoId) {
        // Offline, the play count is not sent and only a toast is shown; the player has already
        // been started.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.networkerror), Toast.LENGTH_SHORT);
            return;
        }

        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> bizParams = new HashMap<>();
        bizParams.put("videoid", String.valueOf(videoId));
        // The URL is signed over the single videoid parameter; the third argument is passed as
        // null here, as in volleyHandle.
        String signature = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.updatePlayTimesUrl, bizParams, null);

        // The tag lets onStop cancel this request.
        HttpClient.get(mContext, signature, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // No-op: fire-and-forget request
            }

            @Override
            public void onError(String error) {
                // Fire-and-forget request; errors are silently ignored
            }
        }, "UPDATE_PLAY_TIMES_REQUEST");
    }

    private void volleyHandle() {
        // 根据学生id，作业id获取作业批阅结果
        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> bizParams = new HashMap<>();
        bizParams.put("studentid", studentId);
        bizParams.put("homeworkid", String.valueOf(homeworkid));
        String signature = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.examinationResultUrl, bizParams, null);

        HttpClient.get(mContext, signature, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // The loader is hidden before parsing so that onRestart no longer resends the
                // request, whether or not parsing succeeds.
                llLoadingHomework.setVisibility(View.GONE);
                GetCompletedHomeworkDetailResult detailResult = JsonUtil.parseJsonObject(response, GetCompletedHomeworkDetailResult.class);
                // A response that fails to parse shows the "no homework info" text instead of the
                // result.
                if (detailResult != null) {
                    GetCompletedHomeworkDetailResult.DataEntity dataEntity = detailResult.getData();
                    // A name from the intent takes precedence; the server name only fills a
                    // missing one and is passed on to QuesParseAndLookFragAty.
                    if (homeworkname == null) {
                        homeworkname = dataEntity.getTRHomeWorkName();
                    }
                    bodyDocURL = dataEntity.getPathContent();
                    parseDocURL = dataEntity.getPathAnswer();
                    List<GetCompletedHomeworkDetailResult.DataEntity.PreviewBean> previewList = dataEntity.getPreview();
                    // Only the first preview entry is used; types 1 to 3 pick an icon, and any
                    // other type hides the icon, which onClick also ignores.
                    if (previewList != null && !previewList.isEmpty()) {
                        ivPreviewDoc.setVisibility(View.VISIBLE);
                        GetCompletedHomeworkDetailResult.DataEntity.PreviewBean previewBean = previewList.get(0);
                        previewType = previewBean.getDocType();
                        previewValue = previewBean.getDocValue();
                        switch (previewType) {
                            case 1:
                                ivPreviewDoc.setImageResource(R.drawable.play_video);
                                break;
                            case 2:
                                ivPreviewDoc.setImageResource(R.drawable.preview_pic);
                                break;
                            case 3:
                                ivPreviewDoc.setImageResource(R.drawable.preview_word);
                                break;
                            default:
                                ivPreviewDoc.setVisibility(View.GONE);
                                break;
                        }
                    } else {
                        ivPreviewDoc.setVisibility(View.GONE);
                    }
                    List<GetCompletedHomeworkDetailResult.DataEntity.ReviewBean> reviewList = dataEntity.getReview();
                    // Handled the same way as the preview entry: the first entry only, and an
                    // unknown type hides the icon.
                    if (reviewList != null && !reviewList.isEmpty()) {
                        ivReviewDoc.setVisibility(View.VISIBLE);
                        GetCompletedHomeworkDetailResult.DataEntity.ReviewBean reviewBean = reviewList.get(0);
                        reviewType = reviewBean.getDocType();
                        reviewValue = reviewBean.getDocValue();
                        switch (reviewType) {
                            case 1:
                                ivReviewDoc.setImageResource(R.drawable.play_video);
                                break;
                            case 2:
                                ivReviewDoc.setImageResource(R.drawable.preview_pic);
                                break;
                            case 3:
                                ivReviewDoc.setImageResource(R.drawable.preview_word);
                                break;
                            default:
                                ivReviewDoc.setVisibility(View.GONE);
                                break;
                        }
                    }
                    quesList = dataEntity.getQues();
                    // The images are added to the list that ImageListAdapter shares, and
                    // notifyDataSetChanged further down redraws it.
                    answerImgList.addAll(dataEntity.getImgAnwers());
                    pFlag = dataEntity.getPFlag();
                    // The four star values are kept in fields so the star dialog can reuse them
                    // after this callback.
                    starA = dataEntity.getStart().getA();
                    starB = dataEntity.getStart().getB();
                    starC = dataEntity.getStart().getC();
                    starD = dataEntity.getStart().getD();
                    String correctName = dataEntity.getAppraiseName();
                    double totalPoint = dataEntity.getTotalPoint();
                    String teacherMsg = dataEntity.getTeaRemark();
                    // A new adapter is built for each response so that it captures this response's
                    // grader name, which decides the fromWhich 7 styling.
                    answersheetGridViewAdapter = new GridViewAdapter(correctName, quesList);
                    answersheetGV.setAdapter(answersheetGridViewAdapter);
                    mAnswerImgAdapter.notifyDataSetChanged();
                    // 显示批阅者名字
                    showCorrectName(correctName);
                    // 显示学生得分
                    showExamScore(totalPoint);
                    // Counts questions whose status is 1, e.g. statuses [1, 0, 1, 2] give 2 out of
                    // 4.
                    int completeTimes = 0;
                    for (GetCompletedHomeworkDetailResult.DataEntity.QuesEntity ques : quesList) {
                        if (ques.getStatus() == 1) {
                            completeTimes++;
                        }
                    }
                    showAnswerShowInfo(completeTimes, quesList.size());
                    // The grader name decides whether the ratings are shown, in the same way as
                    // the name line above.
                    showRatingBar(correctName, starA, starB, starC, starD);
                    // 显示老师评语
                    showTeacherMsg(teacherMsg);
                } else {
                    nostudenthomeworkinfoTV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String error) {
                // On error the loader is hidden and the empty message shown, so onRestart does not
                // retry.
                llLoadingHomework.setVisibility(View.GONE);
                nostudenthomeworkinfoTV.setVisibility(View.VISIBLE);
            }
        }, "get_completedhomework_request");
    }

    @Override
    public void onClick(View view) {
        // Taps that follow too soon after the previous one are dropped before any action.
        if (ClickGuard.isRapidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.play_video_btn:
                skipToWebPage(ServerUrls.ApiUrls.examinationVideoUrl);
                break;
            case R.id.iv_preview_doc:
                // Uses the type saved in onSuccess; any other value, including the initial 0
                // before a response arrives, does nothing.
                switch (previewType) {
                    case 1:
                        skipToVideoPlayer(previewValue, 1);
                        break;
                    case 2:
                    case 3:
                        skipToDocView(previewValue, "PREVIEW_DOC");
                        break;
                }
                break;
            case R.id.iv_review_doc:
                switch (reviewType) {
                    case 1:
                        // Review videos open with video type 2, preview videos with type 1.
                        skipToVideoPlayer(reviewValue, 2);
                        break;
                    case 2:
                    case 3:
                        skipToDocView(reviewValue, "REVIEW_DOC");
                        break;
                }
                break;
            case R.id.studentstar_layout:
                // The dialog gets the star values cached from the last response, or zeros if none
                // has arrived.
                StarRatingDialog.newInstance(starA, starB, starC, starD).show(getSupportFragmentManager()
                        .beginTransaction(), null);
                break;
        }
    }

    /**
     * Binds one cell per question and reads the activity's fromWhich, pFlag, ids and document
     * fields each time a cell is bound or tapped.
     */
    private class GridViewAdapter extends BaseAdapter {

        private List<GetCompletedHomeworkDetailResult.DataEntity.QuesEntity> quesList;
        private String correctName;

        /**
         * Keeps the list reference it is given, so it shows the list the activity set in
         * onSuccess.
         */
        public GridViewAdapter(String correctName, List<GetCompletedHomeworkDetailResult.DataEntity.QuesEntity> queslist) {
            this.correctName = correctName;
            this.quesList = queslist;
        }

        @Override
        public int getCount() {
            return quesList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled cells reuse the holder stored in their tag, so findViewById runs only when
            // a cell is first inflated.
            ViewHolder viewHolder;
            if (null == convertView) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_finished_homework_quesnumpic, null);
                viewHolder.rlRecordDetailsItem = convertView.findViewById(R.id.rl_record_details_item);
                viewHolder.tvQuesPoint = convertView.findViewById(R.id.tv_ques_point);
                viewHolder.tvQuesNumber = convertView.findViewById(R.id.tv_ques_number);
                viewHolder.ivRightOrNot = convertView.findViewById(R.id.iv_right_or_not);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            GetCompletedHomeworkDetailResult.DataEntity.QuesEntity quesEntity = quesList.get(position);
            // The point uses the same get_point format as the total score; the number text is the
            // question's order number, not its position.
            viewHolder.tvQuesPoint.setText(getString(R.string.get_point, quesEntity.getPoint()));
            viewHolder.tvQuesNumber.setText(String.valueOf(quesEntity.getOrderNumber()));
            int status = quesEntity.getStatus();
            // With fromWhich 1, and with 7 when there is no grader name, choice questions are
            // colored by status while the other questions show a black "submit" label instead of
            // the point; with 2, and with 7 when graded, every cell is colored by status.
            switch (fromWhich) {
                case 1:
                    // The point is made INVISIBLE rather than GONE, so the cell keeps its layout
                    // space.
                    viewHolder.tvQuesPoint.setVisibility(quesEntity.isChooseQues() ? View.VISIBLE : View.INVISIBLE);
                    if (quesEntity.isChooseQues()) {
                        viewHolder.ivRightOrNot.setText("");
                        // Status 0 gives red, 1 blue and 2 orange, both for the badge background
                        // and the point text; other status values leave the colors set earlier.
                        if (status == 0) {
                            viewHolder.ivRightOrNot.setBackgroundResource(R.drawable.red);
                            viewHolder.tvQuesPoint.setTextColor(getResources().getColor(R.color.textred1));
                        } else if (status == 1) {
                            viewHolder.ivRightOrNot.setBackgroundResource(R.drawable.blue);
                            viewHolder.tvQuesPoint.setTextColor(getResources().getColor(R.color.textblue1));
                        } else if (status == 2) {
                            viewHolder.ivRightOrNot.setBackgroundResource(R.drawable.orange);
                            viewHolder.tvQuesPoint.setTextColor(getResources().getColor(R.color.ques_point_organge));
                        }
                    } else {// 主观题显示提交
                        viewHolder.ivRightOrNot.setText(getString(R.string.submit));
                        viewHolder.ivRightOrNot.setTextColor(Color.BLACK);
                        viewHolder.ivRightOrNot.setBackgroundResource(R.drawable.button_submit_selector);
                    }
                    break;
                case 2:
                    // All questions are colored by status here, without the choice-question check
                    // used in case 1.
                    if (status == 0) {
                        viewHolder.ivRightOrNot.setBackgroundResource(R.drawable.red);
                        viewHolder.tvQuesPoint.setTextColor(getResources().getColor(R.color.textred1));
                    } else if (status == 1) {
                        viewHolder.ivRightOrNot.setBackgroundResource(R.drawable.blue);
                        viewHolder.tvQuesPoint.setTextColor(getResources().getColor(R.color.textblue1));
                    } else if (status == 2) {
                        viewHolder.ivRightOrNot.setBackgroundResource(R.drawable.orange);
                        viewHolder.tvQuesPoint.setTextColor(getResources().getColor(R.color.ques_point_organge));
                    }
                    break;
                case 7:
                    // Ungraded results (no grader name) are styled as in case 1; graded ones are
                    // styled as in case 2.
                    if (correctName == null || "".equals(correctName)) {
                        viewHolder.tvQuesPoint.setVisibility(quesEntity.isChooseQues() ? View.VISIBLE : View.INVISIBLE);
                        if (quesEntity.isChooseQues()) {
                            viewHolder.ivRightOrNot.setText("");
                            if (status == 0) {
                                viewHolder.ivRightOrNot.setBackgroundResource(R.drawable.red);
                                viewHolder.tvQuesPoint.setTextColor(getResources().getColor(R.color.textred1));
                            } else if (status == 1) {
                                viewHolder.ivRightOrNot.setBackgroundResource(R.drawable.blue);
                                viewHolder.tvQuesPoint.setTextColor(getResources().getColor(R.color.textblue1));
                            } else if (status == 2) {
                                viewHolder.ivRightOrNot.setBackgroundResource(R.drawable.orange);
                                viewHolder.tvQuesPoint.setTextColor(getResources().getColor(R.color.ques_point_organge));
                            }
                        } else {// 主观题显示提交
                            viewHolder.ivRightOrNot.setText(getString(R.string.submit));
                            viewHolder.ivRightOrNot.setTextColor(Color.BLACK);
                            viewHolder.ivRightOrNot.setBackgroundResource(R.drawable.button_submit_selector);
                        }
                    } else {// 已批阅
                        if (status == 0) {
                            viewHolder.ivRightOrNot.setBackgroundResource(R.drawable.red);
                            viewHolder.tvQuesPoint.setTextColor(getResources().getColor(R.color.textred1));
                        } else if (status == 1) {
                            viewHolder.ivRightOrNot.setBackgroundResource(R.drawable.blue);
                            viewHolder.tvQuesPoint.setTextColor(getResources().getColor(R.color.textblue1));
                        } else if (status == 2) {
                            viewHolder.ivRightOrNot.setBackgroundResource(R.drawable.orange);
                            viewHolder.tvQuesPoint.setTextColor(getResources().getColor(R.color.ques_point_organge));
                        }
                    }
                    break;
            }
            /**
             * 判断点击事件
             */
            viewHolder.rlRecordDetailsItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With fromWhich 7, taps only show the nocorrect_tips toast and open nothing.
                    if (fromWhich == 7) {
                        ToastUtil.showToast(mContext, getString(R.string.nocorrect_tips));
                        return;
                    }
                    Intent intent;
                    if (quesList != null) {
                        // The two target screens expect different extra keys: uppercase keys plus
                        // document and preview/review data for pFlag 2, and lowercase keys plus
                        // the homework name and student id otherwise.
                        if (pFlag == 2) {
                            intent = new Intent(mContext, SelfQuesBodyParseActivity.class);
                            intent.putExtra("HOMEWORK_ID", homeworkid);
                            intent.putExtra("CLASS_ID", classId);
                            intent.putExtra("FROM_WHICH", fromWhich);
                            intent.putExtra("QUES_POSITION", position);
                            intent.putExtra("BODY_DOC_URL", bodyDocURL);
                            intent.putExtra("PARSE_DOC_URL", parseDocURL);
                            intent.putExtra("PREVIEW_TYPE", previewType);
                            intent.putExtra("PREVIEW_VALUE", previewValue);
                            intent.putExtra("REVIEW_TYPE", reviewType);
                            intent.putExtra("REVIEW_VALUE", reviewValue);
                            startActivity(intent);
                        } else {
                            intent = new Intent(mContext, QuesParseAndLookFragAty.class);
                            intent.putExtra("from_which", fromWhich);
                            intent.putExtra("position", position);
                            intent.putExtra("homeworkname", homeworkname);
                            intent.putExtra("homeworkid", homeworkid);
                            intent.putExtra("studentid", studentId);
                            intent.putExtra("CLASS_ID", classId);
                            intent.putExtra("isfromgradeorclass", isfromgradeorclass);
                            startActivity(intent);
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * Stored in the cell's tag so recycled cells skip the view lookups.
         */
        private class ViewHolder {
            RelativeLayout rlRecordDetailsItem;
            TextView tvQuesPoint;
            TextView tvQuesNumber;
            /**
             * The status "icon" is a Button whose background shows the color and whose text shows
             * the "submit" label.
             */
            Button ivRightOrNot;// 图标
        }
    }
}
