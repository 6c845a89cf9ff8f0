/*
 * Shows the student's own answer to a subjective question, plus either the reference answer and
 * analysis as text or a web page loaded from an answer path. newInstance packs the question,
 * pFlag, answer path and score height into the argument bundle. onCreate unpacks them, so the
 * arguments must be set before the fragment is created. onCreateView inflates the layout and adds
 * one content view at runtime, chosen by pFlag and the path suffix. onDestroyView detaches and
 * destroys whichever of the three content views was created.
 */
package com.callalio.hzhomework.students.view.homework;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.GetAppraiseHomeworkResult;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.tools.ScreenUtils;
import com.callalio.hzhomework.students.viewhelper.MyQuesView;
import com.callalio.hzhomework.students.viewhelper.NoScrollWebView;
import com.callalio.hzhomework.students.viewhelper.NoScrollX5WebView;
import com.callalio.hzhomework.students.viewhelper.webview.XyWebView;
import com.callalio.hzhomework.students.viewhelper.webview.XyX5WebView;

public class AnswerParseFragment extends Fragment {
    public static final String SUBJECTIVE_QUES = "SUBJECTIVE_QUES";
    public static final String P_FLAG = "P_FLAG";
    public static final String SCORE_HEIGHT = "SCORE_HEIGHT";
    public static final String ANSWER_PATH = "ANSWER_PATH";

    /**
     * Only one of the three content views below is created per instance; the others stay null.
     */
    private MyQuesView wvQuesAnswer;//题目答案
    private Context mContext;
    private XyWebView wvSelfHwAnswer;
    private XyX5WebView wvX5SelfHwAnswer;

    private GetAppraiseHomeworkResult.DataEntity.QuestionEntity subjectiveQues;
    private int pFlag;
    private int scoreHeight;
    private String answerPath;

    /**
     * Sets the user-answer text, then adds one dynamically built view to the answer container.
     * When pFlag is 2, the title is hidden and a web view loads answerPath; for any other value, a
     * text view shows the answer plus the analysis.
     */
    private void findViewsAndSetListener(View layout) {
        TextView tvUserAnswer = layout.findViewById(R.id.tv_user_answer);
        tvUserAnswer.setText(subjectiveQues.getUAnswer());

        TextView tv_title = layout.findViewById(R.id.tv_ques_answer_title);
        tv_title.setVisibility(pFlag == 2 ? View.GONE : View.VISIBLE);
        //添加解析wv
        ScrollView svContainer = layout.findViewById(R.id.sv_container);//滚动容器
        LinearLayout llQuesAnswer = layout.findViewById(R.id.ll_ques_answer);
        if (pFlag == 2) {
            // A PDF path is not loaded directly. It is appended to the viewer prefix, and the web
            // view gets a fixed height instead of its default size.
            if (answerPath.endsWith(ServerUrls.pdfSuffix)) {
                // Below API level 19 the X5 no-scroll view is used; otherwise the platform-based
                // no-scroll view is used. Both get the same size and settings.
                if (Build.VERSION.SDK_INT < 19) {
                    wvX5SelfHwAnswer = new NoScrollX5WebView(mContext.getApplicationContext());
                    // The height is half the screen width minus the score area height. For
                    // example, a 1080 px wide screen with scoreHeight 140 gives 540 - 140 = 400
                    // px. A large scoreHeight can make this zero or negative.
                    int webViewH = ScreenUtils.getScreenWidth(mContext) / 2 - scoreHeight;
                    wvX5SelfHwAnswer.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, webViewH));
                    // Keeps the outer scroll container's scrollbar from fading, so it stays
                    // visible next to the fixed-height viewer.
                    svContainer.setScrollbarFadingEnabled(false);
                    wvX5SelfHwAnswer.loadUrl(ServerUrls.pdfViewerPrefix + answerPath);
                    wvX5SelfHwAnswer.setFocusable(false);
                    wvX5SelfHwAnswer.getSettings().setJavaScriptEnabled(true);
                    wvX5SelfHwAnswer.getSettings().setBlockNetworkImage(false);
                    wvX5SelfHwAnswer.getSettings().setDefaultTextEncodingName("UTF-8");
                    System.out.println("test-------------ssssss------------------------------------------");
                    llQuesAnswer.addView(wvX5SelfHwAnswer);

                } else {
                    wvSelfHwAnswer = new NoScrollWebView(mContext.getApplicationContext());
                    int webViewH = ScreenUtils.getScreenWidth(mContext) / 2 - scoreHeight;
                    wvSelfHwAnswer.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, webViewH));
                    svContainer.setScrollbarFadingEnabled(false);
                    wvSelfHwAnswer.loadUrl(ServerUrls.pdfViewerPrefix + answerPath);
                    wvSelfHwAnswer.setFocusable(false);
                    wvSelfHwAnswer.getSettings().setJavaScriptEnabled(true);
                    wvSelfHwAnswer.getSettings().setBlockNetworkImage(false);
                    wvSelfHwAnswer.getSettings().setDefaultTextEncodingName("UTF-8");
                    llQuesAnswer.addView(wvSelfHwAnswer);

                }
            } else {
                // A non-PDF path is loaded as-is in a plain XyWebView with no explicit layout
                // params, so the container's default params apply.
                wvSelfHwAnswer = new XyWebView(mContext.getApplicationContext());
                wvSelfHwAnswer.loadUrl(answerPath);
                wvSelfHwAnswer.setFocusable(false);
                wvSelfHwAnswer.getSettings().setJavaScriptEnabled(true);
                wvSelfHwAnswer.getSettings().setBlockNetworkImage(false);
                wvSelfHwAnswer.getSettings().setDefaultTextEncodingName("UTF-8");
                llQuesAnswer.addView(wvSelfHwAnswer);
            }
        } else {
            wvQuesAnswer = new MyQuesView(mContext.getApplicationContext());

            wvQuesAnswer.setVisibility(pFlag == 2 ? View.GONE : View.VISIBLE);
            // The answer and the analysis are joined with no separator into a single text.
            wvQuesAnswer.setText(subjectiveQues.getQuesAnswer() +
                    subjectiveQues.getQuesParse());
            llQuesAnswer.addView(wvQuesAnswer);
        }
    }

    /**
     * Reads back the four values newInstance stored. getInt gives 0 for a missing key, and a pFlag
     * of 0 takes the text-answer branch.
     */
    private void getBasicData() {
        Bundle args = getArguments();
        subjectiveQues = (GetAppraiseHomeworkResult.DataEntity.QuestionEntity) args.getSerializable(SUBJECTIVE_QUES);
        pFlag = args.getInt(P_FLAG);
        scoreHeight = args.getInt(SCORE_HEIGHT);
        answerPath = args.getString(ANSWER_PATH);
    }

    public static AnswerParseFragment newInstance(GetAppraiseHomeworkResult.DataEntity.QuestionEntity subjectiveQues, int pFlag, String answerPath, int scoreHeight) {
        Bundle args = new Bundle();
        args.putSerializable(SUBJECTIVE_QUES, subjectiveQues);
        args.putInt(P_FLAG, pFlag);
        args.putString(ANSWER_PATH, answerPath);
        args.putInt(SCORE_HEIGHT,scoreHeight);
        AnswerParseFragment fragment = new AnswerParseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored because findViewsAndSetListener needs it for the screen width and the application
        // context when building views.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBasicData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_answerparse, container, false);
        findViewsAndSetListener(layout);
        return layout;
    }

    @Override
    public void onDestroyView() {
        // Each view is removed from its parent before destroy, so the container no longer holds a
        // destroyed view. Views never created in this instance are null and are skipped.
        if (wvQuesAnswer != null) {
            ViewParent parent = wvQuesAnswer.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(wvQuesAnswer);
            }
            wvQuesAnswer.removeAllViews();
            wvQuesAnswer.destroy();
        }
        if (wvSelfHwAnswer != null) {
            ViewParent parent = wvSelfHwAnswer.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(wvSelfHwAnswer);
            }
            wvSelfHwAnswer.removeAllViews();
            wvSelfHwAnswer.destroy();
        }
        if (wvX5SelfHwAnswer != null) {
            ViewParent parent = wvX5SelfHwAnswer.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(wvX5SelfHwAnswer);
            }
            wvX5SelfHwAnswer.removeAllViews();
            wvX5SelfHwAnswer.destroy();
        }
        // The parent's teardown runs only after all content views are released.
        super.onDestroyView();
    }
}
