/*
 * Shows worked questions with their answers and analysis, one page at a time in a ViewPager,
 * loaded from either a homework detail request or a mistake detail request depending on the
 * "from_which" intent extra. onCreate reads the intent, builds the views, then starts the matching
 * network request with a callback object that is given this activity. The two parse methods
 * flatten the returned question entities, and their child questions, into the shared quesDetails
 * list. The position field indexes into that list for the page number text and for choosing which
 * mistake to delete. onStop cancels the mistake and delete requests by their tags, and onDestroy
 * detaches and destroys the question view.
 */
package com.callalio.hzhomework.students.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetHomeWrokDetailRequest;
import com.callalio.hzhomework.students.bean.GetStudentMistakEntityResult;
import com.callalio.hzhomework.students.bean.QuesDetail;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.net.RequestBuilder;
import com.callalio.hzhomework.students.net.RequestSender;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.FixedSpeedScroller;
import com.callalio.hzhomework.students.view.HorizontalScrollViewAdapter;
import com.callalio.hzhomework.students.view.MyHorizontalScrollView;
import com.callalio.hzhomework.students.view.MyQuesView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most fields are package-private rather than private, so the helper objects built with this
 * activity in the same package (the touch listener, page listener and request callbacks) can read
 * and write them directly.
 */
public class QuesParseAndLookFragAty extends BaseFragActivity implements View.OnClickListener {
    // 上下文
    Context context;
    // 开始加载的来源
    int fromWhich;
    // 学生id
    String studentId;
    // 班级id
    private int classId;
    // 作业id
    int homeworkId;
    // 作业名：页面显示
    private String homeworkName;
    // 作业题目项：页面显示
    TextView parentTypeText;
    // 页码
    private TextView pageNumText;
    // 解析题目父视图
    RelativeLayout quesLayout;
    // 字符串列表
    List<String> stringList;
    // 播放预习讲解视频按钮
    RelativeLayout playPreviewVideoLayout;
    // 播放复习讲解视频按钮
    RelativeLayout playReviewVideoLayout;
    // 预习讲解视频id
    int previewVideoId;
    // 复习讲解视频id
    int reviewVideoId;
    // 解析题目显示控件
    MyQuesView quesView;
    // 解析题目滑动控件
    ScrollView scrollView;
    // 拖动条
    LinearLayout splitLayout;
    // 滑动切换
    ViewPager paperViewPager;
    // 拿到的所有的题目
    List<QuesDetail> quesDetails = new ArrayList<>();
    // 滑动条布局
    private LinearLayout galleryLayout;
    // 题型名水平滚动条
    MyHorizontalScrollView horizontalScrollView;
    // 暂无图片显示文字
    TextView noImageTipText;
    // 题型名控件的父布局，和说明文字控件同级
    LinearLayout horizontalLayout;
    // 当前显示的题目的位置
    int position = 0;
    // 水平滚动条的适配器
    HorizontalScrollViewAdapter adapter;
    QuesHelper quesHelper;
    // 是否来自年级/班级
    boolean isFromGradeOrClass = false;
    // 删除错题按钮
    private ImageView deleteErrorQuesImage;
    // 加载页
    RelativeLayout loadingLayout;
    // 对话框
    ProgressDialog progressDialog;

    // 错题id
    private int mistakeId;

    /**
     * The order matters: readIntent must run before initViews, which writes homeworkName into the
     * title area, and initViews must run before loadByFromWhich, which uses deleteErrorQuesImage
     * and loadingLayout and would hit null views otherwise.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ques_parse_and_look);
        context = this;
        readIntent();
        initViews();
        loadByFromWhich();
    }

    /**
     * 读取启动该页面的intent中的所有内容
     */
    private void readIntent() {
        // Missing extras fall back to defaults: from_which 0 matches no case in loadByFromWhich,
        // so nothing is requested and the loading layout stays visible. position starts at 0, the
        // first question. homeworkName and studentId come back null when absent.
        fromWhich = getIntent().getIntExtra("from_which", 0);
        position = getIntent().getIntExtra("position", 0);
        isFromGradeOrClass = getIntent().getBooleanExtra("isfromgradeorclass", false);
        homeworkId = getIntent().getIntExtra("homeworkid", 0);
        homeworkName = getIntent().getStringExtra("homeworkname");
        mistakeId = getIntent().getIntExtra("id", 0);
        classId = getIntent().getIntExtra("CLASS_ID", 0);
        studentId = getIntent().getStringExtra("studentid");
    }

    /**
     * 控件相关
     */
    private void initViews() {
        // 返回
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.back_LL);
        backLayout.setOnClickListener(this);
        // title
        TextView titleText = (TextView) findViewById(R.id.title_TV);
        titleText.setText(getString(R.string.ques_parse_title));
        // 作业名
        ((TextView) findViewById(R.id.homeworkname_TV)).setText(homeworkName);
        // 页码
        pageNumText = (TextView) findViewById(R.id.ques_pageNum_TV);
        // 解析题目父视图
        quesLayout = (RelativeLayout) findViewById(R.id.ques_layout);
        // 解析总类
        parentTypeText = (TextView) findViewById(R.id.txtParentType);
        // 解析题目Body
        LinearLayout bodyLayout = (LinearLayout) findViewById(R.id.ques_parent_body_LL);
        // The question view is created in code with the application context and added to the body
        // layout by hand, which is why onDestroy has to remove it from its parent and destroy it
        // explicitly.
        quesView = new MyQuesView(this.getApplicationContext());
        quesView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        quesView.setTag(0);
        quesView.setScrollBarSize(0);
        bodyLayout.addView(quesView);
        quesView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // 滑动列表
        this.scrollView = (ScrollView) findViewById(R.id.sView);

        // 拖动条
        ImageView splitImg = (ImageView) findViewById(R.id.btnSplit);
        // The split handle's touch listener gets the activity itself, so it can reach splitLayout
        // and the other package-private views assigned around it.
        splitImg.setOnTouchListener(new SplitTouchListener(this));
        splitLayout = (LinearLayout) findViewById(R.id.linerSplit);
        // Viewpager
        this.paperViewPager = (ViewPager) findViewById(R.id.paper_detail_viewpager);
        // 加载
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);
        // The loading layout is shown from the start. In this class it is only hidden by the
        // request methods when there is no network.
        loadingLayout.setVisibility(View.VISIBLE);

        // 滑动条布局
        this.galleryLayout = (LinearLayout) findViewById(R.id.id_gallery);
        this.horizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.horizontalScrollView);
        // 暂无图片显示文字
        noImageTipText = (TextView) findViewById(R.id.noimg_tip_TV);
        // 水平滚动显示的题目的父布局,和暂无图片显示文字控件同级
        horizontalLayout = (LinearLayout) findViewById(R.id.horizontalLayout);
        // 删除错题按钮
        deleteErrorQuesImage = (ImageView) findViewById(R.id.del_errorques_IV);
        deleteErrorQuesImage.setOnClickListener(this);
        // 预习讲解视频播放布局
        playPreviewVideoLayout = (RelativeLayout) findViewById(R.id.play_preview_video_RL);
        playPreviewVideoLayout.setOnClickListener(this);
        // 复习讲解视频播放布局
        playReviewVideoLayout = (RelativeLayout) findViewById(R.id.play_review_video_RL);
        playReviewVideoLayout.setOnClickListener(this);
        // 设置viewpager滑动速度
        setScrollerDuration(paperViewPager, 500);
        // 注册滑动事件
        paperViewPager.addOnPageChangeListener(new PageChangeListener3(this));
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // Taps that ClickGuard reports as too fast are dropped, so a double tap cannot send two
        // delete requests or open two video pages.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_LL:
                finish();
                break;
            // 删除当前题目
            case R.id.del_errorques_IV:
                deleteMistake();
                break;
            // 播放预习讲解视频
            case R.id.play_preview_video_RL:
                playVideo(previewVideoId, 1);
                break;
            // 播放复习讲解视频
            case R.id.play_review_video_RL:
                playVideo(reviewVideoId, 2);
                break;
        }
    }

    /**
     * 根据来源开始加载
     */
    private void loadByFromWhich() {
        // Values 1 and 2 both take the homework path with the delete button hidden. 4 takes the
        // mistake path with it shown. Any other value, including the default 0, loads nothing.
        switch (fromWhich) {
            // 作业详情
            case 1:
            case 2:
                deleteErrorQuesImage.setVisibility(View.GONE);
                requestHomeworkDetail();
                break;
            // 错题
            case 4:
                deleteErrorQuesImage.setVisibility(View.VISIBLE);
                requestMistakeDetail();
                break;
            default:
                break;
        }
    }

    /**
     * 根据来源（作业详情）加载题目详细
     */
    private void requestHomeworkDetail() {
        // Without a connection the user gets a toast, the loading layout is hidden and no request
        // is sent, so quesDetails stays empty.
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.show(context, this.getString(R.string.net_notconnect), 0);
            loadingLayout.setVisibility(View.GONE);
        } else {
            RequestBuilder rb = new RequestBuilder();
            Map<String, String> map = new HashMap<>();
            map.put("studentid", this.studentId);
            map.put("homeworkid", String.valueOf(this.homeworkId));
            map.put("classid", String.valueOf(this.classId));
            String url = rb.buildUrl(ApiUrls.GET_HOMEWORK_DETAIL_URL, map, null);
            // The tag string identifies this request in the request queue so it can be cancelled
            // by name.
            RequestSender.send(context, url, new HomeworkDetailCallback2(this), "get_homework_detail_request");
        }
    }

    /**
     * 将通过网络获取到的每道题目详情里面的所有内容解析出来并封装到QuesDetail实体里面
     */
    final void parseHomeworkQuestions(List<GetHomeWrokDetailRequest.DataEntity.QuestionEntity> _questions) {
        // A null list adds nothing. Entries are appended, never cleared, so calling this twice
        // with the same data would list every question twice.
        if (_questions != null) {
            for (GetHomeWrokDetailRequest.DataEntity.QuestionEntity entity : _questions) {
                // A flag of 0 makes the entity one standalone question. Any other value treats it
                // as a container whose children become separate pages instead.
                if (entity.getHasChildQues() == 0) {// 没有子题目直接返回结果
                    QuesDetail quesDetail = new QuesDetail();
                    quesDetail.setId(entity.getQuesID());
                    quesDetail.setQuesType(entity.getQuesType());
                    quesDetail.setQuesTypeId(entity.getQuesTypeID());
                    // Drops the "【题文】" and "【答案】" markers and turns full-width spaces into &nbsp;
                    // so HTML rendering does not collapse them. Body, answer, parse and the option
                    // object must be non-null, or replace() and getOption() throw.
                    quesDetail.setQuesBody(entity.getQuesBody().replace("【题文】", "").replace("　", "&nbsp;"));
                    quesDetail.setQuesAnswer(entity.getQuesAnswer().replace("【答案】", "").replace("　", "&nbsp;"));
                    quesDetail.setQuesParse(entity.getQuesParse().replace("　", "&nbsp;"));
                    // Each of options A to G is copied only when present, with "<br/>" removed so
                    // the option renders on one line. Absent options leave the QuesDetail field at
                    // its default.
                    if (entity.getOption().getA() != null) {
                        quesDetail.setOptionA(entity.getOption().getA().replace("<br/>", ""));
                    }
                    if (entity.getOption().getB() != null) {
                        quesDetail.setOptionB(entity.getOption().getB().replace("<br/>", ""));
                    }
                    if (entity.getOption().getC() != null) {
                        quesDetail.setOptionC(entity.getOption().getC().replace("<br/>", ""));
                    }
                    if (entity.getOption().getD() != null) {
                        quesDetail.setOptionD(entity.getOption().getD().replace("<br/>", ""));
                    }
                    if (entity.getOption().getE() != null) {
                        quesDetail.setOptionE(entity.getOption().getE().replace("<br/>", ""));
                    }
                    if (entity.getOption().getF() != null) {
                        quesDetail.setOptionF(entity.getOption().getF().replace("<br/>", ""));
                    }
                    if (entity.getOption().getG() != null) {
                        quesDetail.setOptionG(entity.getOption().getG().replace("<br/>", ""));
                    }
                    // A null student answer is stored as an empty string, so later comparisons on
                    // it do not need a null check.
                    quesDetail.setStudentAnswer(entity.getUAnswer() == null ? "" : entity.getUAnswer());
                    quesDetail.setOrderNumber(entity.getOrderNumber());
                    quesDetail.setPoint((float) entity.getPoint());
                    quesDetail.setScore((float) entity.getScore());
                    quesDetail.setVideoPath(entity.getVideoPath());
                    quesDetail.setAudioPath(entity.getAudioPath());
                    // Only the exact value 1 marks a question as difficult. 0 or any other number
                    // is false.
                    quesDetail.setIsDifficult(entity.getIsDifficult() == 1 ? true : false); //是否有难题标记
                    quesDetail.setVideoIds(entity.getVideoIds());

                    quesDetails.add(quesDetail);
                } else {// 有子题目添加子题目
                    List<GetHomeWrokDetailRequest.DataEntity.QuestionEntity> childQuesList = entity.getChildQues();
                    // A parent flagged as having children but carrying none is skipped entirely.
                    // Neither it nor any child gets a page.
                    if (childQuesList == null || childQuesList.isEmpty()) {
                        continue;
                    }
                    for (int i = 0; i < childQuesList.size(); i++) {
                        GetHomeWrokDetailRequest.DataEntity.QuestionEntity childent = childQuesList.get(i);
                        QuesDetail quesDetail = new QuesDetail();
                        quesDetail.setId(childent.getQuesID());
                        quesDetail.setQuesType(childent.getQuesType());
                        quesDetail.setQuesTypeId(childent.getQuesTypeID());
                        quesDetail.setQuesBody(childent.getQuesBody().replace("【题文】", "").replace("　", "&nbsp;"));
                        quesDetail.setQuesAnswer(childent.getQuesAnswer().replace("【答案】", "").replace("　", "&nbsp;"));
                        quesDetail.setQuesParse(childent.getQuesParse().replace("　", "&nbsp;"));
                        if (childent.getOption().getA() != null) {
                            quesDetail.setOptionA(childent.getOption().getA().replace("<br/>", ""));
                        }
                        if (childent.getOption().getB() != null) {
                            quesDetail.setOptionB(childent.getOption().getB().replace("<br/>", ""));
                        }
                        if (childent.getOption().getC() != null) {
                            quesDetail.setOptionC(childent.getOption().getC().replace("<br/>", ""));
                        }
                        if (childent.getOption().getD() != null) {
                            quesDetail.setOptionD(childent.getOption().getD().replace("<br/>", ""));
                        }
                        if (childent.getOption().getE() != null) {
                            quesDetail.setOptionE(childent.getOption().getE().replace("<br/>", ""));
                        }
                        if (childent.getOption().getF() != null) {
                            quesDetail.setOptionF(childent.getOption().getF().replace("<br/>", ""));
                        }
                        if (childent.getOption().getG() != null) {
                            quesDetail.setOptionG(childent.getOption().getG().replace("<br/>", ""));
                        }
                        quesDetail.setStudentAnswer(childent.getUAnswer() == null ? "" : childent.getUAnswer());
                        quesDetail.setOrderNumber(childent.getOrderNumber());
                        quesDetail.setPoint((float) childent.getPoint());
                        quesDetail.setScore((float) childent.getScore());
                        quesDetail.setVideoPath(childent.getVideoPath());
                        quesDetail.setAudioPath(childent.getAudioPath());
                        quesDetail.setIsDifficult(childent.getIsDifficult() == 1 ? true : false); //是否有难题标记

                        // Each child records its parent's id, type and body, so the parent text
                        // can be shown with it. The parent body is stored raw, without the marker
                        // removal applied to the child body. quesNumber is the 1-based place
                        // within the parent, so the third child gets 3. Video ids come from the
                        // parent, not the child.
                        quesDetail.setParentId(entity.getQuesID());
                        quesDetail.setParentQuesType(entity.getQuesType());
                        quesDetail.setParentQuesBody(entity.getQuesBody());
                        quesDetail.setQuesNumber(i + 1);
                        quesDetail.setOrderNumber(childent.getOrderNumber());
                        quesDetail.setVideoIds(entity.getVideoIds());
                        quesDetails.add(quesDetail);
                    }
                }
            }
        }
    }

    /**
     * 根据来源（错题）加载题目详细
     */
    private void requestMistakeDetail() {
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.show(context, this.getString(R.string.net_notconnect), 0);
            loadingLayout.setVisibility(View.GONE);
        } else {
            RequestBuilder rb = new RequestBuilder();
            Map<String, String> map = new HashMap<>();
            map.put("id", String.valueOf(mistakeId));
            map.put("studentid", this.studentId);
            map.put("homeworkid", String.valueOf(this.homeworkId));
            String url = rb.buildUrl(ApiUrls.GET_STUDENT_MISTAKE_URL, map, null);
            RequestSender.send(context, url, new MistakeDetailCallback(this), "get_studentmistakentity_request");
        }
    }

    /**
     * Does the same flattening for mistake results, with the same null, empty-child and numbering
     * rules, but copies only options A to D. It sets no difficulty flag and no video ids, so those
     * stay at their QuesDetail defaults for mistake questions.
     */
    final void parseMistakeQuestions(List<GetStudentMistakEntityResult.DataEntity.QuestionEntity> _questions) {
        if (_questions != null) {
            for (GetStudentMistakEntityResult.DataEntity.QuestionEntity entity : _questions) {
                if (entity.getHasChildQues() == 0) {// 没有子题目直接返回结果
                    QuesDetail quesDetail = new QuesDetail();
                    quesDetail.setId(entity.getQuesID());
                    quesDetail.setQuesType(entity.getQuesType());
                    quesDetail.setQuesTypeId(entity.getQuesTypeID());
                    // Body, answer and parse must be non-null here too, as must the option object,
                    // or the replace and getOption calls throw and the rest of the list is never
                    // parsed.
                    quesDetail.setQuesBody(entity.getQuesBody().replace("【题文】", "").replace("　", "&nbsp;"));
                    quesDetail.setQuesAnswer(entity.getQuesAnswer().replace("【答案】", "").replace("　", "&nbsp;"));
                    quesDetail.setQuesParse(entity.getQuesParse().replace("　", "&nbsp;"));
                    quesDetail.setOrderNumber(entity.getOrderNumber());
                    if (entity.getOption().getA() != null) {
                        quesDetail.setOptionA(entity.getOption().getA().replace("<br/>", ""));
                    }
                    if (entity.getOption().getB() != null) {
                        quesDetail.setOptionB(entity.getOption().getB().replace("<br/>", ""));
                    }
                    if (entity.getOption().getC() != null) {
                        quesDetail.setOptionC(entity.getOption().getC().replace("<br/>", ""));
                    }
                    if (entity.getOption().getD() != null) {
                        quesDetail.setOptionD(entity.getOption().getD().replace("<br/>", ""));
                    }
                    quesDetail.setStudentAnswer(entity.getUAnswer() == null ? "" : entity.getUAnswer());
                    quesDetail.setOrderNumber(entity.getOrderNumber());
                    quesDetail.setPoint((float) entity.getPoint());
                    quesDetail.setScore((float) entity.getScore());
                    quesDetail.setVideoPath(entity.getVideoPath());
                    quesDetail.setAudioPath(entity.getAudioPath());
                    quesDetails.add(quesDetail);
                } else {// 有子题目添加子题目
                    List<GetStudentMistakEntityResult.DataEntity.QuestionEntity> childQuesList = entity.getChildQues();
                    if (childQuesList == null || childQuesList.isEmpty()) {
                        continue;
                    }
                    for (int i = 0; i < childQuesList.size(); i++) {
                        GetStudentMistakEntityResult.DataEntity.QuestionEntity childent = childQuesList.get(i);
                        QuesDetail quesDetail = new QuesDetail();
                        quesDetail.setId(childent.getQuesID());
                        quesDetail.setQuesType(childent.getQuesType());
                        quesDetail.setQuesTypeId(childent.getQuesTypeID());
                        quesDetail.setQuesBody(childent.getQuesBody().replace("【题文】", "").replace("　", "&nbsp;"));
                        quesDetail.setQuesAnswer(childent.getQuesAnswer().replace("【答案】", "").replace("　", "&nbsp;"));
                        quesDetail.setQuesParse(childent.getQuesParse().replace("　", "&nbsp;"));
                        if (childent.getOption().getA() != null) {
                            quesDetail.setOptionA(childent.getOption().getA().replace("<br/>", ""));
                        }
                        if (childent.getOption().getB() != null) {
                            quesDetail.setOptionB(childent.getOption().getB().replace("<br/>", ""));
                        }
                        if (childent.getOption().getC() != null) {
                            quesDetail.setOptionC(childent.getOption().getC().replace("<br/>", ""));
                        }
                        if (childent.getOption().getD() != null) {
                            quesDetail.setOptionD(childent.getOption().getD().replace("<br/>", ""));
                        }
                        quesDetail.setStudentAnswer(childent.getUAnswer() == null ? "" : childent.getUAnswer());
                        quesDetail.setOrderNumber(childent.getOrderNumber());
                        quesDetail.setPoint((float) childent.getPoint());
                        quesDetail.setScore((float) childent.getScore());
                        quesDetail.setVideoPath(childent.getVideoPath());
                        quesDetail.setAudioPath(childent.getAudioPath());
                        // As in the homework parser, the parent body is kept unprocessed while the
                        // child's own body has its markers stripped. quesNumber gives the child's
                        // 1-based place under that parent.
                        quesDetail.setParentId(entity.getQuesID());
                        quesDetail.setParentQuesBody(entity.getQuesBody());
                        quesDetail.setParentQuesType(entity.getQuesType());
                        quesDetail.setOrderNumber(childent.getOrderNumber());
                        quesDetail.setQuesNumber(i + 1);
                        quesDetails.add(quesDetail);
                    }
                }
            }
        }
    }

    /**
     * 更新页码
     */
    final void updatePageNum() {
        // Java evaluates left to right, so position + 1 is integer addition before the string
        // join: position 2 with 5 questions shows "3/5". With an empty list it shows "1/0".
        pageNumText.setText(position + 1 + "/" + quesDetails.size());
    }

    // 通过反射替换ViewPager的Scroller以设置滑动时长
    private void setScrollerDuration(ViewPager _viewPager, int _duration) {
        try {
            // The support ViewPager keeps its Scroller in a private field named mScroller, so
            // reflection is the only way to replace it. Any failure is caught and printed, and
            // paging still works at the default speed.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            FixedSpeedScroller interpolator = new FixedSpeedScroller(_viewPager.getContext(), new AccelerateInterpolator());
            scroller.set(_viewPager, interpolator);
            // The duration is set on the new scroller after it is installed, and it governs every
            // later page change.
            interpolator.setmDuration(_duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除错题时的进度条
    private void showDeleteProgress() {
        // The dialog cannot be cancelled by the user, so it stays up until code elsewhere
        // dismisses it. Each call creates a new dialog and overwrites the field.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.is_deleting_msg));
        progressDialog.show();
    }

    // 删除错题
    private void deleteMistake() {
        // The checks run before the progress dialog appears, so an offline device or an empty list
        // only produces a toast and never leaves a dialog showing.
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.show(context, context.getString(R.string.net_notconnect), 0);
            return;
        }
        if (quesDetails == null || quesDetails.isEmpty()) {
            ToastUtil.show(context, getString(R.string.current_no_ques), 0);
            return;
        }
        showDeleteProgress();
        //传参：id(错题id),quesid(题目ID)
        RequestBuilder rb = new RequestBuilder();
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", String.valueOf(mistakeId));
        // The question deleted is the one shown at position. The server gets the mistake id from
        // the intent together with that question's own id, and position must be within quesDetails
        // for get() not to throw.
        map.put("quesid", String.valueOf(quesDetails.get(position).getId()));
        String url = rb.buildUrl(ApiUrls.DELETE_MISTAKE_URL, map, null);
        RequestSender.send(context, url, new DeleteMistakeCallback(this), "delete_mistake_request");
    }

    /**
     * 播放视频
     *
     * @param videoId    视频id
     * @param videoType  视频类型（预习讲解/复习讲解）
     */
    private void playVideo(int videoId, int videoType) {
        // IS_QUES is fixed at 0 and CLOSE_ID carries the homework id. VIDEO_TYPE is 1 for the
        // preview explanation and 2 for the review explanation, matching the two buttons in
        // onClick.
        Intent intent = new Intent(context, HomeworkVideoActivity.class);
        intent.putExtra("IS_QUES", 0);
        intent.putExtra("CLOSE_ID", this.homeworkId);// 作业id
        intent.putExtra("VIDEO_ID", videoId);// 视频id
        intent.putExtra("VIDEO_TYPE", videoType);// （1:预习讲解，2:复习讲解）
        startActivity(intent);
    }

    /**
     * 返回键直接关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = false;
        // Only the first down event of the back key closes the page. Auto-repeat events from a
        // held key, and every other key, go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            isConsumed = true;
        } else {
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }

    @Override
    protected void onStop() {
        // Pending requests with these two tags are cancelled through the application's queue when
        // the page stops, so their callbacks do not run against a page that has gone to the
        // background.
        XyApplication.getInstance().cancelPendingRequests((Object) "get_studentmistakentity_request");
        XyApplication.getInstance().cancelPendingRequests((Object) "delete_mistake_request");
        super.onStop();
    }

    // 销毁前将题目显示控件从父布局移除并销毁
    @Override
    protected void onDestroy() {
        // The question view is detached from its parent before its children are removed and it is
        // destroyed, and all of this runs before super.onDestroy. A null view is skipped.
        if (quesView != null) {
            ViewParent vp = quesView.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(quesView);
            }
            quesView.removeAllViews();
            quesView.destroy();
        }
        super.onDestroy();
    }
}
