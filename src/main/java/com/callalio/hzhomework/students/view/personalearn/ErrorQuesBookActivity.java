/*
 * Shows a student's wrong answers for one subject and knowledge point, one question per ViewPager
 * page, loaded a page at a time from the server. onCreate reads the intent extras, wires the views
 * and the ViewModel observer, and then asks for page 1. Each pull from the end of the pager asks
 * for the next page. The observer flattens each reply into the static quesList, refreshes the
 * adapter and moves to the right question. A header shows the parent question's body for child
 * questions. The MoveSplit drag handle resizes the scroll view above the pager.
 */
package com.callalio.hzhomework.students.view.personalearn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.QuesDetail;
import com.callalio.hzhomework.students.bean.personalearn.ErrorBookDetail;
import com.callalio.hzhomework.students.binding.HomeBaseBinding;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.presenter.ActivationListener;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.ScreenUtils;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.famouspaper.QuestionInfoFragment;
import com.callalio.hzhomework.students.viewhelper.FixedSpeedScroller;
import com.callalio.hzhomework.students.viewhelper.MyQuesView;
import com.callalio.hzhomework.students.viewmodel.PersonalLearnViewModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个性化学习---错题本
 */
public class ErrorQuesBookActivity extends BaseFragActivity implements ActivationListener {

    /**
     * 当前显示的题目在集合中的位置
     */
    private int position = 0;
    private HomeBaseBinding personalErrorquesBinding;
    private int subjectId;
    /**
     * Static, so it outlives an instance and is cleared in initData; the adapter reads it directly
     * for count and pages, so every append must be followed by notifyDataSetChanged.
     */
    public static List<QuesDetail> quesList = new ArrayList<>();
    /**
     * Question at the current position, used to decide what the parent-body header shows.
     */
    private QuesDetail ques;
    /**
     * Its tag holds the parent id whose body is shown; 0 means none yet, and the tag is parsed
     * back as an int when compared.
     */
    private MyQuesView quesParentbodyWebv;
    private MyPagerAdapter viewPagerAdapter;
    private String ktId = "";
    /**
     * 1-based. It is raised by one before each pull-to-refresh request made with a network, and
     * never lowered.
     */
    private int pageIndex =1;
    /**
     * Sent as "pagesize"; with pageIndex it selects which slice of wrong answers the server
     * returns.
     */
    private int pageSize = 10;
    private ViewPager vpQuesDetail;
    private PersonalLearnViewModel personalLearnViewModel;
    private Context mContext;

    /**
     * 跳转当前页面
     *
     * @param context
     * @param subjectId 学科
     * @param ktid      知识点id
     */
    public static void jumpToMe(Context context, int subjectId, String ktid, String kpointname) {
        // The extra keys written here must match the ones initData reads; kpointname ends up as
        // the hint text above the pager.
        Intent intent = new Intent(context, ErrorQuesBookActivity.class);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("ktid", ktid);
        intent.putExtra("mKPointName", kpointname);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initViews, which reaches every view through it.
        personalErrorquesBinding= DataBindingUtil.setContentView(this, R.layout.home_base);
        // Order matters: initData clears the list and reads extras, initViews creates the
        // ViewModel that loadData calls, and loadData then sends the first request.
        initData();
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private String mKPointName = "";

    public void initData() {
        // The list is static, so questions from an earlier instance would otherwise show up as
        // pages here.
        quesList.clear();
        mContext = this;
        // Falls back to 0 when the extra is missing; the value is sent as "subjectid".
        subjectId = getIntent().getIntExtra("subjectId", 0);
        ktId = getIntent().getStringExtra("ktid");
        mKPointName = getIntent().getStringExtra("mKPointName");
    }

    public void initViews() {
        personalErrorquesBinding.titleBar.messageText.setText("查看错题");
        personalErrorquesBinding.hintText.setText(mKPointName);
        quesParentbodyWebv = new MyQuesView(getApplicationContext());
        quesParentbodyWebv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Tag 0 stands for no parent loaded, so the first child question with a nonzero parent id
        // always loads its parent body.
        quesParentbodyWebv.setTag(0);
        quesParentbodyWebv.setScrollBarSize(0);
        personalErrorquesBinding.footerLayout.addView(quesParentbodyWebv);
        // Dragging this handle runs MoveSplit, which changes the height of the scroll view holding
        // the parent body.
        personalErrorquesBinding.backImage.setOnTouchListener(new MoveSplit());
        vpQuesDetail = personalErrorquesBinding.pullRefreshPager.getRefreshableView();
        viewPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vpQuesDetail.setAdapter(viewPagerAdapter);
        // Page turns take 500 ms through the scroller swapped in by setScrollDuration.
        setScrollDuration(vpQuesDetail, 500);
        vpQuesDetail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Keeps position, the counter and the header in step with the page the user lands
                // on. Example: landing on a child of parent 42 while the tag is 0 loads parent
                // 42's body and sets the tag to 42. The next sibling with parent 42 skips the
                // reload.
                LogUtil.logPair("答题卡", "答题卡" + position);
                ErrorQuesBookActivity.this.position = position;
                setQuesNum();
                ques = quesList.get(position);
                if (ques.getParentId() != 0) {
                    personalErrorquesBinding.headerLayout.setVisibility(View.VISIBLE);
                    if (ques.getParentId() != Integer.parseInt(quesParentbodyWebv.getTag().toString())) {
                        quesParentbodyWebv.setText(ques.getParentQuesBody());
                        quesParentbodyWebv.setTag(ques.getParentId());
                        personalErrorquesBinding.footerText.setText(ques.getParentQuesType());
                    }
                } else {
                    personalErrorquesBinding.headerLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Only pulling past the last page triggers a refresh, so the pull acts as "load more".
        personalErrorquesBinding.pullRefreshPager.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        personalErrorquesBinding.pullRefreshPager.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ViewPager>() {
            @Override
            public void onRefresh(PullToRefreshBase<ViewPager> refreshView) {
                // pageIndex only advances when online. Offline, loadData just shows a toast and
                // ends the refresh, so the same page is asked for on the next pull.
                if (CommonUtil.isNetworkConnected(mContext)) pageIndex++;
                loadData();
            }
        });

        personalLearnViewModel = ViewModelProviders.of(this).get(PersonalLearnViewModel.class);
        personalLearnViewModel.getErrorBookDetail().observe(this, errorBookDetail -> {
            // Runs for every reply. The wait dialog and refresh indicator are cleared first, so a
            // null reply or a code other than 1200 still unblocks the screen.
            dismissWaitDialog();
            personalErrorquesBinding.pullRefreshPager.onRefreshComplete();
            personalErrorquesBinding.pullRefreshPager.setVisibility(View.VISIBLE);
            if (errorBookDetail != null) {
                if (errorBookDetail.getCode() == 1200) {
                    // Captured before appending, to tell the first page (show item 0) from later
                    // pages (step forward).
                    boolean isEmpty = quesList.isEmpty();
                    if(errorBookDetail.getData() != null && errorBookDetail.getData().size() != 0) {
                        totalCount = errorBookDetail.getTotalCount();
                        setQuesInfo(errorBookDetail);
                        if (!quesList.isEmpty()) {
                            try {
                                // On the first page the position is 0. On later pages it is the
                                // item after the current one. Example: on item 9 of a 10-item
                                // first page, loading page 2 moves to item 10, the first new
                                // question.
                                position =isEmpty?0:vpQuesDetail.getCurrentItem() + 1;
                            } catch (Exception e) {
                                position = isEmpty?0:vpQuesDetail.getCurrentItem();
                            }
                        }

                        // Must come before setCurrentItem so the pager knows the new count; with
                        // POSITION_NONE every page fragment is rebuilt.
                        viewPagerAdapter.notifyDataSetChanged();
                        setQuesNum();
                        vpQuesDetail.setCurrentItem(position);

                        // Guards the lookup when the reply added nothing, as when every item was a
                        // parent with no children.
                        if(quesList.size() > position) {

                            // Repeats the header update from onPageSelected for the chosen
                            // question, so the header is right even when setCurrentItem does not
                            // change the page, as with position 0 on the first load.
                            ques = quesList.get(position);
                            if (ques.getParentId() != 0) {
                                personalErrorquesBinding.headerLayout.setVisibility(View.VISIBLE);
                                if (ques.getParentId() != Integer.parseInt(quesParentbodyWebv.getTag().toString())) {
                                    quesParentbodyWebv.setText(ques.getParentQuesBody());
                                    quesParentbodyWebv.setTag(ques.getParentId());
                                    personalErrorquesBinding.footerText.setText(ques.getParentQuesType());
                                }
                            } else {
                                personalErrorquesBinding.headerLayout.setVisibility(View.GONE);
                            }
                        }
                    }else {
                        // An empty first page means this knowledge point has no wrong answers, so
                        // a toast is shown and the screen closes 3 seconds later.
                        if(isEmpty) {
                            ToastUtil.showToast("当前知识点没有错题，即将退出该界面");

                            new Handler().postDelayed(() -> finish(), 3000);
                        }else {

                            ToastUtil.showToast("没有更多错题");
                            // An empty later page means the end was reached, so pulling is turned
                            // off for the rest of this screen.
                            personalErrorquesBinding.pullRefreshPager.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    }
                }
            }
        });
        personalErrorquesBinding.titleBar.setClickHandler(v -> {
            // Only the title bar's back button reacts; it closes the screen.
            switch (v.getId()) {
                case R.id.iv_title_bar_back:
                finish();
                    break;
                default:
                    break;
            }
        });
    }
    private int totalCount = 0;
    public void loadData() {
        // Offline, the refresh indicator is ended here, because no reply will reach the observer
        // to end it.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.network_error), Toast.LENGTH_SHORT);
            personalErrorquesBinding.pullRefreshPager.onRefreshComplete();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("subjectid", String.valueOf(subjectId));
        map.put("ktid", ktId);
        map.put("pagesize", String.valueOf(pageSize));
        map.put("pageindex", String.valueOf(pageIndex));
        map.put("order", "desc");
        // The sign is computed over the entries put before it, so any new parameter must be added
        // above this line to be covered.
        map.put("sign", SignUtil.generateSign(map));
        personalLearnViewModel.loadErrorBookDetail(map);
        // The dialog stays until the observer dismisses it when the reply arrives.
        showProgressDialog();
    }

    private void setQuesInfo(ErrorBookDetail errorBookDetail) {
        // Flattens one reply into quesList. An item with hasChildQues 0 becomes one entry. Any
        // other item expands into one entry per child, carrying the parent's id, body and type.
        // Example: a plain question plus a parent with 3 children adds 4 entries.
        if (errorBookDetail != null) {
            for (int i = 0; i < errorBookDetail.getData().size(); i++) {
                ErrorBookDetail.DataBean errorData =
                        (ErrorBookDetail.DataBean) errorBookDetail.getData().get(i);
                if (errorData.getHasChildQues() == 0) {
                    {
                        QuesDetail quesDetail = new QuesDetail();
                        quesDetail.setId(errorData.getQuesID());
                        quesDetail.setQuesType(errorData.getQuesType());
                        quesDetail.setQuesTypeId(errorData.getQuesTypeID());
                        // Strips the leading label and turns full-width spaces into &nbsp; so they
                        // still show as spaces when the text is rendered as HTML.
                        quesDetail.setQuesBody(errorData.getQuesBody().replace("【题文】", "").replace("　", "&nbsp;"));
                        // Same clean-up as the body, with the answer label removed instead.
                        quesDetail.setQuesAnswer(errorData.getQuesAnswer().replace("【答案】", "").replace("　", "&nbsp;"));
                        quesDetail.setQuesParse(errorData.getQuesParse().replace("　", "&nbsp;"));
                        // Options A to G are each copied only when present, with "<br/>" tags
                        // removed.
                        if (errorData.getOption() != null) {
                            if (errorData.getOption().getA() != null) {
                                quesDetail
                                        .setOptionA(errorData.getOption().getA().replace("<br/>", ""));
                            }
                            if (errorData.getOption().getB() != null) {
                                quesDetail
                                        .setOptionB(errorData.getOption().getB().replace("<br/>", ""));
                            }
                            if (errorData.getOption().getC() != null) {
                                quesDetail
                                        .setOptionC(errorData.getOption().getC().replace("<br/>", ""));
                            }
                            if (errorData.getOption().getD() != null) {
                                quesDetail
                                        .setOptionD(errorData.getOption().getD().replace("<br/>", ""));
                            }
                            if (errorData.getOption().getE() != null) {
                                quesDetail
                                        .setOptionE(errorData.getOption().getE().replace("<br/>", ""));
                            }
                            if (errorData.getOption().getF() != null) {
                                quesDetail
                                        .setOptionF(errorData.getOption().getF().replace("<br/>", ""));
                            }
                            if (errorData.getOption().getG() != null) {
                                quesDetail
                                        .setOptionG(errorData.getOption().getG().replace("<br/>", ""));
                            }
                        }

                        // A missing answer is stored as an empty string.
                        quesDetail.setStudentAnswer((errorData.getUAnswer() == null ? "" : errorData.getUAnswer()));
                        quesDetail.setHomeWorkID(errorData.getHomeWorkID());
                        quesDetail.setVideoPath(errorData.getVideoPath());
                        quesDetail.setAudioPath(errorData.getAudioPath());
                        if (errorData.getVideoIds() != null && errorData.getVideoIds().size() > 0) {
                            // Video ids are joined with commas, e.g. [7, 9] becomes "7,9"; with no
                            // ids the field is left unset.
                            quesDetail.setVideoIds(TextUtils.join(",", errorData.getVideoIds()));
                        }
                        // The score is narrowed to float.
                        quesDetail.setPoint((float) errorData.getPoint());
                        quesList.add(quesDetail);
                    }
                } else {
                    List<ErrorBookDetail.DataBean> childQuesList = errorData.getChildQues();
                    // A parent with a null or empty child list adds no entries.
                    if (childQuesList != null && !childQuesList.isEmpty
                            ()) {
                        for (int j = 0; j < childQuesList.size(); j++) {
                            ErrorBookDetail.DataBean childqueData =
                                    childQuesList.get(j);
                            QuesDetail quesDetail = new QuesDetail();
                            quesDetail.setId(childqueData.getQuesID());
                            quesDetail.setQuesType(childqueData.getQuesType());
                            quesDetail.setQuesTypeId(childqueData.getQuesTypeID());
                            quesDetail
                                    .setQuesBody(childqueData.getQuesBody().replace("【题文】", "").replace("　",
                                            "&nbsp;"));
                            quesDetail.setQuesAnswer(childqueData.getQuesAnswer().replace("【答案】", "").replace("　",
                                    "&nbsp;"));
                            quesDetail.setQuesParse(childqueData.getQuesParse().replace("　", "&nbsp;"));
                            if (childqueData.getOption() != null) {
                                if (childqueData.getOption().getA() != null) {
                                    quesDetail
                                            .setOptionA(childqueData.getOption().getA().replace("<br/>", ""));
                                }
                                if (childqueData.getOption().getB() != null) {
                                    quesDetail
                                            .setOptionB(childqueData.getOption().getB().replace("<br/>", ""));
                                }
                                if (childqueData.getOption().getC() != null) {
                                    quesDetail
                                            .setOptionC(childqueData.getOption().getC().replace("<br/>", ""));
                                }
                                if (childqueData.getOption().getD() != null) {
                                    quesDetail
                                            .setOptionD(childqueData.getOption().getD().replace("<br/>", ""));
                                }
                                if (childqueData.getOption().getE() != null) {
                                    quesDetail
                                            .setOptionE(childqueData.getOption().getE().replace("<br/>", ""));
                                }
                                if (childqueData.getOption().getF() != null) {
                                    quesDetail
                                            .setOptionF(childqueData.getOption().getF().replace("<br/>", ""));
                                }
                                if (childqueData.getOption().getG() != null) {
                                    quesDetail
                                            .setOptionG(childqueData.getOption().getG().replace("<br/>", ""));
                                }
                            }

                            quesDetail.setStudentAnswer((childqueData.getUAnswer() == null ? ""
                                    : childqueData.getUAnswer()));
                            // Unlike studentAnswer, this keeps the raw value, which may be null.
                            quesDetail.setQuesDoneAnswer(childqueData.getUAnswer());
                            // Media paths, video ids and the homework id come from the parent, not
                            // from the child.
                            quesDetail.setVideoPath(errorData.getVideoPath());
                            quesDetail.setAudioPath(errorData.getAudioPath());
                            if (errorData.getVideoIds() != null && errorData.getVideoIds().size() > 0) {
                                quesDetail.setVideoIds(TextUtils.join(",", errorData.getVideoIds()));
                            }
                            quesDetail.setPoint((float) childqueData.getPoint());
                            quesDetail.setHomeWorkID(errorData.getHomeWorkID());
                            // A nonzero parent id is what makes the header show the parent body
                            // for this entry.
                            quesDetail.setParentId(errorData.getQuesID());
                            quesDetail.setParentQuesBody(errorData.getQuesBody());
                            quesDetail.setParentQuesType(errorData.getQuesType());
                            // Numbered from 1 within its parent; for example, the third child gets
                            // 3.
                            quesDetail.setQuesNumber(j + 1);
                            quesList.add(quesDetail);
                        }
                    }
                }
            }
        }
    }


    /**
     * 刷新页面上方题号数
     */
    private void setQuesNum() {
        // position is 0-based and the counter 1-based, so position 4 of 12 questions shows "5/12".
        int currentIndex = position + 1;
        personalErrorquesBinding.subtitleText.setText(currentIndex + "/" + quesList.size());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 底部页面切换控制器
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Builds one QuestionInfoFragment per entry of quesList; the page count follows the list
         * size.
         */
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        //用于获取当前显示的Fragment
        @Override
        public Fragment getItem(int position) {
            // Each page gets its question, the knowledge point id, the flag true and the source
            // "personal".
            QuestionInfoFragment f = QuestionInfoFragment.newInstance(quesList
                    .get(position), String.valueOf(ktId), true,
                    "personal");
            f.setOnSwitchQuesListener(() -> {
                // Lets a question move to the next page when it asks to, and does nothing on the
                // last page.
                if (vpQuesDetail.getCurrentItem() < quesList.size() - 1)
                    vpQuesDetail.setCurrentItem(vpQuesDetail.getCurrentItem() + 1, true);
            });
            return f;
        }

        //用于获取Fragment总数量
        @Override
        public int getCount() {
            return quesList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Treats every page as changed, so notifyDataSetChanged rebuilds all fragments from
            // the current list.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            View view = (View) object;
            ((ViewPager) container).removeView(view);
        }

    }



    /**
     * 修改vp的滑动速度
     *
     * @param vp Viewpage
     * @param mDuration 时间
     */
    private void setScrollDuration(ViewPager vp, int mDuration) {
        // Uses reflection to swap ViewPager's private mScroller for a FixedSpeedScroller. Any
        // failure is printed and the default scroller stays in use.
        try {
            //获取Field
            Field field = ViewPager.class.getDeclaredField("mScroller");
            //设置访问许可
            field.setAccessible(true);

            FixedSpeedScroller fixedSpeedScroller = new FixedSpeedScroller(vp.getContext(),
                    new AccelerateInterpolator());
            field.set(vp, fixedSpeedScroller);
            fixedSpeedScroller.setDuration(mDuration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Resizes the scroll view as the handle is dragged, within bounds that keep the handle between
     * the list layout and the screen's bottom edge.
     */
    class MoveSplit implements View.OnTouchListener {
        float lastY = 0;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Lower bound: for example, a screen 1920 px high and a 60 px handle give 1810.
            int bootomY = ScreenUtils.getScreenHeight(mContext) - v.getHeight() - 50;
            // Upper bound: the list layout's bottom plus the handle height plus 50 px.
            int top = personalErrorquesBinding.listLayout.getBottom()
                    + v.getHeight() + 50;
            LogUtil.logDebug("bootomY", "******0  rl_homework_detail_bottom.getHeight()"
                    + bootomY);
            LogUtil.logDebug("top", "******" + top + "  quesLayout.getHeight()" + top);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getRawY();
                    // A touch that starts outside the bounds is clamped and ignored.
                    if (lastY >= bootomY) {
                        lastY = bootomY;
                        return false;
                    }
                    if (lastY <= top) {
                        lastY = top;
                        return false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moving past either bound clamps lastY and skips the resize.
                    if (event.getRawY() > bootomY) {
                        lastY = bootomY;
                        return false;
                    }
                    if (event.getRawY() < top) {
                        lastY = top;
                        return false;
                    }
                    float dy = event.getRawY() - lastY;
                    Log.v("a", event.getRawY() + "," + lastY);
                    // Movement within 1 px is ignored. Otherwise the height changes by dy, so
                    // dragging 30 px down adds 30 px.
                    if (dy > 1 || dy < -1) {
                        ViewGroup.LayoutParams layoutParams = personalErrorquesBinding
                                .scrollView.getLayoutParams();
                        layoutParams.height += (int) dy;
                        personalErrorquesBinding.scrollView.setLayoutParams(layoutParams);
                        // The parent-body view is redrawn 10 ms after the layout change.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                quesParentbodyWebv.postInvalidate();
                            }
                        }, 10);
                    }
                    // Updated on each move, so dy is measured from the previous event, not from
                    // the touch start.
                    lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            Log.e("y", "" + lastY);
            // Every branch returns false.
            return false;
        }
    }

    private void showProgressDialog() {
        // The dialog cannot be cancelled and Back does not close it; the observer dismisses it.
        showWaitDialog().setCancelable(false).setOnBackClickListener(() -> false);
    }
}
