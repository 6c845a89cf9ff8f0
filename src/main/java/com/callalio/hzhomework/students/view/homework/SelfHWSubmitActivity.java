/*
 * Runs one student homework session, from loading the questions through answering them to handing
 * them in. On creation it reads the homework and class IDs, reloads saved answer images from the
 * local database, and requests the homework structure from the server. A successful reply is
 * flattened into the quesDetails list, merged with answers saved locally, and shown as one
 * SelfQuesFragment page per question, with a numbered navigator above the pages; a stopwatch
 * starts at the same moment. The hand-in button checks how complete the answers are and asks for
 * confirmation. PostAnswerTask then packs the answers, the images and the elapsed time into JSON
 * and posts it. On success the local drafts are deleted and a review dialog finishes the activity
 * with a result.
 */
package com.callalio.hzhomework.students.view.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.callalio.hzhomewok.basemodule.bean.LocalImageBean;
import com.callalio.hzhomewok.basemodule.bean.StudentAnswerBean;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CommonBean.IntDataBean;
import com.callalio.hzhomework.students.bean.CommonBean.StringDataBean;
import com.callalio.hzhomework.students.bean.GetHomeworkStructureResult;
import com.callalio.hzhomework.students.bean.QuesDetail;
import com.callalio.hzhomework.students.bean.UserSubmitContent;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.customize.QuesNavigationBar;
import com.callalio.hzhomework.students.db.AnswerImgDao;
import com.callalio.hzhomework.students.db.StudentAnswerDao;
import com.callalio.hzhomework.students.dialog.ErrorDialog;
import com.callalio.hzhomework.students.dialog.ScoreDialog;
import com.callalio.hzhomework.students.dialog.ButtonsDialog;
import com.callalio.hzhomework.students.dialog.WarningDialog;
import com.callalio.hzhomework.students.dialog.HomeworkNotesDialogFragment;
import com.callalio.hzhomework.students.event.ProgressBean;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.hzhomework.students.tools.StopwatchThread;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.ErrorToastHelper;
import com.callalio.hzhomework.students.view.famousvideo.RecommendVideosActivity;
import com.callalio.hzhomework.students.viewhelper.FixedSpeedScroller;
import com.callalio.hzhomework.students.viewhelper.webview.XyWebView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * Desc：自主作业答题与提交
 */
public class SelfHWSubmitActivity extends BaseFragActivity implements View.OnClickListener, SelfQuesFragment.OnAnswerQuesListener {

    private static final String TAG = "AnswerSheetActivity";

    /**
     * Answer images for the current homework, public and static. getBasicData empties it and
     * refills it from AnswerImgDao, onDestroy clears it, checkValues reads it, and PostAnswerTask
     * turns it into the upload list. It therefore holds only one homework's images at a time.
     */
    public static List<LocalImageBean> mLocalImageBeanList = new ArrayList<>();

    private Context mContext;

    private TextView tvHomeworkNotes;
    /**
     * Order numbers as strings, appended by setQuesInfo in the same order as quesDetails, so index
     * i in both lists is the same page; the navigator uses them as titles.
     */
    private List<String> orderNumberList = new ArrayList<>();
    private XyWebView wvQuesBody;
    /**
     * Flat list of answerable questions, one per ViewPager page. A question that has children is
     * replaced here by its children.
     */
    private List<QuesDetail> quesDetails = new ArrayList<>();
    private LinearLayout audioLayout;
    private XyWebView audioWebView;
    private Button btnPlayAudio;
    /**
     * Audio entries from the homework structure; playOrPauseAudio and showPlayAudios use only the
     * first entry.
     */
    private List<GetHomeworkStructureResult.DataBean.AudiosBean> audiosBeanList;
    private String userId;//用户ID
    private int homeworkId;//作业ID
    private int classId;//班级ID
    private Button btnHand;
    private ImageView ivPreviewDoc;

    private RelativeLayout rlBtnUploadImg;

    private ViewPager vpQuesDetail;

    private LinearLayout llLoadingHomework;
    /**
     * Set to true just before the detail request is sent and cleared in both callbacks. If it is
     * still true when the activity restarts after onStop cancelled the request, onRestart sends
     * the request again.
     */
    private boolean homeworkRequestPending;//作业详情请求是否仍未返回
    private RelativeLayout rlSelfHWContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_homework);
        // Assigned before getBasicData, because getAnswerImg builds AnswerImgDao from this
        // context.
        mContext = this;

        getBasicData();
        // The views must exist before the request goes out, because its callbacks change
        // llLoadingHomework, btnHand and the content views.
        findViewsAndSetListener();
        volleyGetHomeworkInfoHandle();

        showWarningDialog();
    }

    @Override
    protected void onDestroy() {
        // Tears down everything this screen owns: the wait dialog, both WebViews, the stopwatch,
        // the native audio player and the shared static image list. The next instance therefore
        // starts with no leftover images, and getBasicData clears the list as well.
        dismissWaitDialog();
        destroyWebView();
        stopTimer();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mLocalImageBeanList != null) {
            mLocalImageBeanList.clear();
        }
        super.onDestroy();
    }

    /**
     * Detaches each WebView from its parent before removeAllViews and destroy, so the destroyed
     * view is no longer part of the layout.
     */
    private void destroyWebView() {
        if (wvQuesBody != null) {
            ViewParent parent = wvQuesBody.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(wvQuesBody);
            }
            wvQuesBody.removeAllViews();
            wvQuesBody.destroy();
        }

        if (audioWebView != null) {
            ViewParent parent = audioWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(audioWebView);
            }
            audioWebView.removeAllViews();
            audioWebView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of Back, with repeat count 0, opens the exit dialog and consumes
        // the event. A held key that repeats, for example with repeat count 1, goes to the default
        // handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStop() {
        // These tags must match the ones passed to the HttpClient calls in this class. Cancelling
        // the detail request here is why onRestart checks homeworkRequestPending.
        XyApplication.getInstance().cancelRequests("post_homeworksubmit_request");
        XyApplication.getInstance().cancelRequests("get_homework_detail_request");
        XyApplication.getInstance().cancelRequests("upload_picture_request");
        XyApplication.getInstance().cancelRequests("UPDATE_PLAY_TIMES_REQUEST");
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (homeworkRequestPending) {
            volleyGetHomeworkInfoHandle();
        }
    }

    /**
     * Desc：退出页面提示框
     */
    private void showExitDialog() {
        // Leaving only calls finish; nothing is submitted. Answers saved locally stay in the
        // database, because cleanStudentAnswer runs only after a successful submit.
        ErrorDialog errorDialog = new ErrorDialog();
        errorDialog.setErrorMsg(getString(R.string.confirm_exit));
        errorDialog.setExitPageListener(new ErrorDialog.ExitPageListener() {
            @Override
            public void exitPage() {
                finish();
            }
        });
        errorDialog.show(getSupportFragmentManager().beginTransaction(), null);
    }

    /**
     * Desc：点击事件统一回调
     *
     * @param view 点击的控件
     */
    @Override
    public void onClick(View view) {
        // Every button handled below is skipped when ClickGuard reports a click that came too soon
        // after the previous one.
        if (ClickGuard.isRapidClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.ib_back_activity:
                showExitDialog();
                break;
            case R.id.btn_homework_play_audio:
                playOrPauseAudio();
                break;

            case R.id.btn_hand:
                // Hand-in does nothing until questions have loaded. checkValues writes the
                // errorMsg field as a side effect, so it must run before that field is read on the
                // next line.
                if (quesDetails != null && !quesDetails.isEmpty()) {
                    boolean isAllAnswered = checkValues();
                    String errorMsg = isAllAnswered ? getString(R.string.confirm_hand_15) : this.errorMsg;
                    showUploadAnswerDialog(errorMsg);
                }
                break;

            case R.id.tv_homework_notes:
                HomeworkNotesDialogFragment homeworkNotesDialogFragment = HomeworkNotesDialogFragment.newInstance(((TextView) view).getText().toString());
                homeworkNotesDialogFragment.show(getSupportFragmentManager().beginTransaction(), null);
                break;

            case R.id.iv_preview_doc:
                // previewType comes from the first preview entry: 1 reopens the video, 2 and 3
                // reopen the document, and any other value does nothing.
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

            case R.id.btn_upload_img:
                skipToUploadActivity();
                break;

            default:
                break;
        }
    }

    /**
     * Desc：查找控件，并添加监听器
     */
    private void findViewsAndSetListener() {
        LinearLayout llBack = findViewById(R.id.ib_back_activity);
        llBack.setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_title_activity)).setText(getString(R.string.self_homework_title));

        tvHomeworkNotes = findViewById(R.id.tv_homework_notes);
        tvHomeworkNotes.setOnClickListener(this);

        ivPreviewDoc = findViewById(R.id.iv_preview_doc);
        ivPreviewDoc.setOnClickListener(this);

        btnHand = findViewById(R.id.btn_hand);
        btnHand.setOnClickListener(this);

        llLoadingHomework = findViewById(R.id.ll_loading_homework);
        rlSelfHWContent = findViewById(R.id.rl_self_homework_content);
        LinearLayout llQuesDetail = findViewById(R.id.ll_ques_detail);
        // The question body WebView is built in code with the application context and added to
        // ll_ques_detail; destroyWebView later removes it from that parent.
        wvQuesBody = new XyWebView(getApplicationContext());
        wvQuesBody.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        wvQuesBody.getSettings().setSupportZoom(true);
        wvQuesBody.getSettings().setBuiltInZoomControls(true);
        llQuesDetail.addView(wvQuesBody);

        audioLayout = findViewById(R.id.ll_homework_audio);
        audioWebView = findViewById(R.id.wv_homework_audio);
        btnPlayAudio = findViewById(R.id.btn_homework_play_audio);
        btnPlayAudio.setOnClickListener(this);

        vpQuesDetail = findViewById(R.id.vp_ques_detail);
        // Page changes animate over 500 ms through the replacement scroller installed by
        // setScrollDuration.
        setScrollDuration(vpQuesDetail, 500);
        vpQuesDetail.addOnPageChangeListener(onPageChangeListener);

        rlBtnUploadImg = findViewById(R.id.rl_btn_upload_img);
        Button btnUploadImg = findViewById(R.id.btn_upload_img);
        btnUploadImg.setOnClickListener(this);
    }

    /**
     * Desc：判断习题的完成情况
     */
    private String errorMsg = "";

    /**
     * Works in two passes. The first pass returns false at the first choice question with a blank
     * answer. Only when every choice question is answered does the second pass look at the others.
     * A non-choice question counts as done if it has text, or if mLocalImageBeanList holds any
     * entry at all, because the images are not tied to a question here. Example: three choice
     * questions answered, one subjective question blank, one image saved gives true.
     */
    private boolean checkValues() {
        for (QuesDetail quesDetail : quesDetails) {
            if (AnswerUtils.isChoiceQues(quesDetail.getQuesTypeId())) {
                if (quesDetail.getQuesDoneAnswer() == null || quesDetail.getQuesDoneAnswer().trim().equals("")) {
                    errorMsg = "有选择题未完成，确定要交作业？";
                    return false;
                }
            }
        }

        for (QuesDetail quesDetail : quesDetails) {
            if (!AnswerUtils.isChoiceQues(quesDetail.getQuesTypeId()) && (quesDetail.getQuesDoneAnswer() == null || quesDetail.getQuesDoneAnswer().trim().equals("")) && mLocalImageBeanList.isEmpty()) {
                errorMsg = "有主观题未完成，确定要交作业？";
                return false;
            }
        }

        return true;
    }

    /**
     * At most one native player at a time. The play branch creates it, and the stop, completion
     * and error paths release it.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Set to true as soon as loading starts, before the player is prepared, so a second tap while
     * it is still loading takes the stop branch.
     */
    private boolean isPlaying = false;

    /**
     * Desc：播放或暂停音频文件
     */
    private void playOrPauseAudio() {
        if (!isPlaying) {
            // Playback streams from the network, so the method returns with a toast when there is
            // no connection and isPlaying stays false.
            if (!CommonUtil.isNetworkConnected(this)) {
                ToastUtil.showToast(this, getString(R.string.error_network_not_work), Toast.LENGTH_SHORT);
                return;
            }

            // The loading animation shows until onPrepared swaps in the playing animation.
            showLoadAudioAnim();
            isPlaying = true;
            String audioPath = audiosBeanList.get(0).getOss();
            mediaPlayer = new MediaPlayer();
            // When the clip ends the player is released and the icon reset; with isPlaying false,
            // the next tap builds a new player.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                    isPlaying = false;
                    btnPlayAudio.setBackgroundResource(R.drawable.audio_play_icon);
                }
            });

            try {
                mediaPlayer.setDataSource(audioPath);
                // prepareAsync returns at once; playback begins later in onPrepared.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                // If setDataSource or prepareAsync throws, the player is released and the button
                // and flag go back to their idle state.
                e.printStackTrace();
                mediaPlayer.release();
                btnPlayAudio.setBackgroundResource(R.drawable.audio_play_icon);
                isPlaying = false;
                ToastUtil.showToast(mContext, getString(R.string.fail_to_play_audio), Toast.LENGTH_SHORT);
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    showPlayAudioAnim();
                    LogUtil.logDebug("length", "length:" + SelfHWSubmitActivity.this.mediaPlayer.getDuration());
                    mediaPlayer.start();
                }
            });
            // On a playback error this player is released and the field is cleared only if it
            // still points to this player, so a newer player is not lost.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                    btnPlayAudio.setBackgroundResource(R.drawable.audio_play_icon);
                    isPlaying = false;
                    arg0.release();
                    if (mediaPlayer == arg0) {
                        mediaPlayer = null;
                    }
                    ToastUtil.showToast(mContext, getString(R.string.play_audio_failed), Toast.LENGTH_SHORT);
                    return false;
                }
            });
        } else {
            // Stop branch: the player is stopped, released and dropped, so the next tap starts
            // from a fresh player.
            isPlaying = false;
            btnPlayAudio.setBackgroundResource(R.drawable.audio_play_icon);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Prepares and sends the submission. onPreExecute shows the blocking progress dialog on the
     * main thread, doInBackground builds the JSON off the main thread, and onPostExecute sends it
     * back on the main thread. doInBackground reads quesDetails, mLocalImageBeanList and
     * timerTools from the worker thread.
     */
    private class PostAnswerTask extends AsyncTask<Void, Void, Boolean> {

        private String strJson;
        private Map<String, String> mapPost;

        @Override
        protected void onPreExecute() {
            showUploadAnswerProgress();
        }

        /**
         * Desc：获取待上传的数据，并封装为JSON字符串
         *
         * @param params 无意义
         * @return True
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            UserSubmitContent userSubmitContent = new UserSubmitContent();

            List<UserSubmitContent.StudentAnswer> studentAnswers = new ArrayList<>();
            for (int i = 0; i < quesDetails.size(); i++) {
                QuesDetail quesDetail = quesDetails.get(i);
                // Answers are numbered from 1 by their position in quesDetails and carry
                // quesDoneAnswer, which is null for a question that was never answered.
                studentAnswers.add(new UserSubmitContent.StudentAnswer(i + 1, quesDetail.getId(), quesDetail.getQuesDoneAnswer()));
            }
            userSubmitContent.setStudentAnswers(studentAnswers);

            List<UserSubmitContent.Image> images = new ArrayList<>();
            if (mLocalImageBeanList != null) {
                for (int i = 0; i < mLocalImageBeanList.size(); i++) {
                    LocalImageBean localImageBean = mLocalImageBeanList.get(i);
                    // Entries marked as the add button are skipped, but the number is still the
                    // list index plus 1. Example: the list [image, add button, image] gives image
                    // numbers 1 and 3.
                    if (!localImageBean.isAddBtn()) {
                        images.add(new UserSubmitContent.Image(i + 1, localImageBean.getImgWidth(), localImageBean.getImgHeight(), localImageBean.getImgKey()));
                    }
                }
            }
            userSubmitContent.setImageList(images);

            // Stays 0 when no stopwatch is running, for example when the detail request never
            // succeeded.
            int duration = 0;
            if (timerTools != null) {
                duration = timerTools.getElapsed();
            }
            userSubmitContent.setDuration(duration);

            Gson gson = new Gson();
            strJson = gson.toJson(userSubmitContent);

            LogUtil.logDebug("para", strJson);

            // The whole submission travels as a single form field named para.
            mapPost = new HashMap<>();
            mapPost.put("para", strJson);

            // Always true; onPostExecute ignores the value.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            postHomeworkAnswer(mapPost);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }

    /**
     * Desc：提交作业答案到服务器
     *
     * @param mapPost post表单里的内容
     */
    private void postHomeworkAnswer(Map mapPost) {
        // Without a network connection the method shows a toast and returns before any request is
        // built.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.error_network_not_work), Toast.LENGTH_SHORT);
            return;
        }

        // The IDs go into the signed query string. randomid is the current time in milliseconds,
        // so each submit URL is different.
        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> parasMap = new HashMap<>();
        parasMap.put("homeworkid", String.valueOf(homeworkId));
        parasMap.put("classid", String.valueOf(classId));
        parasMap.put("studentid", String.valueOf(userId));
        parasMap.put("randomid", String.valueOf(System.currentTimeMillis()));
        String signUrl = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.homeworkSubmitUrl, parasMap, null);

        // Sent with the tag post_homeworksubmit_request, which both onStop and the wait dialog's
        // back handler cancel.
        HttpClient.postForm(mContext, signUrl, mapPost, new HttpCallback() {
            @Override
            public void onError(String response) {
                dismissWaitDialog();
            }

            @Override
            public void onSuccess(String response) {
                dismissWaitDialog();

                // Success here means the response parses into a StringDataBean. A non-null result
                // deletes the local drafts and shows the review dialog. Otherwise an error toast
                // is built from the raw response.
                StringDataBean stringDataBean = JsonUtil.parseJsonObject(response, StringDataBean.class);
                if (stringDataBean != null) {
                    cleanStudentAnswer();
                    // Every branch, including any other value, shows the same dialog; the dialog
                    // itself receives reviewType and decides what to offer.
                    switch (reviewType) {
                        case 1:
                        case 2:
                        case 3:
                            showReviewVideoDialog();
                            break;
                        default:
                            showReviewVideoDialog();
                            break;
                    }

                } else {
                    String errorTitle = getString(R.string.fail_to_upload_answer);
                    ErrorToastHelper.showErrorToast(mContext, response, errorTitle);
                }
            }
        }, "post_homeworksubmit_request", true);
    }

    private void cleanStudentAnswer() {
        // Deletes this student's saved answers and images for this homework on a plain background
        // thread, so the database work stays off the main thread. Nothing waits for it before the
        // activity finishes.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                StudentAnswerDao studentAnswerDao = new StudentAnswerDao(mContext);
                studentAnswerDao.deleteAnswers(Integer.valueOf(userId), homeworkId);

                AnswerImgDao answerImgDao = new AnswerImgDao(mContext);
                answerImgDao.deleteImages(Integer.valueOf(userId), homeworkId);
            }
        };
        thread.start();
    }

    /**
     * The single stopwatch for this session. startTimer replaces it, and stopTimer and onDestroy
     * end it.
     */
    private StopwatchThread timerTools = null;

    /**
     * Desc：开始答题计时
     */
    private void startTimer() {
        // Any earlier stopwatch is stopped first, so a second successful load never leaves two
        // timers running.
        if (timerTools != null) {
            timerTools.setRunning(false);
            timerTools = null;
        }
        timerTools = new StopwatchThread();
        timerTools.start();
    }

    /**
     * Desc：终止答题计时
     */
    private void stopTimer() {
        if (timerTools != null) {
            timerTools.setRunning(false);
            timerTools = null;
        }
    }

    /**
     * Desc：将作业完成结果传回前一个界面并结束
     */
    private void finishHW(IntDataBean intDataBean) {
        // Returns POSITION -1 with RESULT_OK and posts a ProgressBean on EventBus. The toast
        // appears only when a bean is passed, and every caller in this class passes null.
        if (intDataBean != null) {
            ToastUtil.showToast(mContext, intDataBean.getMessage(), Toast.LENGTH_LONG);
        }
        Intent intent = new Intent();
        intent.putExtra("POSITION", -1);
        setResult(RESULT_OK, intent);
        EventBus.getDefault().post(new ProgressBean());

        finish();
    }

    /**
     * Desc：跳转到上传图片界面
     */
    private void skipToUploadActivity() {
        // Integer.valueOf requires the stored user ID to be a decimal number; otherwise it throws
        // NumberFormatException.
        Intent intent = new Intent(mContext, UploadAnswerImgActivity.class);
        intent.putExtra("STUDENT_ID", Integer.valueOf(userId));
        intent.putExtra("HOMEWORK_ID", homeworkId);
        startActivity(intent);
    }

    /**
     * Desc：显示“上传答案”进度条
     */
    private void showUploadAnswerProgress() {
        // The wait dialog cannot be dismissed by the user. Pressing Back while it is showing
        // cancels the in-flight submit request.
        showWaitDialog(getString(R.string.committing)).setCancelable(false).setOnBackClickListener(new OnBackClickListener() {
            @Override
            public boolean onBackClick() {
                XyApplication.getInstance().cancelRequests("post_homeworksubmit_request");
                return false;
            }
        });
    }

    /**
     * Desc：获取作业基础数据
     */
    private void getBasicData() {
        // Missing extras default to 0.
        homeworkId = getIntent().getIntExtra("HOMEWORK_ID", 0);
        classId = getIntent().getIntExtra("CLASS_ID", 0);
        // Stored as a string. getAnswerImg, getStudentAnswer, cleanStudentAnswer and
        // skipToUploadActivity parse it with Integer.valueOf, so it must hold a number.
        userId = SharedPrefs.getString("xueyihzstudent_userId");

        // The static list is emptied, or created, before the database images are added, so images
        // from an earlier homework never mix with this one.
        if (mLocalImageBeanList == null) {
            mLocalImageBeanList = new ArrayList<>();
        } else {
            mLocalImageBeanList.clear();
        }
        getAnswerImg();
    }

    /**
     * Desc：展示习题内容列表
     */
    private void showQuesDetail() {
        // Must run after setQuesInfo and getStudentAnswer, so the adapter count, the navigator
        // titles and each fragment's QuesDetail already hold the full list and the saved answers.
        SelfQuesAdapter selfQuesAdapter = new SelfQuesAdapter(getSupportFragmentManager());
        vpQuesDetail.setAdapter(selfQuesAdapter);
        initMagicIndicator();

        // Posted so that, once the pager has laid out, the upload-image button matches the first
        // page; setting an adapter alone does not call onPageSelected.
        vpQuesDetail.post(new Runnable() {
            @Override
            public void run() {
                onPageChangeListener.onPageSelected(vpQuesDetail.getCurrentItem());
            }
        });
    }

    private void getAnswerImg() {
        AnswerImgDao dao = new AnswerImgDao(mContext);
        List<LocalImageBean> images = dao.getImages(Integer.valueOf(userId), homeworkId);
        // A null result from the DAO is treated as no images.
        if (images == null) {
            images = new ArrayList<>();
        }

        mLocalImageBeanList.addAll(images);
    }

    /**
     * Desc：获取习题的内容并显示到页面上
     */
    private void volleyGetHomeworkInfoHandle() {
        // Builds a signed GET request for the homework structure and marks it pending before
        // sending, so onRestart can retry it.
        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> parasMap = new HashMap<>();
        parasMap.put("studentid", userId);
        parasMap.put("homeworkid", String.valueOf(homeworkId));
        parasMap.put("classid", String.valueOf(classId));
        String signUrl = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.homeworkDetailsUrl, parasMap, null);
        homeworkRequestPending = true;

        HttpClient.get(mContext, signUrl, new HttpCallback() {
            @Override
            public void onError(String response) {
                // On failure the loading view is hidden and hand-in is disabled, and the content
                // area stays hidden.
                homeworkRequestPending = false;
                llLoadingHomework.setVisibility(View.GONE);
                btnHand.setEnabled(false);
            }

            @Override
            public void onSuccess(String response) {
                homeworkRequestPending = false;
                llLoadingHomework.setVisibility(View.GONE);

                GetHomeworkStructureResult getHomeworkStructureResult = JsonUtil.parseJsonObject(response, GetHomeworkStructureResult.class);
                if (getHomeworkStructureResult != null) {
                    // A reply that parses but has no data or no sections shows the server message
                    // and disables hand-in.
                    if (getHomeworkStructureResult.getData() == null || getHomeworkStructureResult.getData().getSections() == null) {
                        btnHand.setEnabled(false);
                        String errorMsg = getHomeworkStructureResult.getMessage();
                        ToastUtil.showToast(mContext, errorMsg, Toast.LENGTH_SHORT);
                    } else {
                        // Timing starts only once valid content is about to be shown, so the
                        // submitted duration excludes loading time.
                        startTimer();

                        rlSelfHWContent.setVisibility(View.VISIBLE);

                        String homeworkNotes = getHomeworkStructureResult.getData().getNotes();
                        // Notes that are null or only whitespace hide the notes row.
                        if (homeworkNotes == null || "".equals(homeworkNotes.trim())) {
                            tvHomeworkNotes.setVisibility(View.GONE);
                        } else {
                            tvHomeworkNotes.setVisibility(View.VISIBLE);
                            tvHomeworkNotes.setText(getString(R.string.teacher_notes, homeworkNotes));
                        }

                        final String quesBodyUrl = getHomeworkStructureResult.getData().getPathContent();
                        audiosBeanList = getHomeworkStructureResult.getData().getAudios();
                        showPlayAudios();

                        showQuesDetail(quesBodyUrl);

                        // Questions from all sections are merged in section order; null sections
                        // and sections without questions are skipped.
                        List<GetHomeworkStructureResult.DataBean.SectionsBean.QuestionsBean> questionsBeen = new ArrayList<>();
                        List<GetHomeworkStructureResult.DataBean.SectionsBean> sectionsBeen = getHomeworkStructureResult.getData().getSections();
                        for (GetHomeworkStructureResult.DataBean.SectionsBean sectionsBean : sectionsBeen) {
                            if (sectionsBean != null && sectionsBean.getQuestions() != null) {
                                questionsBeen.addAll(sectionsBean.getQuestions());
                            }
                        }
                        // Order matters: the questions are built first, then the saved answers are
                        // merged into them, then the pages are created.
                        setQuesInfo(questionsBeen);
                        getStudentAnswer();
                        showQuesDetail();

                        List<GetHomeworkStructureResult.DataBean.PreviewBean> previewBeanList = getHomeworkStructureResult.getData().getPreview();
                        // Only the first preview entry is used. Types 1 to 3 set the icon and also
                        // open the preview straight away; any other type hides the icon.
                        if (previewBeanList != null && !previewBeanList.isEmpty()) {
                            ivPreviewDoc.setVisibility(View.VISIBLE);
                            GetHomeworkStructureResult.DataBean.PreviewBean previewBean = previewBeanList.get(0);
                            previewType = previewBean.getDocType();
                            previewValue = previewBean.getDocValue();
                            switch (previewType) {
                                case 1:
                                    ivPreviewDoc.setImageResource(R.drawable.view_preview_video);
                                    skipToVideoPlayer(previewValue, 1);
                                    break;
                                case 2:
                                    ivPreviewDoc.setImageResource(R.drawable.view_preview_ppt);
                                    skipToDocView(previewValue, "PREVIEW_DOC");
                                    break;
                                case 3:
                                    ivPreviewDoc.setImageResource(R.drawable.view_preview_doc);
                                    skipToDocView(previewValue, "PREVIEW_DOC");

                                    break;
                                default:
                                    ivPreviewDoc.setVisibility(View.GONE);
                                    break;
                            }
                        } else {
                            ivPreviewDoc.setVisibility(View.GONE);
                        }

                        List<GetHomeworkStructureResult.DataBean.ReviewBean> reviewBeanList = getHomeworkStructureResult.getData().getReview();
                        // Only the first review entry is stored. With no entry, reviewType stays 0
                        // and reviewValue stays null, so the review dialog offers no video or
                        // document.
                        if (reviewBeanList != null && !reviewBeanList.isEmpty()) {
                            GetHomeworkStructureResult.DataBean.ReviewBean reviewBeanBean = reviewBeanList.get(0);
                            reviewType = reviewBeanBean.getDocType();
                            reviewValue = reviewBeanBean.getDocValue();
                        }
                    }
                } else {
                    String errorTitle = getString(R.string.fail_to_get_data);
                    ErrorToastHelper.showErrorToast(mContext, response, errorTitle);
                }
            }
        }, "get_homework_detail_request");

    }

    private int reviewType;
    private String reviewValue;

    private int previewType;
    private String previewValue;

    /**
     * Desc：跳转到视频播放页面
     */
    private void skipToVideoPlayer(String videoId, int videoType) {
        // An ID that is not numeric becomes 0 because the parse error is ignored. The play count
        // is updated before the player opens. videoType is 1 for a preview and 2 for a review.
        int idInt = 0;
        try {
            idInt = Integer.valueOf(videoId);
        } catch (Exception e) {
        }
        updatePlayTimes(idInt);

        Intent intent = new Intent(mContext, HomeworkVideoActivity.class);
        intent.putExtra("IS_QUES", 1);
        intent.putExtra("CLOSE_ID", homeworkId);
        intent.putExtra("VIDEO_ID", idInt);
        intent.putExtra("VIDEO_TYPE", videoType);
        intent.putExtra("IS_DO_HOMEWORK", true);
        startActivity(intent);
    }

    private void showPlayAudios() {
        // Builds an HTML page with the first audio's name and an audio element pointing to the
        // same source, loaded with no base URL. This in-page player is separate from the native
        // MediaPlayer behind btnPlayAudio.
        if (audiosBeanList != null && audiosBeanList.size() > 0) {
            audioLayout.setVisibility(View.VISIBLE);

            String audioBodyContent = "<span>" + audiosBeanList.get(0).getAn() + "</span><br> <audio src=\"" + audiosBeanList.get(0).getOss() + "\" controlsList=\"nodownload\" preload=\"metadata\" controls=\"controls\" style=\"width:350px;margin-top:1px;float:left\">不支持audio标签</audio>";

            audioWebView.loadDataWithBaseURL(null, audioBodyContent, "text/html", "UTF-8", null);
        } else {
            audioLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Desc：更新视频播放次数
     */
    private void updatePlayTimes(int videoId) {
        // Fire and forget: both callbacks ignore the result, and when there is no connection only
        // a toast appears.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.error_network_not_work), Toast.LENGTH_SHORT);
            return;
        }

        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> parasMap = new HashMap<>();
        parasMap.put("videoid", String.valueOf(videoId));
        String signUrl = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.updatePlayTimesUrl, parasMap, null);
        HttpClient.get(mContext, signUrl, new HttpCallback() {
            @Override
            public void onError(String response) {
            }

            @Override
            public void onSuccess(String response) {

            }
        }, "UPDATE_PLAY_TIMES_REQUEST");

    }

    /**
     * Desc：跳转到显示文档的页面
     */
    private void skipToDocView(String docUrl, String docType) {
        // docType is the string PREVIEW_DOC or REVIEW_DOC and is passed on unchanged to
        // ViewDocActivity.
        Intent intent = new Intent(mContext, ViewDocActivity.class);
        intent.putExtra("URL", docUrl);
        intent.putExtra("DOC_TYPE", docType);
        startActivity(intent);
    }

    /**
     * Each question without children becomes one QuesDetail. A question with children is replaced
     * by its children, and each child records the parent ID, the parent body and its 1-based
     * position within the parent. Example: Q1 with no children and Q2 with three children give
     * four pages. Entries are appended to quesDetails and orderNumberList without clearing them.
     */
    private void setQuesInfo(List<GetHomeworkStructureResult.DataBean.SectionsBean.QuestionsBean> quesOrderJuans) {
        if (null == quesOrderJuans) {
            return;
        }

        for (GetHomeworkStructureResult.DataBean.SectionsBean.QuestionsBean quesOrderJuan : quesOrderJuans) {
            if (quesOrderJuan.getChild() == null || quesOrderJuan.getChild().isEmpty()) {
                QuesDetail quesDetail = new QuesDetail();
                quesDetail.setId(quesOrderJuan.getQuesId());
                quesDetail.setQuesType(quesOrderJuan.getQuesTypeName());
                quesDetail.setQuesTypeId(quesOrderJuan.getQuesTypeId());
                // The code assumes the body, the answer and the option object are non-null, since
                // it calls methods on them directly. The literal marker text is removed from the
                // body and the answer.
                quesDetail.setQuesBody(quesOrderJuan.getQuesBody().replace("【题文】", ""));
                quesDetail.setQuesAnswer(quesOrderJuan.getQuesAnswer().replace("【答案】", ""));
                quesDetail.setQuesParse(quesOrderJuan.getQuesParse());
                // Line breaks are removed from each option that exists; null options leave the
                // matching field unset.
                if (quesOrderJuan.getOption().getA() != null) {
                    quesDetail.setOptionA(quesOrderJuan.getOption().getA().replace("<br/>", ""));
                }
                if (quesOrderJuan.getOption().getB() != null) {
                    quesDetail.setOptionB(quesOrderJuan.getOption().getB().replace("<br/>", ""));
                }
                if (quesOrderJuan.getOption().getC() != null) {
                    quesDetail.setOptionC(quesOrderJuan.getOption().getC().replace("<br/>", ""));
                }
                if (quesOrderJuan.getOption().getD() != null) {
                    quesDetail.setOptionD(quesOrderJuan.getOption().getD().replace("<br/>", ""));
                }
                String userAnswer = "";
                if (quesOrderJuan.getUserAnswer() != null) {
                    userAnswer = quesOrderJuan.getUserAnswer();
                }
                // The server-side answer becomes studentAnswer and defaults to an empty string. It
                // is separate from quesDoneAnswer, which getStudentAnswer fills from the local
                // database and which is what gets submitted.
                quesDetail.setStudentAnswer(userAnswer);
                quesDetail.setOrderNumber(quesOrderJuan.getOrderNumber());
                quesDetail.setPoint((float) quesOrderJuan.getPoint());
                quesDetail.setScore((float) quesOrderJuan.getScore());
                quesDetail.setVideoPath(quesOrderJuan.getVideoPath());
                quesDetail.setAudioPath(quesOrderJuan.getAudioPath());
                quesDetail.setIsDifficult(quesOrderJuan.isIsDifficult());
                quesDetails.add(quesDetail);

                orderNumberList.add(String.valueOf(quesDetail.getOrderNumber()));
            } else {
                List<GetHomeworkStructureResult.DataBean.SectionsBean.QuestionsBean> childListBeen = quesOrderJuan.getChild();
                if (childListBeen == null || childListBeen.isEmpty()) {
                    continue;
                }

                for (int i = 0; i < childListBeen.size(); i++) {
                    GetHomeworkStructureResult.DataBean.SectionsBean.QuestionsBean quesOrderCell = childListBeen.get(i);
                    QuesDetail quesDetail = new QuesDetail();
                    quesDetail.setId(quesOrderCell.getQuesId());
                    quesDetail.setQuesType(quesOrderCell.getQuesTypeName());
                    quesDetail.setQuesTypeId(quesOrderCell.getQuesTypeId());
                    quesDetail.setQuesBody(quesOrderCell.getQuesBody().replace("【题文】", ""));
                    quesDetail.setQuesAnswer(quesOrderCell.getQuesAnswer().replace("【答案】", ""));
                    quesDetail.setQuesParse(quesOrderCell.getQuesParse());
                    if (quesOrderCell.getOption().getA() != null) {
                        quesDetail.setOptionA(quesOrderCell.getOption().getA().replace("<br/>", ""));
                    }
                    if (quesOrderCell.getOption().getB() != null) {
                        quesDetail.setOptionB(quesOrderCell.getOption().getB().replace("<br/>", ""));
                    }
                    if (quesOrderCell.getOption().getC() != null) {
                        quesDetail.setOptionC(quesOrderCell.getOption().getC().replace("<br/>", ""));
                    }
                    if (quesOrderCell.getOption().getD() != null) {
                        quesDetail.setOptionD(quesOrderCell.getOption().getD().replace("<br/>", ""));
                    }
                    String userAnswer = "";
                    if (quesOrderCell.getUserAnswer() != null) {
                        userAnswer = quesOrderCell.getUserAnswer();
                    }
                    quesDetail.setStudentAnswer(userAnswer);
                    quesDetail.setOrderNumber(quesOrderCell.getOrderNumber());
                    quesDetail.setPoint((float) quesOrderCell.getPoint());
                    quesDetail.setScore((float) quesOrderCell.getScore());
                    quesDetail.setVideoPath(quesOrderCell.getVideoPath());
                    quesDetail.setAudioPath(quesOrderCell.getAudioPath());
                    quesDetail.setIsDifficult(quesOrderCell.isIsDifficult());

                    // The child keeps the parent's body without the marker removed.
                    quesDetail.setParentId(quesOrderJuan.getQuesId());
                    quesDetail.setParentQuesBody(quesOrderJuan.getQuesBody());
                    quesDetail.setQuesNumber(i + 1);

                    quesDetails.add(quesDetail);

                    orderNumberList.add(String.valueOf(quesDetail.getOrderNumber()));
                }
            }
        }

    }

    /**
     * Desc：从数据库中获取学生保存的答案
     */
    private void getStudentAnswer() {
        // Matches every question against every saved row by question ID. If several rows share an
        // ID, the last one in the list wins. A null result from the DAO is treated as no saved
        // answers.
        StudentAnswerDao studentAnswerDao = new StudentAnswerDao(mContext);
        List<StudentAnswerBean> studentAnswers = studentAnswerDao.getAnswers(Integer.valueOf(userId), homeworkId);
        if (studentAnswers == null) {
            studentAnswers = new ArrayList<>();
        }

        for (QuesDetail quesDetail : quesDetails) {
            for (StudentAnswerBean studentAnswer : studentAnswers) {
                if (quesDetail.getId() == studentAnswer.getQuesId()) {
                    quesDetail.setQuesDoneAnswer(studentAnswer.getStudentAnswer());
                }
            }
        }
    }

    /**
     * Desc：加载文档内容
     *
     * @param quesBodyUrl 加载的文档地址
     */
    private void showQuesDetail(String quesBodyUrl) {
        // Addresses ending in the PDF suffix are opened through the viewer prefix. Any other
        // address, including an empty one, is loaded directly.
        if (!TextUtils.isEmpty(quesBodyUrl) && quesBodyUrl.endsWith(ServerUrls.pdfSuffix)) {
            wvQuesBody.loadUrl(ServerUrls.pdfViewerPrefix + quesBodyUrl);
            return;
        }
        wvQuesBody.loadUrl(quesBodyUrl);
    }

    /**
     * Every button finishes the activity, some after opening another page first. The confirm
     * button opens the review video as type 2 for reviewType 1, or the review document for 2 and
     * 3; any other type only finishes.
     */
    private void showReviewVideoDialog() {
        ButtonsDialog buttonsDialog = new ButtonsDialog();
        buttonsDialog.setReviewType(reviewType);
        buttonsDialog.setListener(new ButtonsDialog.ButtonClickListener() {
            @Override
            public void onSureBTNClick() {
                switch (reviewType) {
                    case 1:
                        skipToVideoPlayer(reviewValue, 2);
                        break;
                    case 2:
                    case 3:
                        skipToDocView(reviewValue, "REVIEW_DOC");
                        break;
                }
                finishHW(null);
            }

            @Override
            public void onViewFamousVideoBTNClick() {
                RecommendVideosActivity.jumptoMe(mContext, homeworkId);
                finishHW(null);
            }

            @Override
            public void onCancelBTNClick() {
                finishHW(null);
            }
        });

        buttonsDialog.setErrorMsg("提交成功！");
        buttonsDialog.show(getSupportFragmentManager().beginTransaction(), null);
    }

    private void showLoadAudioAnim() {
        // The cast needs ic_loading_anim to be an animation-list drawable; otherwise it throws
        // ClassCastException.
        btnPlayAudio.setBackgroundResource(R.drawable.ic_loading_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) btnPlayAudio.getBackground();
        animationDrawable.start();
    }

    private void showPlayAudioAnim() {
        // The same cast requirement applies to ic_audioing_anim.
        btnPlayAudio.setBackgroundResource(R.drawable.ic_audioing_anim);
        AnimationDrawable animationDrawable = (AnimationDrawable) btnPlayAudio.getBackground();
        animationDrawable.start();
    }

    /**
     * Desc：显示提交答案确认框
     */
    private void showUploadAnswerDialog(String errorMsg) {
        // Confirming in this dialog starts PostAnswerTask on a new cached thread pool each time.
        ScoreDialog scoreDialog = new ScoreDialog();
        scoreDialog.setListener(new ScoreDialog.HandScoreListener() {
            @Override
            public void handScore() {
                new PostAnswerTask().executeOnExecutor(Executors.newCachedThreadPool());
            }

        });
        scoreDialog.setErrorMsg(errorMsg);
        scoreDialog.show(getSupportFragmentManager().beginTransaction(), null);
    }

    /**
     * Builds the numbered navigator from orderNumberList, jumps to the matching page on a tap,
     * puts 8 dp spacing between titles through a ColorDrawable whose only size is that width, and
     * keeps the indicator in step with the pager.
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new QuesNavigationBar(mContext)
                .setTitles(orderNumberList)
                .setOnQuesClickListener(new QuesNavigationBar.OnQuesClickListener() {
                    @Override
                    public void onClick(int position) {
                        vpQuesDetail.setCurrentItem(position);
                    }
                })
                .buildAdapter();
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(mContext, 8.0);
            }
        });
        ViewPagerHelper.bind(magicIndicator, vpQuesDetail);
    }

    /**
     * Each page is a new SelfQuesFragment built from homeworkId and that page's QuesDetail.
     * Because this is a state pager adapter, pages that scroll far off screen are destroyed and
     * their saved state is kept.
     */
    private class SelfQuesAdapter extends FragmentStatePagerAdapter {

        SelfQuesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return quesDetails.size();
        }

        @Override
        public Fragment getItem(int position) {
            QuesDetail quesDetail = quesDetails.get(position);
            return SelfQuesFragment.newInstance(homeworkId, quesDetail);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is the question's order number, matching orderNumberList.
            return String.valueOf(quesDetails.get(position).getOrderNumber());
        }

    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions past the end of the list are ignored. Single- and multiple-choice pages
            // hide the upload-image button; every other page shows it.
            QuesDetail quesDetail = position < quesDetails.size() ? quesDetails.get(position) : null;
            if (quesDetail != null) {
                if (quesDetail.isSingleChoice() || quesDetail.isMultipleChoice()) {
                    rlBtnUploadImg.setVisibility(View.GONE);
                } else {
                    rlBtnUploadImg.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * Uses reflection to replace ViewPager's private mScroller with a FixedSpeedScroller, so page
     * changes take the given duration. If the field cannot be reached, the error is printed and
     * the default scroller stays.
     */
    private void setScrollDuration(ViewPager vpQuesDetail, int millisecond) {
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(vpQuesDetail.getContext(), new AccelerateInterpolator());
            mScroller.set(vpQuesDetail, scroller);
            scroller.setDuration(millisecond);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showWarningDialog() {
        // The warning dialog appears unless the preference was saved as true. The listener stores
        // the checkbox state each time it is called.
        boolean notShowWarning = SharedPrefs.getBooleanWithDefault("NOT_SHOW_WARNING_DIALOG", false);
        if (!notShowWarning) {
            WarningDialog.Companion
                    .newInstance()
                    .setListener(isCheck -> SharedPrefs.putBoolean("NOT_SHOW_WARNING_DIALOG", isCheck))
                    .show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onAnswerQues() {
        int currentItem = vpQuesDetail.getCurrentItem();
        if (currentItem < quesDetails.size() - 1) {
            vpQuesDetail.setCurrentItem(++currentItem);
        }
    }
}
