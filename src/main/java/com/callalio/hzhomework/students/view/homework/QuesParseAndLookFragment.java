/*
 * Shows one question with its answer and analysis, and lets the student play its audio, open its
 * videos, add it to the error set, or toggle its difficult mark. onCreate reads a QuesDetail and
 * some flags from the arguments. onCreateView then builds the screen through
 * findViewsAndSetListener, which puts each text block (body, student answer, correct answer,
 * analysis and, for choice questions, one row per option) into a MyQuesView added to a container.
 * Clicks start a single shared MediaPlayer, launch video activities, or send signed GET requests
 * whose success updates quesDetail and the matching button. Audio state (isPlaying and
 * mediaPlayer) is reset by the click handler, by hiding the page and by onStop. onDestroy detaches
 * and destroys every MyQuesView, including those collected in optionViewList.
 */
package com.callalio.hzhomework.students.view.homework;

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

import androidx.annotation.Nullable;

import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragment;
import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.bean.QuesDetail;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.viewhelper.MyQuesView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问题解析与查看
 */

public class QuesParseAndLookFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument keys read in onCreate. QUES_DETAIL must hold a Serializable QuesDetail, because the
     * setup methods called from findViewsAndSetListener use quesDetail without a null check.
     */
    public static final String HOMEWORK_ID = "HOMEWORK_ID";
    public static final String QUES_DETAIL = "QUES_DETAIL";
    public static final String IS_FROM_GRADE_OR_CLASS = "IS_FROM_GRADE_OR_CLASS";
    public static final String CUR_STUDENT_ID = "CUR_STUDENT_ID";
    /**
     * The value is kept in fromWhich, which drives setDiffView and showHideAddErrorQues. Value 4
     * also hides the score line in findViewsAndSetListener.
     */
    public static final String FROM_WHICH = "FROM_WHICH";//0 课件 1 我的作业 2 错题集 3 智能组卷 4 查看
    private String homeworkId = "";//作业Id
    /**
     * Read from shared preferences in onCreate. It is compared with curStudentId so the answer
     * label reads "他的答案" only when the page was opened from a grade or class view for a different
     * student.
     */
    private String studentId = "";//登录学生Id
    private String curStudentId = "";//当前查看的学生Id
    private boolean isFromGradeOrClass = false;//是否从班级或年级进入
    /**
     * isPlaying is true from the audio click until completion, error, a second click, hiding or
     * onStop. mediaPlayer is non-null over the same span, and every reset path clears both
     * together.
     */
    private boolean isPlaying = false;
    private MediaPlayer mediaPlayer = null;//播放音频

    private QuesDetail quesDetail;
    /**
     * Filled by isShowQuesVideo from the question's video id string. playQuesVideo reads it to
     * choose between the video list screen and a single video.
     */
    private String[] videoArray;
    /**
     * Set in setOperateBtn and read by onClick. When true, the video button opens getVideoPath
     * directly; when false, it goes through the ids in videoArray.
     */
    private boolean isHzVideo = false;//判断是否是好中视频 true:是 false：否
    private Context mContext;
    private LayoutInflater mInflater;
    private int fromWhich;

    private Button btnPlayVideo;
    private Button btnPlayAudio;
    private Button btnAddErrorQues;
    private Button btnAddDiffQues;
    private Button btnParseVideo;
    private RelativeLayout rlBodyParse;
    private TextView tvQuesNumber;
    private MyQuesView quesBodyWebv;
    private RelativeLayout quesContentLayout;
    private MyQuesView wvStudentAnswer;//学生打字的答案
    private LinearLayout llStudentAnswer;
    private MyQuesView quesAnswerWebv;
    private MyQuesView quesParseWebv;
    private TextView nickTipTV;
    private LinearLayout quesOptionsLayout;//选择题选项
    private LinearLayout objectiveanswerLayout;//选择题答案
    private TextView tvQuesAnswer;
    private TextView tvStudentAnswer;
    /**
     * Every option MyQuesView built by setMultiChoiceView or setSingleSelectionView is added here,
     * so destroyQuesView can release views that have no field of their own.
     */
    private List<MyQuesView> optionViewList = new ArrayList<>();
    /**
     * Sent as the "op" request parameter by addDiffQues and used by showProgressDialog(int) to
     * choose the dialog title: 0 adds the question to the difficult set, 1 removes it.
     */
    private final int ADD_DIFF_QUES_CODE = 0;
    private final int REMOVE_DIFF_QUES_CODE = 1;
    /**
     * Tags passed to HttpClient.get so that a back press or onStop can cancel the matching request
     * through XyApplication.cancelRequests.
     */
    private static final String ADD_ERROR_QUES_REQUEST = "ADD_ERROR_QUES_REQUEST";
    private static final String ADD_STUDENT_DIFFICULT_QUES_REQUEST = "add_student_difficult_ques_request";


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            isPlaying = false;
            if (btnPlayAudio != null) {
                btnPlayAudio.setBackgroundResource(R.drawable.student_selector_pause);
            }
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void onStop() {
        isPlaying = false;
        if (btnPlayAudio != null) {
            btnPlayAudio.setBackgroundResource(R.drawable.student_selector_pause);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        XyApplication.getInstance().cancelRequests(ADD_STUDENT_DIFFICULT_QUES_REQUEST);
        super.onStop();
    }

    /**
     * 销毁webiew
     */
    private void destroyQuesView() {
        // Each MyQuesView is first removed from its parent, then cleared with removeAllViews, then
        // destroyed. The same three steps are repeated for the four fixed views and for every
        // entry in optionViewList.
        if (quesBodyWebv != null) {
            ViewParent parent = quesBodyWebv.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(quesBodyWebv);
            }
            quesBodyWebv.removeAllViews();
            quesBodyWebv.destroy();
        }
        if (quesAnswerWebv != null) {
            ViewParent parent = quesAnswerWebv.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(quesAnswerWebv);
            }
            quesAnswerWebv.removeAllViews();
            quesAnswerWebv.destroy();
        }

        if (wvStudentAnswer != null) {
            ViewParent parent = wvStudentAnswer.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(wvStudentAnswer);
            }
            wvStudentAnswer.removeAllViews();
            wvStudentAnswer.destroy();
        }
        if (quesParseWebv != null) {
            ViewParent parent = quesParseWebv.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(quesParseWebv);
            }
            quesParseWebv.removeAllViews();
            quesParseWebv.destroy();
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
    }

    @Override
    public void onDestroy() {
        // The views are destroyed before super.onDestroy runs.
        destroyQuesView();
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the views can be created with the application context, and so toasts and color
        // lookups have a context inside the callbacks.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here. The missing-key defaults apply otherwise: null for
        // the strings and the detail, false for the flag, and 0 for fromWhich, which is the
        // courseware case.
        quesDetail = (QuesDetail) getArguments().getSerializable(QUES_DETAIL);
        homeworkId = getArguments().getString(HOMEWORK_ID);
        isFromGradeOrClass = getArguments().getBoolean(IS_FROM_GRADE_OR_CLASS);
        curStudentId = getArguments().getString(CUR_STUDENT_ID);
        fromWhich = getArguments().getInt(FROM_WHICH);
        this.studentId = SharedPrefs.getString("xueyihzstudent_userId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quesparse_and_see,
                container, false);
        // mInflater is assigned before findViewsAndSetListener because that method ends in
        // getQuesView, which inflates the option rows with it.
        mInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        findViewsAndSetListener(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Looks up the layout views, creates the MyQuesViews and attaches them to their containers,
     * then runs the set* methods. The order matters: those methods write into the views created
     * here.
     */
    private void findViewsAndSetListener(View root) {
        btnPlayVideo = root.findViewById(R.id.btn_play_video);
        btnPlayVideo.setOnClickListener(this);
        btnPlayAudio = root.findViewById(R.id.btn_play_audio);
        btnPlayAudio.setOnClickListener(this);
        btnAddErrorQues = root.findViewById(R.id.btn_add_error);
        btnAddErrorQues.setOnClickListener(this);
        btnAddDiffQues = root.findViewById(R.id.btn_add_diff);
        btnAddDiffQues.setOnClickListener(this);
        btnParseVideo = root.findViewById(R.id.btn_parse_video);
        btnParseVideo.setOnClickListener(this);
        rlBodyParse = root.findViewById(R.id.rl_bodyparse);
        TextView tvQuesType = root.findViewById(R.id.tv_ques_type);
        tvQuesType.setText(quesDetail.getQuesType());
        tvQuesNumber = root.findViewById(R.id.tv_child_ques_number);
        TextView tvQuesScore = root.findViewById(R.id.tv_ques_score);
        // score_format receives the point value and the score as strings, in that order.
        tvQuesScore.setText(getString(R.string.score_format, String.valueOf(quesDetail.getPoint()), String.valueOf(quesDetail.getScore())));
        tvQuesScore.setVisibility(fromWhich == 4 ? View.GONE : View.VISIBLE);
        // Each MyQuesView is created in code with the application context and added to its
        // placeholder container. None of them comes from the layout file.
        quesBodyWebv = new MyQuesView(mContext.getApplicationContext());
        quesContentLayout = root.findViewById(R.id.rl_body_webv);
        quesContentLayout.addView(quesBodyWebv);
        wvStudentAnswer = new MyQuesView(mContext.getApplicationContext());
        llStudentAnswer = root.findViewById(R.id.student_answer_parent);
        llStudentAnswer.addView(wvStudentAnswer);
        LinearLayout quesAnswerLayout = root.findViewById(R.id.body_answer_layout);
        quesAnswerWebv = new MyQuesView(mContext.getApplicationContext());
        quesAnswerLayout.addView(quesAnswerWebv);
        quesParseWebv = new MyQuesView(mContext.getApplicationContext());
        LinearLayout quesParseLayout = root.findViewById(R.id.body_parse_layout);
        quesParseLayout.addView(quesParseWebv);
        nickTipTV = root.findViewById(R.id.tv_nick_ques_tip);
        quesOptionsLayout = root.findViewById(R.id.ll_multi_options);
        objectiveanswerLayout = root.findViewById(R.id.objectiveanswer);
        tvQuesAnswer = root.findViewById(R.id.ques_answer);
        tvStudentAnswer = root.findViewById(R.id.student_answer);
        // setOperateBtn runs before any click can reach onClick, so isHzVideo and videoArray are
        // already set by the time the video button is pressed.
        setOperateBtn();
        setDiffView();
        setChildQuesNumber();
        setQuesBody();
        setQuesParse();
        getQuesView();
        showHideAddErrorQues();
    }

    /**
     * 加载题目内容和答案
     */
    public void getQuesView() {
        // This guard only protects this method. The earlier calls in findViewsAndSetListener would
        // already have failed on a null quesDetail.
        if (quesDetail == null) {
            return;
        }
        final String nickName = "他的答案：";
        // The single-choice and multiple-choice branches both normalize the stored answer with
        // AnswerUtils.formatAnswer, write it back into quesDetail, and build the option rows
        // before setAnswerParse compares the answers.
        if (quesDetail.isSingleChoice()) {//选择题
            final String singleChoice = "我的答案：";
            quesDetail.setQuesAnswer(AnswerUtils.formatAnswer(quesDetail.getQuesAnswer()));
            nickTipTV.setText(isFromGradeOrClass && !curStudentId.equals(studentId) ? nickName : singleChoice);
            setSingleChoiceOptions();
            setAnswerParse();
        } else if (quesDetail.isMultipleChoice()) {//多选题
            final String multiChoiceNickName = "我的答案：";
            quesDetail.setQuesAnswer(AnswerUtils.formatAnswer(quesDetail.getQuesAnswer()));
            nickTipTV.setText(isFromGradeOrClass && !curStudentId.equals(studentId) ? nickName : multiChoiceNickName);
            setMultipleChoiceOptions();
            setAnswerParse();
        } else {
            // For non-choice questions the labels end in a newline, so the answer text starts on
            // its own line in the MyQuesView.
            String others = "他的答案：\n";
            String oneself = "我的答案：\n";
            String tipName = (isFromGradeOrClass && !curStudentId.equals(studentId)) ? others : oneself;
            // A null or whitespace-only answer, such as "  ", shows the "没有录入答案" placeholder.
            // llStudentAnswer is made visible only in the else branch, so in this case it keeps
            // the visibility set by the layout.
            if (quesDetail.getStudentAnswer() == null || quesDetail.getStudentAnswer().trim().equals("")) {
                wvStudentAnswer.setText(tipName + "没有录入答案");
            } else {
                llStudentAnswer.setVisibility(View.VISIBLE);
                wvStudentAnswer.setText(tipName + quesDetail.getStudentAnswer());
            }
            final String correctAnswer = "正确答案：";
            // The 【答案】 marker is removed from the stored answer so it does not appear after the
            // "正确答案：" prefix.
            String answer = correctAnswer + quesDetail.getQuesAnswer().replace("【答案】", "");
            quesAnswerWebv.setText(answer);
            // Hides the letter-answer row and shows the MyQuesView answer instead, the reverse of
            // what setAnswerParse does for choice questions.
            objectiveanswerLayout.setVisibility(View.GONE);
            quesAnswerWebv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置操作按钮
     */
    private void setOperateBtn() {
        // A non-blank getVideoPath takes priority and sets isHzVideo to true. Only when it is
        // blank are the video ids checked, and the button is hidden if there are none.
        String videoPath = quesDetail.getVideoPath();//视频讲解
        if (videoPath == null || videoPath.trim().equals("")) {
            if (isShowQuesVideo()) {
                isHzVideo = false;
                btnPlayVideo.setVisibility(View.VISIBLE);
            } else {
                btnPlayVideo.setVisibility(View.GONE);
            }
        } else {
            isHzVideo = true;
            btnPlayVideo.setVisibility(View.VISIBLE);
        }
        String videoAudio = quesDetail.getAudioPath();
        if (videoAudio == null || videoAudio.trim().equals("")) {
            btnPlayAudio.setVisibility(View.GONE);
        } else {
            btnPlayAudio.setVisibility(View.VISIBLE);
        }
        // The background shows the current difficult flag. addDiffQues updates the flag and this
        // background together after a successful request.
        boolean isDifficult = quesDetail.isDifficult();
        btnAddDiffQues.setBackgroundResource(isDifficult ? R.drawable.question_already_mark_difficult : R.drawable.question_not_mark_difficult);
    }

    /**
     * Removes the square brackets and splits on commas, storing the pieces in videoArray even when
     * the result is false. For example, "[12,34]" becomes ["12","34"] and returns true, while "[]"
     * becomes [""] and returns false because the first entry is blank. A null id string leaves
     * videoArray null.
     */
    private boolean isShowQuesVideo() {
        boolean isShowVideo = false;
        String videoIds = quesDetail.getVideoIds();
        if (videoIds != null) {
            videoArray = videoIds.replace("[", "").replace("]", "").split("\\,");
            if (videoArray.length > 0)
                if (!videoArray[0].trim().equals("")) {
                    isShowVideo = true;
                }
        }
        return isShowVideo;
    }

    /**
     * 题子题序号
     */
    private void setChildQuesNumber() {
        // child_ques_number_format receives the order number as its only argument.
        tvQuesNumber.setText(getString(R.string.child_ques_number_format, String.valueOf(quesDetail.getOrderNumber())));
    }

    /**
     * 切换界面，视图不同
     */
    private void setDiffView() {
        // Case 0 hides the analysis block and cases 1 to 3 show it. Case 4 and any other value
        // leave the visibility set by the layout.
        switch (fromWhich) {
            case 0://课件
                rlBodyParse.setVisibility(View.GONE);
                break;
            case 1://我的作业
                // no break
            case 2://错题集
                // no break
            case 3://智能组卷
                rlBodyParse.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 加载题子体
     */
    private void setQuesBody() {
        // getQuesBody must be non-null. An empty body hides the whole body container instead of
        // showing an empty view.
        boolean isVisible = !quesDetail.getQuesBody().equals("");
        if (isVisible) {
            quesContentLayout.setVisibility(View.VISIBLE);
            quesBodyWebv.setText(quesDetail.getQuesBody());
        } else {
            quesContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载解析
     */
    private void setQuesParse() {
        // The analysis video button is shown only when the analysis video URL is neither null nor
        // empty.
        if (quesDetail.getParseVideoURL() == null || quesDetail.getParseVideoURL().equals("")) {
            btnParseVideo.setVisibility(View.GONE);
        } else {
            btnParseVideo.setVisibility(View.VISIBLE);
        }
        // The 【解析】 marker is removed so only the "解析：" prefix heads the text. getQuesParse must be
        // non-null here.
        String strQuesParse = "解析：" + quesDetail.getQuesParse().replace("【解析】", "");
        quesParseWebv.setText(strQuesParse);
    }

    /**
     * 对答案
     */
    private void setAnswerParse() {
        // Both answers lose their spaces and are upper-cased, then both pass through
        // AnswerUtils.sortAnswer, so they are compared in the same form. For example, "a c" and
        // "AC" both become "AC" before that step. getStudentAnswer must be non-null on this path.
        String quesAnswer = quesDetail.getQuesAnswer().replace(" ", "").toUpperCase();
        String studentAnswer = quesDetail.getStudentAnswer().replace(" ", "").toUpperCase();
        quesAnswer = AnswerUtils.sortAnswer(quesAnswer);
        studentAnswer = AnswerUtils.sortAnswer(studentAnswer);
        // The match only decides the color of the student's answer: the correct-answer color
        // resource when equal, the wrong-answer color resource otherwise.
        if (quesAnswer.equals(studentAnswer)) {
            tvStudentAnswer.setTextColor(mContext.getResources().getColor(R.color.color_answer_correct));
        } else {
            tvStudentAnswer.setTextColor(mContext.getResources().getColor(R.color.color_answer_wrong));
        }
        String left_space = " ";
        // The correct answer is shown formatted and padded with a space on each side. The
        // student's answer is shown exactly as stored.
        tvQuesAnswer.setText(left_space + AnswerUtils.formatAnswer(quesDetail.getQuesAnswer()) + " ");
        tvStudentAnswer.setText(quesDetail.getStudentAnswer());
        objectiveanswerLayout.setVisibility(View.VISIBLE);
        quesAnswerWebv.setVisibility(View.GONE);
    }

    /**
     * @param tvOption 选项信息
     */
    private void setMultiChoiceView(String tvOption, String option) {
        // Builds one option row: the letter button, the option text in a new MyQuesView, and a
        // marker background. A chosen letter found in the answer is marked right, and a chosen
        // letter not found is marked wrong. The check is a substring test, so with answer "AC" and
        // student answer "AB", A is right, B is wrong, C is right through the else branch, and D
        // keeps the learn background.
        RelativeLayout optionLayout = (RelativeLayout) mInflater.inflate(R.layout.student_item_textview, null);
        Button btnOption = optionLayout.findViewById(R.id.btn_option);
        btnOption.setText(tvOption);
        btnOption.setBackgroundResource(R.drawable.student_selector_option_learn);
        LinearLayout quesOptionLayout = optionLayout.findViewById(R.id.tv_option_layout);
        MyQuesView quesOptionWebv = new MyQuesView(mContext.getApplicationContext());
        quesOptionWebv.setText(option);
        quesOptionLayout.addView(quesOptionWebv);
        // Registered so destroyQuesView can release this view later.
        optionViewList.add(quesOptionWebv);
        // The row is tagged with its letter, for example "B".
        optionLayout.setTag(tvOption);
        String studentAnswer = quesDetail.getStudentAnswer();
        if (studentAnswer != null && quesDetail.getStudentAnswer().toUpperCase().trim().contains(tvOption)) {
            if (quesDetail.getQuesAnswer() != null && quesDetail.getQuesAnswer().toUpperCase().trim().contains(tvOption)) {
                btnOption.setBackgroundResource(R.drawable.student_selector_option_right);
            } else {
                btnOption.setBackgroundResource(R.drawable.student_selector_option_wrong);
            }
        } else {
            // An unchosen option that is part of the correct answer is still marked right, so a
            // missed answer stays visible. The answer marker and "&nbsp;" are removed first so
            // they cannot be matched as letters.
            String quesAnswer = quesDetail.getQuesAnswer().replace("【答案】", "").replace("&nbsp;", "").toUpperCase();
            if (quesAnswer.trim().contains(tvOption)) {
                btnOption.setBackgroundResource(R.drawable.student_selector_option_right);
            }
        }
        quesOptionsLayout.addView(optionLayout);
    }

    /**
     * 设置多选题选项
     */
    private void setMultipleChoiceOptions() {
        // Options A to G are tried in letter order, and a null or blank option is skipped, so rows
        // appear alphabetically with gaps closed. With only A, B and D filled, three rows are
        // added: A, B, D.
        final String optionA = "A";
        if (quesDetail.getOptionA() != null && !quesDetail.getOptionA().trim().equals("")) {
            String tvOption = optionA;
            String option = quesDetail.getOptionA();
            setMultiChoiceView(tvOption, option);
        }
        final String optionB = "B";
        if (quesDetail.getOptionB() != null && !quesDetail.getOptionB().trim().equals("")) {
            String tvOption = optionB;
            String option = quesDetail.getOptionB();
            setMultiChoiceView(tvOption, option);
        }
        final String optionC = "C";
        if (quesDetail.getOptionC() != null && !quesDetail.getOptionC().trim().equals("")) {
            String tvOption = optionC;
            String option = quesDetail.getOptionC();
            setMultiChoiceView(tvOption, option);
        }
        final String optionD = "D";
        if (quesDetail.getOptionD() != null && !quesDetail.getOptionD().trim().equals("")) {
            String tvOption = optionD;
            String option = quesDetail.getOptionD();
            setMultiChoiceView(tvOption, option);
        }
        final String optionE = "E";
        if (quesDetail.getOptionE() != null && !quesDetail.getOptionE().trim().equals("")) {
            String tvOption = optionE;
            String option = quesDetail.getOptionE();
            setMultiChoiceView(tvOption, option);
        }
        final String optionF = "F";
        if (quesDetail.getOptionF() != null && !quesDetail.getOptionF().trim().equals("")) {
            String tvOption = optionF;
            String option = quesDetail.getOptionF();
            setMultiChoiceView(tvOption, option);
        }
        final String optionG = "G";
        if (quesDetail.getOptionG() != null && !quesDetail.getOptionG().trim().equals("")) {
            String tvOption = optionG;
            String option = quesDetail.getOptionG();
            setMultiChoiceView(tvOption, option);
        }

    }

    /**
     * 设置单选题的选项
     */
    private void setSingleChoiceOptions() {
        // Same A to G walk as setMultipleChoiceOptions, but each row is built by
        // setSingleSelectionView with the single-choice drawables.
        final String optionA = "A";
        if (quesDetail.getOptionA() != null && !quesDetail.getOptionA().trim().equals("")) {
            String tvOption = optionA;
            String option = quesDetail.getOptionA();
            setSingleSelectionView(tvOption, option);
        }
        final String optionB = "B";
        if (quesDetail.getOptionB() != null && !quesDetail.getOptionB().trim().equals("")) {
            String tvOption = optionB;
            String option = quesDetail.getOptionB();
            setSingleSelectionView(tvOption, option);
        }
        final String optionC = "C";
        if (quesDetail.getOptionC() != null && !quesDetail.getOptionC().trim().equals("")) {
            String tvOption = optionC;
            String option = quesDetail.getOptionC();
            setSingleSelectionView(tvOption, option);
        }
        final String optionD = "D";
        if (quesDetail.getOptionD() != null && !quesDetail.getOptionD().trim().equals("")) {
            String tvOption = optionD;
            String option = quesDetail.getOptionD();
            setSingleSelectionView(tvOption, option);
        }
        final String optionE = "E";
        if (quesDetail.getOptionE() != null && !quesDetail.getOptionE().trim().equals("")) {
            String tvOption = optionE;
            String option = quesDetail.getOptionE();
            setSingleSelectionView(tvOption, option);
        }
        final String optionF = "F";
        if (quesDetail.getOptionF() != null && !quesDetail.getOptionF().trim().equals("")) {
            String tvOption = optionF;
            String option = quesDetail.getOptionF();
            setSingleSelectionView(tvOption, option);
        }
        final String optionG = "G";
        if (quesDetail.getOptionG() != null && !quesDetail.getOptionG().trim().equals("")) {
            String tvOption = optionG;
            String option = quesDetail.getOptionG();
            setSingleSelectionView(tvOption, option);
        }
    }

    /**
     * @param tvOption 选项信息
     */
    private void setSingleSelectionView(String tvOption, String optionStr) {
        // Uses the same marking rules as setMultiChoiceView, but no default background is set
        // first. A letter that is neither chosen nor correct keeps the background from the
        // inflated layout.
        RelativeLayout optionLayout = (RelativeLayout) mInflater.inflate(R.layout.student_item_textview, null);
        Button btnOption = optionLayout.findViewById(R.id.btn_option);
        btnOption.setText(tvOption);
        LinearLayout quesOptionLayout = optionLayout.findViewById(R.id.tv_option_layout);
        MyQuesView quesOptionWebv = new MyQuesView(mContext.getApplicationContext());
        quesOptionWebv.setText(optionStr);
        quesOptionLayout.addView(quesOptionWebv);
        optionViewList.add(quesOptionWebv);
        optionLayout.setTag(tvOption);
        String studentAnswer = quesDetail.getStudentAnswer();
        if (studentAnswer != null && studentAnswer.toUpperCase().trim().contains(tvOption)) {
            if (quesDetail.getQuesAnswer() != null && quesDetail.getQuesAnswer().toUpperCase().trim().contains(tvOption)) {
                btnOption.setBackgroundResource(R.drawable.student_selector_single_option_right);
            } else {
                btnOption.setBackgroundResource(R.drawable.student_selector_single_option_wrong);
            }
        } else {
            // For an unchosen letter, the answer marker and "&nbsp;" are stripped before the
            // substring test, so their characters cannot count as a match for the letter.
            String quesAnswer = quesDetail.getQuesAnswer().replace("【答案】", "").replace("&nbsp;", "");
            if (quesAnswer.trim().toUpperCase().contains(tvOption)) {
                btnOption.setBackgroundResource(R.drawable.student_selector_single_option_right);
            }
        }
        quesOptionsLayout.addView(optionLayout);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id. All five buttons are registered in
        // findViewsAndSetListener.
        switch (v.getId()) {
            case R.id.btn_play_video://视频讲解
                // isHzVideo was fixed by setOperateBtn: a direct video path goes through
                // playHZVideo, and video ids go through playQuesVideo.
                if (isHzVideo) {
                    playHZVideo();
                } else {
                    playQuesVideo();
                }
                break;
            case R.id.btn_add_error://加入错题集
                addErrorQues();
                break;
            case R.id.btn_parse_video://解析
                // The analysis video opens only while a network connection is reported; otherwise
                // a network error toast is shown.
                if (!CommonUtil.isNetworkConnected(getActivity())) {
                    ToastUtil.showToast(getActivity(), getString(R.string.error_net_work), Toast.LENGTH_SHORT);
                } else {
                    startVideoActivity(quesDetail.getParseVideoURL());
                }
                break;
            case R.id.btn_add_diff://加入难题集
                // The operation is the opposite of the current flag. A question already marked
                // difficult sends op 1 to remove it; otherwise op 0 adds it.
                addDiffQues(quesDetail.isDifficult() ? REMOVE_DIFF_QUES_CODE : ADD_DIFF_QUES_CODE);
                break;
            case R.id.btn_play_audio://朗读
                // A second click while isPlaying is true stops and releases the player and resets
                // the button, which toggles the audio off.
                if (isPlaying) {
                    isPlaying = false;
                    btnPlayAudio.setBackgroundResource(R.drawable.student_selector_pause);
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                } else {
                    if (!CommonUtil.isNetworkConnected(getActivity())) {
                        ToastUtil.showToast(getActivity(), getString(R.string.error_net_work), Toast.LENGTH_SHORT);
                    } else {
                        // The loading animation runs while the player prepares. isPlaying is set
                        // before preparation, so a click during loading takes the stop branch
                        // above.
                        showLoadAudioAnim();
                        isPlaying = true;
                        String audioPath = quesDetail.getAudioPath();
                        mediaPlayer = new MediaPlayer();
                        // When playback ends, the player is released and the field cleared, so the
                        // next click builds a new MediaPlayer.
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                                mediaPlayer = null;
                                isPlaying = false;
                                btnPlayAudio.setBackgroundResource(R.drawable.student_selector_pause);
                            }
                        });
                        // If setting the source or starting async preparation throws, the player
                        // is released, the state reset and a toast shown. The return skips setting
                        // the prepared and error listeners.
                        try {
                            mediaPlayer.setDataSource(audioPath);
                            mediaPlayer.prepareAsync();
                        } catch (Exception e) {
                            e.printStackTrace();
                            btnPlayAudio.setBackgroundResource(R.drawable.student_selector_pause);
                            isPlaying = false;
                            ToastUtil.showToast(mContext, getString(R.string.get_audio_error), Toast.LENGTH_SHORT);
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
                        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                btnPlayAudio.setBackgroundResource(R.drawable.student_selector_pause);
                                isPlaying = false;
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = null;
                                ToastUtil.showToast(mContext, getString(R.string.play_audio_error), Toast.LENGTH_SHORT);
                                return false;
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    private void playHZVideo() {
        // Any running audio is stopped first so it does not keep playing behind the video screen.
        // After that, a network check decides between the toast and opening getVideoPath.
        if (isPlaying) {
            isPlaying = false;
            if (btnPlayAudio != null) {
                btnPlayAudio.setBackgroundResource(R.drawable.student_selector_pause);
            }
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        if (!CommonUtil.isNetworkConnected(getActivity())) {
            ToastUtil.showToast(getActivity(), getString(R.string.error_net_work), Toast.LENGTH_SHORT);
        } else {
            String videoPath = quesDetail.getVideoPath();//视频讲解
            startVideoActivity(videoPath);
        }
    }

    /**
     * 播放题目视频
     */
    private void playQuesVideo() {
        // With more than one id, QuesVideoListActivity opens with the homework id parsed as an
        // Integer and the question id. With exactly one id, HomeworkVideoActivity opens for it.
        // videoArray is null only when the question has no id string, and then nothing happens.
        if (videoArray != null && videoArray.length > 0) {
            if (videoArray.length > 1) {
                Intent intent = new Intent(mContext, QuesVideoListActivity.class);
                intent.putExtra("HOMEWOK_ID", Integer.valueOf(homeworkId));
                intent.putExtra("QUES_ID", quesDetail.getId());
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, HomeworkVideoActivity.class);
                int videoId = 0;
                // A single id that does not parse as an integer falls back to 0. For example,
                // "[12]" gives 12, while "[ 12]" gives " 12", which Integer.valueOf rejects, so 0
                // is sent.
                try {
                    videoId = Integer.valueOf(videoArray[0]);
                } catch (Exception e) {
                    videoId = 0;
                }
                intent.putExtra("VIDEO_ID", videoId);
                intent.putExtra("VIDEO_TYPE", 0);
                intent.putExtra("IS_QUES", 0);
                intent.putExtra("CLOSE_ID", quesDetail.getId());
                startActivity(intent);
            }
        }
    }

    /**
     * 播放视频
     *
     * @param videoPath 视频路径
     */
    private void startVideoActivity(String videoPath) {
        // Opens VideoPlayerActivity with the given path under the VIDEO_PATH extra. Both the HZ
        // video and the analysis video use this method.
        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
        intent.putExtra("VIDEO_PATH", videoPath);
        startActivity(intent);
    }

    /**
     * 加入错题集
     */
    private void addErrorQues() {
        // After the network check, shows the wait dialog and sends a signed GET with studentid,
        // homeworkid and quesid. Only a parsed response whose data is true marks quesDetail as
        // added and hides the button. onError only closes the dialog.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.error_net_work));
            return;
        }
        showProgressDialog();
        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> parms = new HashMap<>();
        parms.put("studentid", studentId);
        parms.put("homeworkid", homeworkId);
        parms.put("quesid", String.valueOf(quesDetail.getId()));
        String signedUrl = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.addErrorQuesUrl,
                parms, null);
        HttpClient.get(mContext, signedUrl, new HttpCallback() {
            @Override
            public void onError(String error) {
                dismissWaitDialog();
            }

            @Override
            public void onSuccess(String response) {
                dismissWaitDialog();
                // The dialog is dismissed first. The view check then skips any UI work when the
                // response arrives after the fragment's view has been destroyed.
                if (getView() == null) {
                    return;
                }
                BoolDataBean boolDataBean = JsonUtil.parseJsonObject(response, BoolDataBean.class);
                if (boolDataBean != null) {
                    if (boolDataBean.isData()) {
                        quesDetail.setAddedErrorQues(true);
                        btnAddErrorQues.setVisibility(View.GONE);
                        ToastUtil.showToast(mContext, getString(R.string.add_error_success));
                    } else {
                        ToastUtil.showToast(mContext, getString(R.string.add_error_failed));
                    }
                } else {
                    ToastUtil.showToast(mContext, getString(R.string.request_failed_msg));
                }
            }
        }, ADD_ERROR_QUES_REQUEST);
    }

    /**
     * 添加或移动难题
     *
     * @param op 0:放入难题集 1：从难题集中移走
     */
    private void addDiffQues(final int op) {
        // Sends the same signed GET pattern, but the question id goes under "questionid" and the
        // op code is included. Success is judged by code 1200, not by the data flag. On any other
        // code, the server message is shown if present, or a generic failure toast if not.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.error_net_work), Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog(op);
        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> param = new HashMap<>();
        param.put("studentid", studentId);
        param.put("homeworkid", homeworkId);
        param.put("questionid", String.valueOf(quesDetail.getId()));
        param.put("op", String.valueOf(op));
        String signedUrl = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.addDifficultQuesUrl, param, null);
        HttpClient.get(mContext, signedUrl, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                dismissWaitDialog();
                BoolDataBean boolDataBean = JsonUtil.parseJsonObject(response, BoolDataBean.class);
                if (boolDataBean != null) {
                    if (boolDataBean.getCode() == 1200) {
                        // The local flag is flipped rather than read back from the response, so
                        // the button background and toast follow from the op that was just sent.
                        quesDetail.setIsDifficult(!quesDetail.isDifficult());
                        btnAddDiffQues.setBackgroundResource(quesDetail.isDifficult() ? R.drawable.question_already_mark_difficult : R.drawable.question_not_mark_difficult);
                        ToastUtil.showToast(mContext, quesDetail.isDifficult() ? getString(R.string.add_diff_success) : getString(R.string.remove_diff_success), Toast.LENGTH_SHORT);
                    } else if (boolDataBean.getMessage() != null) {
                        ToastUtil.showToast(mContext, boolDataBean.getMessage(), Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.showToast(mContext, getString(R.string.request_failed_msg), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.showToast(mContext, getString(R.string.request_failed_msg), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(String error) {
                dismissWaitDialog();
            }
        }, ADD_STUDENT_DIFFICULT_QUES_REQUEST);
    }

    /**
     * 加入错题集时显示进度条
     */
    private void showProgressDialog() {
        // The dialog cannot be cancelled the normal way. A back press cancels the add-to-error-set
        // request by its tag and closes the dialog.
        showWaitDialog()
                .setCancelable(false)
                .setOnBackClickListener(new OnBackClickListener() {
                    @Override
                    public boolean onBackClick() {
                        XyApplication.getInstance().cancelRequests(ADD_ERROR_QUES_REQUEST);
                        dismissWaitDialog();
                        return false;
                    }
                });
    }

    /**
     * Op 0 shows the "adding" title and op 1 the "removing" title. Any other value leaves the
     * title null. A back press cancels the difficult-mark request.
     */
    private void showProgressDialog(final int op) {
        String title = null;
        if (op == ADD_DIFF_QUES_CODE) {
            title = getString(R.string.adding_diff);
        } else if (op == REMOVE_DIFF_QUES_CODE) {
            title = getString(R.string.removing_diff);
        }
        showWaitDialog(title)
                .setCancelable(false)
                .setOnBackClickListener(new OnBackClickListener() {
                    @Override
                    public boolean onBackClick() {
                        XyApplication.getInstance().cancelRequests(ADD_STUDENT_DIFFICULT_QUES_REQUEST);
                        dismissWaitDialog();
                        return false;
                    }
                });
    }

    private void showLoadAudioAnim() {
        // The cast requires audio_loading to inflate to an AnimationDrawable, because start is
        // called on the button's new background.
        btnPlayAudio.setBackgroundResource(R.drawable.audio_loading);
        AnimationDrawable loadingAnim = (AnimationDrawable) btnPlayAudio.getBackground();
        loadingAnim.start();
    }

    private void showPlayAudioAnim() {
        // Same cast requirement for audio_playing. This animation replaces the loading one once
        // the player is prepared.
        btnPlayAudio.setBackgroundResource(R.drawable.audio_playing);
        AnimationDrawable playAnim = (AnimationDrawable) btnPlayAudio.getBackground();
        playAnim.start();
    }

    private void showHideAddErrorQues() {
        // Cases 0 and 4 hide the add-to-error-set button. Cases 1 to 3 show it unless the question
        // is already in the error set. Any other value leaves the layout's visibility.
        switch (fromWhich) {
            case 0://课件
                btnAddErrorQues.setVisibility(View.GONE);
                break;
            case 1://我的作业
                // no break
            case 2://错题集
                // no break
            case 3://智能组卷
                btnAddErrorQues.setVisibility(quesDetail.isAddedErrorQues() ? View.GONE : View.VISIBLE);
                break;
            case 4: //查看
                btnAddErrorQues.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
