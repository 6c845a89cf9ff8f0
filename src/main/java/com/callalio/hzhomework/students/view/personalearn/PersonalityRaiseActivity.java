/*
 * Runs a practice session for one subject and knowledge point. It requests questions through the
 * view model, flattens them into quesList and pages through them with one QuestionInfoFragment per
 * question. A panel below the counter shows the parent passage of child questions, and a drag
 * handle resizes the area above it. Submitting grades every answer, shows a star dialog and posts
 * a right/wrong record, after which the action button loads a fresh set. Two flags decide the
 * stage: the static QuestionInfoFragment.submitStatus tells fragments whether to show results, and
 * mFinishedAnswer decides whether the action button submits or reloads.
 */
package com.callalio.hzhomework.students.view.personalearn;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.binding.ClickBinding;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.QuesDetail;
import com.callalio.hzhomework.students.bean.RecordQuesBean;
import com.callalio.hzhomework.students.bean.personalearn.IndividualityAnswer;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.dialog.QuesResultDialog;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.viewmodel.PersonalLearnViewModel;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.tools.ScreenUtils;
import com.callalio.hzhomework.students.viewhelper.MyQuesView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个性提高的答题界面
 */
public class PersonalityRaiseActivity extends BaseFragActivity {

    /**
     * Binding for the activity_easy_learn layout; its title bar, pager, counter, panel and buttons
     * are reached through it everywhere below.
     */
    private ClickBinding personalityLearnBinding;
    private PersonalLearnViewModel personalLearnViewModel;

    /**
     * False while answering and true once handleResult has graded every question; loadDataAgain
     * sets it back to false.
     */
    private boolean mFinishedAnswer = false;

    private Context mContext;
    /**
     * Flattened questions in pager order: one entry per standalone question and one per child of a
     * composite question. setQuesInfo clears and refills it, and the adapter's page count and
     * fragments are taken from it, so a list index equals a pager position.
     */
    private List<QuesDetail> quesList = new ArrayList<>();
    private MyPagerAdapter viewPagerAdapter;

    /**
     * The panel's tag holds the parent id whose passage is currently shown.
     */
    private MyQuesView quesParentbodyWebv;//上方真题文字区域

    /**
     * Intent extra keys read by getBasicData.
     */
    public static final String SUBJECT_ID = "SUBJECT_ID";
    public static final String K_POINT = "K_POINT";
    public static final String K_POINTNAME = "K_POINTNAME";

    /**
     * 科目
     */
    private int subjectId;

    /**
     * 知识点
     */
    private String kPoint;

    private String kPointName;

    /**
     * Kept in step with the pager by onPageSelected and reset to 0 by loadDataAgain; it feeds the
     * counter text and the page shown after a load.
     */
    private int position = 0;//要显示的题号

    private QuesDetail ques;

    private void findViewsAndSetListener() {
        personalityLearnBinding.includeBinding.titleText.setText(getString(R.string.text_personality_raise));

        personalityLearnBinding.descText.setText((this.kPointName == null ? "" : kPointName));

        personalityLearnBinding.includeBinding.setClickListener(v -> {
            if (v.getId() == R.id.bg_button) {
                finish();
            }
        });
        // The same button submits while answering and reloads once the set is graded.
        personalityLearnBinding.setClickListener(v -> {
            if (v.getId() == R.id.action_button) {
                if (mFinishedAnswer) {
                    loadDataAgain();
                } else {
                    handleResult();
                }
            }
        });

        //上方真题文字部分
        quesParentbodyWebv = new MyQuesView(getApplicationContext());
        quesParentbodyWebv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Tag 0 means no passage is loaded yet; it must stay numeric because later code reads it
        // back with Integer.parseInt.
        quesParentbodyWebv.setTag(0);
        quesParentbodyWebv.setScrollBarSize(0);
        personalityLearnBinding.footerLayout.addView(quesParentbodyWebv);

        personalityLearnBinding.imageView.setOnTouchListener(new MoveSplit());

        /**
         * 数据变化
         */
        personalLearnViewModel = ViewModelProviders.of(this).get(PersonalLearnViewModel.class);
        // Receives each loadData result; the wait dialog is closed before any other handling,
        // whatever the outcome.
        personalLearnViewModel.getIndividualityAnswer().observe(this, data -> {
            dismissWaitDialog();
            if (data != null) {
                if (data.getCode() == 1200) {
                    // Business code 1001 shows the limit toast and closes the screen 3000 ms
                    // later, returning before the question list is touched.
                    if (data.getBussCode() == 1001) {
                        ToastUtil.showToast("浏览次数超过限制，即将退出该界面");
                        new Handler().postDelayed(() -> {
                            finish();
                        }, 3000);
                        return;
                    }
                    // An empty set shows contentLayout, clears the counter text and hides the
                    // submit button and the title.
                    if (data.getData().size() == 0) {
                        personalityLearnBinding.contentLayout.setVisibility(View.VISIBLE);
                        personalityLearnBinding.emptyText.setText("");
                        personalityLearnBinding.actionButton.setVisibility(View.GONE);
                        personalityLearnBinding.titleText.setVisibility(View.GONE);
                        return;
                    }
                    personalityLearnBinding.contentLayout.setVisibility(View.GONE);
                    personalityLearnBinding.titleText.setVisibility(View.VISIBLE);
                    // quesList must be filled before setQuesNum and before the adapter is built,
                    // since both read its size.
                    setQuesInfo(data.getData());
                    setQuesNum();

                    // A new adapter on each load makes the pager build fragments from the new
                    // list.
                    viewPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
                    personalityLearnBinding.viewPager.setAdapter(viewPagerAdapter);
                    personalityLearnBinding.viewPager.setCurrentItem(position);

                    if (quesList.size() > position) {
                        ques = quesList.get(position);
                        if (ques.getParentId() != 0) {
                            personalityLearnBinding.bottomLayout.setVisibility(View.VISIBLE);
                            // The passage is only reloaded when the parent id differs from the
                            // tag. Example: moving between two children of parent 12 keeps the
                            // shown passage; moving on to a child of parent 15 loads the new
                            // passage and stores 15 in the tag.
                            if (ques.getParentId() != (Integer.parseInt(quesParentbodyWebv.getTag().toString()))) {
                                quesParentbodyWebv.setText(ques.getParentQuesBody());
                                quesParentbodyWebv.setTag(ques.getParentId());
                                personalityLearnBinding.noteText.setText(ques.getParentQuesType());
                            }
                        } else {
                            personalityLearnBinding.bottomLayout.setVisibility(View.GONE);
                        }
                    }

                }
            }
        });

        // The record result is only logged; nothing on screen changes.
        personalLearnViewModel.getRecordQuestionResult().observe(this, stringDataBean -> {
            LogUtil.logDebug("recordQues", stringDataBean.getData());
        });

        personalityLearnBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int pageSelected) {
                LogUtil.logPair("答题卡", "答题卡" + pageSelected);
                position = pageSelected;
                setQuesNum();
                // pageSelected is within the list because the adapter's count is the list size.
                ques = quesList.get(pageSelected);


                if (ques.getParentId() != 0) {
                    personalityLearnBinding.bottomLayout.setVisibility(View.VISIBLE);
                    if (ques.getParentId() != (Integer.parseInt(quesParentbodyWebv.getTag().toString()))) {
                        quesParentbodyWebv.setText(ques.getParentQuesBody());
                        quesParentbodyWebv.setTag(ques.getParentId());
                        personalityLearnBinding.noteText.setText(ques.getParentQuesType());
                    }
                } else {
                    personalityLearnBinding.bottomLayout.setVisibility(View.GONE);
                }
            }
        });

    }

    private void getBasicData() {
        // A missing subject extra gives 0.
        subjectId = getIntent().getIntExtra(SUBJECT_ID, 0);
        kPoint = getIntent().getStringExtra(K_POINT);
        kPointName = getIntent().getStringExtra(K_POINTNAME);
        // Resets the shared static flag so fragments open in answering mode.
        QuestionInfoFragment.submitStatus = false;
    }

    /**
     * Builds a JSON array with one (isRight, id) object per question in list order; it is read
     * after handleResult has set isRight.
     */
    private String getRecordQuesJson() {
        List<RecordQuesBean> recordQuesBeans = new ArrayList<>();
        for (QuesDetail quesDetail : quesList) {
            recordQuesBeans.add(new RecordQuesBean(quesDetail.isRight(), quesDetail.getId()));
        }
        return new Gson().toJson(recordQuesBeans);
    }

    private void handleResult() {
        // With no questions there is nothing to grade, and this also keeps the star division below
        // from dividing by zero.
        if (quesList.isEmpty()) {
            return;
        }
        // A null or empty answer stops the submit and moves the pager to the first unanswered
        // question.
        for (int i = 0; i < quesList.size(); i++) {
            String answer = quesList.get(i).getQuesDoneAnswer();
            if (answer == null || answer.equals("")) {
                ToastUtil.showToast(mContext, getString(R.string.text_answer_not_all_finished));
                personalityLearnBinding.viewPager.setCurrentItem(i);
                return;
            }
        }
        mFinishedAnswer = true;
        int rightNum = 0;
        for (QuesDetail quesDetail : quesList) {
            // Exact string match against the stored answer, with its marker removed and full-width
            // spaces turned into &nbsp;.
            if (quesDetail.getQuesAnswer().equals(quesDetail.getQuesDoneAnswer())) {
                rightNum++;
                quesDetail.setRight(true);
            } else {
                quesDetail.setRight(false);
            }
        }
        // Five points per correct answer, divided by the question count and rounded up, gives 0 to
        // 5 stars. Example: 3 of 4 right gives score 15; 15 % 4 = 3, so 15 / 4 + 1 = 4 stars.
        int score = rightNum * 5;
        int starNum = score % quesList.size() == 0 ? score / quesList.size() : score / quesList.size() + 1;
        // Set before notifyDataSetChanged so the fragments rebuilt through POSITION_NONE show
        // results.
        QuestionInfoFragment.submitStatus = true;
        viewPagerAdapter.notifyDataSetChanged();
        showPersonalityDialog(starNum);
        // Runs after the isRight values are set, because the record JSON is built from them.
        recordQues();
    }

    /**
     * Called both from the result dialog's confirm button and from the action button once the set
     * is graded.
     */
    private void loadDataAgain() {
        position = 0;
        QuestionInfoFragment.submitStatus = false;
        mFinishedAnswer = false;
        personalityLearnBinding.actionButton.setText(getString(R.string.text_submit_personality));
        loadData();
    }

    /**
     * Turns the server list into quesList, replacing its earlier contents; a null list leaves it
     * empty.
     */
    private void setQuesInfo(List<IndividualityAnswer.DataBean> beanList) {
        quesList.clear();
        if (beanList != null) {
            for (IndividualityAnswer.DataBean bean : beanList) {
                // A value of 0 marks a standalone question, which becomes one entry.
                if (bean.getHasChildQues() == 0) {
                    QuesDetail quesDetail = new QuesDetail();
                    quesDetail.setId(bean.getQuesID());
                    quesDetail.setQuesType(bean.getQuesType());
                    quesDetail.setQuesTypeId(bean.getQuesTypeID());
                    // Drops the leading marker and turns each full-width space into &nbsp; for
                    // HTML display.
                    quesDetail.setQuesBody(bean.getQuesBody().replace("【题文】","").replace("　", "&nbsp;"));
                    quesDetail.setQuesAnswer(bean.getQuesAnswer().replace("【答案】","").replace("　", "&nbsp;"));
                    quesDetail.setQuesParse(bean.getQuesParse().replace("　", "&nbsp;"));
                    // Options are copied with their <br/> tags removed, and absent options stay
                    // unset. For standalone questions, video ids are copied only inside this
                    // option block.
                    if (bean.getOption() != null) {
                        if (bean.getOption().getA() != null) {
                            quesDetail.setOptionA(bean.getOption().getA().replace("<br/>", ""));
                        }
                        if (bean.getOption().getB() != null) {
                            quesDetail.setOptionB(bean.getOption().getB().replace("<br/>", ""));
                        }
                        if (bean.getOption().getC() != null) {
                            quesDetail.setOptionC(bean.getOption().getC().replace("<br/>", ""));
                        }
                        if (bean.getOption().getD() != null) {
                            quesDetail.setOptionD(bean.getOption().getD().replace("<br/>", ""));
                        }
                        if (bean.getOption().getE() != null) {
                            quesDetail.setOptionE(bean.getOption().getE().replace("<br/>", ""));
                        }
                        if (bean.getOption().getF() != null) {
                            quesDetail.setOptionF(bean.getOption().getF().replace("<br/>", ""));
                        }
                        if (bean.getOption().getG() != null) {
                            quesDetail.setOptionG(bean.getOption().getG().replace("<br/>", ""));
                        }
                        if (bean.getVideoIds() != null && bean.getVideoIds().size() > 0){
                            quesDetail.setVideoIds(TextUtils.join(",",bean.getVideoIds()));
                        }
                    }
                    quesDetail.setOrderNumber(bean.getOrderNumber());
                    quesList.add(quesDetail);
                } else {
                    // A composite question adds one entry per child and no entry for itself; a
                    // null or empty child list adds nothing.
                    List<IndividualityAnswer.DataBean.ChildQuesBean> childQuesBeans = bean.getChildQues();
                    if (childQuesBeans != null && !childQuesBeans.isEmpty()) {
                        for (int i = 0, count = childQuesBeans.size(); i < count; i++) {
                            IndividualityAnswer.DataBean.ChildQuesBean childQuesBean = childQuesBeans.get(i);
                            QuesDetail quesDetail = new QuesDetail();
                            quesDetail.setId(childQuesBean.getQuesID());
                            quesDetail.setQuesType(childQuesBean.getQuesType());
                            quesDetail.setQuesTypeId(childQuesBean.getQuesTypeID());
                            quesDetail.setQuesBody(childQuesBean.getQuesBody().replace("【题文】","").replace("　", "&nbsp;"));
                            quesDetail.setQuesAnswer(childQuesBean.getQuesAnswer().replace("【答案】","").replace("　", "&nbsp;"));
                            quesDetail.setQuesParse(childQuesBean.getQuesParse().replace("　", "&nbsp;"));
                            if (childQuesBean.getOption() != null) {
                                if (childQuesBean.getOption().getA() != null) {
                                    quesDetail.setOptionA(childQuesBean.getOption().getA().replace("<br/>", ""));
                                }
                                if (childQuesBean.getOption().getB() != null) {
                                    quesDetail.setOptionB(childQuesBean.getOption().getB().replace("<br/>", ""));
                                }
                                if (childQuesBean.getOption().getC() != null) {
                                    quesDetail.setOptionC(childQuesBean.getOption().getC().replace("<br/>", ""));
                                }
                                if (childQuesBean.getOption().getD() != null) {
                                    quesDetail.setOptionD(childQuesBean.getOption().getD().replace("<br/>", ""));
                                }
                                if (childQuesBean.getOption().getE() != null) {
                                    quesDetail.setOptionE(childQuesBean.getOption().getE().replace("<br/>", ""));
                                }
                                if (childQuesBean.getOption().getF() != null) {
                                    quesDetail.setOptionF(childQuesBean.getOption().getF().replace("<br/>", ""));
                                }
                                if (childQuesBean.getOption().getG() != null) {
                                    quesDetail.setOptionG(childQuesBean.getOption().getG().replace("<br/>", ""));
                                }
                            }
                            quesDetail.setOrderNumber(childQuesBean.getOrderNumber());

                            // Each child carries its parent's id, body and type for the passage
                            // panel; the parent body is stored unchanged, without the replacements
                            // applied to question bodies.
                            quesDetail.setParentId(bean.getQuesID());
                            quesDetail.setParentQuesBody(bean.getQuesBody());
                            quesDetail.setParentQuesType(bean.getQuesType());
                            // The number is 1-based within its parent: the third child gets 3.
                            quesDetail.setQuesNumber(i + 1);

                            // Children take the parent's video ids, joined with commas.
                            if (bean.getVideoIds() != null && bean.getVideoIds().size() > 0){
                                quesDetail.setVideoIds(TextUtils.join(",",bean.getVideoIds()));
                            }

                            quesList.add(quesDetail);
                        }
                    }
                }
            }
        }
    }

    private void setQuesNum() {
        // Counter text, for example "2/5" when position is 1 and there are five questions.
        personalityLearnBinding.emptyText.setText((position + 1) + "/" + quesList.size());
    }

    private void showPersonalityDialog(int starNum) {
        // Second value is the star count left out of 5. Example: 4 questions and 4 stars
        // give 4 and 1.
        QuesResultDialog resultDialog = QuesResultDialog.newInstance(starNum, 5 - starNum);
        // Confirming loads a new set. Cancelling keeps the graded pages and relabels the button,
        // and since mFinishedAnswer stays true the button then reloads.
        resultDialog.setOnResultClickListener(new QuesResultDialog.ResultClickListener() {
            @Override
            public void onSureBtnClick() {
                loadDataAgain();
            }

            @Override
            public void onCancelClick() {
                personalityLearnBinding.actionButton.setText(getString(R.string.text_finished_easy_answer));
            }
        });
        resultDialog.show(getSupportFragmentManager().beginTransaction(), null);
    }

    private void showProgressDialog() {
        // The wait dialog can't be cancelled; back closes both the dialog and the activity.
        showWaitDialog().setCancelable(false).setOnBackClickListener(new OnBackClickListener() {
            @Override
            public boolean onBackClick() {
                dismissWaitDialog();
                finish();
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist and getBasicData must run before findViewsAndSetListener, which
        // reads kPointName and the bound views.
        personalityLearnBinding = DataBindingUtil.setContentView(this, R.layout.activity_easy_learn);
        mContext = this;
        getBasicData();
        findViewsAndSetListener();

        // 获取个性提高界面答案数据
        loadData();
    }

    /**
     * The sign is computed over subjectid and kpoint before the sign key itself is added; the
     * response arrives through the observer set up in findViewsAndSetListener.
     */
    public void loadData() {
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        params.put("subjectid", String.valueOf(subjectId));
        params.put("kpoint", kPoint);
        params.put("sign", SignUtil.generateSign(params));
        personalLearnViewModel.loadIndividualityAnswer(params);
    }

    /**
     * Like loadData, but the jsonrecord value is also included in the signed parameters.
     */
    public void recordQues() {
        Map<String, String> params = new HashMap<>();
        params.put("subjectid", String.valueOf(subjectId));
        params.put("kpoint", kPoint);
        params.put("jsonrecord", getRecordQuesJson());
        params.put("sign", SignUtil.generateSign(params));
        personalLearnViewModel.recordQuestion(params);
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests under these two tags when the screen closes.
        XyApplication.getInstance().cancelRequests((Object) "INDIVIDUALITY_ANSWER_REQUEST");
        XyApplication.getInstance().cancelRequests((Object) "RECORD_QUES_REQUEST");
        super.onDestroy();
    }

    /**
     * Resizes the upper scroll area as the handle is dragged.
     */
    class MoveSplit implements View.OnTouchListener {
        /**
         * Last raw screen Y in pixels; each move is measured from it.
         */
        float lastY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // y is the lowest point a drag may reach and b the highest, so drags only act between
            // b and y.
            final int y = (ScreenUtils.getScreenHeight(mContext) - v.getHeight()) - ScreenUtils.dpToPx(mContext, 100);//让父窗移动到的最小高度（比屏幕高度少100）
            final int b = personalityLearnBinding.listLayout.getBottom() + v.getHeight() + 50;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getRawY();
                    // A touch that starts outside the band clamps lastY to the nearer limit and
                    // does nothing else.
                    if (lastY >= y) {
                        lastY = y;
                        return false;
                    }
                    if (lastY <= b) {
                        lastY = b;
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getRawY() > y) {
                        lastY = y;
                        return false;
                    }
                    if (event.getRawY() < b) {
                        lastY = b;
                        return false;
                    }
                    // The vertical move is added to the scroll view height. Example: dragging down
                    // 30 px makes it 30 px taller; moves of 1 px or less are ignored.
                    float diffY = event.getRawY() - lastY;
                    Log.v("a", event.getRawY() + "," + lastY);
                    if (diffY > 1 || diffY < -1) {//移除低速抖动
                        ViewGroup.LayoutParams updateViewLayout = personalityLearnBinding.scrollView.getLayoutParams();
                        updateViewLayout.height += (int) diffY;
                        personalityLearnBinding.scrollView.setLayoutParams(updateViewLayout);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                quesParentbodyWebv.postInvalidate();//刷新WebView，它不能随着FrameLayOut大小变化而变化（有滚动区域时向上移动父窗会产生错乱bug)
                            }
                        }, 10);//添加延迟，否则不会刷新
                    }
                    lastY = event.getRawY();
                    break;
            }
            Log.e("y", lastY + "");
            // Every path returns false, so the touch is never consumed.
            return false;
        }
    }

    class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(final int position) {
            // The fragment's switch callback moves the pager to the next page and does nothing on
            // the last page.
            QuestionInfoFragment fragment = QuestionInfoFragment.newInstance(quesList.get(position), String.valueOf(1));
            fragment.setOnSwitchQuesListener(() -> {
                if (personalityLearnBinding.viewPager.getCurrentItem() < (quesList.size() - 1)) {
                    personalityLearnBinding.viewPager.setCurrentItem(personalityLearnBinding.viewPager.getCurrentItem() + 1, true);
                }
            });
            return fragment;
        }

        @Override
        public int getCount() {
            return quesList.size();
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            View container = (View) arg2;
            ((ViewPager) arg0).removeView(container);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every fragment on notifyDataSetChanged; this
            // is how grading redraws the pages.
            return POSITION_NONE;
        }
    }
}
