/*
 * Lets a student redo wrong questions one pager page at a time, send each result to the server,
 * and start another round that keeps only questions still marked wrong. The question list is the
 * same object as the static list in WrongQuesListActivity. The pager adapter, the submit code and
 * the round-trimming code all read or change that one list, so the pager only shows changes after
 * notifyDataSetChanged. An answer from a page fragment, or a click on a grade button, goes to
 * doWrongQues. It first marks the QuesDetail locally and then sends a signed GET. When that
 * succeeds on the last page, or when no later question is wrong, a dialog offers another round or
 * a way out. A draggable split bar resizes the parent question stem above the pager.
 */
package com.callalio.hzhomework.students.view.wrongques;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.QuesDetail;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.dialog.WrongQuesDialog;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.ScreenUtils;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.tools.ViewPagerScrollHelper;
import com.callalio.hzhomework.students.viewhelper.MyQuesView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the back button and the four grade buttons set up in
 * findViewsAndSetListener.
 */
public class WrongQuesRedoActivity extends BaseFragActivity implements View.OnClickListener {

    /**
     * Reads quesList directly, so any change to the list needs notifyDataSetChanged before the
     * pager shows it.
     */
    private MyPagerAdapter mAdapter;

    //从父页面传过来的参数
    public static final String HOMEWORK_ID = "HOMEWORK_ID";
    /**
     * Intent extra keys read by getBasicData; a missing int extra becomes 0.
     */
    public static final String HOMEWORK_NAME = "HOMEWORK_NAME";
    public static final String SUBJECT_ID = "SUBJECT_ID";
    public static final String CLASS_ID = "CLASS_ID";

    private Context mContext;

    /**
     * Sent as request parameters in doWrongQues and passed to every page fragment.
     */
    private int homeworkId;
    private int subjectId;
    private int classId;

    private TextView quesPageNumTV;

    //主界面
    private LinearLayout quesLayout;

    //题干
    private TextView txtParentType;
    private MyQuesView quesParentbodyWebv;
    private ScrollView sView;
    private LinearLayout linerSplit;
    private ViewPager paperDetailViewpager;

    //重做传递过来的列表
    private List<QuesDetail> quesList = new ArrayList<>();
    /**
     * Index of the selected page, updated in onPageSelected; setQuesNum, isLastWrongQues and the
     * success callback read it.
     */
    private int position = 0;

    //巩固程度
    private LinearLayout llRedoGrade;

    //巩固程度按钮
    private List<Button> redoGradeButtons = new ArrayList<>();

    private String homeworkName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quesdetails);

        mContext = this;

        //获取基本数据
        getBasicData();
        // The list must be non-empty before views are set up, because findViewsAndSetListener
        // reads quesList.get(position).
        if (quesList.isEmpty()) {
            finish();
            return;
        }

        // 找到所有的View
        findViewsAndSetListener();

    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickGuard reports as rapid are dropped, so a grade cannot be submitted
        // twice by a double tap.
        if (ClickGuard.isRapidClick()) {
            return;
        }
        // Each grade button disables all four, highlights itself and submits. Finished counts as
        // correct with grade 3; not understood, ambiguous and partial count as wrong with grades
        // 0, 2 and 1. These values equal the buttons' indices in redoGradeButtons, which
        // setRedoGradeCheck relies on.
        switch (v.getId()) {
            case R.id.ques_details_finish_btn:
                finishActivity();
                break;

            case R.id.btn_finish_quality://巩固完成
                unableRedoGrade();
                v.setBackgroundColor(getResources().getColor(R.color.red_ee5b5c));
                doWrongQues(true, 3);
                break;
            case R.id.btn_not_well://没弄懂
                unableRedoGrade();
                v.setBackgroundColor(getResources().getColor(R.color.red_ee5b5c));
                doWrongQues(false, 0);
                break;
            case R.id.btn_obscurity://有歧义
                unableRedoGrade();
                v.setBackgroundColor(getResources().getColor(R.color.red_ee5b5c));
                doWrongQues(false, 2);
                break;
            case R.id.btn_partial://巩固不牢
                unableRedoGrade();
                v.setBackgroundColor(getResources().getColor(R.color.red_ee5b5c));
                doWrongQues(false, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // finishActivity only calls finish, so the screen closes whatever super.onBackPressed then
        // does.
        finishActivity();
        super.onBackPressed();
    }

    /**
     * 提交错题结果----
     */
    private void doWrongQues(boolean isRight, int redoGrade) {
        // The QuesDetail is taken from the pager's current item and changed before the network
        // check. When offline, these local flags stay set but answerStateUpdate stays false, so
        // showRedoGrade treats the question as still in progress.
        final QuesDetail quesDetail = quesList.get(paperDetailViewpager.getCurrentItem());
        quesDetail.setAnswered(true);
        quesDetail.setErrorQues(!isRight);
        quesDetail.setRedoGrade(redoGrade);

        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.no_internet_error));
            ableRedoGrade();
            return;
        }

        //sourceId=homeworkId+"-"+当前答题的时间戳
        final String strSourceId = homeworkId + "-" + System.currentTimeMillis();

        //获取父id，如果获取到是0 的话，那么该questionId 就是母体id
        int parentQuesId = quesDetail.getParentId() == 0 ? quesDetail.getId() : quesDetail.getParentId();

        //提交进度对话框
        showProgressDialog();

        //做错题url
        SignedUrlBuilder signBuilder = new SignedUrlBuilder();
        // Only the correctness flag (istrue 1 or 0) is sent. The grade stays on the QuesDetail so
        // setRedoGradeCheck can show it again later.
        Map<String, String> map = new HashMap<>();
        map.put("sourceid", strSourceId);
        map.put("homeworkid", String.valueOf(homeworkId));
        map.put("quesid", String.valueOf(quesDetail.getId()));
        map.put("istrue", String.valueOf(isRight ? 1 : 0));
        map.put("subjectid", String.valueOf(subjectId));
        map.put("classid", String.valueOf(classId));
        //上传父id
        map.put("parentquesid", String.valueOf(parentQuesId));

        String urlStr = signBuilder.buildSignedUrl(ServerUrls.ApiUrls.doErrorQuesUrl, map, null);
        // The request tag lets the wait dialog's back handler and onStop cancel this request
        // through XyApplication.
        HttpClient.get(mContext, urlStr, new HttpCallback() {
            @Override
            public void onSuccess(String result) {

                dismissWaitDialog();

                //本地缓存 --已经更新重做答案的标记
                quesDetail.setAnswerStateUpdate(true);//只做本地处理。

                // Example: with 5 questions and position 2, the dialog opens if neither item 3 nor
                // item 4 is marked wrong, even though the last page is not reached.
                if (position == quesList.size() - 1 ||  // 最后一页
                        isLastWrongQues()) {  // 本轮最后一题

                    showRedoResultDialog();
                }
            }

            @Override
            public void onError(String message) {

                dismissWaitDialog();
                // Re-enables the buttons so the same question can be submitted again after a
                // failure.
                ableRedoGrade();

            }
        }, "DO_ERROR_QUES_REQUEST");
    }

    /**
     * The dialog receives the whole list; continuing trims and reloads the pager, while going back
     * closes this screen.
     */
    private void showRedoResultDialog() {
        WrongQuesDialog wrongQuesDialog = WrongQuesDialog.newInstance(quesList)
                .setListener(new WrongQuesDialog.WrongQuesListener() {
                    @Override
                    public void onContinueRedo() {
                        continueRedo();
                    }

                    @Override
                    public void onBackWrongQuesList() {
                        finishActivity();
                    }
                });
        wrongQuesDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * 是否是本轮最后一道错题。
     */
    private boolean isLastWrongQues() {
        // Only items after position are checked, so wrong items on earlier pages do not stop the
        // round from ending.
        for (int i = position + 1; i < quesList.size(); i++)
            if (quesList.get(i).isErrorQues())
                return false;
        return true;
    }

    /**
     * Builds the next round in place. A standalone question (parentId 0) stays only if it is
     * wrong, and is reset to unanswered with no done answer. Child questions stay as a whole group
     * when any sibling with the same parent is wrong; only the wrong siblings are reset. Example:
     * children A (wrong) and B (right) of parent 7 both stay, and B keeps its answered state. A
     * right standalone question C is removed.
     */
    private void removeRightQues() {
        Iterator<QuesDetail> iterator = quesList.iterator();
        while (iterator.hasNext()) {
            QuesDetail questionBean = iterator.next();
            if (questionBean.getParentId() == 0) {
                if (questionBean.isErrorQues()) {
                    questionBean.setAnswered(false);
                    questionBean.setAnswerStateUpdate(false);
                    questionBean.setQuesDoneAnswer("");
                    continue;
                }
                iterator.remove();
            } else {
                if (hasWrongChildQues(questionBean.getParentId())) {
                    if (questionBean.isErrorQues()) {
                        questionBean.setAnswered(false);
                        questionBean.setAnswerStateUpdate(false);
                        questionBean.setQuesDoneAnswer("");
                    }
                    continue;
                }
                iterator.remove();
            }
        }
    }

    /**
     * Scans the whole list, including items the trimming iterator has not reached yet, so every
     * sibling of a group gets the same keep-or-remove result.
     */
    private boolean hasWrongChildQues(int parentId) {
        for (QuesDetail questionBean : quesList)
            if (questionBean.getParentId() == parentId) {
                if (questionBean.isErrorQues())
                    return true;
            }
        return false;
    }

    /**
     * Nothing is refreshed if every question was right and the list is now empty.
     */
    private void continueRedo() {
        removeRightQues();

        if (!quesList.isEmpty()) {
            // Because getItemPosition returns POSITION_NONE, every page fragment is rebuilt from
            // the trimmed list.
            mAdapter.notifyDataSetChanged();
            paperDetailViewpager.setCurrentItem(0);
            setQuesNum();
        }
    }

    /**
     * 作业提交中的等待对话框
     */
    private void showProgressDialog() {
        // The dialog cannot be cancelled by touch. Pressing back while it shows cancels the tagged
        // request, closes the dialog and unlocks the grade buttons.
        showWaitDialog(getString(R.string.progress_grading_paper))
                .setCancelable(false)
                .setOnBackClickListener(new OnBackClickListener() {
                    @Override
                    public boolean onBackClick() {
                        XyApplication.getInstance().cancelRequests("DO_ERROR_QUES_REQUEST");
                        dismissWaitDialog();
                        ableRedoGrade();
                        return false;
                    }
                });
    }

    /**
     * Builds one WrongQuesRedoFragment for each entry of the shared quesList.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {

            View view = (View) object;
            ((ViewPager) container).removeView(view);
        }

        @Override
        public int getItemPosition(Object object) {
            // Treating every page as changed makes notifyDataSetChanged recreate all fragments,
            // which continueRedo needs after removing questions.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return quesList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // An answer from the fragment is submitted with grade 0; the grade buttons can later
            // send another grade for the same question.
            return WrongQuesRedoFragment.newInstance(quesList.get(position), homeworkId, subjectId, classId)
                    .setOnQuesAnsweredListener(new WrongQuesRedoFragment.OnQuesAnsweredListener() {
                        @Override
                        public void onQuesAnswered(boolean isRight) {
                            doWrongQues(isRight, 0);
                        }

                        @Override
                        public void showRedoGrade(boolean show) {
                            // Here position is getItem's parameter, the page that owns this
                            // fragment, not the activity's position field.
                            QuesDetail item = quesList.get(position);
                            if (show) {
                                llRedoGrade.setVisibility(View.VISIBLE);
                                // A confirmed result shows its stored grade with all buttons
                                // locked; otherwise all buttons are unlocked for a choice.
                                if (item.isAnswerStateUpdate()) // 作答成功
                                    setRedoGradeCheck(item.getRedoGrade());
                                else // 正在进行中
                                    ableRedoGrade();
                            } else {
                                llRedoGrade.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    /**
     * Must run after getBasicData, because it reads homeworkName and the first question.
     */
    private void findViewsAndSetListener() {

        //返回按钮
        LinearLayout leftVIv = findViewById(R.id.ques_details_finish_btn);
        leftVIv.setOnClickListener(this);

        //设置标题:名称
        TextView txtTitle = findViewById(R.id.txt_choose_mark);
        String mWorkTypeStr = getString(R.string.txt_redo_title);
        txtTitle.setText(mWorkTypeStr);

        //隐藏提交按钮
        Button sumBtn = findViewById(R.id.btn_Sum_Answer);
        sumBtn.setVisibility(View.GONE);

        //第几页试题总数
        quesPageNumTV = findViewById(R.id.tv_quesnum);

        //设置作业名称
        TextView homeworkNameTV = findViewById(R.id.tv_homeworkname);
        homeworkNameTV.setText(homeworkName);

        quesLayout = findViewById(R.id.ll_question);

        //题型
        txtParentType = findViewById(R.id.txt_type);

        //题干
        LinearLayout quesBodyLayout = findViewById(R.id.ll_quesbody);
        // Tag 0 means no parent stem is loaded yet; showOrHideParentLine compares each parentId
        // with this tag, and onDestroy detaches and destroys this WebView.
        quesParentbodyWebv = new MyQuesView(getApplicationContext());
        //网页滑动控制设置
        quesParentbodyWebv.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        //设置默认的parentID
        quesParentbodyWebv.setTag(0);
        quesParentbodyWebv.setScrollBarSize(0);
        quesBodyLayout.addView(quesParentbodyWebv);

        sView = findViewById(R.id.sv_quesbody);
        ImageView splitBar = findViewById(R.id.iv_split_bar);
        splitBar.setOnTouchListener(new MoveSplit());
        linerSplit = findViewById(R.id.lin_split);


        //试题列表
        paperDetailViewpager = findViewById(R.id.ques_details_viewpager);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        paperDetailViewpager.setAdapter(mAdapter);

        // Shows "1/N" before any page selection happens.
        setQuesNum();

        //父题干
        showOrHideParentLine(quesList.get(position));

        // 控制速度
        ViewPagerScrollHelper.setPagerScrollSpeed(paperDetailViewpager, 500);

        //翻页 大小题互现
        paperDetailViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                //"页面滑动开始时"


            }

            @Override
            public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
                //2.当前页面滑动后 当前页面index 、滑动页面滑动偏移比例 、当前页面偏移的像素位置


            }

            @Override
            public void onPageSelected(int index) {
                //1.当页面选中时,传递的是当前选中页面的position下标

                //如果数据总长度大于 adapter里面得出得数据长度表示 为巩固错题提示界面就隐藏题干 横线和 答题界面
                if (index < quesList.size()) {
                    quesLayout.setVisibility(View.VISIBLE);

                    //当前答题项
                    position = index;

                    setQuesNum();

                    QuesDetail item = quesList.get(index);
                    showOrHideParentLine(item);

                } else {
                    quesLayout.setVisibility(View.INVISIBLE);
                    linerSplit.setVisibility(View.GONE);
                }

            }
        });

        //巩固程度，按钮下标与巩固程度值一致
        llRedoGrade = findViewById(R.id.ll_redo_grade);
        Button notWellRedoGradeBtn = findViewById(R.id.btn_not_well);
        notWellRedoGradeBtn.setOnClickListener(this);
        redoGradeButtons.add(notWellRedoGradeBtn);

        Button partialRedoGradeBtn = findViewById(R.id.btn_partial);
        partialRedoGradeBtn.setOnClickListener(this);
        redoGradeButtons.add(partialRedoGradeBtn);

        Button obscurityRedoGradeBtn = findViewById(R.id.btn_obscurity);
        obscurityRedoGradeBtn.setOnClickListener(this);
        redoGradeButtons.add(obscurityRedoGradeBtn);

        Button finishRedoGradeBtn = findViewById(R.id.btn_finish_quality);
        finishRedoGradeBtn.setOnClickListener(this);
        redoGradeButtons.add(finishRedoGradeBtn);

    }

    private void setQuesNum() {
        // Example: position 2 with 5 questions shows "3/5".
        quesPageNumTV.setText((position + 1) + "/" + quesList.size());
    }

    /**
     * redoGrade must be 0 to 3 or get throws. All buttons stay unclickable afterwards, so a
     * confirmed grade cannot be sent again from this view.
     */
    private void setRedoGradeCheck(int redoGrade) {
        unableRedoGrade();
        redoGradeButtons.get(redoGrade).setBackgroundColor(getResources().getColor(R.color.red_ee5b5c));
    }

    /**
     * red_ff5b5c marks enabled buttons, red_ee5b5c the chosen one and grey the locked ones.
     */
    private void ableRedoGrade() {
        for (Button redoGradeButton : redoGradeButtons) {
            redoGradeButton.setBackgroundColor(getResources().getColor(R.color.red_ff5b5c));
            redoGradeButton.setClickable(true);
        }
    }

    private void unableRedoGrade() {
        for (Button redoGradeButton : redoGradeButtons) {
            redoGradeButton.setBackgroundColor(getResources().getColor(R.color.grey));
            redoGradeButton.setClickable(false);
        }
    }

    /**
     * The stem is reloaded only when the parentId differs from the tag. Example: the tag starts at
     * 0; a child of parent 30 loads the stem and sets the tag to 30, so its next sibling skips
     * reloading.
     */
    private void showOrHideParentLine(QuesDetail item) {
        if (item.getParentId() != 0) {
            //显示分隔题干和大题型布局
            linerSplit.setVisibility(View.VISIBLE);

            if (item.getParentId() != Integer.parseInt(quesParentbodyWebv.getTag().toString())) {
                //数据填充
                quesParentbodyWebv.setText(item.getParentQuesBody());

                //方便在刷新页面时避免重复加载数据 ，当前的位置相同就不重新加载WebView
                quesParentbodyWebv.setTag(item.getParentId());
                txtParentType.setText(item.getParentQuesType());
            }
        } else {
            //隐藏分隔题干和大题型布局
            linerSplit.setVisibility(View.GONE);
        }
    }

    /**
     * 题干和选项之间拖动的实现功能
     */
    class MoveSplit implements View.OnTouchListener {

        /**
         * Raw screen Y of the last touch that was handled; diffY in ACTION_MOVE is measured from
         * it.
         */
        float lastY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            //拖动的最大值,横线距离底部的距离
            int dragMAX = ScreenUtils.getScreenHeight(mContext) - v.getHeight() - 50;

            //横线距离题干的距离
            int dragMIN = quesLayout.getBottom() + v.getHeight() + 50;

            // Every path returns false, so the touch is never reported as consumed; outside the
            // range, lastY is clamped to the nearer limit.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getRawY();
                    if (lastY >= dragMAX) {
                        lastY = dragMAX;
                        return false;
                    }
                    if (lastY <= dragMIN) {
                        lastY = dragMIN;
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getRawY() > dragMAX) {
                        lastY = dragMAX;
                        return false;
                    }

                    if (event.getRawY() < dragMIN) {
                        lastY = dragMIN;
                        return false;
                    }

                    // Example: lastY 800 and a raw Y of 830 grow the stem ScrollView by 30 pixels.
                    // This assumes its height is an explicit pixel size, not a layout constant.
                    float diffY = event.getRawY() - lastY;
                    if (diffY > 1 || diffY < -1) {

                        //调整题干ScrollView的高度。
                        ViewGroup.LayoutParams layoutParams = sView
                                .getLayoutParams();
                        layoutParams.height = layoutParams.height
                                + (int) (diffY);
                        sView.setLayoutParams(layoutParams);

                        // 延迟重绘题干WebView。
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                quesParentbodyWebv.postInvalidate();
                            }
                        }, 10);
                    }
                    // lastY updates even when the move was ignored, so moves of one pixel or less
                    // per event are dropped, not added up.
                    lastY = event.getRawY();
                    break;
            }

            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView was added in code, so it is removed from its parent before destroy.
        if (quesParentbodyWebv != null) {
            ViewParent parent = quesParentbodyWebv.getParent();
            if (parent != null)
                ((ViewGroup) parent).removeView(quesParentbodyWebv);
            quesParentbodyWebv.removeAllViews();
            quesParentbodyWebv.destroy();
        }

        super.onDestroy();
    }

    private void finishActivity() {
        finish();
    }

    //获取基本数据
    private void getBasicData() {
        // Missing extras give 0 for the ids and null for the name.
        homeworkId = getIntent().getIntExtra(HOMEWORK_ID, 0);
        homeworkName = getIntent().getStringExtra(HOMEWORK_NAME);
        subjectId = getIntent().getIntExtra(SUBJECT_ID, 0);
        classId = getIntent().getIntExtra(CLASS_ID, 0);
        // The list is shared with WrongQuesListActivity, so flag changes and removals here also
        // change that activity's static list.
        quesList = WrongQuesListActivity.mRedoWrongQuesList;
    }

    @Override
    protected void onStop() {
        // Cancels any submission still in flight once the screen is no longer visible.
        XyApplication.getInstance().cancelRequests("DO_ERROR_QUES_REQUEST");
        super.onStop();
    }
}
