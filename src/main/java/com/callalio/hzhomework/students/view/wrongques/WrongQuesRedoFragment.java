/*
 * Shows one previously wrong question for a redo: its body, choice options, answer with
 * explanation, and optional audio, video and explanation-video buttons. The question, homework,
 * subject and class values go through the arguments bundle from newInstance into fields in
 * onCreate, and onCreateView builds the views from the stored QuesDetail. Single-choice questions
 * are graded on the first tap, multiple-choice ones when the confirm button is pressed, and other
 * types show the llSubQuesOptions area with a check button instead. Each of these paths ends in
 * showAnswerAndParse, which colors the letter buttons and locks them. Results go out through
 * OnQuesAnsweredListener, and the audio player is released whenever the fragment stops or is
 * hidden.
 */
package com.callalio.hzhomework.students.view.wrongques;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.QuesDetail;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.homework.VideoPlayerActivity;
import com.callalio.hzhomework.students.viewhelper.MyQuesView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lifecycle order matters here: onAttach stores the context, onCreate copies the arguments into
 * fields, and onCreateView builds the views, so no view helper may run before the first two. The
 * fragment itself handles clicks for the audio, video, check and explanation-video buttons, while
 * option buttons get their own listener objects.
 */
public class WrongQuesRedoFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys shared by newInstance, which writes them, and getBasicData, which reads them
     * back, so both sides must use the same constant.
     */
    private static final String QUES_DETAIL = "QUES_DETAIL";
    private static final String HOMEWORK_ID = "HOMEWORK_ID";
    private static final String CLASS_ID = "CLASS_ID";
    private static final String SUBJECT_ID = "SUBJECT_ID";
    private Context mContext;
    /**
     * Receives grading results and redo-grade visibility. It may be null, and every call site
     * checks for that.
     */
    private OnQuesAnsweredListener onQuesAnsweredListener;
    private QuesDetail quesDetail;
    /**
     * Inflater taken from the activity in onCreateView and used to build each option row and the
     * confirm button.
     */
    private LayoutInflater mInflater;
    private int homeworkId;
    private int subjectId;
    private int classId;
    /**
     * Holds the fixed A to D buttons from the layout, which are shown only when options A to D all
     * have blank text.
     */
    private LinearLayout llAdditionalOptions;
    private LinearLayout llQuesParse;
    /**
     * Area shown for question types that are neither single nor multiple choice. It is hidden
     * again once the answer is revealed.
     */
    private LinearLayout llSubQuesOptions;
    private LinearLayout quesContentLayout;
    private MyQuesView quesBodyWebv;
    /**
     * Opens the explanation video. It becomes visible only after the answer is shown, and only
     * when that video URL is non-empty.
     */
    private Button btnParseVideo;
    private LinearLayout quesOptionsLayout;
    private MyQuesView quesParseWebv;

    private Button btnOptionA;
    private Button btnOptionB;
    private Button btnOptionC;
    private Button btnOptionD;
    private Button btnOptionE;
    private Button btnOptionF;
    private Button btnOptionG;
    /**
     * Confirm button for multiple choice, created only by addSureButton, so it stays null for
     * other question types; showAnswerAndParse touches it only in the multiple-choice branch.
     */
    private Button btnOk;

    private Button btnPlayVideo;
    private Button btnPlayAudio;
    private TextView tvQuesNumber;

    /**
     * Null whenever no audio is loaded or playing, and every stop path releases it and sets it
     * back to null. isPlaying turns true as soon as loading starts, not only once sound is heard,
     * so a second tap during loading stops the player.
     */
    private MediaPlayer mediaPlayer = null;
    private boolean isPlaying = false;
    /**
     * Letter buttons that the color methods walk and setBtnNotClick locks. The option builders
     * fill it, and in the fallback case so do the fixed A to D buttons.
     */
    private List<Button> btnList = new ArrayList<>();
    /**
     * Whole option rows. They carry their own listeners, so they are locked together with the
     * buttons once the answer is revealed.
     */
    private List<RelativeLayout> btnLayoutList = new ArrayList<>();
    /**
     * Web views created for option text, kept here so destroyQuesView can destroy them.
     */
    private List<MyQuesView> optionViewList = new ArrayList<>();

    /**
     * Empty public constructor, which the framework needs to recreate the fragment. Callers use
     * newInstance so that the arguments bundle is set.
     */
    public WrongQuesRedoFragment() {
    }

    /**
     * Stores all inputs in the arguments bundle so they survive recreation. QuesDetail is written
     * with putSerializable, so it must be Serializable.
     */
    public static WrongQuesRedoFragment newInstance(QuesDetail quesDetail,
                                                    int homeworkId,
                                                    int subjectId,
                                                    int classId
    ) {
        WrongQuesRedoFragment wrongQuesRedoFragment = new WrongQuesRedoFragment();
        Bundle args = new Bundle();
        args.putSerializable(QUES_DETAIL, quesDetail);
        args.putInt(HOMEWORK_ID, homeworkId);
        args.putInt(SUBJECT_ID, subjectId);
        args.putInt(CLASS_ID, classId);
        wrongQuesRedoFragment.setArguments(args);
        return wrongQuesRedoFragment;
    }

    /**
     * 获取一些基本数据
     */
    private void getBasicData() {
        // Reads getArguments() without a null check, so the fragment must be created through
        // newInstance.
        quesDetail = (QuesDetail) getArguments().getSerializable(QUES_DETAIL);
        homeworkId = getArguments().getInt(HOMEWORK_ID);
        subjectId = getArguments().getInt(SUBJECT_ID);
        classId = getArguments().getInt(CLASS_ID);
    }

    /**
     * 添加多选题确定按钮
     */
    private void addSureButton() {
        // Inflated without a parent, then appended to the options area after the option rows that
        // were added just before it.
        LinearLayout btnConfirmLayout =
                (LinearLayout) mInflater.inflate(R.layout.layout_button_sure, null);
        btnOk = btnConfirmLayout.findViewById(R.id.button_sure);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the picked letters and the correct answer go through AnswerUtils.sortAnswer
                // before equals, so the two strings are compared in the same form. The answer is
                // revealed first and the listener is told afterwards.
                String strAnswer = AnswerUtils.sortAnswer(quesDetail.getQuesDoneAnswer());
                String strRight = AnswerUtils.sortAnswer(quesDetail.getQuesAnswer());
                boolean isRight = strAnswer.equals(strRight);
                showAnswerAndParse();
                setQuesAnswered(isRight);
            }
        });
        quesOptionsLayout.addView(btnConfirmLayout);
    }

    /**
     * 销毁题目网页视图
     */
    private void destroyQuesView() {

        // Each web view is detached from its parent before destroy. The body and parse fields are
        // then set to null, so a second call skips them.
        if (quesBodyWebv != null) {
            ViewParent parent = quesBodyWebv.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(quesBodyWebv);
            }
            quesBodyWebv.removeAllViews();
            quesBodyWebv.destroy();
            quesBodyWebv = null;
        }

        if (quesParseWebv != null) {
            ViewParent parent = quesParseWebv.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(quesParseWebv);
            }
            quesParseWebv.removeAllViews();
            quesParseWebv.destroy();
            quesParseWebv = null;
        }


        // Option views are detached and destroyed, but their entries remain in optionViewList.
        for (MyQuesView baseWebView : optionViewList) {
            if (baseWebView != null) {
                ViewParent parent = baseWebView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(baseWebView);
                }
                baseWebView.removeAllViews();
                baseWebView.destroy();
            }
        }
        // This is only a request to the runtime, and collection is not guaranteed to happen here.
        System.gc();
    }

    /**
     * Called from onCreateView after mInflater is set, because getQuesView may inflate option
     * rows. quesDetail must already be filled by onCreate.
     */
    private void findViewsAndSetListener(View v) {
        btnPlayVideo = v.findViewById(R.id.btn_homework_video);
        btnPlayVideo.setOnClickListener(this);
        btnPlayAudio = v.findViewById(R.id.btn_homework_audio);
        btnPlayAudio.setOnClickListener(this);
        TextView tvQuesType = v.findViewById(R.id.tv_ques_type);
        tvQuesType.setText(quesDetail.getQuesType());
        tvQuesNumber = v.findViewById(R.id.ques_number);
        // The body, parse and option web views are built on the application context, not the
        // activity context.
        quesBodyWebv = new MyQuesView(mContext.getApplicationContext());
        llAdditionalOptions =  v.findViewById(R.id.ll_additional_options);

        btnOptionA =  v.findViewById(R.id.bt_optionA);
        btnOptionB =  v.findViewById(R.id.bt_optionB);
        btnOptionC =  v.findViewById(R.id.bt_optionC);
        btnOptionD =  v.findViewById(R.id.bt_optionD);
        btnOptionE =  v.findViewById(R.id.bt_optionE);
        btnOptionF =  v.findViewById(R.id.bt_optionF);
        btnOptionG =  v.findViewById(R.id.bt_optionG);
        quesContentLayout =  v.findViewById(R.id.ques_content);
        quesContentLayout.addView(quesBodyWebv);

        quesOptionsLayout =  v.findViewById(R.id.ques_option);
        // Cleared before getQuesView adds option rows and the confirm button, so the layout starts
        // with no option children.
        quesOptionsLayout.removeAllViews();
        llSubQuesOptions =  v.findViewById(R.id.ll_sub_ques_options);
        Button btnCheck =  v.findViewById(R.id.btn_answer_check);
        btnCheck.setOnClickListener(this);

        btnParseVideo =  v.findViewById(R.id.btn_answer_sure);
        btnParseVideo.setOnClickListener(this);

        quesParseWebv = new MyQuesView(mContext.getApplicationContext());
        llQuesParse =  v.findViewById(R.id.ques_answers);
        llQuesParse.addView(quesParseWebv);

        //设置答案视频按钮是否显示
        setVideoBtn();
        setChildQuesNumber();
        setQuesBody();

        // setQuesParse runs before getQuesView, so the explanation text uses the answer as it was
        // before formatAnswer rewrites it for choice questions.
        setQuesParse();
        getQuesView();

        // A question not flagged as wrong is shown already answered and locked. getQuesView may
        // call showAnswerAndParse again for answered questions, which only sets the same
        // visibility, colors and locks again.
        if (!quesDetail.isErrorQues()) {
            showAnswerAndParse();
        }

    }

    /**
     * Returns this so it can be chained after newInstance. The listener is kept only in this field
     * and is not in the arguments bundle.
     */
    public WrongQuesRedoFragment setOnQuesAnsweredListener(OnQuesAnsweredListener onQuesAnsweredListener) {
        this.onQuesAnsweredListener = onQuesAnsweredListener;
        return this;
    }

    /**
     * 根据小题类型显示不同视图
     */
    public void getQuesView() {
        // Returns with no options built when quesDetail is null.
        if (quesDetail == null) {
            return;
        }
        // formatAnswer overwrites the stored answer. Later equals and contains checks against
        // getQuesAnswer use this formatted value.
        if (quesDetail.isSingleChoice()) {
            quesDetail.setQuesAnswer(AnswerUtils.formatAnswer(quesDetail.getQuesAnswer()));
            setSingleChoiceOptions();
            llSubQuesOptions.setVisibility(View.GONE);
        } else if (quesDetail.isMultipleChoice()) {
            quesDetail.setQuesAnswer(AnswerUtils.formatAnswer(quesDetail.getQuesAnswer()));
            setMultipleChoiceOptions();
            // The confirm button is added after the option rows, so it sits below them.
            addSureButton();
            llSubQuesOptions.setVisibility(View.GONE);
        } else {
            //如果不是单选和多选，则显示输入框
            llSubQuesOptions.setVisibility(View.VISIBLE);
        }

        if (quesDetail.isAnswered()) {
            showAnswerAndParse();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the context used for the web views, toasts and the video intent.
        this.mContext = context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_homework_video:
                playVideo();
                break;
            case R.id.btn_homework_audio:
                playOrPauseAudio();
                break;
            // Check button for non-choice questions: it reveals the answer, marks the question
            // answered and asks the listener to show the redo grade. No right or wrong result is
            // sent through onQuesAnswered here.
            case R.id.btn_answer_check:
                showAnswerAndParse();
                quesDetail.setAnswered(true);
                if (onQuesAnsweredListener != null) {
                    onQuesAnsweredListener.showRedoGrade(true);
                }
                break;
            // This id opens the explanation video after a network check. With no connection it
            // only shows a toast.
            case R.id.btn_answer_sure:
                if (!CommonUtil.isNetworkConnected(getActivity())) {
                    ToastUtil.showToast(getActivity(), getString(R.string.homework_can_not_use_internet));
                    return;
                }
                startVideoActivity(quesDetail.getParseVideoURL());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView builds views that depend on quesDetail.
        getBasicData();
    }

    @Override
    public View onCreateView( @NonNull LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        // attachToRoot is false, so the framework attaches the returned view to the container.
        View v = inflater.inflate(R.layout.fragment_homework_ciritical_error,container, false);
        mInflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        findViewsAndSetListener(v);
        return v;
    }

    @Override
    public void onDestroy() {
        // Web views are torn down before the fragment's own onDestroy.
        destroyQuesView();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the foreground stops audio: the flag and icon are reset and the player is
        // released, so after returning the user must tap again to play.
        isPlaying = false;
        if (btnPlayAudio !=null){
            btnPlayAudio.setBackgroundResource(R.drawable.myhomework_button_play_ico_normal);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 语音播放或暂停
     */
    private void playOrPauseAudio() {
        // When not playing, a new player is built. When playing or still loading, the current
        // player is stopped and released.
        if (!isPlaying) {
            if (!CommonUtil.isNetworkConnected(getActivity())) {
                ToastUtil.showToast(getActivity(), getString(R.string.homework_can_not_use_internet), Toast.LENGTH_SHORT);
                return;
            }
            // The loading animation and isPlaying are set before the data source is known to be
            // valid, and the catch block below undoes both if it fails.
            showLoadAudioAnim();
            isPlaying = true;
            String audioPath = quesDetail.getAudioPath();
            mediaPlayer = new MediaPlayer();
            // On completion the finished player is released and the button goes back to its idle
            // icon, so the next tap builds a new player.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    mediaPlayer = null;
                    isPlaying = false;
                    btnPlayAudio.setBackgroundResource(R.drawable.myhomework_button_play_ico_normal);
                }
            });
            try {
                mediaPlayer.setDataSource(audioPath);
                // prepareAsync returns at once. Playback begins in onPrepared, which replaces the
                // loading animation with the playing one.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
                btnPlayAudio.setBackgroundResource(R.drawable.myhomework_button_play_ico_normal);
                isPlaying = false;
                ToastUtil.showToast(mContext, getString(R.string.homework_audio_path_error), Toast.LENGTH_SHORT);
                mediaPlayer.release();
                mediaPlayer = null;
                return;
            }

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    showPlayAudioAnim();
                    mp.start();
                }
            });

            // On a playback error the flag and icon are reset, the player is released and a
            // generic error toast is shown.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    btnPlayAudio
                            .setBackgroundResource(R.drawable.myhomework_button_play_ico_normal);
                    isPlaying = false;
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    ToastUtil.showToast(mContext, getString(R.string.something_error_please_try_later), Toast.LENGTH_SHORT);
                    return false;
                }
            });
        } else {
            // A tap while isPlaying is true stops and releases the player, even when it is still
            // preparing.
            isPlaying = false;
            btnPlayAudio.setBackgroundResource(R.drawable.myhomework_button_play_ico_normal);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    /**
     * 播放视频
     */
    private void playVideo() {
        // Any running audio is stopped and released before the video screen opens.
        if (isPlaying) {
            isPlaying = false;
            if (btnPlayAudio != null) {
                btnPlayAudio
                        .setBackgroundResource(R.drawable.myhomework_button_play_ico_normal);
            }

            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        if (!CommonUtil.isNetworkConnected(getActivity())) {
            ToastUtil.showToast(getActivity(), getString(R.string.homework_can_not_use_internet), Toast.LENGTH_SHORT);
            return;
        }
        startVideoActivity(quesDetail.getVideoPath());
    }

    /**
     * 所有按钮都不可点击
     */
    private void setBtnNotClick() {
        // Locks every letter button and option row, so further taps cannot change the answer once
        // it is shown. The fixed A to D buttons are locked too when they were added to btnList.
        for (Button button : btnList) {
            button.setClickable(false);
        }
        for (RelativeLayout relativeLayout : btnLayoutList) {
            relativeLayout.setClickable(false);
        }
    }

    /**
     * 设置子题题号
     */
    private void setChildQuesNumber() {
        // A non-zero parent id marks a sub-question, which gets a formatted number. A top-level
        // question gets a single space instead of a number.
        if (quesDetail.getParentId() != 0) {
            tvQuesNumber.setText(getString(R.string.ques_num_4, String.valueOf(quesDetail.getQuesNumber())));
        } else {
            tvQuesNumber.setText(" ");
        }
    }

    /**
     * 设置多选题按钮颜色
     */
    private void setMultiBtnColor() {
        // Letters are matched with contains, so each button is colored on its own. Example:
        // correct answer AC and picked AB give A and C the right style, B the wrong style, and
        // every other letter the normal style. A correct letter gets the right style whether or
        // not it was picked.
        for (Button button : btnList) {
            String curChoose = button.getText().toString();
            if (quesDetail.getQuesAnswer().contains(curChoose)) {
                button.setBackgroundResource(R.drawable.answer_choice_right_2);
            } else if (quesDetail.getQuesDoneAnswer().contains(curChoose)) {
                button.setBackgroundResource(R.drawable.answer_choice_wrong_2);
            } else {
                button.setBackgroundResource(R.drawable.answer_choice_normal_2);
            }
        }
    }

    /**
     * 设置多选题选项
     *
     * @param choose 选项
     * @param html   选项内容
     */
    private void setMultiChoiceView(String choose, String html) {
        // Builds one option row from a letter button and a web view holding the option HTML. The
        // row and the button get separate listener instances bound to the same button and letter,
        // so tapping either one toggles that letter.
        RelativeLayout view = (RelativeLayout) mInflater.inflate(R.layout.ques_option_layout, null);
        Button btnSelect = view.findViewById(R.id.btn_option);
        btnSelect.setText(choose);
        btnSelect.setBackgroundResource(R.drawable.answer_choice_normal_2);
        LinearLayout layout = view.findViewById(R.id.ll_option);
        MyQuesView quesOptionView = new MyQuesView(mContext.getApplicationContext());
        quesOptionView.setText(html);
        layout.addView(quesOptionView);
        optionViewList.add(quesOptionView);
        view.setTag(choose);
        btnSelect.setOnClickListener(new MultiClickListener(btnSelect, choose));
        view.setOnClickListener(new MultiClickListener(btnSelect, choose));
        btnList.add(btnSelect);
        btnLayoutList.add(view);
        quesOptionsLayout.addView(view);
    }

    /**
     * 设置多选题选项内容
     */
    private void setMultipleChoiceOptions() {
        String strA = quesDetail.getOptionA();
        String strB = quesDetail.getOptionB();
        String strC = quesDetail.getOptionC();
        String strD = quesDetail.getOptionD();
        String strE = quesDetail.getOptionE();
        String strF = quesDetail.getOptionF();
        String strG = quesDetail.getOptionG();
        // Only options with non-blank text get a row, and each row keeps its own letter even when
        // an earlier option is skipped.
        if (strA != null && !strA.trim().equals("")) {
            setMultiChoiceView("A", strA);
        }
        if (strB != null && !strB.trim().equals("")) {
            setMultiChoiceView("B", strB);
        }
        if (strC != null && !strC.trim().equals("")) {
            setMultiChoiceView("C", strC);
        }
        if (strD != null && !strD.trim().equals("")) {
            setMultiChoiceView("D", strD);

        }
        if (strE != null && !strE.trim().equals("")) {
            setMultiChoiceView("E", strE);
        }
        if (strF != null && !strF.trim().equals("")) {
            setMultiChoiceView("F", strF);
        }
        if (strG != null && !strG.trim().equals("")) {
            setMultiChoiceView("G", strG);
        }
        // When A through D are all blank, the fixed A to D buttons from the layout are used
        // instead and E to G are hidden. Their letters come from the button text in the layout.
        // Rows for non-blank E to G options are still built above.
        if (((strA == null || strA.trim().equals("")) && (strB == null || strB.trim().equals(""))
                && (strC == null || strC.trim().equals(""))
                && (strD == null || strD.trim().equals("")))) {
            llAdditionalOptions.setVisibility(View.VISIBLE);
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
     * 设置题目是否已答
     */
    private void setQuesAnswered(boolean isRight) {
        // Sends the grading result. With no listener set, the result is dropped.
        if (onQuesAnsweredListener != null) {
            onQuesAnsweredListener.onQuesAnswered(isRight);
        }
    }

    private void setQuesBody() {
        String quesBody = quesDetail.getQuesBody();
        // The body area is hidden for a null or empty body. Unlike the option checks, this one
        // does not trim, so whitespace-only text is still shown.
        if (quesBody != null && !quesDetail.getQuesBody().equals("")) {
            quesContentLayout.setVisibility(View.VISIBLE);
            quesBodyWebv.setText(quesBody);
        } else {
            quesContentLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 设置题目解析
     */
    private void setQuesParse() {
        // Joins the correct answer and the explanation into one HTML string and removes the
        // bracketed answer and parse markers from each. Both getters are used without a null
        // check, so both must return a string.
        String answerHtml = "正确答案：" + quesDetail.getQuesAnswer().replace("【答案】", "")
                + "<br />解析：" + quesDetail.getQuesParse().replace("【解析】", "");
        quesParseWebv.setText(answerHtml);
    }

    /**
     * 设置单选题按钮颜色
     */
    private void setSingleBtnColor() {
        // Single choice uses exact equality. Example: answer B and pick A give B the right style,
        // A the wrong style, and C and D the normal style. When the pick is correct, only the
        // right style appears.
        for (Button button : btnList) {
            String curChoose = button.getText().toString();
            if (quesDetail.getQuesAnswer().equals(curChoose)) {
                button.setBackgroundResource(R.drawable.answer_choice_right_1);
            } else if (quesDetail.getQuesDoneAnswer().equals(curChoose)) {
                button.setBackgroundResource(R.drawable.answer_choice_wrong_1);
            } else {
                button.setBackgroundResource(R.drawable.answer_choice_normal_1);
            }
        }
    }

    /**
     * 单选题选项内容
     */
    private void setSingleChoiceOptions() {
        String strA = quesDetail.getOptionA();
        String strB = quesDetail.getOptionB();
        String strC = quesDetail.getOptionC();
        String strD = quesDetail.getOptionD();
        String strE = quesDetail.getOptionE();
        String strF = quesDetail.getOptionF();
        String strG = quesDetail.getOptionG();

        if (strA != null && !strA.trim().equals("")) {
            setSingleSelectionView("A", strA);
        }
        if (strB != null && !strB.trim().equals("")) {
            setSingleSelectionView("B", strB);
        }
        if (strC != null && !strC.trim().equals("")) {
            setSingleSelectionView("C", strC);
        }
        if (strD != null && !strD.trim().equals("")) {
            setSingleSelectionView("D", strD);
        }
        if (strE != null && !strE.trim().equals("")) {
            setSingleSelectionView("E", strE);
        }
        if (strF != null && !strF.trim().equals("")) {
            setSingleSelectionView("F", strF);
        }
        if (strG != null && !strG.trim().equals("")) {
            setSingleSelectionView("G", strG);
        }
        // Same fallback as in setMultipleChoiceOptions, but with SingleClickListener.
        if (((strA == null || strA.trim().equals("")) && (strB == null || strB.trim().equals(""))
                && (strC == null || strC.trim().equals(""))
                && (strD == null || strD.trim().equals("")))) {
            llAdditionalOptions.setVisibility(View.VISIBLE);
            btnOptionA.setOnClickListener(new SingleClickListener(btnOptionA, btnOptionA.getText().toString()));
            btnOptionB.setOnClickListener(new SingleClickListener(btnOptionB, btnOptionB.getText().toString()));
            btnOptionC.setOnClickListener(new SingleClickListener(btnOptionC, btnOptionC.getText().toString()));
            btnOptionD.setOnClickListener(new SingleClickListener(btnOptionD, btnOptionD.getText().toString()));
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
     * 设置单选题选项
     *
     * @param choose 选项
     * @param html   选项内容
     */
    private void setSingleSelectionView(String choose, String html) {
        // Same row layout as the multiple-choice row, with the single-choice background styles.
        RelativeLayout view = (RelativeLayout) mInflater.inflate(R.layout.ques_option_layout, null);
        Button btn_select = view.findViewById(R.id.btn_option);
        btn_select.setText(choose);
        btn_select.setBackgroundResource(R.drawable.answer_choice_normal_1);
        LinearLayout layout = view.findViewById(R.id.ll_option);
        MyQuesView quesOptionView = new MyQuesView(mContext.getApplicationContext());
        quesOptionView.setText(html);
        layout.addView(quesOptionView);
        optionViewList.add(quesOptionView);
        view.setTag(choose);
        view.setOnClickListener(new SingleClickListener(btn_select, choose));
        btn_select.setOnClickListener(new SingleClickListener(btn_select, choose));
        btnList.add(btn_select);
        btnLayoutList.add(view);
        quesOptionsLayout.addView(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // When the fragment is shown, the listener is told to show the redo grade only for an
            // answered subject question, and any other question hides it. Nothing is sent when the
            // listener or the question is null.
            if (onQuesAnsweredListener != null && quesDetail != null) {
                if (quesDetail.isSubjectQues() && quesDetail.isAnswered() == true) {
                    onQuesAnsweredListener.showRedoGrade(true);
                } else {
                    onQuesAnsweredListener.showRedoGrade(false);
                }
            }
        } else {
            // When the fragment is hidden, audio is stopped the same way as in onStop.
            isPlaying = false;
            if (btnPlayAudio != null) {
                btnPlayAudio.setBackgroundResource(R.drawable.myhomework_button_play_ico_normal);
            }
            if (mediaPlayer != null) {
                // The player is stopped and released here, and the field is cleared so the next
                // tap builds a new MediaPlayer.
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * 设置视频和语音按钮是否显示
     */
    private void setVideoBtn() {
        // The video and audio buttons appear only for non-blank paths, so a tap on either one
        // always starts with a path present.
        String videoPath = quesDetail.getVideoPath();
        if (videoPath != null && !videoPath.trim().equals("")) {
            btnPlayVideo.setVisibility(View.VISIBLE);
        } else {
            btnPlayVideo.setVisibility(View.GONE);
        }
        String audioPath = quesDetail.getAudioPath();
        if (audioPath != null && !audioPath.trim().equals("")) {
            btnPlayAudio.setVisibility(View.VISIBLE);
        } else {
            btnPlayAudio.setVisibility(View.GONE);
        }
    }

    /**
     * 多选题选项选择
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
            // Toggles the letter in the stored picked answer. Example: with A picked, tapping C
            // stores the sortAnswer result for AC, and tapping A again removes it with replace,
            // leaving C. Nothing is graded until the confirm button is pressed.
            if (!quesDetail.getQuesDoneAnswer().contains(strChoose)) {//没被选的
                String strNew = AnswerUtils
                        .sortAnswer(quesDetail.getQuesDoneAnswer() + strChoose);
                quesDetail.setQuesDoneAnswer(strNew);
                btnSelect.setBackgroundResource(R.drawable.precish_choice_down_2);
            } else {//已经被选的
                String strNew = quesDetail.getQuesDoneAnswer().replace(strChoose,
                        "");
                quesDetail.setQuesDoneAnswer(strNew);
                btnSelect.setBackgroundResource(R.drawable.answer_choice_normal_2);
            }
        }
    }

    /**
     * 单选题选项选择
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
            // One tap stores the answer, grades it by exact match against the formatted answer and
            // reveals the result, and setBtnNotClick then blocks a second choice.
            // setSingleBtnColor inside showAnswerAndParse replaces the pressed background right
            // away.
            btnSelect.setBackgroundResource(R.drawable.answer_choice_down_1);
            quesDetail.setQuesDoneAnswer(strChoose);
            //设置小题正误颜色
            boolean isRight = strChoose.equals(quesDetail.getQuesAnswer());
            showAnswerAndParse();
            setQuesAnswered(isRight);
        }
    }

    /**
     * 显示语音加载动画
     *
     */
    private void showLoadAudioAnim() {
        // The background resource must be an animation drawable, because it is cast and started
        // right away.
        btnPlayAudio.setBackgroundResource(R.drawable.homework_audio_auto_loading);
        ((AnimationDrawable) btnPlayAudio.getBackground()).start();

    }

    /**
     * 显示视频解析按钮
     */
    private void showParseVideoButton() {
        // Hidden when the URL is null or empty.
        if (quesDetail.getParseVideoURL() != null && !quesDetail.getParseVideoURL().equals("")) {
            btnParseVideo.setVisibility(View.VISIBLE);
        } else {
            btnParseVideo.setVisibility(View.GONE);
        }
    }

    /**
     * 显示语音动画
     *
     */
    private void showPlayAudioAnim() {
        // Replaces the loading animation with the playing one once the player is prepared.
        btnPlayAudio.setBackgroundResource(R.drawable.homework_audio_playing);
        ((AnimationDrawable) btnPlayAudio.getBackground()).start();
    }

    /**
     * 跳转到视频播放界面
     */
    private void startVideoActivity(String videoPath) {
        // The path goes to VideoPlayerActivity under the VIDEO_PATH extra key.
        Intent nextActivity = new Intent(mContext, VideoPlayerActivity.class);
        nextActivity.putExtra("VIDEO_PATH", videoPath);
        startActivity(nextActivity);
    }

    /**
     * 显示答案和视频链接
     */
    private void showAnswerAndParse() {
        // Reveal step shared by every answer path: it shows the explanation, hides the non-choice
        // input area, colors letters by question type and then locks all buttons. The explanation
        // video button is shown or hidden here, not when the views are built.
        showParseVideoButton();
        llSubQuesOptions.setVisibility(View.GONE);
        llQuesParse.setVisibility(View.VISIBLE);
        if (quesDetail.isSingleChoice()) { // 单选题
            setSingleBtnColor();
        } else if (quesDetail.isMultipleChoice()) { // 多选题
            btnOk.setVisibility(View.GONE);
            setMultiBtnColor();
        }
        setBtnNotClick();
    }
    /**
     * 题目点击回调接口
     */
    public interface OnQuesAnsweredListener {
        /**
         * 题目被答
         *
         * @param isRight 是否做对
         */
        void onQuesAnswered(boolean isRight);

        /**
         * 是否显示重做活评
         *
         * @param isShowRedoGrade 是否显示重做活评
         */
        void showRedoGrade(boolean isShowRedoGrade);

    }

}
