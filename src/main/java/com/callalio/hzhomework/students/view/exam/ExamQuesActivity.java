/*
 * Runs one exam session: it shows each question on its own ViewPager page, followed by an
 * answer-sheet page, and then submits the student's answers. onCreate reads the intent extras and
 * preferences, binds the views, and then fetches the exam over Retrofit. A successful response is
 * flattened into quesList, answers stored locally are merged into it, the shared stopwatch starts,
 * and the pager adapter is built. A TitleHolder event opens two confirmations before
 * PostAnswerTask serializes the answers to a JSON file. AnswerUploader uploads that file, the
 * returned key goes to the submit URL, and on acceptance the local answers are deleted and a
 * result dialog finishes the activity.
 */
package com.callalio.hzhomework.students.view.exam;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.callalio.hzhomewok.basemodule.config.BuildConfigUtil;
import com.callalio.hzhomewok.basemodule.bean.LocalImageBean;
import com.callalio.hzhomewok.basemodule.bean.StudentAnswerBean;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.bean.CommonBean.IntDataBean;
import com.callalio.hzhomework.students.bean.ExamSubmitContent;
import com.callalio.hzhomework.students.bean.GetHomeWrokDetailRequest;
import com.callalio.hzhomework.students.bean.QuesDetail;
import com.callalio.hzhomework.students.bean.UploadAnswerResult;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.db.AnswerImgDao;
import com.callalio.hzhomework.students.db.StudentAnswerDao;
import com.callalio.hzhomework.students.dialog.ConfirmDialog;
import com.callalio.hzhomework.students.dialog.ErrorDialog;
import com.callalio.hzhomework.students.dialog.ImageCloseDialog;
import com.callalio.hzhomework.students.dialog.HomeworkNotesDialogFragment;
import com.callalio.hzhomework.students.event.ProgressBean;
import com.callalio.hzhomework.students.event.TitleHolder;
import com.callalio.hzhomework.students.famousvideo.api.ExaminationApi;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SnowflakeIdGenerator;
import com.callalio.hzhomework.students.http.AnswerUploader;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.StopwatchThread;
import com.callalio.hzhomework.students.tools.ViewPagerScrollHelper;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.TimeUtil;
import com.callalio.hzhomework.students.tools.ScreenUtils;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.FileUtils;
import com.callalio.hzhomework.students.tools.ErrorToastHelper;
import com.callalio.hzhomework.students.view.common.WebRunningAty;
import com.callalio.hzhomework.students.view.homework.HomeworkVideoActivity;
import com.callalio.hzhomework.students.view.homework.QuestionInfoFragment;
import com.callalio.hzhomework.students.view.homework.ViewDocActivity;
import com.callalio.hzhomework.students.viewhelper.MyQuesView;

import de.greenrobot.event.EventBus;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The pager always has one page more than quesList, and that last page is the answer sheet. Code
 * that moves between pages treats any index equal to or above quesList.size() as that sheet.
 */
public class ExamQuesActivity extends BaseFragActivity implements
        View.OnClickListener {

    /**
     * Its bottom edge is the upper limit that MoveSplit allows the split handle to be dragged to.
     */
    private LinearLayout quesLayout;
    /**
     * Intent extra key for the student's assignment id, which keys the local answer and image
     * tables, the submit request and the answer file name.
     */
    public static final String HOMEWORK_ID = "HOMEWORK_ID";
    private Context mContext;
    /**
     * Taken from the first preview entry of the exam response. Value 1 opens the video player and
     * 2 or 3 open the document viewer, both on load and when the preview icon is tapped.
     */
    private int previewType;
    private String previewValue;
    private ViewPager paperDetailViewpager;
    private TextView quesPageNumTV;
    private TextView homeworknameTV;
    private Button btnAnswerCard;
    private RelativeLayout rlLoading;

    /**
     * A flat list with one entry per answerable question. Children of a compound question appear
     * as separate entries that carry their parent's id, body and type. It is shared with the pager
     * fragments and the answer-sheet fragment, rebuilt by setQuesInfo and cleared in onDestroy.
     */
    public List<QuesDetail> quesList = new ArrayList<QuesDetail>();
    private MyPagerAdapter viewPagerAdapter;

    /**
     * Identifies the assignment for local storage and submission, while mBaseHomeworkId below
     * selects which exam content is fetched.
     */
    private int homeworkId;
    /**
     * Taken from the first review entry. It stays 0 when the response has none, and it is handed
     * to the result dialog after submission.
     */
    private int reviewType;
    private String reviewValue;

    /**
     * Index of the last question page selected. It never takes the answer-sheet index, so the
     * counter keeps showing a real question number.
     */
    private int mPosition = 0;
    private String homeworkName;
    private TextView txtParentType;
    private LinearLayout linerSplit;
    private MyQuesView quesParentbodyWebv;
    private ScrollView sView;
    private ImageView ivPreviewDoc;

    private String userId;
    /**
     * Passed to getExaminationById to load the question content; it is not used during submission.
     */
    private int mBaseHomeworkId;
    private int classId;
    private int mSchoolId;
    private int mGradeId;
    private int mSubjectId;
    /**
     * Loaded once at startup and given to the answer-sheet fragment. Submission reads the images
     * from the database again rather than using this list.
     */
    private List<LocalImageBean> mPhotos = new ArrayList<>();

    public static final String CLASS_ID = "CLASS_ID";
    public static final String GRADE_ID = "GRADE_ID";
    public static final String SUBJECT_ID = "SUBJECT_ID";
    public static final String COMPLETE_DATE = "COMPLETE_DATE";
    public static final String BASE_HOMEWORK_ID = "BASE_HOMEWORK_ID";
    public static final String HOMEWORK_NAME = "HOMEWORK_NAME";

    /**
     * Together with SHOW_DIALOG_END_TIME this bounds the time before the deadline at which the
     * countdown dialog may appear. The window runs from 900000 ms down to 890000 ms before the
     * deadline, so it is ten seconds wide and a stopwatch tick must fall inside it.
     */
    private final int SHOW_DIALOG_START_TIME = 15 * 60 * 1000;// 提前关闭弹窗开始时间
    private final int SHOW_DIALOG_END_TIME = 890000;// 提前关闭弹窗结束时间
    /**
     * Makes showCountDownDialog open at most once per activity instance, even if several timer
     * ticks fall inside the window.
     */
    private boolean mShowedCountDownDialog = false;
    private TextView tvHomeworkNotes;
    /**
     * Static, so one stopwatch is shared by every instance. startTimer stops any previous one,
     * PostAnswerTask reads its elapsed value as the duration, and stopTimer nulls it in onDestroy.
     */
    public static StopwatchThread timerTools;
    /**
     * Deadline string, parsed with the pattern "yyyy-MM-dd HH:mm" on every timer tick and also
     * sent unchanged as the completion date in the submission.
     */
    private String mCompleteDate;

    /**
     * Removes every stored answer and image for this user and assignment on a background thread.
     * It is called only after the submit request returns a parseable result, so an abandoned or
     * failed submission keeps the local data.
     */
    private void cleanStudentAnswer() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                //答案已地址提交过服务器，不再保存在本地。
                StudentAnswerDao answerDao = new StudentAnswerDao(mContext);
                answerDao.deleteAnswers(Integer.valueOf(userId), homeworkId);
                new AnswerImgDao(mContext).deleteImages(Integer.valueOf(userId),
                        homeworkId);
            }
        }.start();
    }

    /* 滑动扩大 */
    class MoveSplit implements View.OnTouchListener {
        /**
         * Raw screen Y of the previous event, used to turn each move into a height change.
         */
        float lastY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // heightPixels -
            // 底部布局高度 - 分割线高度 - 分割线到上面布局间距 - 其他
            int bootomY = ScreenUtils.getScreenHeight((Context) mContext) - v.getHeight() - 50;
            // 顶部布局高度 + 顶部布局到分割线间距 + 分割线的高度 + 其他
            int top = quesLayout.getBottom() + v.getHeight() + 50;
            LogUtil.logDebug("bootomY", "******" + 0
                    + "  rl_homework_detail_bottom.getHeight()" + bootomY);
            LogUtil.logDebug("top", "******" + top + "  quesLayout.getHeight()"
                    + top);
            // Every path returns false, so the listener never consumes the gesture; it only
            // resizes as a side effect.
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getRawY();
                    // A press outside the band is clamped to the nearest edge and ignored, so the
                    // split cannot be grabbed past its limits.
                    if (lastY >= bootomY) {
                        lastY = bootomY;
                        return false;
                    }
                    if (lastY <= top) {
                        lastY = top;
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move that leaves the band clamps lastY to the edge and skips resizing.
                    // Coming back inside then measures the change from that edge.
                    if (event.getRawY() > bootomY) {
                        lastY = bootomY;
                        return false;
                    }
                    if (event.getRawY() < top) {
                        lastY = top;
                        return false;
                    }
                    // The change in pixels since the last event. For example, lastY 500 and a raw
                    // Y of 520 give dis 20, so the scroll view grows by 20 px. Changes of one
                    // pixel or less are skipped to ignore jitter. The height is treated as a pixel
                    // count, so the layout must give the scroll view a concrete height.
                    float dis = event.getRawY() - lastY;
                    if (dis > 1 || dis < -1) {
                        ViewGroup.LayoutParams layoutParams = sView.getLayoutParams();
                        layoutParams.height = layoutParams.height + (int) dis;
                        sView.setLayoutParams(layoutParams);
                        // The redraw is posted 10 ms later so that the body view repaints after
                        // the new layout params take effect.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                quesParentbodyWebv.postInvalidate();
                            }
                        }, 10);
                    }
                    // lastY is updated even when the change was too small to apply, so sub-pixel
                    // movement is dropped instead of building up.
                    lastY = event.getRawY();
                    break;
            }
            Log.e("y", lastY + "");
            return false;
        }
    }

    /**
     * Falls back to an empty list so that the answer-sheet fragment never receives null.
     */
    private void getAnswerImg() {
        mPhotos = new AnswerImgDao(mContext).
                getImages(Integer.valueOf(userId), homeworkId);
        if (mPhotos == null) {
            mPhotos = new ArrayList<>();
        }
    }

    /**
     * Missing int extras default to 0. homeworkName may be null here, and volleyHandle then fills
     * it from the server.
     */
    private void getBasicData() {
        mSchoolId = SharedPrefs.getIntWithDefault(
                "xueyihzstudent_schoolId", 0);
        mBaseHomeworkId = getIntent().getIntExtra(BASE_HOMEWORK_ID, 0);
        homeworkId = getIntent().getIntExtra(HOMEWORK_ID, 0);
        homeworkName = getIntent().getStringExtra(HOMEWORK_NAME);
        classId = getIntent().getIntExtra(CLASS_ID, 0);
        mGradeId = getIntent().getIntExtra(GRADE_ID, 0);
        mSubjectId = getIntent().getIntExtra(SUBJECT_ID, 0);
        mCompleteDate = getIntent().getStringExtra(COMPLETE_DATE);
        userId = SharedPrefs.getString("xueyihzstudent_userId");

        // The start time is overwritten every time the activity is created, so reopening an exam
        // restarts the recorded start time that PostAnswerTask sends.
        SharedPrefs.putLong("EXAM_START_TIME", System.currentTimeMillis());

        getAnswerImg();
    }

    // 生成答案文件名中使用的唯一ID
    private String getObjectKey() {
        // A new generator is created for each call. The decimal id it returns is appended to the
        // answer file name so that repeated submissions write to distinct files.
        SnowflakeIdGenerator idGenerator = new SnowflakeIdGenerator(5, 1);
        long id = idGenerator.nextId();
        return String.valueOf(id);
    }

    // 显示正在上传答案对话框
    private void showUploadAnswerProgress() {
        // The dialog cannot be dismissed by touch. Back cancels the in-flight submit request and
        // closes the dialog.
        showWaitDialog(getString(R.string.upload_loading)).setCancelable(false)
                .setOnBackClickListener(new OnBackClickListener() {
                    @Override
                    public boolean onBackClick() {
                        // This tag matches the one used by postHomeworkAnswer and cancelled in
                        // onStop.
                        XyApplication.getInstance().cancelRequests((Object) "post_homeworksubmit_request");
                        dismissWaitDialog();
                        return false;
                    }
                });

    }

    /**
     * POSITION -1 is returned to the caller as the result, and a ProgressBean is posted on
     * EventBus before finishing. Every call in this class passes null, so the toast branch does
     * not run from here.
     */
    private void finishHW(final IntDataBean info) {
        if (info != null) {
            ToastUtil.showToast(mContext, info.getMessage(), Toast.LENGTH_LONG);
        }
        Intent intent = new Intent();
        intent.putExtra("POSITION", -1);
        setResult(RESULT_OK, intent);
        EventBus.getDefault().post(new ProgressBean());
        finish();
    }

    /**
     * The final submission step, which sends the assignment id and the uploaded file's key as a
     * signed GET. The wait dialog is dismissed on every path, including the offline early return.
     */
    private void postHomeworkAnswer(String answerKey) {

        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.network_error));
            dismissWaitDialog();
            return;
        }

        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("homeworkid", String.valueOf(homeworkId));
        params.put("osskey", String.valueOf(answerKey));
        String url = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.examinationSubmitUrl, params, null);

        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {

                dismissWaitDialog();
                BoolDataBean info = JsonUtil
                        .parseJsonObject(response, BoolDataBean.class);
                // A response that parses into a BoolDataBean is treated as accepted; its content
                // is not inspected here. Local answers are then cleared.
                if (info != null) {
                    cleanStudentAnswer();
                    // Each reviewType value leads to the same dialog, which receives reviewType
                    // through setReviewType.
                    switch (reviewType) {
                        case 1:
                            showReviewVideoDialog();
                            break;
                        case 2:
                            showReviewVideoDialog();
                            break;
                        case 3:
                            showReviewVideoDialog();
                            break;
                        default:
                            showReviewVideoDialog();
                            break;
                    }

                } else {
                    // When the response cannot be parsed, ErrorToastHelper gets the raw response
                    // together with a generic failure text to fall back on.
                    String reason = getString(R.string.upload_answer_fail);
                    ErrorToastHelper.showErrorToast(mContext, response, reason);
                }

            }

            @Override
            public void onError(String error) {
                // A transport error only closes the wait dialog and shows no message.
                dismissWaitDialog();
            }
        }, "post_homeworksubmit_request");

    }

    // 答题卡 跳到最后一页
    private void skipToAnswerSheetPager() {
        // Index quesList.size() is the extra page that getCount adds. With 10 questions the
        // question pages are 0 to 9 and the sheet is page 10.
        paperDetailViewpager.setCurrentItem(quesList.size());
    }

    /**
     * onPreExecute shows the upload dialog on the UI thread, and doInBackground builds the JSON
     * payload off it. onPostExecute writes the payload to a file and starts the upload.
     * doInBackground always returns true, so onPostExecute does not check the result.
     */
    private class PostAnswerTask extends
            AsyncTask<Void, Void, Boolean> {

        private Map<String, String> mapPost;
        private String strJson;

        @Override
        protected void onPreExecute() {
            showUploadAnswerProgress();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The value that getBasicData stored when the activity was created.
            long time = SharedPrefs.getLong("EXAM_START_TIME");

            ExamSubmitContent content = new ExamSubmitContent();
            //答案提交json的schoolid
            content.setSchoolId(mSchoolId);

            content.setHomeworkId(homeworkId);
            // A user id that cannot be parsed leaves 0 in the payload instead of aborting the
            // submission.
            int userIdInt = 0;
            try {
                userIdInt = Integer.valueOf(userId);
            } catch (Exception e) {
            }
            content.setUserId(userIdInt);
            content.setGradeId(mGradeId);
            content.setClassId(classId);
            content.setSubjectId(mSubjectId);
            content.setCompleteDate(mCompleteDate);
            content.setStartTime(time);
            content.setEndTime(System.currentTimeMillis());

            List<ExamSubmitContent.StudentAnswer> answers = new ArrayList<>();
            // Answers are numbered from 1 by their position in the flattened list. For example,
            // the third entry is sent as number 3 with its own id, its parent id (0 for a
            // standalone question) and the answer merged in by getStudentAnswer.
            for (int i = 0; i < quesList.size(); i++) {
                QuesDetail info = quesList.get(i);
                ExamSubmitContent.StudentAnswer answer = new ExamSubmitContent.StudentAnswer(
                        i + 1, info.getId(), info.getParentId(),
                        info.getQuesDoneAnswer());
                answers.add(answer);
            }
            content.setStudentAnswers(answers);

            List<ExamSubmitContent.Image> images = new ArrayList<>();

            List<LocalImageBean> beanList = new AnswerImgDao(mContext).
                    getImages(Integer.valueOf(userId), homeworkId);
            if (beanList != null) {
                // The number sent for each image is its index in the full stored list plus one,
                // placeholders included. So if entry 0 is the add button, the first real image is
                // sent as number 2.
                for (int i = 0; i < beanList.size(); i++) {
                    LocalImageBean localImageBean = beanList.get(i);
                    // 跳过“添加图片”按钮占位项
                    if (localImageBean.isAddBtn()) {
                        continue;
                    }
                    images.add(new ExamSubmitContent.Image(i + 1,
                            localImageBean.getImgWidth(),
                            localImageBean.getImgHeight(),
                            localImageBean.getImgKey()));
                }
            }
            content.setImageList(images);

            // The static field is copied once, so a stopTimer call from the UI thread cannot null
            // it between the check and the read. With no timer the duration is sent as 0.
            StopwatchThread stThread = timerTools;
            int spendTime = 0;
            if (stThread != null) {
                spendTime = stThread.getElapsed();
            }
            content.setDuration(spendTime);

            Gson gson = new Gson();
            strJson = gson.toJson(content);
            LogUtil.logDebug("para", strJson);

            mapPost = new HashMap<String, String>();
            mapPost.put("para", strJson);
            return true;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(Boolean result) {

            // For example, school 12, assignment 345 and user "678" give
            // "12-345-678-android-<id>.json".
            String fileName = mSchoolId + "-" + String.valueOf(homeworkId)
                    + "-" + userId + "-android-"
                    + getObjectKey() + ".json";
            // The path below is rebuilt from FileUtils.downloadDir, so it is correct only if
            // writeFile writes into that directory.
            boolean isCreate = FileUtils.writeFile(mContext, fileName, strJson);
            if (isCreate) {
                String filePath = FileUtils.downloadDir.toString()
                        + File.separator + fileName;
                uploadAnswer(filePath);
            } else {
                dismissWaitDialog();
                ToastUtil.showToast(mContext, getString(R.string.upload_answer_fail));
            }
        }
    }

    // 答案上传
    private void uploadAnswer(String filePath) {

        new AnswerUploader(mContext, filePath, String.valueOf(mSchoolId),
                String.valueOf(homeworkId), userId, new AnswerUploader.UploadCallback() {
            @Override
            public void onSuccess(UploadAnswerResult.DataEntity data) {
                LogUtil.logDebug("answer_key", data.getAnswerKey());
                postHomeworkAnswer(data.getAnswerKey());
            }

            @Override
            public void onFailure() {
                dismissWaitDialog();
                ToastUtil.showToast(mContext, getString(R.string.upload_answer_fail));
            }

            @Override
            public void onStart() {
            }
        }).startUpload();
    }

    /**
     * Loads the exam content for mBaseHomeworkId. The loading overlay is hidden on every outcome:
     * offline, transport failure, or any response.
     */
    private void volleyHandle() {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext,
                    getString(R.string.network_error), Toast.LENGTH_SHORT);
            rlLoading.setVisibility(View.GONE);
            return;
        }
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl("http://" + BuildConfigUtil.serverHost + ":8037/");
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        ExaminationApi examinationApi = retrofitBuilder.build().create(ExaminationApi.class);
        Call<ResponseBody> getQuestionsRequest = examinationApi.getExaminationById(mBaseHomeworkId);
        getQuestionsRequest.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure hides the overlay but shows no message and builds no pages.
                rlLoading.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                rlLoading.setVisibility(View.GONE);
                // Retrofit returns a null body for unsuccessful HTTP statuses, so those are
                // reported as a data error here.
                if (response.body() == null) {
                    ToastUtil.showToast(mContext,
                            getString(R.string.data_error), Toast.LENGTH_SHORT);
                    return;
                }
                try {
                    // The body can be read only once, and its IOException is handled by the catch
                    // below.
                    String responseString = response.body().string();
                    GetHomeWrokDetailRequest info = JsonUtil.parseJsonObject(
                            responseString, GetHomeWrokDetailRequest.class);

                    // The pages are built only when the response carries a question list. The
                    // timer starts at that point, so loading time is not counted.
                    if (info != null && info.getData() != null && info.getData().getQuestion() != null) {
                        startTimer();
                        List<GetHomeWrokDetailRequest.DataEntity.QuestionEntity> questions = info
                                .getData().getQuestion();
                        setQuesInfo(questions);
                        // This must follow setQuesInfo, because it writes the saved answers into
                        // the list that setQuesInfo has just rebuilt.
                        getStudentAnswer();

                        // The intent's name wins, and the server's name is used only when that
                        // extra was missing.
                        if (homeworkName == null) {
                            homeworkName = info.getData().getTRHomeWorkName();
                            homeworknameTV.setText(homeworkName);
                        }

                        String notes = info.getData().getNotes();
                        if (notes == null || notes.trim().equals("")) {
                            tvHomeworkNotes.setVisibility(View.GONE);
                        } else {
                            tvHomeworkNotes.setVisibility(View.VISIBLE);
                            tvHomeworkNotes.setText(
                                    getString(R.string.homework_notes, notes));
                        }

                        // A new adapter is attached only after quesList is complete, because
                        // getCount and getItem read it directly.
                        viewPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
                        paperDetailViewpager.setAdapter(viewPagerAdapter);
                        paperDetailViewpager.setCurrentItem(mPosition);
                        // Repeats the parent-body handling from onPageSelected for the first page
                        // shown, so a leading child question shows its parent before any swipe.
                        if (quesList.size() > mPosition) {
                            QuesDetail info1 = quesList.get(mPosition);
                            if (info1.getParentId() != 0) {
                                linerSplit.setVisibility(View.VISIBLE);
                                // The tag holds the parent id currently rendered, starting at 0.
                                // The body is reloaded only when the parent changes, so
                                // consecutive children of one parent keep the same view content.
                                if (info1.getParentId() != Integer
                                        .parseInt(quesParentbodyWebv.getTag()
                                                .toString())) {
                                    quesParentbodyWebv.setText(info1
                                            .getParentQuesBody());
                                    quesParentbodyWebv.setTag(info1
                                            .getParentId());
                                    txtParentType.setText(info1.getParentQuesType());
                                }
                            } else {
                                linerSplit.setVisibility(View.GONE);
                            }
                        }
                        setQuesNum();

                        // Only the first preview entry is used. Types 1 to 3 open their viewer
                        // immediately on load, and an unknown type hides the icon.
                        List<GetHomeWrokDetailRequest.DataEntity.PreviewBean> previewList = info.getData().getPreview();
                        if (previewList == null || previewList.isEmpty()) {
                            ivPreviewDoc.setVisibility(View.GONE);
                        } else {
                            ivPreviewDoc.setVisibility(View.VISIBLE);
                            GetHomeWrokDetailRequest.DataEntity.PreviewBean bean = previewList.get(0);
                            previewType = bean.getDocType();
                            previewValue = bean.getDocValue();
                            switch (previewType) {
                                case 1: // 预习视频
                                    ivPreviewDoc.setImageResource(R.drawable.preview_button_icon);
                                    skipToVideoPlayer(previewValue, 1);
                                    break;
                                case 2:
                                    ivPreviewDoc.setImageResource(R.drawable.square_icon);
                                    skipToDocView(previewValue);
                                    break;
                                case 3:
                                    ivPreviewDoc.setImageResource(R.drawable.preview_doc);
                                    skipToDocView(previewValue);
                                    break;
                                default:
                                    ivPreviewDoc.setVisibility(View.GONE);
                                    break;
                            }
                        }

                        // Only the first review entry is used. reviewValue is kept alongside the
                        // type.
                        List<GetHomeWrokDetailRequest.DataEntity.ReviewBean> reviewList = info.getData().getReview();
                        if (reviewList != null && !reviewList.isEmpty()) {
                            GetHomeWrokDetailRequest.DataEntity.ReviewBean bean = reviewList.get(0);
                            reviewType = bean.getDocType();
                            reviewValue = bean.getDocValue();
                        }

                    } else {
                        ToastUtil.showToast(mContext,
                                getString(R.string.data_error), Toast.LENGTH_SHORT);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(mContext,
                            getString(R.string.data_error), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /* 跳转到预习视频页面 */
    private void skipToVideoPlayer(String videoId, int videoType) {
        int id = 0;
        try {
            id = Integer.valueOf(videoId);
        } catch (Exception e) {
        }
        updatePlayTimes(id);
        Intent intent = new Intent(mContext, HomeworkVideoActivity.class);
        intent.putExtra("IS_QUES", 1);
        intent.putExtra("CLOSE_ID", homeworkId);
        intent.putExtra("VIDEO_ID", id);
        intent.putExtra("VIDEO_TYPE", videoType);
        intent.putExtra("IS_DO_HOMEWORK", true);
        startActivity(intent);
    }

    /* 查看预习文档 */
    private void skipToDocView(String value) {
        Intent skip = new Intent(mContext, ViewDocActivity.class);
        skip.putExtra("URL", value);
        skip.putExtra("DOC_TYPE", "PREVIEW_DOC");
        startActivity(skip);
    }

    /* 跳转到网页的方法 */
    private void skipToWebPage(String baseUrl) {
        // "userid=" is appended directly, so baseUrl must already end with "?" or "&". For
        // example, ".../report?" becomes ".../report?userid=678".
        String strWebIndexUrl = baseUrl + "userid=" + userId;
        Intent intent = new Intent(mContext, WebRunningAty.class);
        intent.putExtra("URL", strWebIndexUrl);
        startActivity(intent);
    }

    /**
     * A play-count report whose outcome is ignored. Offline, it shows a toast and returns, but the
     * caller still opens the player.
     */
    private void updatePlayTimes(int videoId) {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.network_error),
                    Toast.LENGTH_SHORT);
            return;
        }

        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("videoid", String.valueOf(videoId));
        String url = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.updatePlayTimesUrl, params, null);

        // Tagged so that onStop can cancel it when the activity leaves the screen.
        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // not use
            }

            @Override
            public void onError(String error) {
                // not use
            }
        }, "UPDATE_PLAY_TIMES_REQUEST");
    }

    /**
     * Shows a 1-based position, for example "3/10" when mPosition is 2 and there are 10 questions.
     */
    private void setQuesNum() {
        quesPageNumTV.setVisibility(View.VISIBLE);
        quesPageNumTV.setText((mPosition + 1) + "" + "/" + quesList.size());
    }

    /**
     * The answer sheet has no question number, so the counter is hidden.
     */
    private void setAnswerSheetQuesNum() {
        quesPageNumTV.setVisibility(View.GONE);
    }

    /**
     * Matches each question to the saved answers by id and fills quesDoneAnswer, which is the
     * field PostAnswerTask submits. If several saved rows share a question id, the last one wins.
     * Questions with no saved row keep whatever value they already had.
     */
    private void getStudentAnswer() {
        StudentAnswerDao answerDao = new StudentAnswerDao(mContext);
        List<StudentAnswerBean> answers = answerDao.getAnswers(Integer.valueOf(userId), homeworkId);
        if (answers == null) {
            answers = new ArrayList<>();
        }
        for (QuesDetail info : quesList) {
            for (StudentAnswerBean ans : answers) {
                if (info.getId() == ans.getQuesId()) {
                    info.setQuesDoneAnswer(ans.getStudentAnswer());
                }
            }
        }
    }

    /**
     * The parent-body view is created in code with the application context and tagged 0, meaning
     * no parent body is shown yet. That tag is later parsed as an int and compared with each
     * question's parent id.
     */
    private void findViewsAndSetListener() {

        ((LinearLayout) findViewById(R.id.ll_reject)).setOnClickListener(this);
        TextView title = findViewById(R.id.tvTitle);
        title.setText(getString(R.string.exam));
        ((Button) findViewById(R.id.btnRightNavBtn)).setVisibility(View.GONE);
        quesPageNumTV = findViewById(R.id.tv_ques_total_num);

        homeworknameTV = findViewById(R.id.tv_homeywork_name);
        homeworknameTV.setText(homeworkName);

        tvHomeworkNotes = findViewById(R.id.tv_homework_notes);
        tvHomeworkNotes.setOnClickListener(this);

        quesLayout = findViewById(R.id.rl_quesparent);
        txtParentType = findViewById(R.id.txtParentType);
        LinearLayout linerques = findViewById(R.id.liner_ques);
        quesParentbodyWebv = new MyQuesView(getApplicationContext());
        quesParentbodyWebv
                .setOverScrollMode(View.OVER_SCROLL_NEVER);
        quesParentbodyWebv.setTag(0);
        quesParentbodyWebv.setScrollBarSize(0);
        linerques.addView(quesParentbodyWebv);
        sView = findViewById(R.id.scrollView);

        ImageView m = findViewById(R.id.ivmanager);
        m.setOnTouchListener(new MoveSplit());
        linerSplit = findViewById(R.id.liner_split);


        paperDetailViewpager = findViewById(R.id.paperdetail_viewpager);
        btnAnswerCard = findViewById(R.id.btn_answer_card);
        btnAnswerCard.setOnClickListener(this);

        rlLoading = findViewById(R.id.rl_loading);
        rlLoading.setVisibility(View.VISIBLE);

        ivPreviewDoc = findViewById(R.id.iv_preview_doc);
        ivPreviewDoc.setOnClickListener(this);

        // 更改Viewpager切换速度
        ViewPagerScrollHelper.setPagerScrollSpeed(paperDetailViewpager, 500);
        paperDetailViewpager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageSelected(int pos) {
                        // Selecting the sheet page hides the counter, the answer-card button and
                        // the split. mPosition is not updated, so it still points at the last
                        // question.
                        if (pos >= quesList.size()) {// 答题卡pager
                            setAnswerSheetQuesNum();
                            btnAnswerCard.setVisibility(View.GONE);
                            linerSplit.setVisibility(View.GONE);
                        } else {
                            mPosition = pos;
                            setQuesNum();
                            QuesDetail info = quesList.get(pos);
                            if (info.getParentId() != 0) {
                                linerSplit.setVisibility(View.VISIBLE);
                                if (info.getParentId() != Integer
                                        .parseInt(quesParentbodyWebv.getTag()
                                                .toString())) {
                                    quesParentbodyWebv.setText(info
                                            .getParentQuesBody());
                                    quesParentbodyWebv.setTag(info.getParentId());
                                    txtParentType.setText(info.getParentQuesType());
                                }
                            } else {
                                linerSplit.setVisibility(View.GONE);
                            }
                        }
                    }

                });
    }

    /**
     * Rapid repeated clicks are dropped for every view handled here.
     */
    @Override
    public void onClick(View v) {
        if (ClickGuard.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_reject:
                showExitDialog();
                break;

            case R.id.btn_answer_card:
                skipToAnswerSheetPager();
                break;

            case R.id.tv_homework_notes:
                // The dialog receives the displayed text, which is the notes wrapped in the
                // homework_notes format string rather than the raw notes.
                String notesContent = ((TextView) v).getText().toString();
                HomeworkNotesDialogFragment dialogFragment = HomeworkNotesDialogFragment.newInstance(notesContent);
                dialogFragment.show(getSupportFragmentManager().beginTransaction(), null);
                break;

            case R.id.iv_preview_doc:
                // Tapping the icon repeats the action taken on load, so a video preview also
                // reports another play.
                switch (previewType) {
                    case 1: // 预习视频
                        skipToVideoPlayer(previewValue, 1);
                        break;
                    case 2:
                    case 3:
                        skipToDocView(previewValue);
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * getBasicData must run before findViewsAndSetListener, which puts homeworkName into its
     * TextView. The views must exist before volleyHandle, whose callbacks use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_reday_homework_detail);
        mContext = this;

        getBasicData();

        findViewsAndSetListener();

        volleyHandle();
    }

    /**
     * The body view is detached from its parent before it is destroyed. The timer is stopped so
     * the static stopwatch does not outlive the screen.
     */
    @Override
    protected void onDestroy() {
        if (quesParentbodyWebv != null) {
            ViewParent parent = quesParentbodyWebv.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(quesParentbodyWebv);
            }

            quesParentbodyWebv.removeAllViews();
            quesParentbodyWebv.destroy();
        }

        if (quesList != null) {
            quesList.clear();
        }

        stopTimer();

        super.onDestroy();
    }

    /**
     * EventBus callback that starts submission; the event's title becomes the body of the first
     * confirmation dialog.
     */
    public void onEvent(TitleHolder titleHolder) {

        showSubmitDialog(titleHolder.getTitle());
    }

    /**
     * getItemPosition returns POSITION_NONE, so a data-set change recreates every page from the
     * current quesList.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {

            View pagerView = (View) object;
            ViewPager pager = (ViewPager) container;
            pager.removeView(pagerView);
        }

        /**
         * Question pages get their QuestionInfoFragment. Switching from a page moves forward one
         * page, or to the sheet from the last question. For example, with 5 questions, page 3 goes
         * to 4 and page 4 goes to the sheet.
         */
        @Override
        public Fragment getItem(int position) {
            if (position < quesList.size()) {
                QuestionInfoFragment fragment = QuestionInfoFragment.newInstance(quesList.get(position),
                        String.valueOf(homeworkId));
                fragment.setOnSwitchQuesListener(new QuestionInfoFragment.OnSwitchQuesListener() {
                    @Override
                    public void onSwitchQues() {
                        if (paperDetailViewpager.getCurrentItem() < quesList.size() - 1) {
                            paperDetailViewpager.setCurrentItem(paperDetailViewpager.getCurrentItem() + 1, true);
                        } else {
                            skipToAnswerSheetPager();
                        }
                    }
                });
                return fragment;
            } else {
                // The sheet receives the shared question list and the photos loaded at startup.
                // Choosing a question returns to it and shows the answer-card button again, which
                // onPageSelected hid for the sheet.
                return SubmitExamAnswerFragment.newInstance(homeworkId, quesList, mPhotos).setOnOperateListener(new SubmitExamAnswerFragment.OnOperateListener() {
                    @Override
                    public void onSwitchQues(int position) {
                        paperDetailViewpager.setCurrentItem(position);
                        btnAnswerCard.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSubmitAnswer(String names) {
                    }
                });
            }
        }

        @Override
        public int getCount() {
            return quesList.size() + 1;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Confirming the dialog closes the exam without submitting, and cleanStudentAnswer is not
     * called on this path.
     */
    private void showExitDialog() {
        ErrorDialog dialog = new ErrorDialog();
        dialog.setExitPageListener(new ErrorDialog.ExitPageListener() {

            @Override
            public void exitPage() {
                finish();
            }
        });
        dialog.setErrorMsg(getString(R.string.quit_exam_hint));
        dialog.show(getSupportFragmentManager().beginTransaction(), null);
    }

    /**
     * The parameter shadows the field, so this.quesList is the field being rebuilt. A question
     * without children adds one entry, and a compound question adds one entry per child. For
     * example, a standalone question followed by a compound question with three children gives
     * four entries; a compound question with an empty child list adds none.
     */
    private void setQuesInfo(List<GetHomeWrokDetailRequest.DataEntity.QuestionEntity> quesList) {
        if (this.quesList != null) {
            this.quesList.clear();
        }

        if (quesList != null) {
            for (GetHomeWrokDetailRequest.DataEntity.QuestionEntity quesEntity : quesList) {
                if (quesEntity.getHasChildQues() == 0) {
                    QuesDetail quesDetail = new QuesDetail();
                    quesDetail.setId(quesEntity.getQuesID());
                    quesDetail.setQuesType(quesEntity.getQuesType());
                    quesDetail.setQuesTypeId(quesEntity.getQuesTypeID());
                    // Body, answer, parse and option must be non-null here, or replace throws.
                    // Full-width spaces become &nbsp; so the HTML keeps them.
                    quesDetail.setQuesBody(quesEntity.getQuesBody().replace(
                            "【题文】", "").replace("　", "&nbsp;"));
                    quesDetail.setQuesAnswer(quesEntity.getQuesAnswer().replace(
                            "【答案】", "").replace("　", "&nbsp;"));
                    quesDetail.setQuesParse(quesEntity.getQuesParse().replace(
                            "　", "&nbsp;"));
                    // getOption() must be non-null. Each option that is present has its "<br/>"
                    // tags removed before it is stored.
                    if (quesEntity.getOption().getA() != null) {
                        quesDetail.setOptionA(quesEntity.getOption().getA()
                                .replace("<br/>", ""));
                    }
                    if (quesEntity.getOption().getB() != null) {
                        quesDetail.setOptionB(quesEntity.getOption().getB()
                                .replace("<br/>", ""));
                    }
                    if (quesEntity.getOption().getC() != null) {
                        quesDetail.setOptionC(quesEntity.getOption().getC()
                                .replace("<br/>", ""));
                    }
                    if (quesEntity.getOption().getD() != null) {
                        quesDetail.setOptionD(quesEntity.getOption().getD()
                                .replace("<br/>", ""));
                    }
                    if (quesEntity.getOption().getE() != null) {
                        quesDetail.setOptionE(quesEntity.getOption().getE()
                                .replace("<br/>", ""));
                    }
                    if (quesEntity.getOption().getF() != null) {
                        quesDetail.setOptionF(quesEntity.getOption().getF()
                                .replace("<br/>", ""));
                    }
                    if (quesEntity.getOption().getG() != null) {
                        quesDetail.setOptionG(quesEntity.getOption().getG()
                                .replace("<br/>", ""));
                    }

                    // A missing server answer is stored as an empty string; saved local answers
                    // are merged later by getStudentAnswer.
                    String uAnswer = "";
                    if (quesEntity.getUAnswer() != null) {
                        uAnswer = quesEntity.getUAnswer();
                    }
                    quesDetail.setStudentAnswer(uAnswer);
                    quesDetail.setOrderNumber(quesEntity.getOrderNumber());
                    quesDetail.setPoint((float) quesEntity.getPoint());
                    quesDetail.setScore((float) quesEntity.getScore());
                    quesDetail.setVideoPath(quesEntity.getVideoPath());
                    quesDetail.setAudioPath(quesEntity.getAudioPath());
                    quesDetail.setVideoIds(quesEntity.getVideoIds());

                    this.quesList.add(quesDetail);
                } else {
                    List<GetHomeWrokDetailRequest.DataEntity.QuestionEntity> childQuesList = quesEntity.getChildQues();

                    if (childQuesList != null && !childQuesList.isEmpty()) {
                        for (int i = 0; i < childQuesList.size(); i++) {
                            GetHomeWrokDetailRequest.DataEntity.QuestionEntity childQuesEntity = childQuesList.get(i);
                            QuesDetail quesDetail = new QuesDetail();
                            quesDetail.setId(childQuesEntity.getQuesID());
                            quesDetail.setQuesType(childQuesEntity.getQuesType());
                            quesDetail.setQuesTypeId(childQuesEntity.getQuesTypeID());
                            quesDetail.setQuesBody(childQuesEntity.getQuesBody().replace(
                                    "【题文】", "").replace("　", "&nbsp;"));
                            quesDetail.setQuesAnswer(childQuesEntity.getQuesAnswer().replace(
                                    "【答案】", "").replace("　", "&nbsp;"));
                            quesDetail.setQuesParse(childQuesEntity.getQuesParse().replace(
                                    "　", "&nbsp;"));
                            if (childQuesEntity.getOption().getA() != null) {
                                quesDetail.setOptionA(childQuesEntity.getOption().getA()
                                        .replace("<br/>", ""));
                            }
                            if (childQuesEntity.getOption().getB() != null) {
                                quesDetail.setOptionB(childQuesEntity.getOption().getB()
                                        .replace("<br/>", ""));
                            }
                            if (childQuesEntity.getOption().getC() != null) {
                                quesDetail.setOptionC(childQuesEntity.getOption().getC()
                                        .replace("<br/>", ""));
                            }
                            if (childQuesEntity.getOption().getD() != null) {
                                quesDetail.setOptionD(childQuesEntity.getOption().getD()
                                        .replace("<br/>", ""));
                            }
                            if (childQuesEntity.getOption().getE() != null) {
                                quesDetail.setOptionE(childQuesEntity.getOption().getE()
                                        .replace("<br/>", ""));
                            }
                            if (childQuesEntity.getOption().getF() != null) {
                                quesDetail.setOptionF(childQuesEntity.getOption().getF()
                                        .replace("<br/>", ""));
                            }
                            if (childQuesEntity.getOption().getG() != null) {
                                quesDetail.setOptionG(childQuesEntity.getOption().getG()
                                        .replace("<br/>", ""));
                            }

                            String uAnswer = "";
                            if (childQuesEntity.getUAnswer() != null) {
                                uAnswer = childQuesEntity.getUAnswer();
                            }
                            quesDetail.setStudentAnswer(uAnswer);
                            quesDetail.setOrderNumber(childQuesEntity.getOrderNumber());
                            quesDetail.setPoint((float) childQuesEntity.getPoint());
                            quesDetail.setScore((float) childQuesEntity.getScore());
                            quesDetail.setVideoPath(childQuesEntity.getVideoPath());
                            quesDetail.setAudioPath(childQuesEntity.getAudioPath());

                            // Each child records its parent's id, body and type for the split
                            // view. The parent body is stored as received, without the
                            // replacements applied to the child's own text.
                            quesDetail.setParentId(quesEntity.getQuesID());
                            quesDetail.setParentQuesBody(quesEntity.getQuesBody());
                            quesDetail.setParentQuesType(quesEntity.getQuesType());
                            // A 1-based position within the parent, set only for children. The
                            // video ids come from the parent question, not the child.
                            quesDetail.setQuesNumber(i + 1);
                            quesDetail.setVideoIds(quesEntity.getVideoIds());
                            this.quesList.add(quesDetail);
                        }
                    }
                }
            }
        }
    }

    /**
     * The first of two confirmations; only the second one starts the upload.
     */
    private void showSubmitDialog(String names) {
        ConfirmDialog.newInstance(getString(R.string.submit_answer_dialog_hint), names)
                .setOnSureListener(new ConfirmDialog.OnSureListener() {
                    @Override
                    public void onSureBtnClick() {
                        showSureSubmitDialog();
                    }
                }).show(getSupportFragmentManager().beginTransaction(), null);
    }

    private void showSureSubmitDialog() {
        ConfirmDialog.newInstance(getString(R.string.surrender), getString(R.string.sure_submit_all_hint))
                .setOnSureListener(new ConfirmDialog.OnSureListener() {
                    @Override
                    public void onSureBtnClick() {
                        // The task runs on a newly created thread pool rather than AsyncTask's
                        // default executor.
                        new PostAnswerTask().executeOnExecutor(Executors.newCachedThreadPool());
                    }
                }).show(getSupportFragmentManager().beginTransaction(), null);

    }

    /**
     * Every button finishes the exam screen. The report and video choices first open a web page
     * for this user, and continuing just finishes.
     */
    private void showReviewVideoDialog() {
        ShowExamVideoDialog dialog = new ShowExamVideoDialog();
        dialog.setReviewType(reviewType);
        dialog.setOnClickBtnListener(new ShowExamVideoDialog.OnClickBtnListener() {
            @Override
            public void onContinueExam() {
                finishHW(null);
            }

            @Override
            public void onDownloadReport() {
                skipToWebPage(ServerUrls.ApiUrls.examinationReportUrl);
                finishHW(null);
            }

            @Override
            public void onWatchParseVideo() {
                skipToWebPage(ServerUrls.ApiUrls.examinationVideoUrl);
                finishHW(null);
            }
        });
        dialog.setErrorMsg("提交成功！");
        dialog.show(getSupportFragmentManager().beginTransaction(), null);
    }

    /**
     * Replaces any running stopwatch with a new one. Its Handler uses the looper of the thread
     * that calls this method, and the only caller is the Retrofit response callback. On each
     * message with what 0 the deadline is parsed again and checked against the window.
     */
    private void startTimer() {
        if (timerTools != null) {
            timerTools.setRunning(false);
            timerTools = null;
        }
        timerTools = new StopwatchThread();

        timerTools.setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    // For example, a deadline of 10:00 opens the window from 09:45:00 to 09:45:10,
                    // that is 900000 ms and 890000 ms before the deadline.
                    long finishTimeMillis = TimeUtil.parseDateToMillis(mCompleteDate, "yyyy-MM-dd HH:mm");
                    if ((System.currentTimeMillis() > (finishTimeMillis - SHOW_DIALOG_START_TIME))
                            && (System.currentTimeMillis() < (finishTimeMillis - SHOW_DIALOG_END_TIME))) {
                        showCountDownDialog();
                    }
                }
            }
        });
        timerTools.start();
    }

    /**
     * The flag blocks later ticks inside the same window from opening the dialog again.
     */
    private void showCountDownDialog() {
        if (!mShowedCountDownDialog) {
            ImageCloseDialog dialog = ImageCloseDialog.newInstance();
            dialog.show(getSupportFragmentManager().beginTransaction(), null);
            mShowedCountDownDialog = true;
        }
    }

    private void stopTimer() {
        if (timerTools != null) {
            timerTools.setRunning(false);
            timerTools = null;
        }
    }

    /**
     * Leaving the screen, including opening the preview player or a web page, cancels these tagged
     * requests. That also cancels a submit that is still in flight.
     */
    @Override
    protected void onStop() {

        XyApplication.getInstance().cancelRequests((Object) "upload_picture_request");
        XyApplication.getInstance().cancelRequests((Object) "UPDATE_PLAY_TIMES_REQUEST");
        XyApplication.getInstance().cancelRequests((Object) "post_homeworksubmit_request");

        super.onStop();
    }

    /**
     * Only the first back press of a key hold opens the exit dialog; repeated key events fall
     * through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
