/*
 * Shows one homework question inside a paged set and records the student's answer locally. The
 * argument bundle from newInstance supplies the question and homework id. onCreate unpacks them
 * along with the logged-in student id. onCreateView inflates the layout and builds the type label,
 * number, stem and media buttons, then by question type adds single-choice rows, multiple-choice
 * rows with a confirm button, or a free-text box. Every change of answer is written back into the
 * QuesDetail and saved through StudentAnswerDao, while audio is streamed with one MediaPlayer that
 * is released whenever the page is hidden or stopped.
 */
package com.callalio.hzhomework.students.view.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.callalio.hzhomewok.basemodule.bean.StudentAnswerBean;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.QuesDetail;
import com.callalio.hzhomework.students.db.StudentAnswerDao;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.writingpad.WritingUtils;
import com.callalio.hzhomework.students.viewhelper.MyQuesView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener only for the video and audio buttons; option rows and fallback
 * buttons use the inner listener classes instead.
 */
public class QuestionInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * Obtained from the activity in onCreateView before any rows are built; every option row, the
     * text box and the confirm button are inflated through it with a null parent.
     */
    private LayoutInflater mInflater;
    /**
     * Taken from the argument bundle in onCreate, like the question itself.
     */
    private String homeworkId;
    private String studentId;
    /**
     * Set in onAttach, which the framework runs before onCreateView, so the option views built on
     * its application context always have a context.
     */
    private Context mContext;
    private RelativeLayout quesContentLayout;    //题干的layout
    private LinearLayout quesOptionsLayout;      //题目选项Layout
    /**
     * Holds the fixed lettered buttons btnOptionA to btnOptionG; it is made visible only when
     * options A to D all lack text.
     */
    private LinearLayout llAdditionalOptions;      //题目选项Layout
    private TextView tvQuesNumber;
    private Button btnOptionA;
    private Button btnOptionB;
    private Button btnOptionC;
    private Button btnOptionD;
    private Button btnOptionE;
    private Button btnOptionF;
    private Button btnOptionG;
    /**
     * Lettered buttons belonging to the current question, row buttons and fallback buttons alike;
     * SingleClickListener walks it to clear every other selection, so a button missing here would
     * keep its highlight.
     */
    private List<Button> btnList = new ArrayList<>();
    /**
     * Shared, mutable question state: the listeners overwrite its done-answer string in place, and
     * each button's selected style is derived from that string by a contains test.
     */
    private QuesDetail quesDetail;
    private Button btnPlayVideo;
    private Button btnPlayAudio;
    /**
     * Null whenever no audio is loaded or playing; each start creates a fresh player and each stop
     * releases and nulls it.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Set true as soon as loading starts, not only once sound is heard, so a second tap during
     * loading also counts as a stop.
     */
    private boolean isPlaying = false;

    /**
     * May be null; each call site checks it before asking the host to move to the next question.
     */
    private OnSwitchQuesListener onSwitchQuesListener;
    private MyQuesView quesBodyWebv;
    /**
     * Every option content view created for this page, kept so destroyQuesView can detach and
     * destroy them.
     */
    private List<MyQuesView> optionViewList = new ArrayList<>();

    /**
     * Fired after a single-choice pick and by the multiple-choice confirm button, never by
     * free-text input.
     */
    public interface OnSwitchQuesListener {
        void onSwitchQues();
    }

    public void setOnSwitchQuesListener(OnSwitchQuesListener onSwitchQuesListener) {
        this.onSwitchQuesListener = onSwitchQuesListener;
    }

    /**
     * Passes the question through the argument bundle rather than a field, so it comes back with
     * the fragment if the framework recreates it; QuesDetail must therefore be Serializable.
     */
    public static QuestionInfoFragment newInstance(QuesDetail quesDetail, String homeworkId) {
        QuestionInfoFragment quesInfoFragment = new QuestionInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(QUES_DETAIL, quesDetail);
        bundle.putString(HOMEWORK_ID, homeworkId);
        quesInfoFragment.setArguments(bundle);
        return quesInfoFragment;
    }

    private static final String QUES_DETAIL = "QUES_DETAIL";
    private static final String HOMEWORK_ID = "HOMEWORK_ID";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments from newInstance; a fragment created without them has getArguments()
        // return null here.
        getBasicData();

    }

    private void getBasicData() {
        quesDetail = (QuesDetail) getArguments().getSerializable(QUES_DETAIL);
        homeworkId = getArguments().getString(HOMEWORK_ID);
        //获取当前登录的学生ID
        studentId = SharedPrefs.getString("xueyihzstudent_userId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_info, container, false);
        //获取LayoutInflater对象
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Fills every view from quesDetail, so it must run after mInflater is set above and after
        // onCreate has unpacked the arguments.
        findViewsAndSetListener(view);
        return view;
    }

    /**
     * show ques detail info
     */
    public void getQuesView() {
        // Each call appends new rows to quesOptionsLayout and new buttons to btnList, so it is run
        // once per created view, right after that layout is cleared.
        if (quesDetail == null) {
            //题目详情为空时
            return;
        }
        // For both choice types the stored correct answer is first rewritten through
        // AnswerUtils.formatAnswer; the rows themselves read only the student's done answer.
        if (quesDetail.isSingleChoice()) {
            //单选题
            quesDetail.setQuesAnswer(AnswerUtils.formatAnswer(quesDetail.getQuesAnswer()));
            setSingleChoiceOptions();
        } else if (quesDetail.isMultipleChoice()) {
            //多选题
            quesDetail.setQuesAnswer(AnswerUtils.formatAnswer(quesDetail.getQuesAnswer()));
            // Rows are added before the confirm button so the button lands below them in the
            // options container.
            setMultipleChoiceOptions();
            addSureButton();
        } else {
            //主观题
            if (!WritingUtils.isWritingPad()) {
                //手写板关闭
                LinearLayout llWritePad = (LinearLayout) mInflater.inflate(R.layout.subjective_layout, null);
                // Reached only with the writing pad off; with it on, this branch adds nothing to
                // the options area.
                EditText etStudentAnswer = llWritePad.findViewById(R.id.et_student_answer);
                // The saved answer is filled in before the watcher is attached, so restoring it
                // does not trigger a save.
                etStudentAnswer.setText(quesDetail.getQuesDoneAnswer());
                //编辑框添加文本改变监听
                etStudentAnswer.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Runs on every edit, so each keystroke updates quesDetail and writes the
                        // full current text to the database; typing "ab" saves "a" and then "ab".
                        String strAnswer = s.toString();
                        LogUtil.logDebug("studentAnswer", strAnswer);
                        quesDetail.setQuesDoneAnswer(strAnswer);
                        insertStudentAnswer(strAnswer);
                    }
                });
                quesOptionsLayout.addView(llWritePad);
            }
        }
    }

    /**
     * 设置Ques的内容
     */
    private void setQuesBody() {
        // An absent or empty stem hides the whole stem container; the stem is not trimmed, so one
        // made only of spaces still shows, unlike option texts, which are trimmed.
        String quesBody = quesDetail.getQuesBody();
        if (quesBody == null || quesDetail.getQuesBody().equals("")) {
            //当布局中的 题干 为空时
            quesContentLayout.setVisibility(View.GONE);
        } else {
            //当布局中的题干有内容
            quesContentLayout.setVisibility(View.VISIBLE);
            quesBodyWebv.setText(quesBody);
        }
    }

    /**
     * 设置子问题的编号
     */
    private void setChildQuesNumber() {
        // The order number is turned into text and substituted into the ques_number_text format
        // resource, so the label's wording lives in that resource.
        String childQuesNumber = String.valueOf(quesDetail.getOrderNumber());
        tvQuesNumber.setText(getString(R.string.ques_number_text,childQuesNumber));

    }

    private void addSureButton() {
        // The confirm button is the only way this page advances from a multiple-choice question,
        // because toggling an option only saves it.
        final LinearLayout llSureBtn = (LinearLayout) mInflater.inflate(R.layout.fragment_question_options_multi, null);
        Button btnSure = llSureBtn.findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSwitchQuesListener != null) {
                    //跳转下一道题
                    onSwitchQuesListener.onSwitchQues();
                }
            }
        });
        quesOptionsLayout.addView(llSureBtn);
    }

    /**
     * 展示单选项
     */
    private void setSingleChoiceOptions() {
        // Each option with non-blank text after trimming gets its own row, built in letter order,
        // so text only in A, B and D gives three rows labelled A, B and D.
        String optionA = quesDetail.getOptionA();
        String optionB = quesDetail.getOptionB();
        String optionC = quesDetail.getOptionC();
        String optionD = quesDetail.getOptionD();
        String optionE = quesDetail.getOptionE();
        String optionF = quesDetail.getOptionF();
        String optionG = quesDetail.getOptionG();

        //1.选项A有内容
        if (optionA != null && !optionA.trim().equals("")) {
            //当选项A内容不为空的时候
            setSingleSelectionView("A", optionA);
        }
        //2.选项B有内容
        if (optionB != null && !optionB.trim().equals("")) {
            //当选项B不为空的时候
            setSingleSelectionView("B", optionB);
        }
        //3.选项C有内容
        if (optionC != null && !optionC.trim().equals("")) {
            //当选项C不为空的时候
            setSingleSelectionView("C", optionC);

        }
        //4.选项D有内容
        if (optionD != null && !optionD.trim().equals("")) {
            //当选项D内容不为空的时候
            setSingleSelectionView("D", optionD);
        }
        //5.选项E有内容
        if (optionE != null && !optionE.trim().equals("")) {
            //当选项E内容不为空的时候
            setSingleSelectionView("E", optionE);

        }
        //6.选项F有内容
        if (optionF != null && !optionF.trim().equals("")) {
            //当选项F内容不为空的时候
            setSingleSelectionView("F", optionF);

        }
        //7.选项G有内容
        if (optionG != null && !optionG.trim().equals("")) {
            //当选项G内容不为空的时候
            setSingleSelectionView("G", optionG);
        }

        //8.选项A-D全部为空
        if (((optionA == null) || optionA.trim().equals(""))
                && ((optionB == null) || optionB.trim().equals(""))
                && ((optionC == null) || optionC.trim().equals(""))
                && ((optionD == null) || optionD.trim().equals(""))) {
            //表示A-D都为空的时候，显示固定的A-D选项按钮
            llAdditionalOptions.setVisibility(View.VISIBLE);
            // Fallback when options A to D carry no text: the fixed lettered buttons are shown and
            // coloured from the saved answer instead of rows.
            setSingleNoOptionDefaultCheck();

            // Each fixed button's letter is read from its own label in the layout rather than
            // passed in, so changing those labels changes the saved answer.
            this.btnOptionA.setOnClickListener(new SingleClickListener(this.btnOptionA, btnOptionA.getText().toString()));
            this.btnOptionB.setOnClickListener(new SingleClickListener(this.btnOptionB, btnOptionB.getText().toString()));
            this.btnOptionC.setOnClickListener(new SingleClickListener(this.btnOptionC, btnOptionC.getText().toString()));
            this.btnOptionD.setOnClickListener(new SingleClickListener(this.btnOptionD, btnOptionD.getText().toString()));

            // Only A to D are offered in this fallback, even though the default-check step also
            // styled E to G.
            this.btnOptionE.setVisibility(View.GONE);
            this.btnOptionF.setVisibility(View.GONE);
            this.btnOptionG.setVisibility(View.GONE);

            // Added to btnList so that a tap on one fixed button clears the highlight on the
            // others.
            this.btnList.add(this.btnOptionA);
            this.btnList.add(this.btnOptionB);
            this.btnList.add(this.btnOptionC);
            this.btnList.add(this.btnOptionD);
        }
    }

    /**
     * A letter counts as chosen when the saved answer string contains it anywhere, so a saved "B"
     * highlights only B and an empty answer leaves all seven unselected.
     */
    private  void setSingleNoOptionDefaultCheck(){
        if (quesDetail.getQuesDoneAnswer().contains("A")) {
            this.btnOptionA.setBackgroundResource(R.drawable.select_details_selected_selected);
        } else {
            this.btnOptionA.setBackgroundResource(R.drawable.select_details_selected_correct);
        }
        if (quesDetail.getQuesDoneAnswer().contains("B")) {
            this.btnOptionB.setBackgroundResource(R.drawable.select_details_selected_selected);
        } else {
            this.btnOptionB.setBackgroundResource(R.drawable.select_details_selected_correct);
        }
        if (quesDetail.getQuesDoneAnswer().contains("C")) {
            this.btnOptionC.setBackgroundResource(R.drawable.select_details_selected_selected);
        } else {
            this.btnOptionC.setBackgroundResource(R.drawable.select_details_selected_correct);
        }
        if (quesDetail.getQuesDoneAnswer().contains("D")) {
            this.btnOptionD.setBackgroundResource(R.drawable.select_details_selected_selected);
        } else {
            this.btnOptionD.setBackgroundResource(R.drawable.select_details_selected_correct);
        }
        if (quesDetail.getQuesDoneAnswer().contains("E")) {
            this.btnOptionE.setBackgroundResource(R.drawable.select_details_selected_selected);
        } else {
            this.btnOptionE.setBackgroundResource(R.drawable.select_details_selected_correct);
        }
        if (quesDetail.getQuesDoneAnswer().contains("F")) {
            this.btnOptionF.setBackgroundResource(R.drawable.select_details_selected_selected);
        } else {
            this.btnOptionF.setBackgroundResource(R.drawable.select_details_selected_correct);
        }
        if (quesDetail.getQuesDoneAnswer().contains("G")) {
            this.btnOptionG.setBackgroundResource(R.drawable.select_details_selected_selected);
        } else {
            this.btnOptionG.setBackgroundResource(R.drawable.select_details_selected_correct);
        }

    }


    /**
     * 展示自定义的单选项View
     *
     * @param type    选项在界面上显示的是A,B,C,D...
     * @param content 选项内文本内容
     */
    private void setSingleSelectionView(final String type, String content) {
        // The initial style is the selected drawable when the saved answer contains this letter;
        // row and button both get a SingleClickListener on the same button, so tapping anywhere on
        // the row selects it.
        RelativeLayout llOption = (RelativeLayout) mInflater.inflate(R.layout.select_single_select_lv1, null);
        Button btnOption = llOption.findViewById(R.id.btn_single_choice_selection);
        btnOption.setText(type);
        if (quesDetail.getQuesDoneAnswer().contains(type)) {
            //当用户默认选中
            btnOption.setBackgroundResource(R.drawable.select_details_selected_selected);
        } else {
            btnOption.setBackgroundResource(R.drawable.select_details_selected_correct);
        }
        LinearLayout llOptionContent = llOption.findViewById(R.id.ll_option_content);
        // Option text is rendered in a MyQuesView on the application context and recorded in
        // optionViewList so it is destroyed with the fragment.
        MyQuesView optionWebContent = new MyQuesView(mContext.getApplicationContext());
        optionWebContent.setText(content);
        llOptionContent.addView(optionWebContent);
        optionViewList.add(optionWebContent);

        // The row is tagged with its letter, the same letter the listeners write into the answer.
        llOption.setTag(type);
        llOption.setOnClickListener(new SingleClickListener(btnOption, type));
        btnOption.setOnClickListener(new SingleClickListener(btnOption, type));
        btnList.add(btnOption);
        quesOptionsLayout.addView(llOption);
    }

    /**
     * 展示多选项
     */
    private void setMultipleChoiceOptions() {
        // Builds rows the same way as the single-choice path, but each tap toggles its letter in
        // the answer instead of replacing it.
        String optionA = quesDetail.getOptionA();
        String optionB = quesDetail.getOptionB();
        String optionC = quesDetail.getOptionC();
        String optionD = quesDetail.getOptionD();
        String optionE = quesDetail.getOptionE();
        String optionF = quesDetail.getOptionF();
        String optionG = quesDetail.getOptionG();
        //1.选项A有内容
        if (optionA != null && !optionA.trim().equals("")) {
            //当选项A内容不为空的时候
            setMultiChoiceView("A", optionA);
        }
        //2.选项B有内容
        if (optionB != null && !optionB.trim().equals("")) {
            //当选项B不为空的时候
            setMultiChoiceView("B", optionB);
        }
        //3.选项C有内容
        if (optionC != null && !optionC.trim().equals("")) {
            //当选项C不为空的时候
            setMultiChoiceView("C", optionC);
        }
        //4.选项D有内容
        if (optionD != null && !optionD.trim().equals("")) {
            //当选项D内容不为空的时候
            setMultiChoiceView("D", optionD);
        }
        //5.选项E有内容
        if (optionE != null && !optionE.trim().equals("")) {
            //当选项E内容不为空的时候
            setMultiChoiceView("E", optionE);

        }
        //6.选项F有内容
        if (optionF != null && !optionF.trim().equals("")) {
            //当选项F内容不为空的时候
            setMultiChoiceView("F", optionF);

        }
        //7.选项G有内容
        if (optionG != null && !optionG.trim().equals("")) {
            //当选项G内容不为空的时候
            setMultiChoiceView("G", optionG);
        }

        // Same fallback test as the single-choice path, using the multiple-choice drawables and
        // MultiClickListener.
        if ((optionA == null || optionA.trim().equals(""))
                && (optionB == null || optionB.trim().equals(""))
                && (optionC == null || optionC.trim().equals(""))
                && (optionD == null || optionD.trim().equals(""))
                ) {
            //表示A-D都为空的时候
            llAdditionalOptions.setVisibility(View.VISIBLE);
            setMultiNoOptionDefaultCheck();

            this.btnOptionA.setOnClickListener(new MultiClickListener(btnOptionA, btnOptionA.getText().toString()));
            this.btnOptionB.setOnClickListener(new MultiClickListener(btnOptionB, btnOptionB.getText().toString()));
            this.btnOptionC.setOnClickListener(new MultiClickListener(btnOptionC, btnOptionC.getText().toString()));
            this.btnOptionD.setOnClickListener(new MultiClickListener(btnOptionD, btnOptionD.getText().toString()));

            this.btnOptionE.setVisibility(View.GONE);
            this.btnOptionF.setVisibility(View.GONE);
            this.btnOptionG.setVisibility(View.GONE);

            // Kept in btnList like the single-choice path; toggling here changes only the tapped
            // button's own background.
            this.btnList.add(this.btnOptionA);
            this.btnList.add(this.btnOptionB);
            this.btnList.add(this.btnOptionC);
            this.btnList.add(this.btnOptionD);
        }
    }

    /**
     * Same contains test as the single-choice version but with the option_a drawables, so a saved
     * answer of "AC" marks A and C and leaves the rest plain.
     */
    private void setMultiNoOptionDefaultCheck(){
        if (quesDetail.getQuesDoneAnswer().contains("A")) {
            this.btnOptionA.setBackgroundResource(R.drawable.option_a_selected);
        } else {
            this.btnOptionA.setBackgroundResource(R.drawable.option_a);
        }
        if (quesDetail.getQuesDoneAnswer().contains("B")) {
            this.btnOptionB.setBackgroundResource(R.drawable.option_a_selected);
        } else {
            this.btnOptionB.setBackgroundResource(R.drawable.option_a);
        }
        if (quesDetail.getQuesDoneAnswer().contains("C")) {
            this.btnOptionC.setBackgroundResource(R.drawable.option_a_selected);
        } else {
            this.btnOptionC.setBackgroundResource(R.drawable.option_a);
        }
        if (quesDetail.getQuesDoneAnswer().contains("D")) {
            this.btnOptionD.setBackgroundResource(R.drawable.option_a_selected);
        } else {
            this.btnOptionD.setBackgroundResource(R.drawable.option_a);
        }
        if (quesDetail.getQuesDoneAnswer().contains("E")) {
            this.btnOptionE.setBackgroundResource(R.drawable.option_a_selected);
        } else {
            this.btnOptionE.setBackgroundResource(R.drawable.option_a);
        }
        if (quesDetail.getQuesDoneAnswer().contains("F")) {
            this.btnOptionF.setBackgroundResource(R.drawable.option_a_selected);
        } else {
            this.btnOptionF.setBackgroundResource(R.drawable.option_a);
        }
        if (quesDetail.getQuesDoneAnswer().contains("G")) {
            this.btnOptionG.setBackgroundResource(R.drawable.option_a_selected);
        } else {
            this.btnOptionG.setBackgroundResource(R.drawable.option_a);
        }
    }


    /**
     * 展示自定义的多选题View选项
     *
     * @param type    选项的显示是A,B,C,D.....
     * @param content 选项的文本内容
     */
    private void setMultiChoiceView(final String type, String content) {
        // Reuses the single-choice row layout; only the drawables and the toggling listener
        // differ.
        RelativeLayout llOption = (RelativeLayout) mInflater.inflate(R.layout.select_single_select_lv1, null);
        Button btnOption = llOption.findViewById(R.id.btn_single_choice_selection);
        btnOption.setText(type);

        if (quesDetail.getQuesDoneAnswer().contains(type)) {
            //当用户默认选中
            btnOption.setBackgroundResource(R.drawable.option_a_selected);
        } else {
            btnOption.setBackgroundResource(R.drawable.option_a);
        }
        LinearLayout llOptionContent = llOption.findViewById(R.id.ll_option_content);
        MyQuesView optionWebContent = new MyQuesView(mContext.getApplicationContext());
        optionWebContent.setText(content);
        llOptionContent.addView(optionWebContent);
        optionViewList.add(optionWebContent);

        llOption.setTag(type);
        // Button and row share the toggle behaviour, so tapping either flips the same letter.
        btnOption.setOnClickListener(new MultiClickListener(btnOption, type));
        llOption.setOnClickListener(new MultiClickListener(btnOption, type));
        btnList.add(btnOption);
        quesOptionsLayout.addView(llOption);
    }

    /**
     * 初始化View
     */
    private void findViewsAndSetListener(View view) {
        //设置播放视频界面
        btnPlayVideo = view.findViewById(R.id.btn_play_video);
        // The fragment itself handles both media buttons, dispatching on view id in onClick.
        btnPlayVideo.setOnClickListener(this);
        //设置播放音频页面
        btnPlayAudio = view.findViewById(R.id.btn_play_audio);
        btnPlayAudio.setOnClickListener(this);
        //设置题目的类型
        TextView tvQuesType = view.findViewById(R.id.tv_ques_type_title);
        // Reads quesDetail directly, so the arguments unpacked in onCreate must contain a
        // question.
        tvQuesType.setText(quesDetail.getQuesType());
        //设置子问题的编号
        tvQuesNumber = view.findViewById(R.id.tv_ques_number);
        // The stem view is created in code rather than in the layout and added to the stem
        // container below.
        quesBodyWebv = new MyQuesView(mContext.getApplicationContext());
        //设置选项的布局
        llAdditionalOptions = view.findViewById(R.id.ll_additional_options);
        btnOptionA = view.findViewById(R.id.btn_option_a);
        btnOptionB = view.findViewById(R.id.btn_option_b);
        btnOptionC = view.findViewById(R.id.btn_option_c);
        btnOptionD = view.findViewById(R.id.btn_option_d);
        btnOptionE = view.findViewById(R.id.btn_option_e);
        btnOptionF = view.findViewById(R.id.btn_option_f);
        btnOptionG = view.findViewById(R.id.btn_option_g);

        //设置题干部分的布局
        quesContentLayout = view.findViewById(R.id.ll_question_ques_body_container);
        quesContentLayout.addView(quesBodyWebv);


        //初始化Option
        quesOptionsLayout = view.findViewById(R.id.ll_question_options_container);
        // Cleared before getQuesView appends rows, so only rows built for this view are shown.
        quesOptionsLayout.removeAllViews();

        // All four steps read quesDetail and the views found above; getQuesView comes last because
        // it fills the options container just cleared.
        setVideoBtn();//设置音视频的按钮的显示
        setChildQuesNumber();//设置子问题的编号，即题目的题号
        setQuesBody();//设置初始化样的题干
        getQuesView();//设置题干选项的具体内容
    }


    /**
     * 根据音频的路径是否为空来决定音频播放键是否可见，视频播放键始终隐藏
     */
    private void setVideoBtn() {
        String videoPath = quesDetail.getVideoPath();
        if (videoPath == null || videoPath.trim().equals("")) {
            btnPlayVideo.setVisibility(View.GONE);
        }else {
            btnPlayVideo.setVisibility(View.GONE);
        }

        // The audio button shows only for a non-blank path; that path is later handed unchanged to
        // MediaPlayer.setDataSource.
        String audioPath = quesDetail.getAudioPath();
        if (audioPath == null || audioPath.trim().equals("")) {
            btnPlayAudio.setVisibility(View.GONE);
        } else {
            btnPlayAudio.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building views and the DAO; it is the context the fragment was attached to.
        mContext = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a visible page reports whether it is subjective: anything that is neither single
        // nor multiple choice counts as subjective. A page that becomes hidden stops its audio and
        // releases the player.
        if (isVisibleToUser) {
            if (onSubjectQuesListener != null) {
                //通知当前题目是否为主观题
                onSubjectQuesListener.isSubjcetQues(!quesDetail.isSingleChoice() && !quesDetail.isMultipleChoice());
            }
        } else {
            isPlaying = false;
            if (btnPlayAudio != null) {
                btnPlayAudio.setBackgroundResource(R.drawable.play_audio_normal);
            }
            // Releasing and nulling lets the next tap on the audio button build a fresh player.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Called only from setUserVisibleHint when the page becomes visible, with true for any
     * question that is neither single nor multiple choice.
     */
    public interface OnSubjectQuesListener {
        void isSubjcetQues(boolean isSubject);
    }

    private OnSubjectQuesListener onSubjectQuesListener;

    public void setOnSubjectQuesListener(OnSubjectQuesListener onSubjectQuesListener) {
        this.onSubjectQuesListener = onSubjectQuesListener;
    }

    /**
     * Swaps in the playing animation list and starts it; the background is cast to
     * AnimationDrawable, so the resource must be an animation list.
     */
    private void showPlayAudioAnim() {
        btnPlayAudio.setBackgroundResource(R.drawable.animlist_playing_audio);
        AnimationDrawable anim = (AnimationDrawable) btnPlayAudio.getBackground();
        anim.start();
    }

    /**
     * Shown from the tap until onPrepared replaces it with the playing animation.
     */
    private void showLoadAudioAnim() {
        btnPlayAudio.setBackgroundResource(R.drawable.animlist_play_audio_loading);
        AnimationDrawable anim = (AnimationDrawable) btnPlayAudio.getBackground();
        anim.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Same teardown as hiding the page: the flag is cleared so a later tap starts a fresh load
        // instead of trying to stop a released player.
        isPlaying = false;
        if (btnPlayAudio != null) {
            btnPlayAudio.setBackgroundResource(R.drawable.play_audio_normal);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    @Override
    public void onClick(View v) {
        // Only the two media buttons are registered with this listener; any other id falls through
        // and does nothing.
        switch (v.getId()) {
            case R.id.btn_play_video:
                //播放视频
                playVideo();
                break;
            case R.id.btn_play_audio:
                playOrPauseAudio();
                break;
        }
    }

    /**
     * Any audio in progress is stopped before the video screen opens, so the two never play
     * together.
     */
    private void playVideo() {
        if (isPlaying) {
            isPlaying = false;
            if (btnPlayAudio != null) {
                btnPlayAudio.setBackgroundResource(R.drawable.play_audio_normal);
            }
            //停止播放
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        // Without a network connection the video screen is not opened and a toast is shown
        // instead.
        if (CommonUtil.isNetworkConnected(getActivity())) {
            startVideoActivity(quesDetail.getVideoPath());
        } else {
            ToastUtil.showToast(getActivity(), getString(R.string.no_net_work_lay_video), Toast.LENGTH_SHORT);
        }
    }

    private void startVideoActivity(String videoPath) {
        // The path is passed under the VIDEO_PATH extra key, which the receiving activity must use
        // to read it.
        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
        intent.putExtra("VIDEO_PATH", videoPath);
        startActivity(intent);
    }

    /**
     * Toggles on isPlaying: a tap while loading or playing stops and releases the player outright,
     * so the next tap restarts from the beginning rather than resuming.
     */
    private void playOrPauseAudio() {
        if (isPlaying) {
            isPlaying = false;
            btnPlayAudio.setBackgroundResource(R.drawable.play_audio_normal);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        } else {
            if (CommonUtil.isNetworkConnected(getActivity())) {
                showLoadAudioAnim();
                isPlaying = true;
                String audioPath = quesDetail.getAudioPath();
                // A new player is created for every start; the previous one was released and
                // nulled by whichever path ended it.
                mediaPlayer = new MediaPlayer();
                //播放音频文件的回调
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The player is released as soon as playback ends, and the button returns
                        // to its normal look.
                        mp.release();
                        //已释放的播放器不能再被stop
                        if (mediaPlayer == mp) {
                            mediaPlayer = null;
                        }
                        isPlaying = false;
                        btnPlayAudio.setBackgroundResource(R.drawable.play_audio_normal);
                    }
                });
                try {
                    // prepareAsync returns at once; sound starts only from the onPrepared callback
                    // below.
                    mediaPlayer.setDataSource(audioPath);
                    mediaPlayer.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                    btnPlayAudio.setBackgroundResource(R.drawable.play_audio_normal);
                    isPlaying = false;
                    ToastUtil.showToast(mContext, getString(R.string.audio_exception), Toast.LENGTH_SHORT);
                    mediaPlayer.release();
                    mediaPlayer = null;
                    return;
                }
                //播放音频
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The loading animation is replaced by the playing one just before
                        // playback starts.
                        showPlayAudioAnim();
                        mp.start();
                    }
                });
                //音频异常情况回调
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Resets the same button, flag and player state as a manual stop, then
                        // tells the student playback failed.
                        btnPlayAudio.setBackgroundResource(R.drawable.play_audio_normal);
                        isPlaying = false;
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                        ToastUtil.showToast(mContext, getString(R.string.play_error_tip), Toast.LENGTH_SHORT);
                        return false;
                    }
                });
            } else {
                ToastUtil.showToast(getActivity(), getString(R.string.no_net_work_lay_video), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * 将用户的答案写入数据库
     *
     * @param studentAnswer 学生答案
     */
    private void insertStudentAnswer(String studentAnswer) {
        // Builds one record keyed by student, homework and question id and hands it to a new
        // StudentAnswerDao; both id strings pass through Integer.valueOf, so a non-numeric value
        // throws NumberFormatException.
        StudentAnswerBean answerBean = new StudentAnswerBean();
        answerBean.setStudentId(Integer.valueOf(studentId));
        answerBean.setHomeworkId(Integer.valueOf(homeworkId));
        answerBean.setQuesId(quesDetail.getId());
        answerBean.setStudentAnswer(studentAnswer);
        new StudentAnswerDao(mContext).saveAnswer(answerBean);
    }

    /**
     * 单选原始点击监听事件
     */
    private class SingleClickListener implements View.OnClickListener {
        /**
         * The letter this listener writes and the button it highlights; a row and its button hold
         * separate listeners pointing at the same button.
         */
        private String strChoose;
        private Button btnSelect;

        public SingleClickListener(Button button, String strChoose) {
            this.strChoose = strChoose;
            this.btnSelect = button;
        }

        @Override
        public void onClick(View v) {
            // A single choice replaces the whole answer, so a saved "B" becomes "D" when D is
            // tapped, and the new letter is saved at once.
            quesDetail.setQuesDoneAnswer(this.strChoose);
            insertStudentAnswer(strChoose);

            // Every other listed button returns to the unselected style before the tapped one is
            // marked, so exactly one stays highlighted.
            for (Button btn : btnList) {
                //将不是使用者按下的Button选项置为未被选择状态
                if (btn != btnSelect) {
                    btn.setBackgroundResource(R.drawable.select_details_selected_correct);
                }
            }
            btnSelect.setBackgroundResource(R.drawable.select_details_selected_selected);
            // Advancing happens on every tap, including a repeat tap on the letter already chosen.
            if (onSwitchQuesListener != null) {
                //跳转下一道题
                onSwitchQuesListener.onSwitchQues();
            }

        }
    }

    /**
     * 多选原始点击事件
     */
    private class MultiClickListener implements View.OnClickListener {
        private String strChoose;
        private Button btnSelect;

        public MultiClickListener(Button btnSelect, String strChoose) {
            this.strChoose = strChoose;
            this.btnSelect = btnSelect;
        }

        @Override
        public void onClick(View v) {
            // Toggles one letter: with a saved "AC", tapping C removes it to leave "A", while
            // tapping B passes "ACB" to AnswerUtils.sortAnswer and saves whatever it returns.
            if (quesDetail.getQuesDoneAnswer().contains(strChoose)) {
                //如果已包含该选项，则删除该选项
                String curAnswer = quesDetail.getQuesDoneAnswer();
                // replace removes every occurrence of the letter from the answer string.
                curAnswer = curAnswer.replace(strChoose, "");
                quesDetail.setQuesDoneAnswer(curAnswer);
                insertStudentAnswer(curAnswer);
                btnSelect.setBackgroundResource(R.drawable.option_a);
            } else {
                //如果不包含，则添加该选项
                String curAnswer = quesDetail.getQuesDoneAnswer();
                curAnswer = AnswerUtils.sortAnswer(curAnswer + strChoose);
                quesDetail.setQuesDoneAnswer(curAnswer);
                insertStudentAnswer(curAnswer);
                btnSelect.setBackgroundResource(R.drawable.option_a_selected);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Tears down the stem and option views before handing on to the framework's own destroy
        // step.
        destroyQuesView();
        super.onDestroy();
    }

    private void destroyQuesView() {
        // The stem view is detached from its container before being emptied and destroyed, and the
        // field is nulled so a repeat call skips it.
        if (quesBodyWebv != null) {
            ViewParent parent = quesBodyWebv.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(quesBodyWebv);
            }
            quesBodyWebv.removeAllViews();
            quesBodyWebv.destroy();
            quesBodyWebv = null;
        }

        // The option views are torn down the same way, each detached from its row before being
        // emptied and destroyed.
        for (MyQuesView myQuesView : optionViewList) {
            if (myQuesView != null) {
                ViewParent parent = myQuesView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(myQuesView);
                }
                myQuesView.removeAllViews();
                myQuesView.destroy();
            }
        }
        System.gc();
    }

    private final int ADD_DIFF_QUES_CODE = 0;
    private final int REMOVE_DIFF_QUES_CODE = 1;

}
