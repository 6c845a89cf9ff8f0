/*
 * Shows a homework's questions one per page in a ViewPager above a handwriting board, and turns
 * board pages into uploaded answer images. On create it reads the homework, class and user ids and
 * wires the views. It then fetches the homework structure over HTTP; the success callback flattens
 * the sections into the static quesList, merges locally saved answers, builds the pager adapter
 * and may open a preview video or document. Page changes update the counter and show or hide the
 * shared material body above the pager, and an idle drag on the last page opens the answer sheet,
 * whose result picks a question or closes the screen. Saving draws the writing board to a JPEG off
 * the UI thread, uploads it and records it in the local image database, up to 25 images.
 */
package com.callalio.hzhomework.students.view.writingpad;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.mylhyl.circledialog.CircleDialog;
import com.callalio.hzhomewok.basemodule.bean.LocalImageBean;
import com.callalio.hzhomewok.basemodule.bean.StudentAnswerBean;
import com.callalio.hzhomewok.basemodule.bean.UploadImagesResult;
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
import com.callalio.hzhomework.students.presenter.PageNavigationListener;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.ImageUploader;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.PermissionUtils;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.StopwatchThread;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.ScreenUtils;
import com.callalio.hzhomework.students.view.homework.HomeworkVideoActivity;
import com.callalio.hzhomework.students.view.homework.QuestionInfoFragment;
import com.callalio.hzhomework.students.view.homework.ViewDocActivity;
import com.callalio.hzhomework.students.viewhelper.FixedSpeedScroller;
import com.callalio.hzhomework.students.viewhelper.MyQuesView;
import com.callalio.hzhomework.students.viewhelper.writing.WritingView;
import com.callalio.hzhomework.students.viewhelper.writing.ColorPopupWindow;
import com.callalio.hzhomework.students.viewhelper.writing.LineWidthPopup;
import com.callalio.hzhomework.students.viewhelper.writing.TemplatePopup;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 题干解析
 */
public class WritingQuesParseFragAty extends BaseFragActivity implements View.OnClickListener {

    /**
     * Index of the page currently shown. It is updated on every page selection, used as the
     * starting page when the adapter is rebuilt after a reload, and shown one-based by setQuesNum.
     */
    private int position = 0; // 当前position
    /**
     * Static flattened list of every question in display order, filled by setQuesInfo and read
     * directly by the pager adapter for page count and content. Because it is static it is shared
     * across instances, and onDestroy clears it for every reader.
     */
    public static List<QuesDetail> quesList = new ArrayList<>();//题目list
    private MyPagerAdapter viewPagerAdapter;//滑动试题适配器
    private TextView homeworknameTV;
    private TextView quesPageNumTV;//页码
    private ViewPager paperDetailViewpager;//滑动试题
    private RelativeLayout rlLoading;
    private Button btnAnswerCard; // 答题卡
    private TextView txtParentType;//题型名
    private TextView tvHomeworkNotes;//作业备注
    private LinearLayout quesLayout;//题板跟布局
    private MyQuesView quesParentbodyWebv;//题板webView
    private ScrollView sView;
    private LinearLayout linerSplit;//解析上方布局
    private ImageView ivPreviewDoc;//预习文档
    private RelativeLayout rlQuesWriting;//平板下方书写布局
    private int previewType;//预习文档类型
    private String previewValue;//预习文档链接
    private int homeworkId;//作业Id
    private String homeworkName;//作业名称
    private int classId;//班级Id
    private String userId;//用户Id
    /**
     * Set false while the user drags and true once the pager settles or stops. The answer sheet
     * opens from the idle state only when the last state before idle was a drag.
     */
    private boolean flag = false;
    private Context mContext;
    /**
     * First review document from the response, kept only to be forwarded to the answer sheet
     * screen together with reviewValue.
     */
    private int reviewType;
    private String reviewValue;
    private LinearLayout whiteBoard;
    /**
     * Equals 0, the request code that skipToAnswerSheetPager passes to startActivityForResult, so
     * onActivityResult recognises the answer sheet's result through this constant.
     */
    private final int CORRECT_STATE_REQUEST_CODE = 0x00;
    /**
     * Upper bound on stored answer images per homework. The save button compares the current image
     * list size against it before asking for permissions.
     */
    private final int MAX_CHOOSED_IMAGES_COUNT = 25;//限制传入的最大数量

    /**
     * Separate request codes let onRequestPermissionsResult tell whether a grant belongs to a
     * writing-board save, the only case that triggers saving.
     */
    private final int SAVE_IMG_REQUEST_CODE = 0x67; //保存图片权限
    private final int SAVE_WRITING_IMG_REQUEST_CODE = 0x68; //保存写字板图片权限
    private ScrollView svWritingView;
    private WritingView wvWritingView;
    /**
     * Path of the most recently generated image file, set as a side effect of getFilePath and read
     * later by scanImgFile.
     */
    private String mImgFilePath;

    /**
     * Images already stored for this user and homework. The list is reloaded from the database on
     * each resume and appended after each successful upload, so its size drives the save limit.
     */
    private List<LocalImageBean> localImageBeanList = new ArrayList<>();//本地存储的图片


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_quesparse_frag);
        mContext = this;
        getBasicData();
        findViewsAndSetListener();
        volleyHandle();
    }


    private void getBasicData() {
        // Missing extras default to 0 for the numeric ids and to null for the name; a null name is
        // later replaced by the name from the server response.
        homeworkId = getIntent().getIntExtra("HOMEWORK_ID", 0);//作业Id
        homeworkName = getIntent().getStringExtra("HOMEWORK_NAME");//作业名称
        classId = getIntent().getIntExtra("CLASS_ID", 0);//班级Id
        // userId is later parsed with Integer.valueOf for the database queries, so it must hold a
        // numeric string.
        userId = SharedPrefs.getString("xueyihzstudent_userId");//用户Id
    }


    @SuppressLint("ClickableViewAccessibility")
    private void findViewsAndSetListener() {
        LinearLayout llBack = findViewById(R.id.ll_back);//返回按钮
        llBack.setOnClickListener(this);

        TextView tvTitle = findViewById(R.id.tv_title);//标题
        tvTitle.setText(getString(R.string.bottom_homework));

        Button topRightBtn = findViewById(R.id.btn_top_right);//title右边的按钮
        topRightBtn.setVisibility(View.GONE);

        quesPageNumTV = findViewById(R.id.tv_que_num);//题目页码
        homeworknameTV = findViewById(R.id.tv_homework_name);//作业名称
        homeworknameTV.setText(homeworkName);

        tvHomeworkNotes = findViewById(R.id.tv_homework_notes);//作业备注
        tvHomeworkNotes.setOnClickListener(this);
        quesLayout = findViewById(R.id.ques_parent);//题板跟布局
        txtParentType = findViewById(R.id.tv_question_type);//题型名称

        LinearLayout mWebContainer = findViewById(R.id.body_webView); // Web布局
        // The body view is built in code with the application context and added to its container.
        // Its tag starts at 0, meaning no material parent body is loaded, and later holds the id
        // of the parent whose body is displayed.
        quesParentbodyWebv = new MyQuesView(getApplicationContext());
        quesParentbodyWebv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        quesParentbodyWebv.setTag(0);
        quesParentbodyWebv.setScrollBarSize(0);
        mWebContainer.addView(quesParentbodyWebv);

        sView = findViewById(R.id.parent_father);//ScrollView

        ImageView dragLine = findViewById(R.id.split_line);
        // Dragging this line resizes the material scroll area above the pager.
        dragLine.setOnTouchListener(new MoveSplit());

        linerSplit = findViewById(R.id.split_parse);//解析的上布局

        paperDetailViewpager = findViewById(R.id.paperDetail_viewpager);//滑动试题
        btnAnswerCard = findViewById(R.id.btn_check_answersheet);//底部答题卡按钮
        btnAnswerCard.setOnClickListener(this);

        rlLoading = findViewById(R.id.rl_loading);//装载中
        rlLoading.setVisibility(View.VISIBLE);

        rlQuesWriting = findViewById(R.id.rl_question_writing);//试卷下方布局

        ivPreviewDoc = findViewById(R.id.iv_preview_doc);//预习文档的图标
        ivPreviewDoc.setOnClickListener(this);

        // Installs a scroller set to a 500 ms duration for page changes.
        setScrollDuration(paperDetailViewpager, 500);
        // Page selection keeps the counter and the material body in step; scroll-state changes
        // decide when swiping past the end opens the answer sheet.
        paperDetailViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {//监听题目的切换

            @Override
            public void onPageSelected(int arg0) {
                LogUtil.logPair("答题卡", "答题卡" + arg0);
                position = arg0;//记录当期页的position
                setQuesNum();//设置题目的序号
                // Subquestions carry a non-zero parent id; only they show the material body above
                // the pager.
                QuesDetail quesDetail = quesList.get(arg0);
                if (quesDetail.getParentId() != 0) {//是材料题的小题
                    // Caps the writing area at 1200 px when a subquestion is selected, leaving
                    // room for the material body; a board already at or below 1200 keeps its
                    // height.
                    if (whiteBoard.getHeight() > 1200) {
                        ViewGroup.LayoutParams layoutParams = whiteBoard.getLayoutParams();
                        layoutParams.height = 1200;
                        whiteBoard.setLayoutParams(layoutParams);
                    }
                    linerSplit.setVisibility(View.VISIBLE);//显示解析的布局
                    // The tag caches the parent id on display, so moving between children of the
                    // same parent doesn't reload its body. For example, going from child 1 to
                    // child 2 of parent 7 leaves the body alone, while reaching a child of parent
                    // 9 reloads body, tag and type name.
                    if (quesDetail.getParentId() != Integer.parseInt(quesParentbodyWebv.getTag().toString())) {

                        quesParentbodyWebv.setText(quesDetail.getParentQuesBody());
                        quesParentbodyWebv.setTag(quesDetail.getParentId());
                        txtParentType.setText(quesDetail.getParentQuesType());

                    }
                } else {//不是小题
                    // Leaf questions hide the split layout, but the last material body stays
                    // loaded in the view and its tag is kept.
                    linerSplit.setVisibility(View.GONE);//隐藏解析的布局
                }
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                switch (arg0) {
                    case ViewPager.SCROLL_STATE_IDLE://滑动停止
                        // A drag from the second-last page passes through SETTLING (flag true)
                        // before IDLE, so nothing opens. A drag on the last page with nowhere to
                        // go passes from DRAGGING (flag false) straight to IDLE, which opens the
                        // answer sheet.
                        if (paperDetailViewpager.getCurrentItem() == paperDetailViewpager.getAdapter().getCount() - 1 && !flag) {
                            skipToAnswerSheetPager();
                        }
                        // Set after the check so a single drag can trigger at most one opening; a
                        // later idle event without a new drag doesn't reopen the sheet.
                        flag = true;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING://自动滑动中
                        flag = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING://拖动中
                        flag = false;

                        break;
                }

            }
        });

        // 写字板相关
         ImageButton btnWritingClear = findViewById(R.id.btn_writing_clear);
        btnWritingClear.setOnClickListener(this);

        ImageButton btnWritingRubber = findViewById(R.id.btn_writing_rubber);
        btnWritingRubber.setOnClickListener(this);

        ImageButton btnWritingTemplate = findViewById(R.id.btn_writing_template);
        btnWritingTemplate.setOnClickListener(this);

        ImageButton btnWritingColor = findViewById(R.id.btn_writing_color);
        btnWritingColor.setOnClickListener(this);

        ImageButton btnWritingFormat = findViewById(R.id.btn_writing_format);
        btnWritingFormat.setOnClickListener(this);

        ImageButton btnWritingUndo = findViewById(R.id.btn_writing_undo);
        btnWritingUndo.setOnClickListener(this);

        //删除当前页
        ImageButton btnWritingDelPage = findViewById(R.id.btn_writing_del_page);
        btnWritingDelPage.setOnClickListener(this);

        //前一页
        ImageButton btnWritingPrePage = findViewById(R.id.btn_writing_pre_page);
        btnWritingPrePage.setOnClickListener(this);

        //下一页
        ImageButton btnWritingNextPage = findViewById(R.id.btn_writing_next_page);
        btnWritingNextPage.setOnClickListener(this);

        TextView tvPagerNum = findViewById(R.id.tv_writing_pagerNum);

        svWritingView = findViewById(R.id.sv_writing_view);
        wvWritingView = findViewById(R.id.webview_writing_view);
        // The listener keeps the toolbar in step with the board: the eraser icon's checked state,
        // whether previous and next pages exist, and the current/total page label.
        wvWritingView.setOnWritingOperateListener(new PageNavigationListener() {
            @Override
            public void rubberChecked(boolean checked) {
                btnWritingRubber.setImageResource(checked ? R.drawable.btn_writing_rubber_checked : R.drawable.btn_writing_rubber);
            }


            @Override
            public void prePageEnable(boolean enable) {
                btnWritingPrePage.setImageResource(enable ? R.drawable.btn_writing_left_enable : R.drawable.btn_writing_left_disable);
            }

            @Override
            public void nextPageEnable(boolean enable) {
                btnWritingNextPage.setImageResource(enable ? R.drawable.btn_writing_right_enable : R.drawable.btn_writing_right_disable);
            }

            @Override
            public void onUpdateNum(int currentNum, int totalNum) {
                // Every page change scrolls the board's scroll view back to the top before the
                // label is updated, so a new page starts at its upper edge.
                svWritingView.scrollTo(0, 0);
                tvPagerNum.setText(currentNum + "/" + totalNum);
            }
        });

        whiteBoard = findViewById(R.id.white_board);//平板下方的书写区域

        ImageView dragWritingLine = findViewById(R.id.split_writing_line);//平板分割线
        // Dragging this second line resizes the writing board from above.
        dragWritingLine.setOnTouchListener(new WritingMoveSplit());//平板拖动

        ImageButton btnSavePhoto = findViewById(R.id.btn_writing_save);
        btnSavePhoto.setOnClickListener(this);
    }


    /**
     * 监听返回按钮是否按下(重写此方法)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here; auto-repeated events from a held key fall
        // through to the default handling. A back press asks for confirmation instead of closing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 显示退出作业界面提示弹窗
     */
    private void showExitDialog() {
        ErrorDialog exitDialog = new ErrorDialog();
        exitDialog.setExitPageListener(new ErrorDialog.ExitPageListener() {
            @Override
            public void exitPage() {
                // The screen closes only when the dialog reports exit.
                WritingQuesParseFragAty.this.finish();
            }
        });
        exitDialog.setErrorMsg(getString(R.string.homework_exit_reminder));
        exitDialog.show(getSupportFragmentManager().beginTransaction(), null);
    }


    /**
     * 滑动题目到答题卡页
     */
    private void skipToAnswerSheetPager() {
        // Opens the answer sheet with the homework identity and the stored review document.
        // Request code 0 equals CORRECT_STATE_REQUEST_CODE, so the result comes back through
        // onActivityResult.
        Intent intent = new Intent(mContext, WritingAnswerSheetActivity.class);
        intent.putExtra("HOMEWORK_NAME", homeworkName);
        intent.putExtra("HOMEWORK_ID", homeworkId);
        intent.putExtra("CLASS_ID", classId);
        intent.putExtra("REVIEW_TYPE", reviewType);
        intent.putExtra("REVIEW_VALUE", reviewValue);
        startActivityForResult(intent, 0);
        // Plays the left-push slide animation as the answer sheet enters.
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }


    /**
     * 答题卡页返回后，根据返回的位置切换题目或结束当前页面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CORRECT_STATE_REQUEST_CODE && resultCode == RESULT_OK) {
            // The answer card button is made visible again on every accepted result.
            btnAnswerCard.setVisibility(View.VISIBLE);
            // POSITION -1 closes this screen. Any other value becomes the pager index, and an
            // absent extra becomes 0, the first question.
            int childPosition = data.getIntExtra("POSITION", 0);
            if (childPosition == -1) {
                finish();
                return;
            }
            paperDetailViewpager.setCurrentItem(childPosition);
        }

    }


    /**
     * 获取存放提交作业答案信息
     */
    private void getStudentAnswer() {
        // Copies each saved answer onto the question with the same id by a nested scan. When
        // several saved answers share an id, the last one in the list wins, and questions with no
        // saved answer keep what they had. It must run after setQuesInfo has filled quesList.
        StudentAnswerDao studentAnswerDao = new StudentAnswerDao(mContext);
        List<StudentAnswerBean> answersList = studentAnswerDao.getAnswers(Integer.valueOf(userId), homeworkId);
        if (answersList == null) {
            answersList = new ArrayList<>();
        }
        for (QuesDetail quesDetail : quesList) {
            for (StudentAnswerBean student : answersList) {
                if (quesDetail.getId() == student.getQuesId()) {
                    quesDetail.setQuesDoneAnswer(student.getStudentAnswer());//设置学生答案
                }
            }
        }
    }


    /**
     * 设置题目信息及学生答案
     */
    private void setQuesInfo(List<GetHomeworkStructureResult.DataBean.SectionsBean.QuestionsBean> quesList2) {
        // 分两种情况，一种是正常的单题，另一种是有题干的大题
        if (quesList != null)
            quesList.clear();
        // Leaf questions are added as they are; questions with children are replaced by their
        // children, each tagged with the parent's id, body and type name. For example, input [P(id
        // 7, children c1, c2), L] gives [c1, c2, L], with c1 and c2 numbered 1 and 2 under parent
        // 7 and L keeping parent id 0.
        if (quesList2 != null) {
            for (GetHomeworkStructureResult.DataBean.SectionsBean.QuestionsBean question1 : quesList2) {
                if (question1.getChild() == null || question1.getChild().isEmpty()) {
                    QuesDetail quesInfo = new QuesDetail();
                    quesInfo.setId(question1.getQuesId());
                    quesInfo.setQuesType(question1.getQuesTypeName());
                    quesInfo.setQuesTypeId(question1.getQuesTypeId());
                    // Full-width spaces become &nbsp; so the HTML keeps the spacing, and the
                    // question-text label is stripped. A null body, answer or parse here throws.
                    quesInfo.setQuesBody(question1.getQuesBody().replace("　", "&nbsp;").replace("【题文】", ""));
                    quesInfo.setQuesAnswer(question1.getQuesAnswer().replace("　", "&nbsp;").replace("【答案】", ""));
                    quesInfo.setQuesParse(question1.getQuesParse().replace("　", "&nbsp;"));
                    // Options A to G are copied only when present, with every <br/> tag removed
                    // from the text.
                    if (question1.getOption().getA() != null)
                        quesInfo.setOptionA(question1.getOption().getA().replace("<br/>", ""));
                    if (question1.getOption().getB() != null)
                        quesInfo.setOptionB(question1.getOption().getB().replace("<br/>", ""));
                    if (question1.getOption().getC() != null)
                        quesInfo.setOptionC(question1.getOption().getC().replace("<br/>", ""));
                    if (question1.getOption().getD() != null)
                        quesInfo.setOptionD(question1.getOption().getD().replace("<br/>", ""));
                    if (question1.getOption().getE() != null)
                        quesInfo.setOptionE(question1.getOption().getE().replace("<br/>", ""));
                    if (question1.getOption().getF() != null)
                        quesInfo.setOptionF(question1.getOption().getF().replace("<br/>", ""));
                    if (question1.getOption().getG() != null)
                        quesInfo.setOptionG(question1.getOption().getG().replace("<br/>", ""));
                    // A missing user answer becomes the empty string rather than null.
                    quesInfo.setStudentAnswer(question1.getUserAnswer() == null ? "" : question1.getUserAnswer());
                    quesInfo.setOrderNumber(question1.getOrderNumber());
                    quesInfo.setPoint((float) question1.getPoint());
                    quesInfo.setScore((float) question1.getScore());
                    quesInfo.setVideoPath(question1.getVideoPath());
                    quesInfo.setAudioPath(question1.getAudioPath());
                    quesInfo.setIsDifficult(question1.isIsDifficult());
                    quesInfo.setVideoIds(question1.getVideoIds());
                    WritingQuesParseFragAty.quesList.add(quesInfo);

                } else {
                    List<GetHomeworkStructureResult.DataBean.SectionsBean.QuestionsBean> childQuesList = question1.getChild();
                    if (childQuesList == null || childQuesList.isEmpty()) {
                        continue;
                    }
                    for (int j = 0; j < childQuesList.size(); j++) {
                        GetHomeworkStructureResult.DataBean.SectionsBean.QuestionsBean question2 = childQuesList.get(j);
                        QuesDetail quesInfo = new QuesDetail();
                        quesInfo.setId(question2.getQuesId());
                        quesInfo.setQuesType(question2.getQuesTypeName());
                        quesInfo.setQuesTypeId(question2.getQuesTypeId());
                        quesInfo.setQuesBody(question2.getQuesBody().replace("　", "&nbsp;").replace("【题文】", ""));
                        quesInfo.setQuesAnswer(question2.getQuesAnswer().replace("　", "&nbsp;").replace("【答案】", ""));
                        quesInfo.setQuesParse(question2.getQuesParse().replace("　", "&nbsp;"));
                        if (question2.getOption().getA() != null)
                            quesInfo.setOptionA(question2.getOption().getA().replace("<br/>", ""));
                        if (question2.getOption().getB() != null)
                            quesInfo.setOptionB(question2.getOption().getB().replace("<br/>", ""));
                        if (question2.getOption().getC() != null)
                            quesInfo.setOptionC(question2.getOption().getC().replace("<br/>", ""));
                        if (question2.getOption().getD() != null)
                            quesInfo.setOptionD(question2.getOption().getD().replace("<br/>", ""));
                        if (question2.getOption().getE() != null)
                            quesInfo.setOptionE(question2.getOption().getE().replace("<br/>", ""));
                        if (question2.getOption().getF() != null)
                            quesInfo.setOptionF(question2.getOption().getF().replace("<br/>", ""));
                        if (question2.getOption().getG() != null)
                            quesInfo.setOptionG(question2.getOption().getG().replace("<br/>", ""));
                        quesInfo.setStudentAnswer(question2.getUserAnswer() == null ? "" : question2.getUserAnswer());
                        quesInfo.setOrderNumber(question2.getOrderNumber());
                        quesInfo.setPoint((float) question2.getPoint());
                        quesInfo.setScore((float) question2.getScore());
                        quesInfo.setVideoPath(question2.getVideoPath());
                        quesInfo.setAudioPath(question2.getAudioPath());
                        quesInfo.setIsDifficult(question2.isIsDifficult());

                        // Parent data is stored on each child, so the pager can show the material
                        // body whenever any of its children is selected.
                        quesInfo.setParentId(question1.getQuesId());
                        quesInfo.setParentQuesBody(question1.getQuesBody());
                        quesInfo.setParentQuesType(question1.getQuesTypeName());
                        // One-based number of the child within its parent.
                        quesInfo.setQuesNumber(j + 1);
                        // Children take the parent's video ids, not their own.
                        quesInfo.setVideoIds(question1.getVideoIds());
                        WritingQuesParseFragAty.quesList.add(quesInfo);
                    }
                }

            }
        }
    }


    /**
     * 获取数据
     */
    private void volleyHandle() {
        // Without a network the loading overlay is hidden and nothing is fetched; viewPagerAdapter
        // stays null, so onRestart tries again.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.net_error), Toast.LENGTH_SHORT);
            rlLoading.setVisibility(View.GONE);
            return;
        }
        SignedUrlBuilder builder = new SignedUrlBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("studentid", userId);
        params.put("homeworkid", String.valueOf(homeworkId));
        params.put("classid", String.valueOf(classId));
        // The query parameters go to SignedUrlBuilder, which produces the final request URL.
        String url = builder.buildSignedUrl(ServerUrls.ApiUrls.homeworkDetailsUrl, params, null);

        HttpClient.get(mContext, url, new HttpCallback() {

            @Override
            public void onSuccess(String response) {
                rlLoading.setVisibility(View.GONE);
                GetHomeworkStructureResult quesResponse = JsonUtil.parseJsonObject(response, GetHomeworkStructureResult.class);
                // A response without data or sections shows a load-failure toast and leaves the
                // adapter unset, so the writing layout stays hidden and a restart retries.
                if (quesResponse == null || quesResponse.getData() == null || quesResponse.getData().getSections() == null) {
                    ToastUtil.showToast(mContext, getString(R.string.load_failed_prompt), Toast.LENGTH_SHORT);
                    return;
                }
                rlQuesWriting.setVisibility(View.VISIBLE);
                // The stopwatch starts only after a usable response; any earlier one is stopped
                // first.
                startTimer();//题目界面正常，开启计时器
                List<GetHomeworkStructureResult.DataBean.SectionsBean.QuestionsBean> questionList2
                        = new ArrayList<>();
                //获取所有的题集合
                for (GetHomeworkStructureResult.DataBean.SectionsBean questionsListBean :
                        quesResponse.getData().getSections()) {
                    // Null sections and sections without questions are skipped; the remaining
                    // question lists are joined in section order.
                    if (questionsListBean == null) {
                        continue;
                    }
                    if (questionsListBean.getQuestions() != null)
                        questionList2.addAll(questionsListBean.getQuestions());
                }
                setQuesInfo(questionList2);//设置题
                // Relies on quesList having just been filled by setQuesInfo.
                getStudentAnswer();

                if (homeworkName == null) {//标题为空
                    homeworkName = quesResponse.getData().getTRHomeWorkName();//作业名字
                    homeworknameTV.setText(homeworkName);
                }
                String mHomeworkNotes = quesResponse.getData().getNotes();
                if (mHomeworkNotes != null && !mHomeworkNotes.trim().equals("")) {
                    tvHomeworkNotes.setVisibility(View.VISIBLE);
                    tvHomeworkNotes.setText(getString(R.string.with_up_notes, mHomeworkNotes));
                } else
                    tvHomeworkNotes.setVisibility(View.GONE);

                // The adapter is created only after quesList is complete, since getCount and
                // getItem read it directly.
                viewPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
                paperDetailViewpager.setAdapter(viewPagerAdapter);
                // Restores the saved index, which is 0 on the first load; the block below applies
                // the same material-body logic as onPageSelected for that starting page.
                paperDetailViewpager.setCurrentItem(position);
                // The size check avoids indexing an empty list when the homework has no questions.
                if (quesList.size() > position) {
                    QuesDetail quesDetail = quesList.get(position);
                    if (quesDetail.getParentId() != 0) {//材料题
                        linerSplit.setVisibility(View.VISIBLE);
                        if (quesDetail.getParentId() != Integer.parseInt(quesParentbodyWebv.getTag().toString())) {
                            quesParentbodyWebv.setText(quesDetail.getParentQuesBody());
                            quesParentbodyWebv.setTag(quesDetail.getParentId());
                            txtParentType.setText(quesDetail.getParentQuesType());
                        }
                    } else {
                        linerSplit.setVisibility(View.GONE);
                    }
                }
                setQuesNum();

                //获取预习文档
                List<GetHomeworkStructureResult.DataBean.PreviewBean> mPreview = quesResponse.getData().getPreview();
                // Only the first preview document is used. Types 1, 2 and 3 also open the preview
                // immediately on every successful load, and any other type hides the icon.
                if (mPreview != null && !mPreview.isEmpty()) {
                    ivPreviewDoc.setVisibility(View.VISIBLE);
                    GetHomeworkStructureResult.DataBean.PreviewBean p = mPreview.get(0);
                    previewType = p.getDocType();
                    previewValue = p.getDocValue();
                    switch (previewType) {
                        case 1://视频
                            ivPreviewDoc.setImageResource(R.drawable.ic_preview_video);
                            skipToVideoPlayer(previewValue, 1);
                            break;
                        case 2:
                            ivPreviewDoc.setImageResource(R.drawable.ic_preview_image);
                            skipToDocView(previewValue);
                            break;
                        case 3:
                            ivPreviewDoc.setImageResource(R.drawable.ic_preview_doc);
                            skipToDocView(previewValue);
                            break;
                        default:
                            ivPreviewDoc.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    ivPreviewDoc.setVisibility(View.GONE);
                }


                //获取讲解文档
                List<GetHomeworkStructureResult.DataBean.ReviewBean> mReview = quesResponse.getData().getReview();
                // Only the first review document is kept, to be passed to the answer sheet.
                if (mReview != null && !mReview.isEmpty()) {
                    GetHomeworkStructureResult.DataBean.ReviewBean r = mReview.get(0);
                    reviewType = r.getDocType();
                    reviewValue = r.getDocValue();
                }


            }
            @Override
            public void onError(String errMsg) {
                // A failure only hides the overlay; with the adapter still null, a restart repeats
                // the request.
                rlLoading.setVisibility(View.GONE);
            }
        }, "get_homework_detail_request");
    }


    @Override
    protected void onStop() {
        // Cancels any pending requests queued under these three tags: the homework detail load,
        // the image upload and the play-count update.
        XyApplication.getInstance().cancelRequests("get_homework_detail_request");
        XyApplication.getInstance().cancelRequests("upload_picture_request");
        XyApplication.getInstance().cancelRequests("UPDATE_PLAY_TIMES_REQUEST");
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads only when no adapter exists yet, which happens when the first load failed, found
        // no network, returned no sections or was cancelled in onStop.
        if (viewPagerAdapter == null) {
            rlLoading.setVisibility(View.VISIBLE);
            volleyHandle();
        }
    }


    /**
     * 更新作业视频播放量
     */
    private void updatePlayTimes(int videoId) {
        // The callbacks below are empty, so the server's result is ignored; without a network only
        // a toast is shown.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.net_error), Toast.LENGTH_SHORT);
            return;
        }

        //构建以videoid参数的地址url用于更新播放量
        SignedUrlBuilder builder = new SignedUrlBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("videoid", String.valueOf(videoId));
        String url = builder.buildSignedUrl(ServerUrls.ApiUrls.updatePlayTimesUrl, params, null);

        HttpCallback listener = new HttpCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError(String errMsg) {
            }
        };

        //将请求加入队列
        HttpClient.get(mContext, url, listener, "UPDATE_PLAY_TIMES_REQUEST");
    }


    /**
     * Builds one QuestionInfoFragment per entry of the static quesList.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {

            // The homework id reaches each fragment as a string.
            QuestionInfoFragment fragment = QuestionInfoFragment.newInstance(quesList.get(position), String.valueOf(homeworkId));
            fragment.setOnSwitchQuesListener(new QuestionInfoFragment.OnSwitchQuesListener() {

                @Override
                public void onSwitchQues() {
                    // A fragment's switch request moves to the next page with animation, or opens
                    // the answer sheet from the last page. With 12 questions, indices 0 to 10
                    // advance and index 11 opens the sheet.
                    if (paperDetailViewpager.getCurrentItem() < (quesList.size() - 1)) {
                        paperDetailViewpager.setCurrentItem(paperDetailViewpager.getCurrentItem() + 1, true);
                    } else {
                        skipToAnswerSheetPager();
                    }
                }
            });
            return fragment;
        }

        @Override
        public int getCount() {
            return quesList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as removed on a data-set
            // change, so all pages are rebuilt from the current list.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            View view = (View) object;
            ((ViewPager) container).removeView(view);
        }
    }


    /**
     * Resizes the material scroll view by the finger's vertical movement, keeping the touch
     * between a lower bound below the question header and an upper bound above the pager's bottom
     * edge, each with a 50 px margin.
     */
    class MoveSplit implements View.OnTouchListener {
        /**
         * Raw screen Y of the previous touch event, used as the reference for the next move.
         */
        private float lastY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int[] location = new int[2];
            paperDetailViewpager.getLocationOnScreen(location);
            // The bounds are recomputed on every event because the pager moves as the split is
            // dragged.
            int minY = quesLayout.getBottom() + v.getHeight() + 50;
            int maxY = location[1] + paperDetailViewpager.getHeight() - 50;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getRawY();
                    // A press beyond the bottom bound is clamped and not handled further; one
                    // above the top bound only has its starting point clamped.
                    if (lastY >= maxY) {
                        lastY = maxY;
                        return false;
                    } else if (lastY <= minY) {
                        lastY = minY;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (event.getRawY() > maxY) {
                        lastY = maxY;
                        return false;
                    }
                    if (event.getRawY() < minY) {
                        lastY = minY;
                        return false;
                    }

                    // The height grows by the movement since the previous event; for example,
                    // lastY 400 and rawY 430 give dy 30, so the scroll area grows by 30 px and the
                    // split moves down.
                    float dy = event.getRawY() - lastY;

                    // Moves of one pixel or less leave the height alone, yet lastY still advances
                    // below.
                    if (dy > 1 || dy < -1) {
                        ViewGroup.LayoutParams layoutParams = sView.getLayoutParams();
                        layoutParams.height += (int) dy;//dy小于0则向上移动
                        sView.setLayoutParams(layoutParams);
                    }
                    lastY = event.getRawY();
                    break;

                case MotionEvent.ACTION_UP:
                    // Redraws the question body once the drag ends.
                    quesParentbodyWebv.invalidate();
                    break;
            }
            return false;
        }
    }

    /**
     * A non-numeric id falls back to 0, which is still sent to the play-count update and to the
     * video screen.
     */
    private void skipToVideoPlayer(String videoId, int type) {
        int quesVideoId = 0;
        try {
            quesVideoId = Integer.valueOf(videoId);
        } catch (Exception e) {

        }
        updatePlayTimes(quesVideoId);//更新视频播放量
        Intent intent = new Intent(mContext, HomeworkVideoActivity.class);
        // The extras tell the video screen it is opened from a question while doing homework, with
        // the homework id and the given video type.
        intent.putExtra("IS_QUES", 1);
        intent.putExtra("CLOSE_ID", homeworkId);
        intent.putExtra("VIDEO_ID", quesVideoId);
        intent.putExtra("VIDEO_TYPE", type);
        intent.putExtra("IS_DO_HOMEWORK", true);
        startActivity(intent);
    }

    private void skipToDocView(String docPath) {
        Intent intent = new Intent(mContext, ViewDocActivity.class);
        intent.putExtra("URL", docPath);
        intent.putExtra("DOC_TYPE", "PREVIEW_DOC");
        startActivity(intent);
    }

    private void setQuesNum() {
        // One-based label; for example, position 0 with 12 questions shows "1/12".
        quesPageNumTV.setText(position + 1 + "/" + quesList.size());
    }

    /**
     * Uses reflection to replace ViewPager's private mScroller field with a FixedSpeedScroller
     * using an accelerate interpolator and the given duration. If the field can't be found or set,
     * the error is printed and the default scroller stays.
     */
    private void setScrollDuration(ViewPager viewPager, int duration) {
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
            scrollerField.set(viewPager, scroller);
            scroller.setDuration(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static stopwatch shared across instances. At most one is kept referenced, since starting a
     * new one stops and drops the old.
     */
    public static StopwatchThread timerTools = null;

    private void startTimer() {
        // The old thread's running flag is cleared before a fresh thread is created and started,
        // so a reload never leaves two referenced stopwatches.
        if (timerTools != null) {
            timerTools.setRunning(false);
            timerTools = null;
        }
        timerTools = new StopwatchThread();
        timerTools.start();
    }

    private void stopTimer() {
        if (timerTools != null) {
            timerTools.setRunning(false);
            timerTools = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The body view is detached from its parent and emptied before destroy is called on it.
        if (quesParentbodyWebv != null) {
            ViewParent parent = quesParentbodyWebv.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(quesParentbodyWebv);
            }

            quesParentbodyWebv.removeAllViews();
            quesParentbodyWebv.destroy();
        }
        if (quesList != null) {
            // Clearing the static list here empties it for every reader, not just this screen.
            quesList.clear();
        }
        stopTimer();
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the stored images on each resume, so the save limit counts images saved since
        // the screen was last shown.
        getAnswerImg();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back://返回
                showExitDialog();
                break;
            case R.id.tv_homework_notes://点击显示作业备注
                // The dialog receives the notes label's displayed text, which includes the wording
                // added by the with_up_notes string.
                String notes1 = ((TextView) v).getText().toString();
                HomeworkNotesDialogFragment.newInstance(notes1).show(getSupportFragmentManager().beginTransaction(), null);
                break;
            case R.id.btn_check_answersheet://答题卡按钮
                skipToAnswerSheetPager();
                break;
            case R.id.iv_preview_doc://预习文档
                // Types outside 1 to 3 do nothing; the icon is hidden for them on load.
                switch (previewType) {
                    case 1://视频
                        skipToVideoPlayer(previewValue, 1);
                        break;
                    case 2:
                    case 3:
                        skipToDocView(previewValue);
                        break;
                }
                break;

            // 写字板相关
            case R.id.btn_writing_clear: // 清除画笔
                showCleanPageDialog();
                break;
            case R.id.btn_writing_rubber: // 橡皮擦
                wvWritingView.toggleRubber();
                break;
            case R.id.btn_writing_template: // 模板
                showTemplateWindow(v);
                break;
            case R.id.btn_writing_color: // 画笔颜色
                showColorsListWindow(v);
                break;
            case R.id.btn_writing_format: // 线条宽度
                showLineWidthWindow(v);
                break;
            case R.id.btn_writing_undo: // 撤销
                wvWritingView.undo();
                break;
            case R.id.btn_writing_del_page:
                showDelPageDialog();
                break;
            case R.id.btn_writing_pre_page: // 前一页
                wvWritingView.prevPage();
                break;
            case R.id.btn_writing_next_page: // 后一页
                wvWritingView.nextPage();
                break;
            case R.id.btn_writing_save: // 保存为图片
                // With 24 stored images one more save is allowed; at 25 only a toast appears.
                if (localImageBeanList.size() < MAX_CHOOSED_IMAGES_COUNT) {
                    checkPermission(true);
                } else {
                    ToastUtil.showToast(mContext, getString(R.string.imgs_too_much));//最多选取25张
                }
                break;
            default:
                break;
        }

    }



    @SuppressLint("Range")
    private void showCleanPageDialog() {
        // The page is cleared only from the positive button; the negative button has no listener
        // attached.
        new CircleDialog.Builder()
                .setWidth(0.5f)
                .setText(getString(R.string.clean_page))
                .configText(params -> {
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    params.textColor = Color.BLACK;
                })
                .setPositive(getString(R.string.ensure), view -> wvWritingView.clearPage())
                .configPositive(buttonParams -> {
                    buttonParams.textColor = Color.BLACK;
                })
                .setNegative(getString(R.string.cancel), null)
                .configNegative(buttonParams -> {
                    buttonParams.textColor = Color.BLACK;
                })
                .show(getSupportFragmentManager());
    }

    private void showTemplateWindow(View anchor) {
        // The popup opens on the board's current template, and the callback applies whichever
        // template is chosen.
        TemplatePopup templatePopup = new TemplatePopup(mContext, wvWritingView.getTemplate());
        templatePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 使包括内部的控件都会显示响应
        // Outside touches and focus let the popup close when the user taps elsewhere.
        templatePopup.setOutsideTouchable(true);
        templatePopup.setFocusable(true);
        templatePopup.setOnSwitchTemplateListener(new TemplatePopup.OnSwitchTemplateListener() {
            @Override
            public void onSwitchTemplate(int template) {
                wvWritingView.setTemplate(template);
            }
        });
        templatePopup.show(anchor);
    }

    @SuppressLint("Range")
    private void showDelPageDialog() {
        // The current page is deleted only after the positive button is pressed.
        new CircleDialog.Builder()
                .setWidth(0.5f)
                .setText(getString(R.string.del_page_dialog_title))
                .configText(params -> {
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    params.textColor = Color.BLACK;
                })
                .setPositive(getString(R.string.ensure), view -> wvWritingView.deletePage())
                .configPositive(buttonParams -> {
                    buttonParams.textColor = Color.BLACK;
                })
                .setNegative(getString(R.string.cancel), null)
                .configNegative(buttonParams -> {
                    buttonParams.textColor = Color.BLACK;
                })
                .show(getSupportFragmentManager());
    }

    private void showColorsListWindow(View anchor) {
        // The popup opens with the board's current pen colour and applies the chosen colour
        // through its callback.
        ColorPopupWindow colorPopup = new ColorPopupWindow(mContext, wvWritingView.getPenColor());
        colorPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 使包括内部的控件都会显示响应
        colorPopup.setOutsideTouchable(true);
        colorPopup.setFocusable(true);
        colorPopup.setColorSwitchListener(new ColorPopupWindow.ColorSwitchListener() {
            @Override
            public void onSwitchColor(int color) {
                wvWritingView.setPenColor(color);
            }
        });
        colorPopup.show(anchor);
    }

    private void showLineWidthWindow(View anchor) {
        // The line-width popup receives both the current width and pen colour but applies only the
        // chosen width.
        LineWidthPopup lineWidthPopup = new LineWidthPopup(mContext, wvWritingView.getLineWidth(), wvWritingView.getPenColor());
        lineWidthPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 使包括内部的控件都会显示响应
        lineWidthPopup.setOutsideTouchable(true);
        lineWidthPopup.setFocusable(true);
        lineWidthPopup.setLineWidthSwitchListener(new LineWidthPopup.LineWidthSwitchListener() {
            @Override
            public void onSwitchLineWidth(float lineWidth) {
                wvWritingView.setLineWidth(lineWidth);
            }
        });
        lineWidthPopup.show(anchor);
    }

    /**
     * Renders the view at its current laid-out size into a new ARGB_8888 bitmap; a view with zero
     * width or height makes Bitmap.createBitmap throw. The whole view is drawn, not only the part
     * visible inside its scroll view.
     */
    public Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Creates the image directory when missing and returns null if that fails. Otherwise it builds
     * the path from the directory string plus a timestamped name and remembers it in mImgFilePath;
     * the directory string is joined as is, so it must end with a separator.
     */
    private String getFilePath() {
        String dir = ServerUrls.StorageDirs.getImageDir(mContext);
        File fileDir = new File(dir);
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                return null;
            }
        }
        mImgFilePath = dir + getPhotoFileName();
        return mImgFilePath;
    }

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Names have one-second resolution, so two saves in the same second use the same path and
        // the second overwrites the first.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    public String saveBitmapFile(Bitmap bitmap) {
        // Returns null when the image directory cannot be created or the file cannot be written.
        String path = getFilePath();
        if (path == null) {
            return null;
        }
        File file = new File(path);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {

            // Uses the highest JPEG quality; try-with-resources closes the stream even when
            // writing fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return path;
    }

    private void showProgressDialog() {
        // The wait dialog can't be cancelled; the back listener dismisses it explicitly.
        showWaitDialog(getString(R.string.waiting)).setCancelable(false)
                .setOnBackClickListener(new OnBackClickListener() {
                    @Override
                    public boolean onBackClick() {
                        dismissWaitDialog();
                        return false;
                    }
                });
    }

    /**
     * Allows one repeated permission request per save attempt; checkPermission resets it each
     * time.
     */
    private boolean mPermissionRetried = false;

    private void checkPermission(boolean isWriting) {
        mPermissionRetried = false;
        // When both storage permissions are already granted the board is saved at once; otherwise
        // the save happens only from onRequestPermissionsResult with the matching request code.
        if (PermissionUtils.checkPermissions(((Activity) mContext),
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                isWriting ? SAVE_WRITING_IMG_REQUEST_CODE : SAVE_IMG_REQUEST_CODE)) {
            //当APP 第一次赋予权限时不走此处,再次运行APP时将直接执行
            if (isWriting)
                saveWritingImg();
        }
    }

    private void saveWritingImg() {
        // Captured on the calling thread; scanImgFile later relies on mImgFilePath having been set
        // inside saveBitmapFile.
        final Bitmap bitmap = createViewBitmap(wvWritingView);
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The bitmap is drawn on the UI thread and written off it. Scanning and uploading
                // run back on the UI thread, and only when a path was returned.
                final String savePath = saveBitmapFile(bitmap);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (savePath != null) {
                            scanImgFile();
                            uploadImages(savePath);
                        }
                    }
                });
            }
        }.start();
    }

    private void scanImgFile() {
        // Uses the path from the latest getFilePath call; the broadcast asks the media scanner to
        // index the new file.
        Uri localUri = Uri.fromFile(new File(mImgFilePath));
        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
        sendBroadcast(localIntent);
    }

    private void uploadImages(final String imgPath) {
        // ImageUploader reports start, success and failure, and the wait dialog spans from start
        // to either outcome. A failed upload leaves the JPEG on disk with no database record.
        new ImageUploader(mContext, imgPath,
                String.valueOf(homeworkId), userId, new ImageUploader.ImageUploadCallback() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(UploadImagesResult.DataEntity dataEntity) {
                dismissWaitDialog();
                // Only uploaded images are recorded, together with the server's result.
                addPhoto(imgPath, dataEntity);
                ToastUtil.showToast(mContext, getString(R.string.upload_success), Toast.LENGTH_LONG);
            }

            @Override
            public void onFailure() {
                dismissWaitDialog();
            }
        }).prepareUpload();
    }

    /**
     * 将本地图片写入数据库
     */
    private void addPhoto(String path, UploadImagesResult.DataEntity dataEntity) {
        // userId must be numeric; the bean pairs the local path with the upload result for this
        // user and homework.
        LocalImageBean imageBean = new LocalImageBean(Integer.valueOf(userId),
                homeworkId,
                path,
                dataEntity);
        // Adding to the in-memory list too keeps the 25-image limit current before the next resume
        // reloads it.
        localImageBeanList.add(imageBean);
        AnswerImgDao answerImgDao = new AnswerImgDao(mContext);
        answerImgDao.saveImage(imageBean);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Granted results trigger a save only for the writing-board request code. On denial, the
        // permissions are requested again once per save.
        if (PermissionUtils.isAllGranted(grantResults)) {
            if (requestCode == SAVE_WRITING_IMG_REQUEST_CODE) {
                saveWritingImg();
            }
        } else if (!mPermissionRetried) {
            mPermissionRetried = true;
            PermissionUtils.requestPermissions((Activity) mContext, permissions);
        }
    }

    /**
     * 获取本地图片
     */
    private void getAnswerImg() {
        // Replaces the list with the database's images for this user and homework; a null result
        // becomes an empty list so the size check still works.
        AnswerImgDao answerImgDao = new AnswerImgDao(mContext);
        localImageBeanList = answerImgDao.getImages(Integer.valueOf(userId),
                homeworkId);
        if (localImageBeanList == null) {
            localImageBeanList = new ArrayList<>();
        }
    }


    /**
     * 调节分割线写字板的模块
     */
    class WritingMoveSplit implements View.OnTouchListener {
        /**
         * Raw screen Y of the previous touch event on the writing split line.
         */
        private float lastY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int[] location = new int[2];
            paperDetailViewpager.getLocationOnScreen(location);
            // The bounds run from 50 px below the pager's top on screen to 200 px above the bottom
            // of the screen.
            int minY = location[1] + 50;
            int maxY = ScreenUtils.getScreenHeight(mContext) - 200;//分割线的最大滑动范围
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getRawY();
                    // A press below the bottom bound is clamped and not handled further; one above
                    // the top bound only has its starting point clamped.
                    if (lastY >= maxY) {
                        lastY = maxY;
                        return false;
                    } else if (lastY <= minY) {
                        lastY = minY;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (event.getRawY() > maxY) {
                        lastY = maxY;
                        return false;
                    }
                    if (event.getRawY() < minY) {
                        lastY = minY;
                        return false;
                    }

                    // Subtracting dy makes upward drags enlarge the board; for example, moving
                    // from 900 to 850 gives dy -50, so the board gains 50 px, and moving down
                    // shrinks it by the same amount.
                    float dy = event.getRawY() - lastY;

                    // Moves of one pixel or less leave the height unchanged, while lastY still
                    // advances to the new position.
                    if (dy > 1 || dy < -1) {
                        ViewGroup.LayoutParams layoutParams = whiteBoard.getLayoutParams();
                        layoutParams.height -= (int) dy;//dy小于0则书写区域变高
                        whiteBoard.setLayoutParams(layoutParams);
                    }
                    lastY = event.getRawY();
                    break;
            }

            // The listener always returns false, never consuming the event.
            return false;
        }
    }
}
