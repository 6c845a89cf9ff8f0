/*
 * Shows one homework question and records the student's answer on the question bean it was given.
 * onCreate loads the bean and paper id from the fragment arguments. onCreateView then builds the
 * number, stem, parse and answer panels, and a body chosen by question type: single choice,
 * multiple choice or free text. The static submitStatus flag switches every builder between two
 * modes. In answering mode, clicks and typing write into quesDetail's done answer; in review mode,
 * options are marked right or wrong and the correct answer is shown. Hosts learn about picks
 * through OnSwitchQuesListener and about question kind through OnSubjectQuesListener, and
 * onDestroy detaches and destroys every web view the fragment created.
 */
package com.callalio.hzhomework.students.view.personalearn;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragment;
import com.callalio.hzhomework.students.bean.QuesDetail;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.homework.HomeworkVideoActivity;
import com.callalio.hzhomework.students.view.homework.QuesVideoListActivity;
import com.callalio.hzhomework.students.view.homework.VideoPlayerActivity;
import com.callalio.hzhomework.students.viewhelper.MyQuesView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuestionInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach. It is used for resources and intents, and as the source of the application
     * context handed to each web view this fragment creates.
     */
    private Context mContext;
    /**
     * The question bean read from the arguments. Answer clicks and typing write the student's
     * answer into it through setQuesDoneAnswer, and getQuesView overwrites its quesAnswer with the
     * formatted form.
     */
    private QuesDetail quesDetail;
    private MyQuesView quesBodyWebv;//设置问题详情内容
    private LayoutInflater mInflater;//动态view
    private TextView tvQuesNumber;
    private Button btnOptionA, btnOptionB, btnOptionC, btnOptionD, btnOptionE, btnOptionF, btnOptionG;
    private LinearLayout objectiveanswerLayout, llAdditionalOptions;//附加选项、客观题答案layout;
    /**
     * Every selector button that a single-choice click must reset: each inflated option button,
     * plus the four fallback buttons A–D when that row is shown.
     */
    private List<Button> btnList = new ArrayList<Button>();//选择题对应的ABCD
    /**
     * Web views created for option contents, kept so destroyQuesView can detach and destroy them.
     */
    private List<MyQuesView> optionViewList = new ArrayList<>();
    private RelativeLayout quesContentLayout;//问题Stem layout
    private LinearLayout quesOptionsLayout;//选项 添加 layout
    private String paperId;
    private String studentId;
    private TextView tvQuesAnswer, tvStudentAnswer;
    private WebView wvStudentAnswer;
    private LinearLayout llStudentAnswer;
    private ImageView answerResultIV;//对错标志
    private RelativeLayout quesParselayout;//问题解析 layout
    private static final String QUES_DETAIL = "QUES_DETAIL";
    private static final String PAPER_ID = "Paper_ID";
    private static final String SUBMIT_STATUS = "SUBMIT_STATUS";
    private MyQuesView quesParseWebv, quesAnswerWebv;//问题解析webView，主观题答案WebView
    private Button btnPlayVideo, btnPlayAudio, btnAddDiffQues, btnParseVideo;
    private TextView nickTipTV;
    /**
     * Video ids split out of the question's bracketed id list. Its length decides between the
     * video list screen and a single video screen.
     */
    private String[] videoArray;
    /**
     * Static, so it is shared by all instances and must hold the right value before a fragment
     * builds its views. True selects the review layouts; false selects the answering layouts and
     * lets the click listeners change the answer.
     */
    public static boolean submitStatus = false;//作业提交状态
    private OnSubjectQuesListener onSubjectQuesListener;
    private OnSwitchQuesListener onSwitchQuesListener;
    /**
     * Exists only while a clip is loading or playing; set back to null whenever playback stops,
     * fails or is cancelled from the button.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Mirrors whether mediaPlayer is active and decides whether the audio button starts or stops
     * playback.
     */
    private boolean isPlaying = false;

    /**
     * Receives true when the visible question is neither single nor multiple choice.
     */
    public interface OnSubjectQuesListener {
        void isSubjcetQues(boolean isSubjectQues);
    }

    /**
     * Fired after a single-choice pick and after the sure button on a multiple-choice question.
     */
    public interface OnSwitchQuesListener {
        void onSwitchQues();
    }

    /**
     * Builds the fragment with its arguments. onCreate reads them back, so the fragment must be
     * created through this method: a fragment made without setArguments has null arguments. The
     * current static submitStatus is copied into the bundle as a snapshot.
     */
    public static QuestionInfoFragment newInstance(QuesDetail quesDetail, String paperId) {
        QuestionInfoFragment questionInfoFragment = new QuestionInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(QUES_DETAIL, quesDetail);
        bundle.putString(PAPER_ID, paperId);
        bundle.putBoolean(SUBMIT_STATUS, submitStatus);
        questionInfoFragment.setArguments(bundle);
        return questionInfoFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading here, before onCreateView, guarantees quesDetail is set when
        // findViewsAndSetListener reads it.
        getBasicData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container no view is built, so none of the view fields are assigned.
        if (container == null) {
            return null;
        }

        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        View view = inflater.inflate(R.layout.fragment_question_info_layout, container, false);
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // All bean content is rendered here, once per view creation.
        findViewsAndSetListener(view);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Dispatches the buttons that use the fragment itself as their listener. Ids not listed
        // fall through with no effect.
        switch (v.getId()) {
            case R.id.btn_play_video:
                playQuesVideo();
                break;
            case R.id.btn_play_audio:
                playOrPauseAudio();
                break;
            case R.id.btn_class_video:
                playVideo();
                break;

        }

    }


    /**
     * 销毁回收内存
     */
    private void destroyQuesView() {
        // Each web view is first removed from its parent, then emptied and destroyed, so the
        // layout no longer holds a destroyed view. Nulling the stem field makes a second call skip
        // it.
        if (quesBodyWebv != null) {
            ViewParent parent = quesBodyWebv.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(quesBodyWebv);
            }
            quesBodyWebv.removeAllViews();
            quesBodyWebv.destroy();
            quesBodyWebv = null;
        }

        for (MyQuesView quesView : optionViewList) {
            if (quesView != null) {
                ViewParent parent = quesView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(quesView);
                }
                quesView.removeAllViews();
                quesView.destroy();
            }
        }
        // The student answer, answer and parse web views are released the same way.
        for (WebView webView : new WebView[]{wvStudentAnswer, quesAnswerWebv, quesParseWebv}) {
            if (webView != null) {
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
            }
        }

        System.gc();
    }

    @Override
    public void onDestroy() {
        // Web views are released before the superclass teardown runs.
        destroyQuesView();
        super.onDestroy();
    }

    /**
     * 获取到初始页面的数据相关设置
     */
    private void getBasicData() {
        // Requires the bundle written by newInstance. studentId comes from shared preferences
        // under the fixed user-id key rather than from the arguments.
        quesDetail = (QuesDetail) getArguments().getSerializable(QUES_DETAIL);
        paperId = getArguments().getString(PAPER_ID);
        studentId = SharedPrefs.getString("xueyihzstudent_userId");

    }

    /**
     * * 寻找view并且设置相应监听
     *
     * @param view
     */
    private void findViewsAndSetListener(View view) {
        //题目视频按钮
        Button btnPlayVideo = view.findViewById(R.id.btn_play_video);
        // The video button is hidden unless the id list exists and parses to a non-blank first
        // entry.
        btnPlayVideo.setOnClickListener(this);
        String videoIds = quesDetail.getVideoIds();
        if (videoIds != null) {
            // Strips the brackets and splits on commas. "[12, 34]" gives {"12", " 34"}: two
            // entries, so the button shows and later opens the list screen. "[]" gives {""}, whose
            // blank first entry hides the button.
            videoArray = videoIds.replace("[", "").replace("]", "").split("\\,");
            if (videoArray.length > 0) {
                if (videoArray[0].trim().equals("")) {
                    btnPlayVideo.setVisibility(View.GONE);
                } else {
                    btnPlayVideo.setVisibility(View.VISIBLE);
                }
            } else {
                btnPlayVideo.setVisibility(View.GONE);
            }
        } else {
            btnPlayVideo.setVisibility(View.GONE);
        }

        TextView tvQuesType = view.findViewById(R.id.tv_ques_type);
        // The type label is shown exactly as the bean supplies it.
        tvQuesType.setText(quesDetail.getQuesType());

        tvQuesNumber = view.findViewById(R.id.tv_ques_number);
        // Web views are built on the application context, not on the activity.
        quesBodyWebv = new MyQuesView(mContext.getApplicationContext());
        //附加选项
        llAdditionalOptions = view.findViewById(R.id.ll_additional_options);
        btnOptionA = view.findViewById(R.id.btn_option_a);
        btnOptionB = view.findViewById(R.id.btn_option_b);
        btnOptionC = view.findViewById(R.id.btn_option_c);
        btnOptionD = view.findViewById(R.id.btn_option_d);
        btnOptionE = view.findViewById(R.id.btn_option_e);
        btnOptionF = view.findViewById(R.id.btn_option_f);
        btnOptionG = view.findViewById(R.id.btn_option_g);
        //问题Stem layout 容器
        quesContentLayout = view.findViewById(R.id.ques_content_webv);
        // The stem view is attached before setQuesBody decides whether its container is visible.
        quesContentLayout.addView(quesBodyWebv);
        quesOptionsLayout = view.findViewById(R.id.ques_options_webv);
        // Cleared so the type-specific rows added by getQuesView are the only children.
        quesOptionsLayout.removeAllViews();

        // These two calls need tvQuesNumber and quesBodyWebv, which are found and created above,
        // so they cannot move earlier.
        setChildQuesNumber();
        setQuesBody();
        quesParselayout = view.findViewById(R.id.ques_parse_rellay);
        // The parse panel only appears in review mode.
        if (submitStatus) {
            quesParselayout.setVisibility(View.VISIBLE);
        } else {
            quesParselayout.setVisibility(View.GONE);
        }
        // The student's answer view is a plain WebView, used only by the subjective review path,
        // which loads HTML into it.
        wvStudentAnswer = new WebView(mContext.getApplicationContext());
        llStudentAnswer = view.findViewById(R.id.ll_ques_student_answer);
        llStudentAnswer.addView(wvStudentAnswer);
        LinearLayout quesAnswerLayout = view.findViewById(R.id.questionanswer_webv);//答案layout
        quesAnswerWebv = new MyQuesView(mContext.getApplicationContext());
        quesAnswerLayout.addView(quesAnswerWebv);
        btnParseVideo = view.findViewById(R.id.btn_parse_video);
        // Checks connectivity with a toast before opening the player with the parse video URL.
        btnParseVideo.setOnClickListener(v -> {
            if (!CommonUtil.isNetworkConnected(getActivity())) {
                ToastUtil.showToast(getActivity(), getString(R.string.tips_no_network), Toast.LENGTH_SHORT);
                return;
            }
            startVideoActivity(quesDetail.getParseVideoURL());
        });
        quesParseWebv = new MyQuesView(mContext.getApplicationContext());//问题解析webv
        LinearLayout quesParseLayout = view.findViewById(R.id.questionparse_webv);//解析layout
        quesParseLayout.addView(quesParseWebv);

        nickTipTV = view.findViewById(R.id.nick_tip_tv);
        quesOptionsLayout = view.findViewById(R.id.ques_options_webv);
        objectiveanswerLayout = view.findViewById(R.id.objectiveanswer_layout);//客观题问题答案layout
        tvQuesAnswer = view.findViewById(R.id.tv_objective_answer);
        tvStudentAnswer = view.findViewById(R.id.tv_student_answer);
        answerResultIV = view.findViewById(R.id.answer_result_iv);
        // Both calls rely on every view found above. getQuesView writes into nickTipTV,
        // answerResultIV, tvQuesAnswer, tvStudentAnswer and the options layout, so it must run
        // last.
        setQuesParse();//问题解析
        getQuesView();//获取问题视图


    }

    /**
     * 展示问题解析layout布局
     */
    private void setQuesParse() {
        // A null or empty parse video URL hides the button, so the click handler above only runs
        // when a URL is present.
        if (quesDetail.getParseVideoURL() == null || quesDetail.getParseVideoURL().equals("")) {
            btnParseVideo.setVisibility(View.GONE);
        } else {
            btnParseVideo.setVisibility(View.VISIBLE);
        }
        // Drops the 【解析】 marker and prefixes the label; for example, "【解析】因为x>0" becomes
        // "解析：因为x>0". getQuesParse is used without a null check, so the bean must supply a parse
        // string.
        String quesParse = "解析：" + quesDetail.getQuesParse().replace("【解析】", "");
        quesParseWebv.setText(quesParse);
    }

    /**
     * 问题Stem布局
     */
    private void setQuesBody() {
        String quesBody = quesDetail.getQuesBody();
        // A null or empty stem hides the whole stem container rather than showing a blank web
        // view.
        if (quesBody != null && !quesDetail.getQuesBody().equals("")) {
            quesContentLayout.setVisibility(View.VISIBLE);
            quesBodyWebv.setText(quesBody);
        } else {
            quesContentLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 播放/暂停 音频
     */
    private void playOrPauseAudio() {
        // Toggles on isPlaying. The start path needs the network; the stop path always tears the
        // player down.
        if (!isPlaying) {
            if (!CommonUtil.isNetworkConnected(getActivity())) {
                ToastUtil.showToast(getActivity(), getString(R.string.tips_no_network), Toast.LENGTH_SHORT);
                return;
            }
            // The loading animation runs until onPrepared swaps in the playing animation.
            showLoadAudioAnim();
            isPlaying = true;
            String audioPath = quesDetail.getAudioPath();
            mediaPlayer = new MediaPlayer();
            // On natural completion the player releases itself, and the button returns to its idle
            // icon with isPlaying cleared.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    arg0.release();
                    isPlaying = false;
                    btnPlayAudio.setBackgroundResource(R.drawable.icon_play_audio_grey);
                }
            });
            try {
                mediaPlayer.setDataSource(audioPath);
                // Preparation is asynchronous, so playback starts only in onPrepared. A failure in
                // setDataSource or prepareAsync lands in the catch, which restores the idle icon,
                // shows a toast and drops the player.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                btnPlayAudio.setBackgroundResource(R.drawable.icon_play_audio_grey);
                isPlaying = false;
                ToastUtil.showToast(mContext, getString(R.string.tips_no_audio_file), Toast.LENGTH_SHORT);
                mediaPlayer.release();
                mediaPlayer = null;
                return;
            }
            // Switches from the loading to the playing animation just before starting, so the icon
            // reflects real playback.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer arg0) {
                    showPlayAudioAnim();
                    arg0.start();
                }

            });
            // A playback error resets the button, stops and releases the player, and clears the
            // field so the next click builds a new one.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    btnPlayAudio.setBackgroundResource(R.drawable.icon_play_audio_grey);
                    isPlaying = false;
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    ToastUtil.showToast(mContext, getString(R.string.tips_audio_file_play_failed), Toast.LENGTH_SHORT);
                    return false;
                }
            });
        } else {
            // A second click while loading or playing stops and frees the player and restores the
            // idle icon.
            isPlaying = false;
            btnPlayAudio.setBackgroundResource(R.drawable.icon_play_audio_grey);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void showPlayAudioAnim() {
        btnPlayAudio.setBackgroundResource(R.drawable.btn_audio_player);
        // The background is cast to AnimationDrawable, so btn_audio_player must be an animation
        // drawable.
        AnimationDrawable animDraw = (AnimationDrawable) btnPlayAudio.getBackground();
        animDraw.start();
    }

    private void showLoadAudioAnim() {
        btnPlayAudio.setBackgroundResource(R.drawable.btn_audio_connecting);
        // Same cast as above; btn_audio_connecting must be an animation drawable as well.
        AnimationDrawable animDraw = (AnimationDrawable) btnPlayAudio.getBackground();
        animDraw.start();
    }

    /**
     * 判断问题视频播放 加载视频 开始播放
     */
    private void playQuesVideo() {
        // A single id opens the single-video screen with that id. More than one id opens the list
        // screen, keyed by the homework and question ids rather than the parsed ids.
        if (videoArray != null && videoArray.length > 0) {
            if (videoArray.length > 1) {
                //跳转到视频列表界面
                Intent intent = new Intent(mContext, QuesVideoListActivity.class);
                intent.putExtra("HOMEWOK_ID", quesDetail.getHomeWorkID());
                intent.putExtra("QUES_ID", quesDetail.getId());
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, HomeworkVideoActivity.class);
                int videoId = 0;
                try {
                    // A first entry that is not a plain integer, such as " 12" from "[ 12]",
                    // throws and falls back to id 0.
                    videoId = Integer.valueOf(videoArray[0]);
                } catch (Exception e) {
                    videoId = 0;
                }
                intent.putExtra("VIDEO_ID", videoId);
                // Video type 0 and the homework id as close id are passed together with the video
                // id.
                intent.putExtra("VIDEO_TYPE", 0);
                intent.putExtra("CLOSE_ID", quesDetail.getHomeWorkID());
                startActivity(intent);
            }
        }
    }

    /**
     * 停止音频并播放题目视频
     */
    private void playVideo() {
        // Any audio is stopped first, so it does not keep playing under the video screen; the null
        // checks cover a button or player that was never set.
        if (isPlaying) {
            isPlaying = false;
            if (btnPlayAudio != null) {
                btnPlayAudio.setBackgroundResource(R.drawable.icon_play_audio_grey);
            }
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        if (!CommonUtil.isNetworkConnected(getActivity())) {
            ToastUtil.showToast(getActivity(), getString(R.string.tips_no_network), Toast.LENGTH_SHORT);
            return;
        }
        // The question's own video path is opened after the connectivity check.
        startVideoActivity(quesDetail.getVideoPath());
    }

    /**
     * 开始播放视频
     */
    private void startVideoActivity(String url) {
        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
        // The URL is passed under "VIDEO_PATH" as given, null included.
        intent.putExtra("VIDEO_PATH", url);
        startActivity(intent);
    }

    /**
     * 添加单选题选项内容
     */
    private void setSingleChoiceOptions() {
        String quesOptionA = quesDetail.getOptionA();
        String quesOptionB = quesDetail.getOptionB();
        String quesOptionC = quesDetail.getOptionC();
        String quesOptionD = quesDetail.getOptionD();
        String quesOptionE = quesDetail.getOptionE();
        String quesOptionF = quesDetail.getOptionF();
        String quesOptionG = quesDetail.getOptionG();
        // Each non-blank option gets a row, added in A to G order; null or whitespace-only options
        // are skipped.
        if (quesOptionA != null && !quesOptionA.trim().equals("")) {
            setSingleSelectionView("A", quesOptionA);
        }
        if (quesOptionB != null && !quesOptionB.trim().equals("")) {
            setSingleSelectionView("B", quesOptionB);
        }
        if (quesOptionC != null && !quesOptionC.trim().equals("")) {
            setSingleSelectionView("C", quesOptionC);
        }
        if (quesOptionD != null && !quesOptionD.trim().equals("")) {
            setSingleSelectionView("D", quesOptionD);
        }
        if (quesOptionE != null && !quesOptionE.trim().equals("")) {
            setSingleSelectionView("E", quesOptionE);
        }
        if (quesOptionF != null && !quesOptionF.trim().equals("")) {
            setSingleSelectionView("F", quesOptionF);
        }
        if (quesOptionG != null && !quesOptionG.trim().equals("")) {
            setSingleSelectionView("G", quesOptionG);
        }
        // When answering and all of A–D are blank, a fixed row of letter buttons is shown instead.
        // Only A–D are active and E–G are hidden. Each button's choice is its own layout text.
        if (!submitStatus && (quesOptionA == null || quesOptionA.trim().equals("")) && (quesOptionB == null || quesOptionB.trim().equals(""))
                && (quesOptionC == null || quesOptionC.trim().equals("")) && (quesOptionD == null || quesOptionD.trim().equals(""))) {
            llAdditionalOptions.setVisibility(View.VISIBLE);
            //设置附加选项默认选中状态
            setSingleNoOptionDefaultCheck();
            btnOptionA.setOnClickListener(new SingleClickListener(btnOptionA, btnOptionA.getText().toString()));
            btnOptionB.setOnClickListener(new SingleClickListener(btnOptionB, btnOptionB.getText().toString()));
            btnOptionC.setOnClickListener(new SingleClickListener(btnOptionC, btnOptionC.getText().toString()));
            btnOptionD.setOnClickListener(new SingleClickListener(btnOptionD, btnOptionD.getText().toString()));
            btnOptionE.setVisibility(View.GONE);
            btnOptionF.setVisibility(View.GONE);
            btnOptionG.setVisibility(View.GONE);

            // Added so a click on one fallback button can reset the other three.
            btnList.add(btnOptionA);
            btnList.add(btnOptionB);
            btnList.add(btnOptionC);
            btnList.add(btnOptionD);
        }
    }

    /**
     * 单选题填充
     *
     * @param strChoice
     * @param strContent
     */
    private void setSingleSelectionView(String strChoice, String strContent) {
        // Answering mode: both the row and its letter button select the choice, and the current
        // done answer preselects a matching letter.
        if (!submitStatus) {//作业还没提交的时候
            RelativeLayout questionOptionLayout = (RelativeLayout) mInflater.inflate(R.layout.item_rellay_question_option, null);
            final Button left_btn = questionOptionLayout.findViewById(R.id.btn_question_option_selection);
            left_btn.setText(strChoice);
            //根据已作答答案设置背景

            if (quesDetail.getQuesDoneAnswer().contains(strChoice)) {
                left_btn.setBackgroundResource(R.drawable.radio_btn_selected);
            } else {
                left_btn.setBackgroundResource(R.drawable.radio_btn_select);
            }
            LinearLayout contentLayout = questionOptionLayout.findViewById(R.id.question_content_layout);
            MyQuesView optionWebv = new MyQuesView(mContext.getApplicationContext());
            optionWebv.setText(strContent);
            contentLayout.addView(optionWebv);
            // Tracked so destroyQuesView can free it.
            optionViewList.add(optionWebv);
            questionOptionLayout.setTag(strChoice);//设置tag
            // The row and its button get listeners with the same choice, so tapping either has the
            // same effect.
            questionOptionLayout.setOnClickListener(new SingleClickListener(left_btn, strChoice));
            left_btn.setOnClickListener(new SingleClickListener(left_btn, strChoice));
            btnList.add(left_btn);
            quesOptionsLayout.addView(questionOptionLayout);
        } else {
            //在已提交作业的情况下，批改结果展示模式，布局材料不同
            RelativeLayout questionOptionLayout = (RelativeLayout) mInflater.inflate(R.layout.item_rellay_ques_option_submit, null);
            final Button left_btn = questionOptionLayout.findViewById(R.id.btn_question_option_selection);
            left_btn.setText(strChoice);
            LinearLayout contentLayout = questionOptionLayout.findViewById(R.id.question_content_layout);
            MyQuesView optionWebv = new MyQuesView(mContext.getApplicationContext());
            optionWebv.setText(strContent);
            contentLayout.addView(optionWebv);
            optionViewList.add(optionWebv);
            questionOptionLayout.setTag(strChoice);//设置tag
            // A chosen letter is marked right if the answer also contains it, and wrong otherwise.
            // An unchosen letter found in the answer is marked right to show what was missed. For
            // example, with answer "B" and choice "A", row A is wrong, row B is right and the rest
            // keep their default look.
            if (quesDetail.getQuesDoneAnswer() != null && quesDetail.getQuesDoneAnswer().toUpperCase().trim().contains(strChoice)) {
                if (quesDetail.getQuesAnswer() != null && quesDetail.getQuesAnswer().toUpperCase().trim().contains(strChoice)) {
                    left_btn.setBackgroundResource(R.drawable.radio_btn_right);
                } else {
                    left_btn.setBackgroundResource(R.drawable.radio_btn_wrong);
                }
            } else if (quesDetail.getQuesAnswer().replace("【答案】", "").replace("&nbsp;", "").toUpperCase().trim().contains(strChoice)) {
                left_btn.setBackgroundResource(R.drawable.radio_btn_right);
            }

            quesOptionsLayout.addView(questionOptionLayout);
        }
    }

    /**
     * 设置附加选项默认选中状态
     */
    private void setSingleNoOptionDefaultCheck() {
        // Preselects each fixed letter button whose letter appears in the done answer, which must
        // be non-null. E–G are set too, although the caller hides them right after.
        if (quesDetail.getQuesDoneAnswer().contains("A")) {
            btnOptionA.setBackgroundResource(R.drawable.radio_btn_selected);
        } else {
            btnOptionA.setBackgroundResource(R.drawable.radio_btn_select);
        }
        if (quesDetail.getQuesDoneAnswer().contains("B")) {
            btnOptionB.setBackgroundResource(R.drawable.radio_btn_selected);
        } else {
            btnOptionB.setBackgroundResource(R.drawable.radio_btn_select);
        }
        if (quesDetail.getQuesDoneAnswer().contains("C")) {
            btnOptionC.setBackgroundResource(R.drawable.radio_btn_selected);
        } else {
            btnOptionC.setBackgroundResource(R.drawable.radio_btn_select);
        }
        if (quesDetail.getQuesDoneAnswer().contains("D")) {
            btnOptionD.setBackgroundResource(R.drawable.radio_btn_selected);
        } else {
            btnOptionD.setBackgroundResource(R.drawable.radio_btn_select);
        }
        if (quesDetail.getQuesDoneAnswer().contains("E")) {
            btnOptionE.setBackgroundResource(R.drawable.radio_btn_selected);
        } else {
            btnOptionE.setBackgroundResource(R.drawable.radio_btn_select);
        }
        if (quesDetail.getQuesDoneAnswer().contains("F")) {
            btnOptionF.setBackgroundResource(R.drawable.radio_btn_selected);
        } else {
            btnOptionF.setBackgroundResource(R.drawable.radio_btn_select);
        }
        if (quesDetail.getQuesDoneAnswer().contains("G")) {
            btnOptionG.setBackgroundResource(R.drawable.radio_btn_selected);
        } else {
            btnOptionG.setBackgroundResource(R.drawable.radio_btn_select);
        }
    }

    /**
     * 单选点击回调
     */
    private class SingleClickListener implements View.OnClickListener {
        private Button btnSelect;
        private String strChoose;

        public SingleClickListener(Button btnSelect, String strChoose) {
            this.btnSelect = btnSelect;
            this.strChoose = strChoose;
        }

        @Override
        public void onClick(View v) {
            // Only acts while answering. It replaces the done answer with this one letter, resets
            // every other button in btnList, selects this one and then notifies the host.
            if (!submitStatus) {
                quesDetail.setQuesDoneAnswer(strChoose);
                for (Button btn : btnList) {
                    if (btn != btnSelect) {
                        btn.setBackgroundResource(R.drawable.radio_btn_select);
                    }
                }
                btnSelect.setBackgroundResource(R.drawable.radio_btn_selected);
                if (onSwitchQuesListener != null) {
                    onSwitchQuesListener.onSwitchQues();
                }
            }
        }
    }

    /**
     * 添加多选题选项
     */
    private void setMultipleChoiceOptions() {
        String quesOptionA = quesDetail.getOptionA();
        String quesOptionB = quesDetail.getOptionB();
        String quesOptionC = quesDetail.getOptionC();
        String quesOptionD = quesDetail.getOptionD();
        String quesOptionE = quesDetail.getOptionE();
        String quesOptionF = quesDetail.getOptionF();
        String quesOptionG = quesDetail.getOptionG();
        // Same A to G order and blank-skipping rule as single choice, but the rows use
        // multi-select behaviour.
        if (quesOptionA != null && !quesOptionA.trim().equals("")) {
            setMultiChoiceView("A", quesOptionA);
        }
        if (quesOptionB != null && !quesOptionB.trim().equals("")) {
            setMultiChoiceView("B", quesOptionB);
        }
        if (quesOptionC != null && !quesOptionC.trim().equals("")) {
            setMultiChoiceView("C", quesOptionC);
        }
        if (quesOptionD != null && !quesOptionD.trim().equals("")) {
            setMultiChoiceView("D", quesOptionD);
        }
        if (quesOptionE != null && !quesOptionE.trim().equals("")) {
            setMultiChoiceView("E", quesOptionE);
        }
        if (quesOptionF != null && !quesOptionF.trim().equals("")) {
            setMultiChoiceView("F", quesOptionF);
        }
        if (quesOptionG != null && !quesOptionG.trim().equals("")) {
            setMultiChoiceView("G", quesOptionG);
        }
        // Same fallback condition as single choice, with toggle listeners instead of single-pick
        // ones.
        if (!submitStatus && (quesOptionA == null || quesOptionA.trim().equals("")) && (quesOptionB == null || quesOptionB.trim().equals(""))
                && (quesOptionC == null || quesOptionC.trim().equals("")) && (quesOptionD == null || quesOptionD.trim().equals(""))) {
            llAdditionalOptions.setVisibility(View.VISIBLE);
            //设置附加选项默认选中状态
            setMultiNoOptionDefaultCheck();
            btnOptionA.setOnClickListener(new MultiClickListener(btnOptionA, btnOptionA.getText().toString()));
            btnOptionB.setOnClickListener(new MultiClickListener(btnOptionB, btnOptionB.getText().toString()));
            btnOptionC.setOnClickListener(new MultiClickListener(btnOptionC, btnOptionC.getText().toString()));
            btnOptionD.setOnClickListener(new MultiClickListener(btnOptionD, btnOptionD.getText().toString()));
            btnOptionE.setVisibility(View.GONE);
            btnOptionF.setVisibility(View.GONE);
            btnOptionG.setVisibility(View.GONE);
            btnList.add(btnOptionA);
            btnList.add(btnOptionB);
            btnList.add(btnOptionC);
            btnList.add(btnOptionD);
        }
    }

    /**
     * 多选填充
     *
     * @param strChoice
     * @param strContent
     */
    private void setMultiChoiceView(String strChoice, String strContent) {
        // Answering mode for multiple choice: the circular drawables mark each letter contained in
        // the done answer, and taps toggle rather than replace.
        if (!submitStatus) {//作业还没提交的时候
            RelativeLayout questionOptionLayout = (RelativeLayout) mInflater.inflate(R.layout.item_rellay_question_option, null);
            final Button left_btn = questionOptionLayout.findViewById(R.id.btn_question_option_selection);
            left_btn.setText(strChoice);
            //根据已作答答案设置背景
            if (quesDetail.getQuesDoneAnswer().contains(strChoice)) {
                left_btn.setBackgroundResource(R.drawable.circle_btn_selected);
            } else {
                left_btn.setBackgroundResource(R.drawable.circle_btn_select);
            }
            LinearLayout contentLayout = questionOptionLayout.findViewById(R.id.question_content_layout);
            MyQuesView optionWebv = new MyQuesView(mContext.getApplicationContext());
            optionWebv.setText(strContent);
            contentLayout.addView(optionWebv);
            optionViewList.add(optionWebv);
            questionOptionLayout.setTag(strChoice);//设置tag
            questionOptionLayout.setOnClickListener(new MultiClickListener(left_btn, strChoice));
            left_btn.setOnClickListener(new MultiClickListener(left_btn, strChoice));
            btnList.add(left_btn);
            quesOptionsLayout.addView(questionOptionLayout);
        } else {
            //在已提交作业的情况下，批改结果展示模式，布局材料不同
            RelativeLayout questionOptionLayout = (RelativeLayout) mInflater.inflate(R.layout.item_rellay_ques_option_submit, null);
            final Button left_btn = questionOptionLayout.findViewById(R.id.btn_question_option_selection);
            left_btn.setText(strChoice);
            // In review every button starts unselected, then the rule below may replace the icon.
            left_btn.setBackgroundResource(R.drawable.circle_btn_select);
            LinearLayout contentLayout = questionOptionLayout.findViewById(R.id.question_content_layout);
            MyQuesView optionWebv = new MyQuesView(mContext.getApplicationContext());
            optionWebv.setText(strContent);
            contentLayout.addView(optionWebv);
            optionViewList.add(optionWebv);
            questionOptionLayout.setTag(strChoice);//设置tag
            // Same marking rule as single choice, using icon_complete for right and icon_wrong for
            // wrong.
            if (quesDetail.getQuesDoneAnswer() != null && quesDetail.getQuesDoneAnswer().toUpperCase().trim().contains(strChoice)) {
                if (quesDetail.getQuesAnswer() != null && quesDetail.getQuesAnswer().toUpperCase().trim().contains(strChoice)) {
                    left_btn.setBackgroundResource(R.drawable.icon_complete);
                } else {
                    left_btn.setBackgroundResource(R.drawable.icon_wrong);
                }
            } else if (quesDetail.getQuesAnswer().replace("【答案】", "").replace("&nbsp;", "").toUpperCase().trim().contains(strChoice)) {
                left_btn.setBackgroundResource(R.drawable.icon_complete);
            }

            quesOptionsLayout.addView(questionOptionLayout);
        }
    }

    /**
     * 设置附加选项默认选中状态
     */
    private void setMultiNoOptionDefaultCheck() {
        // Preselects each fixed letter button whose letter appears in the done answer, using the
        // circular drawables; the done answer must be non-null.
        if (quesDetail.getQuesDoneAnswer().contains("A")) {
            btnOptionA.setBackgroundResource(R.drawable.circle_btn_selected);
        } else {
            btnOptionA.setBackgroundResource(R.drawable.circle_btn_select);
        }
        if (quesDetail.getQuesDoneAnswer().contains("B")) {
            btnOptionB.setBackgroundResource(R.drawable.circle_btn_selected);
        } else {
            btnOptionB.setBackgroundResource(R.drawable.circle_btn_select);
        }
        if (quesDetail.getQuesDoneAnswer().contains("C")) {
            btnOptionC.setBackgroundResource(R.drawable.circle_btn_selected);
        } else {
            btnOptionC.setBackgroundResource(R.drawable.circle_btn_select);
        }
        if (quesDetail.getQuesDoneAnswer().contains("D")) {
            btnOptionD.setBackgroundResource(R.drawable.circle_btn_selected);
        } else {
            btnOptionD.setBackgroundResource(R.drawable.circle_btn_select);
        }
        if (quesDetail.getQuesDoneAnswer().contains("E")) {
            btnOptionE.setBackgroundResource(R.drawable.circle_btn_selected);
        } else {
            btnOptionE.setBackgroundResource(R.drawable.circle_btn_select);
        }
        if (quesDetail.getQuesDoneAnswer().contains("F")) {
            btnOptionF.setBackgroundResource(R.drawable.circle_btn_selected);
        } else {
            btnOptionF.setBackgroundResource(R.drawable.circle_btn_select);
        }
        if (quesDetail.getQuesDoneAnswer().contains("G")) {
            btnOptionG.setBackgroundResource(R.drawable.circle_btn_selected);
        } else {
            btnOptionG.setBackgroundResource(R.drawable.circle_btn_select);
        }
    }

    /**
     * 多选点击回调
     */
    private class MultiClickListener implements View.OnClickListener {
        private Button btnSelect;
        private String strChoose;

        public MultiClickListener(Button btnSelect, String strChoose) {
            this.btnSelect = btnSelect;
            this.strChoose = strChoose;
        }

        @Override
        public void onClick(View v) {
            //判断作业是否提交状态
            if (!submitStatus) {
                // Toggles the letter. If it is absent, it is appended and the result goes through
                // AnswerUtils.sortAnswer; for example, "AC" plus B passes "ACB". If it is present,
                // it is removed; for example, clicking C on "AC" leaves "A". No host callback
                // fires here; the sure button does that.
                if (!quesDetail.getQuesDoneAnswer().contains(strChoose)) {
                    String quesDoneAnswer = AnswerUtils.sortAnswer(quesDetail.getQuesDoneAnswer() + strChoose);
                    quesDetail.setQuesDoneAnswer(quesDoneAnswer);
                    btnSelect.setBackgroundResource(R.drawable.circle_btn_selected);
                } else {
                    String quesDoneAnswer = quesDetail.getQuesDoneAnswer().replace(strChoose, "");
                    quesDetail.setQuesDoneAnswer(quesDoneAnswer);
                    btnSelect.setBackgroundResource(R.drawable.circle_btn_select);

                }
            }
        }
    }

    /**
     * 根据题目类型（单选、多选或主观题）生成视图
     */
    public void getQuesView() {
        //条件非空
        if (quesDetail == null) {
            // Without a bean, nothing type-specific is built.
            return;
        }
        if (quesDetail.isSingleChoice()) {//单选
            // The stored answer is replaced by its formatted form before any display or comparison
            // reads it.
            quesDetail.setQuesAnswer(AnswerUtils.formatAnswer(quesDetail.getQuesAnswer()));
            if (submitStatus) {//提交作业的情况
                // isRight alone picks the result icon. setAnswerParse then fills the answer texts
                // and colours from the two answer strings.
                if (quesDetail.isRight()) {//判断对错
                    answerResultIV.setImageResource(R.drawable.icon_somethingiswrong_right);
                    answerResultIV.setVisibility(View.VISIBLE);
                } else {
                    answerResultIV.setImageResource(R.drawable.icon_wrong_question);
                    answerResultIV.setVisibility(View.VISIBLE);
                }
                // The prompt label switches to the student-answer wording only in review mode.
                nickTipTV.setText("我的答案：");
                setAnswerParse();
            }
            // Single choice fills the result panel before the options, multiple choice after them.
            // Neither option builder reads anything the panel sets.
            setSingleChoiceOptions();
        } else if (quesDetail.isMultipleChoice()) {//多选
            quesDetail.setQuesAnswer(AnswerUtils.formatAnswer(quesDetail.getQuesAnswer()));
            setMultipleChoiceOptions();
            // The sure button is only added when answering, as addSureButton checks.
            addSureButton();
            if (submitStatus) {
                if (quesDetail.isRight()) {//判断对错
                    answerResultIV.setImageResource(R.drawable.icon_somethingiswrong_right);
                    answerResultIV.setVisibility(View.VISIBLE);
                } else {
                    answerResultIV.setImageResource(R.drawable.icon_wrong_question);
                    answerResultIV.setVisibility(View.VISIBLE);
                }
                nickTipTV.setText("我的答案：");
                setAnswerParse();
            }
        } else {//主观题
            if (!submitStatus) {//主观题在交作业之前的状态
                // Answering a subjective question: a text box prefilled with the saved answer.
                LinearLayout questionOptionLayout = (LinearLayout) mInflater.inflate(R.layout.item_linlay_subjective_ques, null);
                EditText etAnswer = questionOptionLayout.findViewById(R.id.et_answer);
                etAnswer.setText(quesDetail.getQuesDoneAnswer());
                //添加监听，保存学生输入的答案
                etAnswer.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every edit writes the full text into the bean, so after each change the
                        // saved answer matches the box.
                        String strStudentAnswer = s.toString();
                        LogUtil.logDebug("studentAnswer", strStudentAnswer);
                        quesDetail.setQuesDoneAnswer(strStudentAnswer);
                    }

                });
                quesOptionsLayout.addView(questionOptionLayout);
            } else {
                // Review mode shows the student's answer with a stylesheet link from the app
                // assets. A null or blank answer shows a placeholder instead.
                if (quesDetail.getQuesDoneAnswer() != null && !quesDetail.getQuesDoneAnswer().trim().equals("")) {
                    llStudentAnswer.setVisibility(View.VISIBLE);
                    wvStudentAnswer.loadDataWithBaseURL(null, "<link rel=\"stylesheet\" href=\"file:///android_asset/mathquill.css\" type=\"text/css\" />" + "我的的答案：" + quesDetail.getQuesDoneAnswer(), "text/html", "utf-8", null);
                } else {
                    wvStudentAnswer.loadDataWithBaseURL(null, "<link rel=\"stylesheet\" href=\"file:///android_asset/mathquill.css\" type=\"text/css\" />" + "我的答案：\n" + "没有录入答案", "text/html", "utf-8", null);
                }

                // The correct answer is shown in the web view with its marker stripped, and the
                // objective answer panel is hidden.
                String quesAnswer = "正确答案：" + quesDetail.getQuesAnswer().replace("【答案】", "");
                quesAnswerWebv.setText(quesAnswer);
                objectiveanswerLayout.setVisibility(View.GONE);
                quesAnswerWebv.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 添加确定按钮
     */
    private void addSureButton() {
        // Only when answering. Clicking the button only notifies the host; the choices were
        // already saved by the toggle listeners.
        if (!submitStatus) {
            LinearLayout linearLayout = (LinearLayout) mInflater.inflate(R.layout.layout_btn_bottom, null);
            Button btnSure = linearLayout.findViewById(R.id.btn_ques_option);
            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSwitchQuesListener != null) {
                        onSwitchQuesListener.onSwitchQues();
                    }
                }
            });
            quesOptionsLayout.addView(linearLayout);
        }

    }

    /**
     * 设置客观题正确答案与学生答案
     */
    private void setAnswerParse() {
        // The local named studentAnswer holds the question's answer. Both it and the done answer
        // lose their spaces and are upper-cased, then compared after sortAnswer: green for a
        // match, red otherwise. For example, "b " and "B" both become "B" and show green.
        String studentAnswer = quesDetail.getQuesAnswer();
        studentAnswer = studentAnswer.replace(" ", "");
        studentAnswer = studentAnswer.toUpperCase();
        String doneAnswer = quesDetail.getQuesDoneAnswer();
        doneAnswer = doneAnswer.replace(" ", "");
        doneAnswer = doneAnswer.toUpperCase();
        if (AnswerUtils.sortAnswer(studentAnswer).equals(AnswerUtils.sortAnswer(doneAnswer))) {
            tvStudentAnswer.setTextColor(mContext.getResources().getColor(R.color.text_color_01cc01));
        } else {
            tvStudentAnswer.setTextColor(mContext.getResources().getColor(R.color.text_color_ff2d2d));
        }
        // The answer shown is formatted and padded with one space on each side. The student's
        // answer is shown raw, without the normalising used for the colour.
        String trueAnswer = AnswerUtils.formatAnswer(quesDetail.getQuesAnswer());
        tvQuesAnswer.setText(" " + trueAnswer + " ");
        tvStudentAnswer.setText(quesDetail.getQuesDoneAnswer());
        // Objective questions use the text panel, so the web-view answer is hidden.
        objectiveanswerLayout.setVisibility(View.VISIBLE);
        quesAnswerWebv.setVisibility(View.GONE);

    }

    /**
     * 根据题号设置题目编号
     */
    private void setChildQuesNumber() {
        // A nonzero parent id shows the number through the tips_ques_number format. Otherwise the
        // label gets a single space.
        if (quesDetail.getParentId() != 0) {
            String strNumber = String.valueOf(quesDetail.getQuesNumber());
            tvQuesNumber.setText(getString(R.string.tips_ques_number, strNumber));
        } else {
            String strNumber = " ";
            tvQuesNumber.setText(strNumber);
        }
    }

    public void setOnSubjectQuesListener(OnSubjectQuesListener onSubjectQuesListener) {
        // The listener is stored for setUserVisibleHint; it only hears visibility changes that
        // come after this call.
        this.onSubjectQuesListener = onSubjectQuesListener;
    }

    public void setOnSwitchQuesListener(OnSwitchQuesListener onSwitchQuesListener) {
        // The listener is stored for single-choice picks and the sure button; it only receives
        // clicks that come after this call.
        this.onSwitchQuesListener = onSwitchQuesListener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, tells the listener whether the question is subjective. Nothing is
        // reported when the page is hidden or no listener is set.
        if (isVisibleToUser) {
            if (onSubjectQuesListener != null) {
                // Subjective means neither choice type, and this reads quesDetail, so the bean
                // must already be loaded.
                boolean isSubjectType = (!quesDetail.isSingleChoice()) && !(quesDetail.isMultipleChoice());
                onSubjectQuesListener.isSubjcetQues(isSubjectType);
            }
        }
    }
}
