/*
 * Presents one self-practice question and saves the student's answer locally each time it changes.
 * onCreate reads the homework id and QuesDetail from the arguments and the student id from
 * SharedPrefs. onCreateView collects the four option buttons and the answer field, then shows
 * either the option row for single or multiple choice or the text field for any other type. Click
 * listeners and the text watcher write the new answer into quesDetail and pass it to
 * insertStudentAnswer, which stores a StudentAnswerBean through StudentAnswerDao. Only
 * single-choice clicks notify OnAnswerQuesListener.
 */
package com.callalio.hzhomework.students.view.homework;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.callalio.hzhomewok.basemodule.bean.StudentAnswerBean;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.QuesDetail;
import com.callalio.hzhomework.students.db.StudentAnswerDao;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class SelfQuesFragment extends Fragment {

    private Context mContext;

    private QuesDetail quesDetail;
    private String studentId;
    private int homeworkId;
    /**
     * Comes from the host context in onAttach when it implements the interface, or from
     * setOnAnswerQuesListener; it may stay null, so the caller checks it before use.
     */
    private OnAnswerQuesListener onAnswerQuesListener;

    private EditText etSubjectiveAnswer;
    private LinearLayout llQuesOptions;
    /**
     * Filled in findViewsAndSetListener in A, B, C, D order; the default-choice methods and the
     * listeners all walk this list and use each button's text as its answer token.
     */
    private List<Button> btnOptionList = new ArrayList<>();

    public SelfQuesFragment() {
        // Required empty public constructor
    }

    private void findViewsAndSetListener(View rootView) {

        llQuesOptions = rootView.findViewById(R.id.ll_ques_options_id);
        Button btnOptionA = rootView.findViewById(R.id.btn_selfques_optiona_id);
        Button btnOptionB = rootView.findViewById(R.id.btn_selfques_optionb_id);
        Button btnOptionC = rootView.findViewById(R.id.btn_selfques_optionc_id);
        Button btnOptionD = rootView.findViewById(R.id.btn_selfques_optiond_id);
        btnOptionList.add(btnOptionA);
        btnOptionList.add(btnOptionB);
        btnOptionList.add(btnOptionC);
        btnOptionList.add(btnOptionD);

        etSubjectiveAnswer = rootView.findViewById(R.id.et_ques_subjective_answer_id);

    }

    public static SelfQuesFragment newInstance(int homeworkId, QuesDetail quesDetail) {
        SelfQuesFragment fragment = new SelfQuesFragment();
        Bundle args = new Bundle();
        args.putInt("HOMEWORK_ID", homeworkId);
        args.putSerializable("QUES_DETAIL", quesDetail);
        fragment.setArguments(args);
        return fragment;
    }

    private void setMultiClickListener() {

        for (Button btn : btnOptionList) {
            btn.setOnClickListener(new MultClickListener(btn.getText().toString()));
        }

    }

    private void setMultiDefaultChoice() {

        // Needs a non-null saved answer. Example: with a saved answer "AC", buttons whose text is
        // "A" or "C" get the chosen background and the others the plain one.
        String quesDoneAnswer = quesDetail.getQuesDoneAnswer();
        for (Button btn : btnOptionList) {
            if (quesDoneAnswer.contains(btn.getText().toString())) {//在多选中，只要包含，就算在answer中
                btn.setBackgroundResource(R.drawable.ques_optionbg_chosen_pic);
            } else {
                btn.setBackgroundResource(R.drawable.ques_optionbg_pic);
            }
        }

    }

    // 根据问题类型，判断是显示选择页面，还是主观题
    private void setQuesShow() {

        // For choice types the saved answer is highlighted before the click listeners are
        // attached; any type that is neither single nor multiple choice falls through to the text
        // field.
        if (quesDetail.isSingleChoice()) {
            showChoiceLayout();
            setSingleDefaultChoice();
            setSingleClickListener();
        } else if (quesDetail.isMultipleChoice()) {
            showChoiceLayout();
            setMultiDefaultChoice();
            setMultiClickListener();
        } else {
            showSubjectiveLayout();
        }

    }

    private void setSingleClickListener() {

        for (Button btn : btnOptionList) {
            btn.setOnClickListener(new SingleClickListener(btn.getText().toString()));
        }

    }

    private void setSingleDefaultChoice() {

        String quesDoneAnswer = quesDetail.getQuesDoneAnswer();
        for (Button btn : btnOptionList) {
            // A single answer is also matched by containment, so a saved answer "B" highlights the
            // button whose text is "B"; a saved string containing two button texts would highlight
            // both.
            if (quesDoneAnswer.contains(btn.getText().toString())) {
                btn.setBackgroundResource(R.drawable.ques_signcircle_chosen_pic);
            } else {
                btn.setBackgroundResource(R.drawable.ques_signcircle_pic);
            }
        }
    }

    private void showChoiceLayout() {
        etSubjectiveAnswer.setVisibility(View.GONE);
        llQuesOptions.setVisibility(View.VISIBLE);
    }

    // 问题类型为主观题，显示主观题布局
    private void showSubjectiveLayout() {
        llQuesOptions.setVisibility(View.GONE);
        etSubjectiveAnswer.setVisibility(View.VISIBLE);

        // The saved answer is filled in here in onCreateView, before onResume adds the text
        // watcher, so loading it does not trigger a save.
        etSubjectiveAnswer.setText(quesDetail.getQuesDoneAnswer());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // If the host implements the interface, it replaces any listener set earlier through
        // setOnAnswerQuesListener.
        if (context instanceof OnAnswerQuesListener) {
            onAnswerQuesListener = ((OnAnswerQuesListener) context);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per creation; insertStudentAnswer later parses this string with
        // Integer.valueOf.
        studentId = SharedPrefs.getString("xueyihzstudent_userId");
        homeworkId = getArguments().getInt("HOMEWORK_ID");
        quesDetail = (QuesDetail) getArguments().getSerializable("QUES_DETAIL");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_ques, container, false);

        findViewsAndSetListener(rootView);
        setQuesShow();

        return rootView;
    }

    // 自由练习主观题答案修改，自动保存
    @Override
    public void onResume() {
        super.onResume();
        // Each edit stores the whole current text as the answer, so every keystroke leads to a
        // database save.
        etSubjectiveAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String studentAnswer = editable.toString();
                LogUtil.logDebug("studentAnswer", studentAnswer);
                quesDetail.setQuesDoneAnswer(studentAnswer);

                insertStudentAnswer(studentAnswer);
            }
        });
    }

    // 选择题多选按钮处理
    private class MultClickListener implements View.OnClickListener {

        private String strChoose;

        MultClickListener(String chooseStr) {
            strChoose = chooseStr;
        }

        @Override
        public void onClick(View v) {
            // Toggles the choice. A choice not yet in the answer is appended, and the combined
            // string goes through AnswerUtils.sortAnswer; a choice already present is removed.
            // Example: from "A", clicking "C" stores sortAnswer("AC"); from "AC", clicking "A"
            // stores "C".
            if (!quesDetail.getQuesDoneAnswer().contains(strChoose)) {
                String studentChoices = AnswerUtils.sortAnswer(quesDetail.getQuesDoneAnswer() + strChoose);
                quesDetail.setQuesDoneAnswer(studentChoices);

                insertStudentAnswer(studentChoices);

                v.setBackgroundResource(R.drawable.ques_optionbg_chosen_pic);
            } else {
                // String.replace removes every occurrence of the choice text, not just the first
                // one.
                String studentChoices = quesDetail.getQuesDoneAnswer().replace(strChoose, "");
                quesDetail.setQuesDoneAnswer(studentChoices);

                insertStudentAnswer(studentChoices);

                v.setBackgroundResource(R.drawable.ques_optionbg_pic);
            }
        }
    }

    // 选择题单选按钮处理
    private class SingleClickListener implements View.OnClickListener {

        private String strChoose;

        SingleClickListener(String choose) {
            strChoose = choose;
        }

        @Override
        public void onClick(View v) {
            // The whole answer is replaced by this one choice; every button is reset before the
            // clicked one is highlighted, so only the clicked button looks selected.
            quesDetail.setQuesDoneAnswer(strChoose);
            insertStudentAnswer(strChoose);
            for (Button btn : btnOptionList) {
                btn.setBackgroundResource(R.drawable.ques_signcircle_pic);
            }

            v.setBackgroundResource(R.drawable.ques_signcircle_chosen_pic);

            // Only single-choice clicks notify the listener; multiple-choice clicks and text edits
            // do not.
            if (onAnswerQuesListener != null) {
                onAnswerQuesListener.onAnswerQues();
            }
        }
    }

    public void setOnAnswerQuesListener(OnAnswerQuesListener onAnswerQuesListener) {
        this.onAnswerQuesListener = onAnswerQuesListener;
    }

    private void insertStudentAnswer(String studentAnswer) {
        StudentAnswerBean studentAnswerBean = new StudentAnswerBean();

        // studentId must hold a decimal integer; a null or non-numeric value makes Integer.valueOf
        // throw NumberFormatException.
        studentAnswerBean.setStudentId(Integer.valueOf(studentId));
        studentAnswerBean.setHomeworkId(homeworkId);
        studentAnswerBean.setQuesId(quesDetail.getId());
        studentAnswerBean.setStudentAnswer(studentAnswer);

        // Uses the context saved in onAttach, and a new DAO is created for each save.
        StudentAnswerDao studentAnswerDao = new StudentAnswerDao(mContext);
        studentAnswerDao.saveAnswer(studentAnswerBean);
    }

    /**
     * Implemented by the host or supplied through the setter; it is called after each
     * single-choice click.
     */
    public interface OnAnswerQuesListener {

        void onAnswerQues();

    }

}
