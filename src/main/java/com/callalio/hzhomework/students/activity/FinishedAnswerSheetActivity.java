/*
 * Shows the graded detail of a homework the student has completed and opens its preview or review
 * video on tap. onCreate reads the intent extras first, because initViews writes homeworkName into
 * the title and the load request needs studentId and homeworkId. checkNetworkAndLoad shows the
 * loading panel and sends a GET tagged "get_completedhomework_request", which onStop cancels with
 * the same tag. The video ids and star counts stay 0 until something assigns them, and onClick
 * passes whatever values they hold at tap time.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetCompletedHomeworkDetailResult;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.dialog.StarDetailDialogFragment;
import com.callalio.hzhomework.students.http.RequestBuilder;
import com.callalio.hzhomework.students.http.RequestSender;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.MyGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinishedAnswerSheetActivity extends BaseFragActivity implements View.OnClickListener {

    Context context;
    /**
     * Defaults to 0 when the intent has no HOMEWORK_ID; sent as a string in the request and passed
     * to the video screen as CLOSE_ID.
     */
    int homeworkId;
    int classId;
    /**
     * Read as a string extra and put into the request params unchanged; null when the extra is
     * absent.
     */
    String studentId;

    String homeworkName;
    boolean fromGradeOrClass = false;

    TextView homeworkNameTV;
    TextView authorTV;
    TextView scoreTV;
    ImageView starIV;

    int previewVideoId;
    int reviewVideoId;
    TextView teacherMsgTV;

    /**
     * Per-level star counts handed to StarDetailDialogFragment when the star image is clicked.
     */
    int starCountA, starCountB, starCountC, starCountD;
    /**
     * Chooses the finished-section visibility in initViews: 1 hides it, 2 shows it, and any other
     * value leaves the layout default.
     */
    int fromWhich;
    RelativeLayout previewVideoRL;
    RelativeLayout reviewVideoRL;

    LinearLayout loadingLL;
    TextView noInfoTV;

    List<GetCompletedHomeworkDetailResult.DataEntity.QuesEntity> quesList;
    MyGridView answerSheetGrid;
    AnswerSheetAdapter sheetAdapter;
    int sheetIndexA;
    String sheetTextD, sheetTextE;

    MyGridView answerImgsGrid;
    AnswerImageAdapter imageAdapter;
    List<String> imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finishedanswersheet);
        context = this;
        // Extras must be read before initViews, which copies homeworkName into homeworkNameTV; in
        // the other order the title would be set from null.
        readIntentExtras();
        initViews();
        checkNetworkAndLoad();
    }

    private void readIntentExtras() {
        homeworkName = getIntent().getStringExtra("HOMEWORK_NAME");
        // Missing extras fall back to 0 for the ids and false for the flag.
        homeworkId = getIntent().getIntExtra("HOMEWORK_ID", 0);
        classId = getIntent().getIntExtra("CLASS_ID", 0);
        fromGradeOrClass = getIntent().getBooleanExtra("isfromgradeorclass", false);
        studentId = getIntent().getStringExtra("STUDENT_ID");
    }

    private void initViews() {
        LinearLayout backLL = (LinearLayout) findViewById(R.id.back_LL);
        backLL.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title_TV);
        title.setText(getString(R.string.correct_detail));

        previewVideoRL = (RelativeLayout) findViewById(R.id.play_preview_video_RL);
        previewVideoRL.setOnClickListener(this);
        reviewVideoRL = (RelativeLayout) findViewById(R.id.play_review_video_RL);
        reviewVideoRL.setOnClickListener(this);
        homeworkNameTV = (TextView) findViewById(R.id.homework_name_TV);
        authorTV = (TextView) findViewById(R.id.correct_author_TV);
        scoreTV = (TextView) findViewById(R.id.student_score_TV);
        starIV = (ImageView) findViewById(R.id.student_star_IV);
        teacherMsgTV = (TextView) findViewById(R.id.teachermsgcontent_TV);
        LinearLayout alreadyFinishedLayout = (LinearLayout) findViewById(R.id.alreadfinishLayout);
        loadingLL = (LinearLayout) findViewById(R.id.loading_homework_LL);
        noInfoTV = (TextView) findViewById(R.id.no_studenthomeworkinfo_TV);

        answerSheetGrid = (MyGridView) findViewById(R.id.answersheet_GV);
        answerImgsGrid = (MyGridView) findViewById(R.id.answerimgs_GV);
        // Read here rather than in readIntentExtras; it must be set before the switch below, its
        // only use.
        fromWhich = getIntent().getIntExtra("from_which", 0);
        homeworkNameTV.setText(homeworkName);

        // Example: from_which=1 gives GONE, from_which=2 gives VISIBLE, and a missing extra reads
        // as 0 and leaves the visibility from the layout.
        switch (fromWhich) {
            case 1:
                alreadyFinishedLayout.setVisibility(View.GONE);
                break;
            case 2:
                alreadyFinishedLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    private void checkNetworkAndLoad() {
        // Offline, only a toast is shown: the loading panel stays hidden and no request is sent.
        if (!NetworkUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context, getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
            return;
        } else {
            // The loading panel is shown and the no-info text hidden before the request goes out.
            loadingLL.setVisibility(View.VISIBLE);
            noInfoTV.setVisibility(View.GONE);
            requestCompletedHomework();
        }
    }

    private void requestCompletedHomework() {
        RequestBuilder rb = new RequestBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("studentid", studentId);
        params.put("homeworkid", String.valueOf(homeworkId));
        // Params go in as buildUrl's second argument for this GET, while the feedback POST passes
        // them third and also as its body.
        String requestURL = rb.buildUrl(ApiUrls.GET_COMPLETED_HOMEWORK, params, null);
        RequestSender.getRequest(context, requestURL, new CompletedHomeworkResponseListener(this), "get_completedhomework_request");

    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick()) return;
        switch (v.getId()) {
            case R.id.back_LL:
                finish();
                break;
            case R.id.student_star_IV:
                // A new dialog is built on each click from the counts current at that moment; its
                // fragment tag is empty.
                new StarDetailDialogFragment(starCountA, starCountB, starCountC, starCountD)
                        .show(getSupportFragmentManager().beginTransaction(), "");
                break;
            case R.id.play_preview_video_RL:
                // The second argument becomes VIDEO_TYPE: 1 for preview, 2 for review.
                openVideo(previewVideoId, 1);
                break;
            case R.id.play_review_video_RL:
                openVideo(reviewVideoId, 2);
                break;
            default:
                break;
        }
    }

    private void openVideo(int videoId, int videoType) {
        // IS_QUES 0, IS_DO_HOMEWORK false and CLOSE_ID are the same for both buttons, so preview
        // and review differ only in VIDEO_ID and VIDEO_TYPE.
        Intent intent2video = new Intent(context, HomeworkVideoActivity.class);
        intent2video.putExtra("IS_QUES", 0);
        intent2video.putExtra("CLOSE_ID", homeworkId);
        intent2video.putExtra("VIDEO_ID", videoId);
        intent2video.putExtra("VIDEO_TYPE", videoType);
        intent2video.putExtra("IS_DO_HOMEWORK", false);
        startActivity(intent2video);
    }

    @Override
    protected void onStop() {
        // Same tag as requestCompletedHomework, so a load still pending when the screen stops is
        // dropped.
        XyApplication.getInstance().cancelRequests((Object) "get_completedhomework_request");
        super.onStop();
    }
}
