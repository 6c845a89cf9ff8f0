/*
 * Shows a homework's question-by-question analysis screen. onCreate reads the homework and class
 * ids from the intent and the user id from shared preferences, loads locally saved answer images,
 * builds the views, then requests the homework structure from the server. On success it flattens
 * every section's questions into mQuesList, expanding composite questions into their children, and
 * merges in answers saved in StudentAnswerDao. That list feeds a ViewPager whose adapter shows one
 * question fragment per entry plus a final answer-sheet page. Page changes update the page counter
 * and a resizable panel that shows the parent question above child questions, while a static
 * stopwatch runs from the first valid load until destroy.
 */
package com.callalio.hzhomework.students.view.homework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.callalio.hzhomewok.basemodule.bean.LocalImageBean;
import com.callalio.hzhomewok.basemodule.bean.StudentAnswerBean;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetHomeworkStructureResult;
import com.callalio.hzhomework.students.bean.QuesDetail;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.db.AnswerImgDao;
import com.callalio.hzhomework.students.db.StudentAnswerDao;
import com.callalio.hzhomework.students.dialog.ErrorDialog;
import com.callalio.hzhomework.students.dialog.HomeworkNotesDialogFragment;
import com.callalio.hzhomework.students.dialog.WarningDialog;
import com.callalio.hzhomework.students.event.ProgressBean;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.ScreenUtils;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.StopwatchThread;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.tools.ViewPagerScrollHelper;
import com.callalio.hzhomework.students.viewhelper.MyQuesView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the back button, notes text, answer-card button and preview icon,
 * and dispatches on view id in onClick.
 */
public class QuesParseFragAty extends BaseFragActivity implements View.OnClickListener {

    /**
     * Holds leaf questions in paging order: pager page i shows entry i, and page mQuesList.size()
     * is the answer sheet. It is rebuilt by setQuesInfo on each successful load.
     */
    private List<QuesDetail> mQuesList = new ArrayList<>();                 //所有的题目
    /**
     * Holds images from AnswerImgDao for this user and homework; getAnswerImg replaces a null
     * result with an empty list. It is handed to the answer-sheet fragment.
     */
    private List<LocalImageBean> mLocalImageBeanList = new ArrayList<>();
    private LinearLayout quesLayout;                                         //包含题目父题目的布局
    private TextView txtParentType;                                            // 父题目类型文本显示View
    private ScrollView sView;                                                 // ScrollView
    private LinearLayout linerSplit;
    private TextView tvQuesPageNum,                                         // 题目页码
            tvHomeworkName,                                        // 作业名
            tvHomeworkNotes;                                       // 作业备注
    private Button btnAnswerCard;                                   // 答题卡按钮
    /**
     * Created in code rather than the layout. Its tag holds the id of the parent question whose
     * body it currently shows, and it starts at 0.
     */
    private MyQuesView qvQuesParentBody;
    private ImageView ivPreviewDoc;

    private String mUserId;
    private int mHomeworkId;
    private String mHomeworkName;
    private int mClassId;
    private ViewPager paperDetailViewpager;
    private RelativeLayout rlLoading;
    private MyPagerAdapter viewPagerAdapter;
    private Context mContext;

    /**
     * Static, so one stopwatch reference is shared by every instance of this screen; startTimer
     * and stopTimer set it to null after stopping it.
     */
    public static StopwatchThread timerTools;

    /**
     * Copied from the first preview entry: type 1 opens the video player, and types 2 and 3 open
     * the document viewer.
     */
    private int mPreviewType;
    private String mPreviewValue;
    /**
     * Copied from the first review entry and passed to the answer-sheet fragment when it is
     * created. Both stay at 0 and null when the server sends no review.
     */
    private int mReviewType;
    private String mReviewValue;

    // 记录当前的position
    private int mPosition = 0;

    /**
     * Must run after getBasicData, because it writes mHomeworkName into the title, which may still
     * be null until the server reply fills it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void findViewsAndSetListener() {
        // 返回
        LinearLayout btnBack = findViewById(R.id.btn_left);
        btnBack.setOnClickListener(this);
        // 标题
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.analysis_title));
        // 提交按钮
        Button btnSubmit = findViewById(R.id.btn_right);
        // This screen has no submit action, so the shared title bar's right button is hidden.
        btnSubmit.setVisibility(View.GONE);
        // 页码
        tvQuesPageNum = findViewById(R.id.tv_ques_page_num);
        // 作业名
        tvHomeworkName = findViewById(R.id.tv_homework_name);
        tvHomeworkName.setText(mHomeworkName);
        // 备注
        tvHomeworkNotes = findViewById(R.id.tv_homework_notes);
        tvHomeworkNotes.setOnClickListener(this);
        // 包含题目父题目的布局
        quesLayout = findViewById(R.id.ques_layout);
        // 父题目类型显示
        txtParentType = findViewById(R.id.txt_parent_type);
        // 题目布局
        LinearLayout quesB = findViewById(R.id.ques_sView_layout);
        // 题目展示
        qvQuesParentBody = new MyQuesView(getApplicationContext());
        qvQuesParentBody.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Tag 0 means no parent is shown yet. A child question always has a non-zero parent id, so
        // the first child page always loads the parent text.
        qvQuesParentBody.setTag(0);
        qvQuesParentBody.setScrollBarSize(0);
        // Adds the parent body view into the scrolling panel whose height the drag handle changes.
        quesB.addView(qvQuesParentBody);
        // 分割线
        sView = findViewById(R.id.sView);
        ImageView viewDrag = findViewById(R.id.view_drag);
        // Dragging this handle changes sView's height through MoveSplit.
        viewDrag.setOnTouchListener(new MoveSplit());
        linerSplit = findViewById(R.id.liner_split);
        paperDetailViewpager = findViewById(R.id.paper_detail_viewpager);
        btnAnswerCard = findViewById(R.id.btn_answer_card);
        btnAnswerCard.setOnClickListener(this);
        rlLoading = findViewById(R.id.rl_loading);
        // The loading overlay stays visible until the request succeeds or fails. onRestart uses
        // its visibility to decide whether to resend the request.
        rlLoading.setVisibility(View.VISIBLE);
        ivPreviewDoc = findViewById(R.id.iv_doc);
        ivPreviewDoc.setOnClickListener(this);
        
        ViewPagerScrollHelper.setPagerScrollSpeed(paperDetailViewpager, 500);

        /**
         * 滑动页
         */
        paperDetailViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // 当一个完整的页面被选中这个方法被调用
            @Override
            public void onPageSelected(int position) {
                // The answer-sheet page hides the page counter, the answer-card button and the
                // parent panel. mPosition is left unchanged, so it still points at the last
                // question viewed.
                if (position >= mQuesList.size()) {
                    setAnswerSheetQuesNum();
                    btnAnswerCard.setVisibility(View.GONE);
                    linerSplit.setVisibility(View.GONE);
                } else {
                    mPosition = position;
                    setQuesNum();
                    QuesDetail quesDetail = mQuesList.get(position);
                    if (quesDetail.getParentId() != 0) {
                        linerSplit.setVisibility(View.VISIBLE);
                        // Example: from the first to the second child of parent 12 the tag is
                        // already 12, so nothing reloads. Moving to a child of parent 15 replaces
                        // the text, type and tag.
                        if (quesDetail.getParentId() != Integer.parseInt(qvQuesParentBody.getTag().toString())) {
                            qvQuesParentBody.setText(quesDetail.getParentQuesBody());
                            qvQuesParentBody.setTag(quesDetail.getParentId());
                            txtParentType.setText(quesDetail.getParentQuesType());
                        }
                    } else {
                        // A standalone question has parent id 0 and shows no parent panel.
                        linerSplit.setVisibility(View.GONE);
                    }
                }
            }

            // 当当前页面被滑动时调用
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            // 滑动状态改变时调用
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * 分割线移动监听
     */
    class MoveSplit implements View.OnTouchListener {
        /**
         * Holds the raw screen Y of the last touch point used to compute a drag step.
         */
        float lastY = 0;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Bounds the handle: it must stay at least 50 px plus its own height above the screen
            // bottom, and at least 50 px plus its height below quesLayout's bottom.
            int maxY = ScreenUtils.getScreenHeight(mContext) - view.getHeight() - 50;
            int minY = quesLayout.getBottom() + view.getHeight() + 50;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getRawY();
                    // A press below the lower bound is clamped and the event is not processed
                    // further. A press above the upper bound is clamped to minY and then handled
                    // normally.
                    if (lastY >= maxY) {
                        lastY = maxY;
                        return false;
                    } else if (lastY <= minY) {
                        lastY = minY;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move outside the bounds clamps lastY and leaves the height unchanged.
                    if (event.getRawY() > maxY) {
                        lastY = maxY;
                        return false;
                    }
                    if (event.getRawY() < minY) {
                        lastY = minY;
                        return false;
                    } else {
                        // Example: lastY 800 and raw Y 830 give a gap of 30, so sView grows by 30
                        // px. A drag upward gives a negative gap and shrinks it.
                        float gap = event.getRawY() - lastY;
                        // Steps of 1 px or less are ignored, but lastY is still updated below, so
                        // these small moves are dropped rather than added up.
                        if (gap > 1 || gap < -1) {
                            ViewGroup.LayoutParams lp = sView.getLayoutParams();
                            // Adds the step to lp.height as a pixel height, so sView needs a fixed
                            // height in the layout for this to grow or shrink it.
                            lp.height = lp.height + (int) gap;
                            sView.setLayoutParams(lp);
                            // Redraws the parent body 10 ms after the new height is set.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    qvQuesParentBody.postInvalidate();
                                }
                            }, 10);
                        }
                        lastY = event.getRawY();
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    break;
            }
            return false;
        }
    }

    private void getAnswerImg() {
        AnswerImgDao imageDao = new AnswerImgDao(mContext);
        // Integer.parseInt throws NumberFormatException if the stored user id is missing or not
        // numeric. mHomeworkId must already be read from the intent.
        mLocalImageBeanList = imageDao.getImages(Integer.parseInt(mUserId), mHomeworkId);
        if (mLocalImageBeanList == null) {
            mLocalImageBeanList = new ArrayList<>();
        }
    }

    /**
     * 获取基础参数
     */
    private void getBasicData() {
        // Each missing int extra defaults to 0, and the name may be null.
        mHomeworkId = getIntent().getIntExtra("HOMEWORK_ID", 0);
        mHomeworkName = getIntent().getStringExtra("HOMEWORK_NAME");
        mClassId = getIntent().getIntExtra("CLASS_ID", 0);
        // Read before getAnswerImg, which parses this value as an int.
        mUserId = SharedPrefs.getString("xueyihzstudent_userId");
        getAnswerImg();
    }

    /**
     * 获取已答答案
     */
    private void getStudentAnswer() {
        StudentAnswerDao answerDao = new StudentAnswerDao(mContext);
        // Runs after setQuesInfo so that mQuesList is already filled. It uses the same numeric
        // user id parsing as getAnswerImg.
        List<StudentAnswerBean> beanList = answerDao.getAnswers(Integer.parseInt(mUserId), mHomeworkId);
        if (beanList == null) {
            beanList = new ArrayList<>();
        }

        // Matches saved answers to questions by id with a nested scan. If several saved answers
        // share a question id, the last one in beanList wins.
        for (QuesDetail question : mQuesList) {
            for (StudentAnswerBean bean : beanList) {
                if (question.getId() == bean.getQuesId()) {
                    // Stores the locally saved answer in its own field, separate from the server's
                    // user answer that setQuesInfo puts in studentAnswer.
                    question.setQuesDoneAnswer(bean.getStudentAnswer());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A click that ClickGuard reports as too soon after the previous one is ignored.
        if (ClickGuard.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            // 左上角返回
            case R.id.btn_left:
                showExitDialog();
                break;
            // 本次作业
            case R.id.tv_homework_notes:
                // Passes the text view's displayed text, which is the formatted reminder string
                // rather than the raw notes.
                HomeworkNotesDialogFragment dialog = HomeworkNotesDialogFragment.newInstance(((TextView) v).getText().toString());
                dialog.show(getSupportFragmentManager().beginTransaction(), null);
                break;
            // 答题卡
            case R.id.btn_answer_card:
                skipToAnswerSheetPager();
                break;
            // 作业预习
            case R.id.iv_doc:
                // Any type other than 1, 2 or 3 does nothing here. initPreviewVideo hides the icon
                // in that case anyway.
                switch (mPreviewType) {
                    case 1:
                        skipToVideoPlayer(mPreviewValue, 1);
                        break;
                    case 2:
                    case 3:
                        skipToDocView(mPreviewValue);
                        break;
                }
                break;
        }
    }

    /**
     * 跳转到答案页
     */
    private void skipToAnswerSheetPager() {
        // Index mQuesList.size() is the extra last page, the answer sheet, because getCount
        // returns the list size plus one.
        paperDetailViewpager.setCurrentItem(mQuesList.size());
    }

    /**
     * 跳转
     */
    private void skipToDocView(String url) {
        Intent intent = new Intent(mContext, ViewDocActivity.class);
        intent.putExtra("URL", url);
        intent.putExtra("DOC_TYPE", "PREVIEW_DOC");
        startActivity(intent);
    }

    /**
     * 跳转至视频播放Activity
     *
     * @param videoId   视频Id
     * @param videoType 视频类型
     */
    private void skipToVideoPlayer(String videoId, int videoType) {
        // A non-numeric or null id becomes 0, and that id is still reported and passed to the
        // player.
        int id;
        try {
            id = Integer.parseInt(videoId);
        } catch (Exception e) {
            id = 0;
        }
        // Reports the play to the server before opening the player. The report's result is
        // ignored, and without a network it is skipped with a toast.
        updatePlayTimes(id);
        Intent intent = new Intent(mContext, HomeworkVideoActivity.class);
        intent.putExtra("IS_QUES", 1);
        intent.putExtra("CLOSE_ID", mHomeworkId);
        intent.putExtra("VIDEO_ID", id);
        intent.putExtra("VIDEO_TYPE", videoType);
        intent.putExtra("IS_DO_HOMEWORK", true);
        startActivity(intent);
    }

    /**
     * 展示预习视频
     */
    private void initPreviewVideo(GetHomeworkStructureResult structureResult) {
        // Only the first preview entry is used. An empty or missing list hides the icon.
        List<GetHomeworkStructureResult.DataBean.PreviewBean> previewList = structureResult.getData().getPreview();
        if (previewList != null && !previewList.isEmpty()) {
            ivPreviewDoc.setVisibility(View.VISIBLE);
            GetHomeworkStructureResult.DataBean.PreviewBean previewBean = previewList.get(0);
            mPreviewType = previewBean.getDocType();
            mPreviewValue = previewBean.getDocValue();
            switch (mPreviewType) {
                case 1:
                    ivPreviewDoc.setImageResource(R.drawable.ic_preview_video2);
                    // Opens the preview as soon as the data arrives. The icon lets the student
                    // reopen it later through onClick.
                    skipToVideoPlayer(mPreviewValue, 1);
                    break;
                case 2:
                    ivPreviewDoc.setImageResource(R.drawable.ic_preview_word);
                    skipToDocView(mPreviewValue);
                    break;
                case 3:
                    ivPreviewDoc.setImageResource(R.drawable.ic_preview_pdf);
                    skipToDocView(mPreviewValue);
                    break;
                default:
                    ivPreviewDoc.setVisibility(View.GONE);
                    break;
            }
        } else {
            ivPreviewDoc.setVisibility(View.GONE);
        }
    }

    /**
     * 获取点评信息
     */
    private void initReviewVideo(GetHomeworkStructureResult structureResult) {
        // Only the first review entry is used. These fields must be set before the adapter is
        // created, because getItem reads them when it builds the answer-sheet page.
        List<GetHomeworkStructureResult.DataBean.ReviewBean> reviewList = structureResult.getData().getReview();
        if (reviewList != null && !reviewList.isEmpty()) {
            GetHomeworkStructureResult.DataBean.ReviewBean reviewBean = reviewList.get(0);
            mReviewType = reviewBean.getDocType();
            mReviewValue = reviewBean.getDocValue();
        }
    }

    /**
     * 设置答案页面页码
     */
    private void setAnswerSheetQuesNum() {
        // setQuesNum shows the counter again when a question page is selected.
        tvQuesPageNum.setVisibility(View.GONE);
    }


    /**
     * 设置答题卡数据
     *
     * @param questions 题目List
     */
    private void setQuesInfo(List<GetHomeworkStructureResult.DataBean.SectionsBean.QuestionsBean> questions) {
        if (mQuesList != null) {
            // Clears the list before rebuilding it, so a reload after onRestart does not duplicate
            // pages.
            mQuesList.clear();
        }
        if (questions == null) {
            return;
        }

        for (GetHomeworkStructureResult.DataBean.SectionsBean.QuestionsBean quesBean : questions) {

            // A question with no children becomes one page. Otherwise each child becomes its own
            // page and the parent gets none.
            if (quesBean.getChild() == null || quesBean.getChild().isEmpty()) {
                QuesDetail quesDetail = null;
                quesDetail = new QuesDetail();
                quesDetail.setId(quesBean.getQuesId());
                quesDetail.setQuesType(quesBean.getQuesTypeName());
                quesDetail.setQuesTypeId(quesBean.getQuesTypeId());
                // Body, answer and parse must be non-null, because replace is called on them
                // directly. The full-width space is turned into &nbsp; so the text keeps its
                // spacing when shown as HTML.
                quesDetail.setQuesBody(quesBean.getQuesBody().replace("【题文】", "").replace("　", "&nbsp;"));
                quesDetail.setQuesAnswer(quesBean.getQuesAnswer().replace("【答案】", "").replace("　", "&nbsp;"));
                quesDetail.setQuesParse(quesBean.getQuesParse().replace("　", "&nbsp;"));
                // getOption() must be non-null. Each option is copied only when present, with its
                // <br/> tags removed.
                if (quesBean.getOption().getA() != null) {
                    quesDetail.setOptionA(quesBean.getOption().getA().replace("<br/>", ""));
                }
                if (quesBean.getOption().getB() != null) {
                    quesDetail.setOptionB(quesBean.getOption().getB().replace("<br/>", ""));
                }
                if (quesBean.getOption().getC() != null) {
                    quesDetail.setOptionC(quesBean.getOption().getC().replace("<br/>", ""));
                }
                if (quesBean.getOption().getD() != null) {
                    quesDetail.setOptionD(quesBean.getOption().getD().replace("<br/>", ""));
                }
                if (quesBean.getOption().getE() != null) {
                    quesDetail.setOptionE(quesBean.getOption().getE().replace("<br/>", ""));
                }
                if (quesBean.getOption().getF() != null) {
                    quesDetail.setOptionF(quesBean.getOption().getF().replace("<br/>", ""));
                }
                if (quesBean.getOption().getG() != null) {
                    quesDetail.setOptionG(quesBean.getOption().getG().replace("<br/>", ""));
                }
                // A missing server answer is stored as an empty string.
                quesDetail.setStudentAnswer(quesBean.getUserAnswer() == null ? "" : quesBean.getUserAnswer());
                quesDetail.setOrderNumber(quesBean.getOrderNumber());
                quesDetail.setPoint((float) quesBean.getPoint());
                quesDetail.setScore((float) quesBean.getScore());
                quesDetail.setVideoPath(quesBean.getVideoPath());
                quesDetail.setAudioPath(quesBean.getAudioPath());
                quesDetail.setIsDifficult(quesBean.isIsDifficult());
                quesDetail.setVideoIds(quesBean.getVideoIds());
                mQuesList.add(quesDetail);
            } else {
                // Example: a parent with 3 children adds 3 entries with question numbers 1, 2 and
                // 3. Each carries the parent's id, body and type for the parent panel.
                List<GetHomeworkStructureResult.DataBean.SectionsBean.QuestionsBean> praQues = quesBean.getChild();
                if (praQues != null && !praQues.isEmpty()) {
                    for (int j = 0; j < praQues.size(); j++) {
                        QuesDetail quesDetail = null;
                        GetHomeworkStructureResult.DataBean.SectionsBean.QuestionsBean praChild = praQues.get(j);
                        quesDetail = new QuesDetail();
                        quesDetail.setId(praChild.getQuesId());
                        quesDetail.setQuesType(praChild.getQuesTypeName());
                        quesDetail.setQuesTypeId(praChild.getQuesTypeId());
                        quesDetail.setQuesBody(praChild.getQuesBody().replace("【题文】", "").replace("　", "&nbsp;"));
                        quesDetail.setQuesAnswer(praChild.getQuesAnswer().replace("【答案】", "").replace("　", "&nbsp;"));
                        quesDetail.setQuesParse(praChild.getQuesParse().replace("　", "&nbsp;"));
                        if (praChild.getOption().getA() != null) {
                            quesDetail.setOptionA(praChild.getOption().getA().replace("<br/>", ""));
                        }
                        if (praChild.getOption().getB() != null) {
                            quesDetail.setOptionB(praChild.getOption().getB().replace("<br/>", ""));
                        }
                        if (praChild.getOption().getC() != null) {
                            quesDetail.setOptionC(praChild.getOption().getC().replace("<br/>", ""));
                        }
                        if (praChild.getOption().getD() != null) {
                            quesDetail.setOptionD(praChild.getOption().getD().replace("<br/>", ""));
                        }
                        if (praChild.getOption().getE() != null) {
                            quesDetail.setOptionE(praChild.getOption().getE().replace("<br/>", ""));
                        }
                        if (praChild.getOption().getF() != null) {
                            quesDetail.setOptionF(praChild.getOption().getF().replace("<br/>", ""));
                        }
                        if (praChild.getOption().getG() != null) {
                            quesDetail.setOptionG(praChild.getOption().getG().replace("<br/>", ""));
                        }
                        quesDetail.setStudentAnswer(praChild.getUserAnswer() == null ? "" : praChild.getUserAnswer());
                        quesDetail.setOrderNumber(praChild.getOrderNumber());
                        quesDetail.setPoint((float) praChild.getPoint());
                        quesDetail.setScore((float) praChild.getScore());
                        quesDetail.setVideoPath(praChild.getVideoPath());
                        quesDetail.setAudioPath(praChild.getAudioPath());
                        quesDetail.setIsDifficult(praChild.isIsDifficult());
                        quesDetail.setParentId(quesBean.getQuesId());
                        // The parent body is stored as received, without the cleanup applied to
                        // child bodies.
                        quesDetail.setParentQuesBody(quesBean.getQuesBody());
                        quesDetail.setParentQuesType(quesBean.getQuesTypeName());
                        quesDetail.setQuesNumber(j + 1);
                        // Video ids come from the parent, not from the child.
                        quesDetail.setVideoIds(quesBean.getVideoIds());
                        mQuesList.add(quesDetail);
                    }
                }
            }
        }
    }


    /**
     * Reads mQuesList each time it is asked for pages, so the list must be filled before
     * setAdapter is called.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the ViewPager to drop and recreate every page when the adapter's
            // data changes.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            // The extra page is the answer sheet. An empty list still yields one page.
            return mQuesList.size() + 1;
        }

        @Override
        public Fragment getItem(final int position) {
            if (position < mQuesList.size()) {
                QuestionInfoFragment fragment = QuestionInfoFragment.newInstance(mQuesList.get(position), String.valueOf(mHomeworkId));
                fragment.setOnSwitchQuesListener(new QuestionInfoFragment.OnSwitchQuesListener() {
                    @Override
                    public void onSwitchQues() {
                        // Advancing from the last question opens the answer sheet instead of
                        // moving past the end.
                        if (paperDetailViewpager.getCurrentItem() < mQuesList.size() - 1) {
                            paperDetailViewpager.setCurrentItem(paperDetailViewpager.getCurrentItem() + 1, true);
                        } else {
                            skipToAnswerSheetPager();
                        }
                    }
                });
                return fragment;
            } else {
                AnswerSheetFragment fragment = AnswerSheetFragment.newInstance(mHomeworkId, mClassId, mReviewType, mReviewValue, mQuesList, mLocalImageBeanList);
                return fragment.setOnOperateListener(new AnswerSheetFragment.OnOperateListener() {
                    @Override
                    public void onSwitchQues(int position) {
                        // Jumping from the answer sheet back to a question shows the answer-card
                        // button again, which onPageSelected hid on arrival.
                        paperDetailViewpager.setCurrentItem(position);
                        btnAnswerCard.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSubmitAnswer(String answer) {
                    }
                });
            }
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            View view = (View) object;
            ((ViewPager) container).removeView(view);
        }
    }

    /**
     * 设置题目页面页码
     */
    private void setQuesNum() {
        tvQuesPageNum.setVisibility(View.VISIBLE);
        // Example: mPosition 0 with 10 questions shows "1/10".
        tvQuesPageNum.setText((mPosition + 1) + "/" + mQuesList.size());
    }

    /**
     * 请求数据
     */
    private void volleyHandle() {
        // Without a network the overlay is hidden and nothing is sent. Because the overlay is
        // hidden, onRestart will not retry.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.string_no_network), Toast.LENGTH_SHORT);
            rlLoading.setVisibility(View.GONE);
            return;
        } 
        
        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();

        Map<String, String> params = new HashMap<>();
        params.put("studentid", mUserId);
        params.put("homeworkid", String.valueOf(mHomeworkId));
        params.put("classid", String.valueOf(mClassId));

        // Builds the signed URL from the student, homework and class ids.
        String signedUrl = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.homeworkDetailsUrl, params, null);

        // 创建 HttpCallback 实现
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // The overlay is hidden even when the reply turns out to be unusable.
                rlLoading.setVisibility(View.GONE);

                GetHomeworkStructureResult getHomeworkStructureResult = JsonUtil.parseJsonObject(response, GetHomeworkStructureResult.class);
                // A reply without data or sections only shows a toast: no timer starts and no
                // adapter is set.
                if (getHomeworkStructureResult == null || getHomeworkStructureResult.getData() == null || getHomeworkStructureResult.getData().getSections() == null) {
                    ToastUtil.showToast(mContext, getString(R.string.read_data_error), Toast.LENGTH_SHORT);
                    return;
                }

                // 数据有效后开始计时
                startTimer();

                initPreviewVideo(getHomeworkStructureResult);
                initReviewVideo(getHomeworkStructureResult);

                List<GetHomeworkStructureResult.DataBean.SectionsBean.QuestionsBean> questions = new ArrayList<>();
                // Sections are concatenated in order, and null sections or sections without
                // questions are skipped.
                for (GetHomeworkStructureResult.DataBean.SectionsBean sectionsBean : getHomeworkStructureResult.getData().getSections()) {
                    if (sectionsBean == null || sectionsBean.getQuestions() == null) {
                        continue;
                    }

                    questions.addAll(sectionsBean.getQuestions());
                }
                setQuesInfo(questions);
                // 获取已答题目
                getStudentAnswer();

                // 标题
                if (mHomeworkName == null) {
                    // A name passed in the intent takes priority. The server's name is used only
                    // when the intent had none.
                    mHomeworkName = getHomeworkStructureResult.getData().getTRHomeWorkName();
                    tvHomeworkName.setText(mHomeworkName);
                }
                // 备注
                String notes = getHomeworkStructureResult.getData().getNotes();
                // 有备注
                if (notes != null && !"".equals(notes.trim())) {
                    // Blank or whitespace-only notes hide the notes view.
                    tvHomeworkNotes.setVisibility(View.VISIBLE);
                    tvHomeworkNotes.setText(getString(R.string.homework_notes_reminder, notes));
                }
                // 没备注 -> 隐藏
                else {
                    tvHomeworkNotes.setVisibility(View.GONE);
                }

                // Created only after the question list and review fields are ready, because
                // getItem reads both.
                viewPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
                paperDetailViewpager.setAdapter(viewPagerAdapter);
                // On the first load mPosition is 0. After a reload it returns to the last question
                // page viewed.
                paperDetailViewpager.setCurrentItem(mPosition);
                // Repeats the page-change logic for the page shown first, and skips it when the
                // list is empty.
                if (mQuesList.size() > mPosition) {
                    QuesDetail quesDetail = mQuesList.get(mPosition);
                    if (quesDetail.getParentId() != 0) {
                        linerSplit.setVisibility(View.VISIBLE);
                        if (quesDetail.getParentId() != Integer.parseInt(qvQuesParentBody.getTag().toString())) {
                            qvQuesParentBody.setText(quesDetail.getParentQuesBody());
                            qvQuesParentBody.setTag(quesDetail.getParentId());
                            txtParentType.setText(quesDetail.getParentQuesType());
                        }
                    } else {
                        linerSplit.setVisibility(View.GONE);
                    }
                }

                setQuesNum();
            }

            @Override
            public void onError(String error) {
                // Only the overlay is hidden on error, with no message. onRestart will not resend
                // because the overlay is gone.
                rlLoading.setVisibility(View.GONE);
            }
        };
        // 使用 HttpClient 发送请求
        HttpClient.get(mContext, signedUrl, callback, "get_homework_detail_request");
    }

    /**
     * 开始计时，记录练习时长
     */
    private void startTimer() {
        // Stops any previous stopwatch before starting a new one, so a reload does not leave two
        // running.
        if (timerTools != null) {
            timerTools.setRunning(false);
            timerTools = null;
        }
        timerTools = new StopwatchThread();
        timerTools.start();
    }

    /**
     * 结束计时
     */
    private void stopTimer() {
        // Called from onDestroy; calling it when no timer exists does nothing.
        if (timerTools != null) {
            timerTools.setRunning(false);
            timerTools = null;
        }
    }

    /**
     * 修改播放次数
     */
    private void updatePlayTimes(int videoId) {
        // 检查网络
        if (!CommonUtil.isNetworkConnected(mContext)) {
            // Without a network the play count is not reported, but the caller still opens the
            // player.
            ToastUtil.showToast(mContext, getString(R.string.string_no_network), Toast.LENGTH_SHORT);
            return;
        }

        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();

        Map<String, String> params = new HashMap<>();
        // The only parameter is the video id, which is 0 when it could not be parsed.
        params.put("videoid", String.valueOf(videoId));

        String signedUrl = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.updatePlayTimesUrl, params, null);
        // 创建 HttpCallback 实现
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // 不做处理
            }

            @Override
            public void onError(String error) {
                // 不做处理
            }
        };
        // 使用 HttpClient 发送请求
        HttpClient.get(mContext, signedUrl, callback, "UPDATE_PLAY_TIMES_REQUEST");
    }

    /**
     * 展示提示框
     */
    private void showWarningDialog() {
        // Shown until the user ticks the dialog's do-not-show option; the listener stores that
        // choice under the same key.
        if (!SharedPrefs.getBooleanWithDefault("NOT_SHOW_WARNING_DIALOG", false)) {
            WarningDialog.Companion.newInstance()
                    .setListener(notShow -> SharedPrefs.putBoolean("NOT_SHOW_WARNING_DIALOG", notShow))
                    .show(getSupportFragmentManager(), null);
        }
    }

    /**
     * 显示退出弹框
     */
    private void showExitDialog() {
        // The screen closes only when the dialog calls exitPage; dismissing the dialog keeps the
        // student here.
        ErrorDialog mErrorDialog = new ErrorDialog();
        mErrorDialog.setExitPageListener(new ErrorDialog.ExitPageListener() {
            @Override
            public void exitPage() {
                finish();
            }
        });
        mErrorDialog.setErrorMsg(getString(R.string.exit_ques));
        mErrorDialog.show(getSupportFragmentManager().beginTransaction(), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ques_parse);
        mContext = this;
        getBasicData();
        findViewsAndSetListener();
        volleyHandle();
        showWarningDialog();
    }

    @Override
    protected void onDestroy() {
        // The parent body is detached from its parent, emptied and destroyed before
        // super.onDestroy.
        if (qvQuesParentBody != null) {
            ViewParent parent = qvQuesParentBody.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(qvQuesParentBody);
            }
            qvQuesParentBody.removeAllViews();
            qvQuesParentBody.destroy();
        }
        if (mQuesList != null) {
            mQuesList.clear();
        }
        // Stops the shared stopwatch when this screen goes away.
        stopTimer();
        super.onDestroy();
    }

    public void onEvent(ProgressBean progressBean) {
        // Receiving a ProgressBean event closes this screen without the exit dialog.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of the back key asks for confirmation and consumes the event.
        // Auto-repeat events go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        // 取消请求
        XyApplication.getInstance().cancelRequests((Object) "get_homework_detail_request");
        // Requests are cancelled by tag, so these strings must match the tags given to
        // HttpClient.get.
        XyApplication.getInstance().cancelRequests((Object) "upload_picture_request");
        XyApplication.getInstance().cancelRequests((Object) "UPDATE_PLAY_TIMES_REQUEST");
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A detail request cancelled in onStop is sent again while the loading view still shows.
        if (rlLoading.getVisibility() == View.VISIBLE) {
            volleyHandle();
        }
    }

}
