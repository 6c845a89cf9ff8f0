/*
 * Shows one paper's questions as swipeable pages: it fetches the paper from the server, flattens
 * its sections and child questions into the shared static quesList, and builds one fragment per
 * entry. onCreate reads the intent extras, wires the title bar, image strip, self-grading grid and
 * pager listeners, then requests the paper. The response drives the rest in order: VIP gating,
 * submit and collect state, question list, locally saved answers and timer, images, and finally
 * the pager. Before submission a static stopwatch counts time on the paper, and its count is saved
 * locally on destroy under question id 1. After submission, subjective questions show four
 * self-grading choices whose pick is posted to the server.
 */
package com.callalio.hzhomework.students.view.famouspaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.kongzue.dialog.v3.MessageDialog;
import com.callalio.hzhomewok.basemodule.bean.StudentAnswerBean;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetPermissionResult;
import com.callalio.hzhomework.students.bean.QuesDetail;
import com.callalio.hzhomework.students.bean.famouspaper.AddOrCancelModel;
import com.callalio.hzhomework.students.bean.famouspaper.CorrectBean;
import com.callalio.hzhomework.students.bean.famouspaper.PaperDetailResult;
import com.callalio.hzhomework.students.binding.PaperQuesBinding;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.db.StudentAnswerDao;
import com.callalio.hzhomework.students.event.ActivatedEvent;
import com.callalio.hzhomework.students.famousvideo.api.FamousPaperApi;
import com.callalio.hzhomework.students.famousvideo.api.PermissionApi;
import com.callalio.hzhomework.students.gallery.filter.ImageUrlAdapter;
import com.callalio.hzhomework.students.http.RetrofitClient;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.presenter.ActivationListener;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.ObjectFieldMap;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.hzhomework.students.tools.StopwatchThread;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.ScreenUtils;
import com.callalio.hzhomework.students.view.common.ImagePaperActivity;
import com.callalio.hzhomework.students.view.order.H5WebActivity;
import com.callalio.hzhomework.students.view.writingpad.WritingPaperQuesActivity;
import com.callalio.hzhomework.students.view.writingpad.WritingUtils;
import com.callalio.hzhomework.students.viewhelper.FixedSpeedScroller;
import com.callalio.hzhomework.students.viewhelper.MyQuesView;
import com.callalio.hzhomework.students.viewhelper.WrapGridLayoutManager;
import com.callalio.hzhomework.students.viewhelper.WrapLinearLayoutManager;
import com.callalio.hzhomework.students.viewmodel.FamousPaperViewModel;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/*
* 题目详情界面
* */
public class PaperQuesActivity extends BaseFragActivity implements ActivationListener {

    /**
     * Intent extra keys; IS_BUY, when true, suppresses the VIP prompt whatever the server reports
     * about the paper being free.
     */
    public static final String IS_BUY = "IS_BUY";
    public static final String TYPE_ID = "TYPE_ID";
    /**
     * Paper id from the intent; sent with every request and used as the homework id for locally
     * stored answers and time. It defaults to 0 when the extra is missing.
     */
    private long orginalpaperid = 0;
    /**
     * Index into quesList of the shown page; onPageSelected keeps it in step with the pager, and
     * correction requests and the correction result read it.
     */
    private int position = 0;
    private Context mContext;
    private PaperQuesBinding famouspaperQuesBinding;
    private MyPagerAdapter viewPagerAdapter;
    //当前题目
    private QuesDetail ques;
    //视图
    private MyQuesView quesParentbodyWebv;
    //题目数据集合
    public static List<QuesDetail> quesList = new ArrayList<>();

    private FamousPaperViewModel famousPaperViewModel;
    private BaseQuickAdapter correctAdapter;
    /**
     * Request code for AnswerSheetActivity; onActivityResult acts only on this code together with
     * RESULT_OK.
     */
    private final int CORRECT_STATE_REQUEST_CODE = 0;
    //滑动缓冲
    private boolean flag;
    // 试卷图片列表
    private List<PaperDetailResult.DataBean.ImageJsonBean> imgList = new ArrayList<>();
    //试卷图片url
    private List<String> imgStrList = new ArrayList<>();
    private String paperTitle;
    //用户id
    private String userId;
    //是否收藏
    private boolean isCollect;
    //是否交卷
    private boolean submitStatus = false;
    /**
     * Set when the caller passes position -1; setQuesInfo then narrows the list by answer status.
     */
    private boolean fromErrorBTN = false;
    //试卷计时时间
    private int paperDownTime = 0;
    //小题批改得分点
    private int correctAnswerPoint = 1;
    //小题批改列表
    private List<CorrectBean> correctBeanList = new ArrayList<>();
    //试卷图片
    private ImageUrlAdapter paperImagesAdapter;
    //弹框加入vip
    private boolean mHasPermission;
    /**
     * True when the paper is not free and the user has neither VIP permission nor a purchase; from
     * the fourth page on, it triggers the join-VIP dialog.
     */
    private boolean mShowJoinVip = false ;
    /**
     * Kept so that a later permission grant in checkUserPermission can dismiss the open dialog.
     */
    private MessageDialog mPayDialog ;
    //题目类型Id
    private int mTypeId ;
    private boolean mIsBuy;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be bound before the steps below, which all touch binding views. initData
        // must run before initViews because the views read isCollect and paperTitle from it.
        famouspaperQuesBinding = DataBindingUtil.setContentView(this, R.layout.paper_ques);
        initData();
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        //统计页面停留时间
        stopTimer();
        // The image list is static on AnswerSheetActivity, so it is cleared here and in initData
        // to keep one paper's local images from reaching the next.
        AnswerSheetActivity.localImageBeanList.clear();
        super.onDestroy();
    }

    public void initData() {
        AnswerSheetActivity.localImageBeanList.clear();
        userId = SharedPrefs.getString("xueyihzstudent_userId");
        mHasPermission = SharedPrefs.getBooleanWithDefault("VIP_PERMISSION", false);
        // quesList is static, so a previous paper's questions would remain without this clear.
        quesList.clear();
        mContext = this;
        orginalpaperid = getIntent().getLongExtra("orginalpaperid", 0L);
        paperTitle = getIntent().getStringExtra("papertitle");
        position = getIntent().getIntExtra("position", 0);
        isCollect = getIntent().getBooleanExtra("iscollect", false);
        mTypeId = getIntent().getIntExtra(TYPE_ID, 0);
        mIsBuy = getIntent().getBooleanExtra(IS_BUY, false);
        // -1 is the caller's signal for the error-review entry; once the flag is set, the start
        // index becomes 0.
        if (position == -1) {
            fromErrorBTN = true;
            position = 0;
        }
    }

    public void initViews() {
        //设置标题
        famouspaperQuesBinding.titleBar.titleText.setText("试卷");
        //收藏按钮
        famouspaperQuesBinding.titleBar.iconB.setVisibility(View.VISIBLE);
        // Later clicks and the collect observer read this tag rather than isCollect; "collect"
        // means the paper is collected now.
        famouspaperQuesBinding.titleBar.iconB.setTag(isCollect ? "collect" : "uncollect");
        famouspaperQuesBinding.titleBar.iconB.setImageResource(isCollect ? R.drawable.icon_collect : R.drawable.iv_collect_tag);
        // 答题卡按钮
        famouspaperQuesBinding.titleBar.iconA.setImageResource(R.drawable.icon_answer_sheet);
        // Hidden until the paper loads; onSuccess shows it only when the paper is not yet
        // submitted.
        famouspaperQuesBinding.titleBar.iconA.setVisibility(View.GONE);
        //父题标题
        famouspaperQuesBinding.titleText.setText(paperTitle);
        //父题bodyview
        quesParentbodyWebv = new MyQuesView(getApplicationContext());
        quesParentbodyWebv.setOverScrollMode(View.OVER_SCROLL_NEVER);// 去掉阴影
        // The tag holds the parent id whose body is shown. 0 means none, so the first child
        // question always loads its parent body.
        quesParentbodyWebv.setTag(0);
        quesParentbodyWebv.setScrollBarSize(0);
        famouspaperQuesBinding.contentPanel.addView(quesParentbodyWebv);
        //移动相关
        famouspaperQuesBinding.backIcon.setOnTouchListener(new MoveSplit());

        //试卷图片列表，点击放大查看
        WrapLinearLayoutManager wrapLinearLayoutManager = new WrapLinearLayoutManager(mContext);
        wrapLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        famouspaperQuesBinding.answerList.setLayoutManager(wrapLinearLayoutManager);
        paperImagesAdapter = new ImageUrlAdapter(imgStrList);
        // The whole URL list and the tapped index are passed, so the viewer can page through all
        // images starting at the tapped one.
        paperImagesAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!ClickGuard.isRapidClick()) {
                int items = imgStrList.size();
                String[] imgStrArray = imgStrList.toArray(new String[items]);
                Intent intent = new Intent(mContext, ImagePaperActivity.class);
                intent.putExtra("IMAGE_URLS", imgStrArray);
                intent.putExtra("POSITION", position);
                startActivity(intent);
            }
        });
        paperImagesAdapter.bindToRecyclerView(famouspaperQuesBinding.answerList);

        //小题批改列表
        WrapGridLayoutManager wrapGridLayoutManager = new WrapGridLayoutManager(mContext, 4);
        famouspaperQuesBinding.optionList.setLayoutManager(wrapGridLayoutManager);
        // Each cell's color compares the question's current status (answerCode) with the cell's
        // own code. Status 1 paints all four cells green; otherwise the cell whose code equals the
        // status is red and the rest are grey. For example, status 5 makes 大部分做对 red.
        correctAdapter = new BaseQuickAdapter<CorrectBean, BaseViewHolder>(R.layout.option_item, correctBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, CorrectBean item) {
                TextView tv = helper.getView(R.id.option_item);
                tv.setText(item.getThisName());
                if (item.getAnswerCode() == 1) {
                    tv.setTextColor(PaperQuesActivity.this.getResources().getColor(R.color.font_green));
                } else if (item.getAnswerCode() == item.getThisCode()) {
                    tv.setTextColor(PaperQuesActivity.this.getResources().getColor(R.color.font_red));
                } else {
                    tv.setTextColor(PaperQuesActivity.this.getResources().getColor(R.color.font_deep_grey));
                }

            }
        };
        correctAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!ClickGuard.isRapidClick()) {
                CorrectBean item = correctBeanList.get(position);
                //未批改时才可批改
                if (item.getAnswerCode() == 1) {
                    // The chosen code (2, 3, 5 or 6) is stored first, because correctQues sends it
                    // and the result observer writes it back to the question.
                    correctAnswerPoint = item.getThisCode();
                    correctQues();
                }
            }
        });
        correctAdapter.bindToRecyclerView(famouspaperQuesBinding.optionList);

        //pager
        setScrollDuration(famouspaperQuesBinding.pager, 500);          //速度
        //页面监听
        famouspaperQuesBinding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.logPair("答题卡", "答题卡" + position);
                // The parameter shadows the field, so the outer instance is addressed explicitly.
                PaperQuesActivity.this.position = position;
                setQuesNum();
                ques = quesList.get(position);
                //宏题题目信息
                if (ques.getParentId() != 0) {
                    famouspaperQuesBinding.analysisPanel.setVisibility(View.VISIBLE);
                    //父题内容随子题变化
                    if (ques.getParentId() != Integer.parseInt(quesParentbodyWebv.getTag().toString())) {
                        quesParentbodyWebv.setText(ques.getParentQuesBody());
                        quesParentbodyWebv.setTag(ques.getParentId());
                        famouspaperQuesBinding.footerText.setText(ques.getParentQuesType());
                    }
                } else {
                    famouspaperQuesBinding.analysisPanel.setVisibility(View.GONE);
                }
                //答案批改内容
                if (submitStatus) {
                    // Only non-choice questions are self-graded; choice questions hide the grading
                    // row.
                    if (!AnswerUtils.isChoiceQues(ques.getQuesTypeId())) {
                        // The grid is rebuilt from this page's stored status, so a graded question
                        // shows its pick and ignores new clicks.
                        correctAnswerPoint = ques.getAnswerStatu();
                        initCorrectBeans();
                        correctAdapter.notifyDataSetChanged();
                        famouspaperQuesBinding.titleContainer.setVisibility(View.VISIBLE);
                    } else {
                        famouspaperQuesBinding.titleContainer.setVisibility(View.GONE);
                    }
                }
                // Index 3 is the fourth question, so the first three stay viewable without VIP.
                if (position >= 3 && mShowJoinVip) {
                    showJoinVipDialog();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE: //什么都没做
                        // flag is false only when a drag ended without settling, which on the last
                        // page means the user pulled past the end; then the answer sheet opens. A
                        // normal swipe onto the last page goes DRAGGING, SETTLING, IDLE, which
                        // leaves flag true and does not open it. Submitted papers never open it
                        // this way.
                        if (!submitStatus && famouspaperQuesBinding.pager.getCurrentItem() == famouspaperQuesBinding.pager.getAdapter().getCount() - 1 && !flag) {
                            skipToAnswerSheetPager();
                        }
                        flag = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING: //拖动pager
                        flag = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING: //自动滑动
                        flag = true;
                        break;
                }
            }
        });

        famousPaperViewModel = new ViewModelProvider(this).get(FamousPaperViewModel.class);
        // Re-enables the collect icon after each reply. Only code 1200 with data true flips the
        // tag, picks the toast from the old tag, and updates isCollect and the icon.
        famousPaperViewModel.getAddOrCancelResult().observe(this, booleanDataBean -> {
            famouspaperQuesBinding.titleBar.iconB.setEnabled(true);
            if (booleanDataBean != null) {
                if (booleanDataBean.getCode() == 1200) {
                    if (booleanDataBean.isData()) {
                        if (famouspaperQuesBinding.titleBar.iconB.getTag().toString().equals("collect")) {
                            ToastUtil.showToast(mContext, "取消收藏成功");
                        } else {
                            ToastUtil.showToast(mContext, "收藏成功");
                        }
                        famouspaperQuesBinding.titleBar.iconB.setTag(famouspaperQuesBinding.titleBar.iconB.getTag().toString().equals("collect") ? "uncollect" : "collect");
                        isCollect = famouspaperQuesBinding.titleBar.iconB.getTag().toString().equals("collect");
                        famouspaperQuesBinding.titleBar.iconB.setImageResource(isCollect ? R.drawable.icon_collect : R.drawable.iv_collect_tag);

                    }
                }
            }
        });
        famousPaperViewModel.getCorrectResult().observe(this, s -> {
            dismissWaitDialog();
            if (s != null) {
                if (s.getCode() == 1200) {
                    String text = s.getData();
                    // Codes 5 and 6 are the two higher grades; for them the server's data is shown
                    // as a percentage beaten, and for 2 and 3 a plain icon toast appears.
                    if (correctAnswerPoint == 5 || correctAnswerPoint == 6) {
                        ToastUtil.showIconToast("击败全国" + text + "%的同学", R.drawable.beat);
                    } else {
                        ToastUtil.showIconToast("", R.drawable.congratus);
                    }
                    // Storing the new status makes later visits to this page show the grade, and
                    // rebuilding the grid here turns it from all green to one red pick.
                    quesList.get(position).setAnswerStatu(correctAnswerPoint);
                    initCorrectBeans();
                    correctAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(mContext, s.getMessage());
                }
            } else {
                ToastUtil.showToast(mContext, "批改失败");
            }
        });

        //标题栏点击：返回、答题卡、收藏
        famouspaperQuesBinding.titleBar.setClickListener(view -> {
            switch (view.getId()) {
                case R.id.back_icon:
                    finish();
                    break;
                case R.id.answer_sheet_icon:
                    if (mShowJoinVip) {
                        showJoinVipDialog();
                    } else {
                        skipToAnswerSheetPager();
                    }
                    break;
                case R.id.collect_icon:
                    AddOrCancelModel addOrCancelModel = new AddOrCancelModel();
                    addOrCancelModel.setPaperid(String.valueOf(orginalpaperid));
                    // Tag "collect" means already collected, so 0 asks to cancel and 1 asks to
                    // add.
                    addOrCancelModel.setAction(view.getTag().toString().equals("collect") ? 0 : 1);
                    //字典排序
                    Map orderMap = ObjectFieldMap.toFieldMap(addOrCancelModel);
                    String jsonStr = JsonUtil.mapToJson(new TreeMap(orderMap).entrySet());
                    Map<String, String> map = new HashMap<>();
                    map.put("para", jsonStr);
                    Map<String, String> param = new HashMap<>();
                    param.put("sign", SignUtil.generateSign(map));
                    famousPaperViewModel.addOrCancelPaper(param, addOrCancelModel);
                    break;

            }
        });
    }

    /**
     * 设置题号
     */
    private void setQuesNum() {
        // Example: position 2 of 10 questions shows 3/10.
        famouspaperQuesBinding.hintText.setText((position + 1) + "/" + quesList.size());
    }

    public void loadData() {
        getPaperQuestion();
    }


    /**
     * 左右滑动的加速进行动画
     */
    private void setScrollDuration(ViewPager viewpager, int during) {
        try {
            // Replaces the pager's private scroller by reflection, so page changes animate over
            // the given duration. If the field cannot be reached, the exception is printed and the
            // default scroller stays.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(viewpager.getContext(), new AccelerateInterpolator());
            mField.set(viewpager, mScroller);
            mScroller.setDuration(during);    //这里修改  固定滑动速度
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CORRECT_STATE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // -1 closes this page, any value below 10000 moves the pager there, and 10000 or more
            // leaves the pager where it is; a missing extra counts as 0. The collect state from
            // the sheet is applied first in all three cases.
            int returnPosition = data.getIntExtra("POSITION", 0);
            isCollect = data.getBooleanExtra("iscollect", false);
            famouspaperQuesBinding.titleBar.iconB.setTag(isCollect ? "collect" : "uncollect");
            famouspaperQuesBinding.titleBar.iconB.setImageResource(isCollect ? R.drawable.icon_collect : R.drawable.iv_collect_tag);
            if (returnPosition == -1) {
                finish();
            } else if (returnPosition < 10000) {
                famouspaperQuesBinding.pager.setCurrentItem(returnPosition);
            }
        }

    }

    // 设置试题信息
    private void setQuesInfo(List<PaperDetailResult.DataBean.SectionBean> section) {
        // Rebuilds the flat list. Each child of a question with children becomes its own entry
        // carrying the parent id, body and type, numbered from 1 within the parent; a question
        // without children becomes one entry with parent id 0.
        quesList.clear();
        // These flags are raised only when fromErrorBTN is set, and they decide the filtering at
        // the end.
        boolean correctAll = false;
        boolean falseAll = false;
        if (section != null) {
            for (PaperDetailResult.DataBean.SectionBean sectionBean : section) {
                List<PaperDetailResult.DataBean.SectionBean.QuestionsBean> questions = sectionBean.getQuestions();
                for (PaperDetailResult.DataBean.SectionBean.QuestionsBean questionInfo : questions) {
                    if (questionInfo.isHasChildQues()) {
                        List<PaperDetailResult.DataBean.SectionBean.QuestionsBean.ChildQuesBean> childQues = questionInfo.getChildQues();
                        if (childQues != null && !childQues.isEmpty()) {
                            for (int i = 0; i < childQues.size(); i++) {
                                PaperDetailResult.DataBean.SectionBean.QuestionsBean.ChildQuesBean childQuesBean = childQues.get(i);
                                QuesDetail ques = new QuesDetail();
                                ques.setId(childQuesBean.getQuesID());
                                ques.setQuesType(childQuesBean.getQuesType());
                                ques.setQuesTypeId(childQuesBean.getQuesTypeId());
                                // Prefix markers are stripped, and full-width spaces become &nbsp;
                                // for the HTML view.
                                ques.setQuesBody(childQuesBean.getQuesBody().replace("【题文】", "").replace("　", "&nbsp;"));
                                ques.setQuesAnswer(childQuesBean.getQuesAnswer().replace("【答案】", "").replace("　", "&nbsp;"));
                                ques.setQuesParse(childQuesBean.getQuesParse().replace("　", "&nbsp;"));

                                if (childQuesBean.getOptions() != null) {
                                    if (childQuesBean.getOptions().getA() != null) {
                                        ques.setOptionA(childQuesBean.getOptions().getA().replace("<br/>", ""));
                                    }
                                    if (childQuesBean.getOptions().getB() != null) {
                                        ques.setOptionB(childQuesBean.getOptions().getB().replace("<br/>", ""));
                                    }
                                    if (childQuesBean.getOptions().getC() != null) {
                                        ques.setOptionC(childQuesBean.getOptions().getC().replace("<br/>", ""));
                                    }
                                    if (childQuesBean.getOptions().getD() != null) {
                                        ques.setOptionD(childQuesBean.getOptions().getD().replace("<br/>", ""));
                                    }
                                    if (childQuesBean.getOptions().getE() != null) {
                                        ques.setOptionE(childQuesBean.getOptions().getE().replace("<br/>", ""));
                                    }
                                    if (childQuesBean.getOptions().getF() != null) {
                                        ques.setOptionF(childQuesBean.getOptions().getF().replace("<br/>", ""));
                                    }
                                    if (childQuesBean.getOptions().getG() != null) {
                                        ques.setOptionG(childQuesBean.getOptions().getG().replace("<br/>", ""));
                                    }
                                }
                                // Any status from 2 to 5 raises falseAll; status 1 raises
                                // correctAll.
                                if (fromErrorBTN && !falseAll && (childQuesBean.getAnswerStatu() > 1 && childQuesBean.getAnswerStatu() < 6)) {
                                    falseAll = true;
                                }
                                if (fromErrorBTN && !correctAll && childQuesBean.getAnswerStatu() == 1) {
                                    correctAll = true;
                                }
                                ques.setAnswerStatu(childQuesBean.getAnswerStatu());
                                // A null student answer is stored as empty text for display, while
                                // quesDoneAnswer keeps the raw value so getStudentAnswer can fill
                                // it from local storage.
                                ques.setStudentAnswer(childQuesBean.getStudentAnswer() == null ? "" : childQuesBean.getStudentAnswer());
                                ques.setQuesDoneAnswer(childQuesBean.getStudentAnswer());
                                ques.setOrderNumber(childQuesBean.getOrderNumber());
                                ques.setPoint((float) childQuesBean.getPoint());
                                ques.setParentId(questionInfo.getQuesID());
                                ques.setParentQuesBody(questionInfo.getQuesBody());
                                ques.setParentQuesType(questionInfo.getQuesType());
                                ques.setQuesNumber(i + 1);
                                quesList.add(ques);
                            }
                        }
                    } else {
                        QuesDetail ques = new QuesDetail();
                        ques.setId(questionInfo.getQuesID());
                        ques.setQuesType(questionInfo.getQuesType());
                        ques.setQuesTypeId(questionInfo.getQuesTypeId());
                        ques.setQuesBody(questionInfo.getQuesBody().replace("【题文】", "").replace("　", "&nbsp;"));
                        ques.setQuesAnswer(questionInfo.getQuesAnswer().replace("【答案】", "").replace("　", "&nbsp;"));
                        ques.setQuesParse(questionInfo.getQuesParse().replace("　", "&nbsp;"));
                        if (fromErrorBTN && !falseAll && (questionInfo.getAnswerStatu() > 1 && questionInfo.getAnswerStatu() < 6)) {
                            falseAll = true;
                        }
                        if (fromErrorBTN && !correctAll && questionInfo.getAnswerStatu() == 1) {
                            correctAll = true;
                        }

                        if (questionInfo.getOptions() != null) {
                            if (questionInfo.getOptions().getA() != null) {
                                ques.setOptionA(questionInfo.getOptions().getA().replace("<br/>", ""));
                            }
                            if (questionInfo.getOptions().getB() != null) {
                                ques.setOptionB(questionInfo.getOptions().getB().replace("<br/>", ""));
                            }
                            if (questionInfo.getOptions().getC() != null) {
                                ques.setOptionC(questionInfo.getOptions().getC().replace("<br/>", ""));
                            }
                            if (questionInfo.getOptions().getD() != null) {
                                ques.setOptionD(questionInfo.getOptions().getD().replace("<br/>", ""));
                            }
                            if (questionInfo.getOptions().getE() != null) {
                                ques.setOptionE(questionInfo.getOptions().getE().replace("<br/>", ""));
                            }
                            if (questionInfo.getOptions().getF() != null) {
                                ques.setOptionF(questionInfo.getOptions().getF().replace("<br/>", ""));
                            }
                            if (questionInfo.getOptions().getG() != null) {
                                ques.setOptionG(questionInfo.getOptions().getG().replace("<br/>", ""));
                            }
                        }
                        ques.setAnswerStatu(questionInfo.getAnswerStatu());
                        ques.setStudentAnswer(questionInfo.getStudentAnswer() == null ? "" : questionInfo.getStudentAnswer());
                        ques.setQuesDoneAnswer(questionInfo.getStudentAnswer());
                        ques.setOrderNumber(questionInfo.getOrderNumber());
                        ques.setPoint((float) questionInfo.getPoint());
                        quesList.add(ques);
                    }

                }
            }

        }
        // falseAll takes priority: statuses [1, 3, 6] keep only the 3 entry. Only when no status
        // is in 2..5 but one is 1, say [1, 6], are the status-1 entries kept. Removing from the
        // end keeps the indexes still to be visited valid.
        if (fromErrorBTN && falseAll) {
            for (int i = quesList.size() - 1; i >= 0; i--) {
                if (quesList.get(i).getAnswerStatu() <= 1 || quesList.get(i).getAnswerStatu() >= 6) {
                    quesList.remove(i);
                }
            }
        } else if (fromErrorBTN && correctAll) {
            for (int i = quesList.size() - 1; i >= 0; i--) {
                if (quesList.get(i).getAnswerStatu() != 1) {
                    quesList.remove(i);
                }
            }
        }
    }

    // 获取试卷信息
    private void getPaperQuestion() {
        // The dialog is shown before the network check, so when offline it stays up and its back
        // handler closes the page.
        showProgressDialog();
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.no_net_work));
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("orginalpaperid", String.valueOf(orginalpaperid));
        // The timestamp is added before signing, so the sign covers it.
        data.put("timespan", String.valueOf(System.currentTimeMillis()));
        data.put("sign", SignUtil.generateSign(data));
        RetrofitClient.getInstance().create(FamousPaperApi.class).getPaperQuestionInfo(data).enqueue(new BaseCallback<PaperDetailResult>() {
            @Override
            public void onSuccess(PaperDetailResult result) {
                dismissWaitDialog();
                if (result != null) {
                    // A paper with isFree 2 needs VIP unless the user has permission; a purchase
                    // passed in the intent overrides both.
                    mShowJoinVip = !mHasPermission && result.getData().getIsFree() == 2;
                    if(mIsBuy){
                        mShowJoinVip = false;
                    }
                    submitStatus = result.getData().isSubmitStatus();
                    isCollect = result.getData().isCollection();
                    famouspaperQuesBinding.titleBar.iconB.setTag(isCollect ? "collect" : "uncollect");
                    famouspaperQuesBinding.titleBar.iconB.setImageResource(isCollect ? R.drawable.icon_collect : R.drawable.iv_collect_tag);
                    famouspaperQuesBinding.titleBar.iconA.setVisibility(submitStatus ? View.GONE : View.VISIBLE);
                    // Order matters: the list must exist before local answers are merged into it,
                    // before the count is shown and before the adapter is built, since fragments
                    // read quesList when they are created.
                    setQuesInfo(result.getData().getSection());
                    getStudentAnswer();
                    setQuesNum();
                    if (result.getData().getImageJson() != null && result.getData().getImageJson().size() > 0) {
                        // imgStrList is the list the image adapter was built on, so filling it and
                        // notifying is enough. The empty view is used when the paper has no
                        // images.
                        imgList.addAll(result.getData().getImageJson());
                        for (PaperDetailResult.DataBean.ImageJsonBean imageJsonBean : imgList) {
                            imgStrList.add(imageJsonBean.getUrl());
                        }
                        paperImagesAdapter.notifyDataSetChanged();
                    } else {
                        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.image_no_data, null);
                        paperImagesAdapter.setEmptyView(emptyView);
                        paperImagesAdapter.notifyDataSetChanged();
                    }
                    // The server title is used only when the caller passed none.
                    if (paperTitle == null) {
                        paperTitle = result.getData().getTitle();
                        famouspaperQuesBinding.titleText.setText(paperTitle);
                    }

                    viewPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
                    famouspaperQuesBinding.pager.setAdapter(viewPagerAdapter);
                    // Selecting the item the pager already shows, such as 0, does not report a
                    // page change, so the per-page setup from onPageSelected is repeated below for
                    // the starting question. The size check skips it when position lies past the
                    // list, for example after error filtering.
                    famouspaperQuesBinding.pager.setCurrentItem(position);
                    if (quesList.size() > position) {
                        ques = quesList.get(position);
                        if (ques.getParentId() != 0) {
                            famouspaperQuesBinding.analysisPanel.setVisibility(View.VISIBLE);
                            if (ques.getParentId() != Integer.parseInt(quesParentbodyWebv.getTag().toString())) {
                                quesParentbodyWebv.setText(ques.getParentQuesBody());
                                quesParentbodyWebv.setTag(ques.getParentId());
                                famouspaperQuesBinding.footerText.setText(ques.getParentQuesType());
                            }
                        } else {
                            famouspaperQuesBinding.analysisPanel.setVisibility(View.GONE);
                        }
                        if (submitStatus) {
                            if (!AnswerUtils.isChoiceQues(ques.getQuesTypeId())) {
                                famouspaperQuesBinding.titleContainer.setVisibility(View.VISIBLE);
                                correctAnswerPoint = ques.getAnswerStatu();
                                initCorrectBeans();
                                correctAdapter.notifyDataSetChanged();
                            } else {
                                famouspaperQuesBinding.titleContainer.setVisibility(View.GONE);
                            }
                        } else {
                            famouspaperQuesBinding.titleContainer.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ToastUtil.showToast(mContext, getString(R.string.get_paper_failed));
                }

            }
        });
    }

    private void showJoinVipDialog() {
        // The dialog cannot be cancelled: OK opens the VIP purchase web page and Cancel closes
        // this page. It is stored so checkUserPermission can dismiss it.
        mPayDialog = MessageDialog.show(this, getString(R.string.notice), getString(R.string.should_buy_paper_free_count), getString(R.string.join_vip), getString(R.string.dialog_cancel))
                .setCancelable(false)
                .setOnOkButtonClickListener((baseDialog, v) -> {
                    H5WebActivity.jumpToMe(mContext, ServerUrls.ApiUrls.selfStudyPayUrl, getString(R.string.title_vip_bus_taking));
                    return true;
                }).setOnCancelButtonClickListener((baseDialog, v) -> {
                    finish();
                    return false;
                });
    }

    private void getStudentAnswer() {
        // Local answers and the stopwatch apply only before submission; a submitted paper shows
        // the server's answers and no time.
        if (!submitStatus) {
            famouspaperQuesBinding.titleBar.rootLayout.setVisibility(View.VISIBLE);
            StudentAnswerDao studentAnswerDao = new StudentAnswerDao(mContext);
            // userId must be numeric text, since Integer.valueOf parses it.
            List<StudentAnswerBean> answers = studentAnswerDao.getAnswers(Integer.valueOf(userId), orginalpaperid);
            if (answers == null) {
                answers = new ArrayList<>();
            }
            for (QuesDetail info : quesList) {
                for (StudentAnswerBean bean : answers) {
                    //本题尚无作答时使用本地保存的答案
                    if (info.getId() == (bean.getQuesId()) && (info.getQuesDoneAnswer() == null || info.getQuesDoneAnswer().equals(""))) {
                        // A server answer always wins; local text fills only blanks.
                        info.setQuesDoneAnswer(bean.getStudentAnswer());
                    }
                    //本地试卷计时时间
                    if (bean.getQuesId() == 1) {
                        try {
                            // The entry with question id 1 holds the elapsed time written by
                            // insertPaperDownTimes rather than an answer; unparsable text leaves
                            // the time at 0.
                            paperDownTime = Integer.valueOf(bean.getStudentAnswer());
                        } catch (Exception e) {
                            //ignore
                        }
                    }
                }

            }
            famouspaperQuesBinding.titleBar.subtitleText.setText(AnswerUtils.formatTime(paperDownTime));
            // Started after paperDownTime is read, so counting resumes from the saved value.
            startTimer();
        }

    }

    /**
     * 初始化批改的小题
     */
    private void initCorrectBeans() {
        // The four grades 2, 3, 5 and 6 each carry the question's current status as answerCode,
        // which the adapter compares with the grade's own code.
        correctBeanList.clear();

        CorrectBean wrong = new CorrectBean();
        wrong.setAnswerCode(correctAnswerPoint);
        wrong.setThisCode(2);
        wrong.setThisName("我做错啦");
        correctBeanList.add(wrong);

        CorrectBean literallyRight = new CorrectBean();
        literallyRight.setAnswerCode(correctAnswerPoint);
        literallyRight.setThisCode(3);
        literallyRight.setThisName("小部分做对");
        correctBeanList.add(literallyRight);

        CorrectBean literallyRight2 = new CorrectBean();
        literallyRight2.setAnswerCode(correctAnswerPoint);
        literallyRight2.setThisCode(5);
        literallyRight2.setThisName("大部分做对");
        correctBeanList.add(literallyRight2);

        CorrectBean finishRight = new CorrectBean();
        finishRight.setAnswerCode(correctAnswerPoint);
        finishRight.setThisCode(6);
        finishRight.setThisName("完全正确");
        correctBeanList.add(finishRight);
    }

    /*
     * 点击批改按钮
     * */
    private void correctQues() {
        //检查网络
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.no_net_work), Toast.LENGTH_SHORT);
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("orginalpaperid", String.valueOf(orginalpaperid));
        // Uses the current page's question, and the status sent is the grade just picked.
        data.put("questionid", String.valueOf(quesList.get(position).getId()));
        data.put("anwser", String.valueOf(correctAnswerPoint));
        // The sign is computed after the three fields are in place, so it covers them.
        data.put("sign", SignUtil.generateSign(data));
        famousPaperViewModel.correct(data);
        // The correct-result observer dismisses this wait dialog.
        showWaitDialog();
    }

    /**
     * 转到答题卡
     */
    private void skipToAnswerSheetPager() {

        Intent answerSheetIntent = new Intent(mContext, AnswerSheetActivity.class);
        answerSheetIntent.putExtra("HOMEWORK_NAME", paperTitle);
        answerSheetIntent.putExtra("HOMEWORK_ID", orginalpaperid);
        answerSheetIntent.putExtra("TYPE_ID", mTypeId);
        answerSheetIntent.putExtra("iscollect", isCollect);
        // Images go along only when present, and the list is passed as Serializable.
        if (imgList != null && imgList.size() > 0) {
            answerSheetIntent.putExtra("HOMEWORK_IMAGE", (Serializable) imgList);
        }
        // Started for a result, so the sheet can send back a position or -1 through
        // onActivityResult.
        startActivityForResult(answerSheetIntent, CORRECT_STATE_REQUEST_CODE);
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }

    //试卷计时器
    public static StopwatchThread timerTools = null;

    /**
     * 启动计时器
     */
    private void startTimer() {
        // The stopwatch is static, so one left by another instance is stopped before a new one
        // starts; only one runs at a time.
        if (timerTools != null) {
            timerTools.setRunning(false);
            timerTools = null;
        }
        timerTools = new StopwatchThread();
        // Starts counting from the saved value rather than from zero.
        timerTools.setElapsed(paperDownTime);
        timerTools.setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages with what 0 carry the new count as text in obj, which updates
                // paperDownTime and the subtitle. An unparsable value keeps the old count but
                // still redraws it.
                if (msg.what == 0) {
                    try {
                        paperDownTime = Integer.parseInt(msg.obj.toString());
                    } catch (Exception e) {

                    }
                    famouspaperQuesBinding.titleBar.subtitleText.setText(AnswerUtils.formatTime(paperDownTime));
                }
            }
        });
        timerTools.start();
    }

    /**
     * 结束计时，单次计时
     */
    private void stopTimer() {
        // The count is saved only when a stopwatch exists, which happens only before submission.
        // Saving before stopping means the last value shown is the one stored.
        if (timerTools != null) {
            insertPaperDownTimes();
            timerTools.setRunning(false);
            timerTools = null;
        }

    }

    /**
     * 保存试卷计时秒数
     */
    private void insertPaperDownTimes() {
        StudentAnswerBean downBean = new StudentAnswerBean();
        downBean.setStudentId(Integer.valueOf(userId));
        downBean.setHomeworkId(orginalpaperid);
        // Question id 1 marks this entry as the time record that getStudentAnswer reads back.
        downBean.setQuesId(1);
        downBean.setStudentAnswer(String.valueOf(paperDownTime));
        StudentAnswerDao studentAnswerDao = new StudentAnswerDao(mContext);
        studentAnswerDao.saveAnswer(downBean);
    }

    public static void jumpToMe(Context mContext, long orginalPaperId, String paperTitle,
                                int position, boolean isCollect, int typeId) {
        // Writing-pad devices get WritingPaperQuesActivity with the same arguments. This overload
        // sets no IS_BUY, so the page reads false.
        if (WritingUtils.isWritingPad()) {
            WritingPaperQuesActivity.jumpToMe(mContext, orginalPaperId, paperTitle, position, isCollect, typeId);
        } else {
            Intent paperIntent = new Intent(mContext, PaperQuesActivity.class);
            paperIntent.putExtra("orginalpaperid", orginalPaperId);
            paperIntent.putExtra("papertitle", paperTitle);
            paperIntent.putExtra("position", position);
            paperIntent.putExtra("iscollect", isCollect);
            paperIntent.putExtra(TYPE_ID, typeId);
            mContext.startActivity(paperIntent);
        }
    }

    /**
     * Same as above plus the purchase flag, which switches off the VIP prompt.
     */
    public static void jumpToMe(Context mContext, long orginalPaperId, String paperTitle,
                                int position, boolean isCollect, int typeId,boolean isBuy) {
        if (WritingUtils.isWritingPad()) {
            WritingPaperQuesActivity.jumpToMe(mContext, orginalPaperId, paperTitle, position, isCollect, typeId,isBuy);
        } else {
            Intent paperIntent = new Intent(mContext, PaperQuesActivity.class);
            paperIntent.putExtra("orginalpaperid", orginalPaperId);
            paperIntent.putExtra("papertitle", paperTitle);
            paperIntent.putExtra("position", position);
            paperIntent.putExtra("iscollect", isCollect);
            paperIntent.putExtra(TYPE_ID, typeId);
            paperIntent.putExtra(IS_BUY,isBuy);
            mContext.startActivity(paperIntent);
        }
    }

    // 移动相关
    class MoveSplit implements View.OnTouchListener {
        /**
         * Raw screen Y of the previous touch, used to compute each step's height change.
         */
        float lastY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // minHeight is the largest raw Y the handle may reach and maxHeight the smallest. For
            // submitted non-choice questions, whose grading row is shown, the lower limit rises by
            // 100 dp, or by 200 dp when the paper has images.
            int minHeight = ScreenUtils.getScreenHeight(mContext) - v.getHeight() - 50;
            //已交卷的主观题显示批改控件，拖动下限相应上移
            if (submitStatus && !AnswerUtils.isChoiceQues(ques.getQuesTypeId()) && imgList.size() == 0) {
                minHeight = ScreenUtils.getScreenHeight(mContext) - v.getHeight() - ScreenUtils.dpToPx(mContext,100f);
            } else if(submitStatus && !AnswerUtils.isChoiceQues(ques.getQuesTypeId()) && imgList.size() > 0){
                minHeight = ScreenUtils.getScreenHeight(mContext) - v.getHeight() - ScreenUtils.dpToPx(mContext,200f);
            }
            int maxHeight = famouspaperQuesBinding.bottomBar.getBottom() + v.getHeight() + 50;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getRawY();
                    // A touch that starts below the lower limit is not tracked; one that starts
                    // above the upper limit is clamped to it.
                    if (lastY >= minHeight) {
                        lastY = minHeight;
                        return false;
                    } else if (lastY <= maxHeight) {
                        lastY = maxHeight;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Leaving either bound resets lastY to that bound and stops, so the next
                    // in-range move measures from the edge.
                    if (event.getRawY() > minHeight) {
                        lastY = minHeight;
                        return false;
                    }
                    if (event.getRawY() < maxHeight) {
                        lastY = maxHeight;
                        return false;
                    }
                    //变化的移动的间隔
                    float difference = event.getRawY() - lastY;
                    // Moves of one pixel or less are ignored. Example: lastY 800 and raw Y 830
                    // make the scroll view 30 px taller.
                    if (difference > 1 || difference < -1) {
                        ViewGroup.LayoutParams layoutParams = famouspaperQuesBinding.scrollView.getLayoutParams();
                        layoutParams.height = layoutParams.height + (int) difference;
                        famouspaperQuesBinding.scrollView.setLayoutParams(layoutParams);
                        // The parent body view is redrawn shortly after the resize so it matches
                        // the new height.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                quesParentbodyWebv.postInvalidate();
                            }
                        }, 10);
                    }
                    lastY = event.getRawY();
                    break;
            }
            // Returning false in every case leaves the event to other listeners.
            return false;
        }
    }

    /**
     * 按题目生成答题页的适配器
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Each page gets a new fragment built from the entry at that index and the current
            // submitStatus. Its switch listener moves to the next page unless the pager is already
            // on the last one.
            QuestionInfoFragment fragment = QuestionInfoFragment.newInstance(quesList.get(position), String.valueOf(orginalpaperid), submitStatus, "paper");
            fragment.setOnSwitchQuesListener(() -> {
                if (famouspaperQuesBinding.pager.getCurrentItem() < quesList.size() - 1)
                    famouspaperQuesBinding.pager.setCurrentItem((famouspaperQuesBinding.pager.getCurrentItem() + 1), true);
            });
            return fragment;
        }

        @Override
        public int getCount() {
            return quesList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager recreate every page on notifyDataSetChanged instead of
            // reusing fragments.
            return POSITION_NONE;
        }

        @Override
        @Nullable
        public Parcelable saveState() {
            // Returning null saves no page state, so fragments are rebuilt from quesList rather
            // than restored.
            return null;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            View view = (View) object;
            ((ViewPager) container).removeView(view);
        }

    }

    public void onEvent(ActivatedEvent event) {
        // Each activation event rechecks the user's permissions on the server.
        checkUserPermission();
    }

    private void checkUserPermission() {
        Map<String, String> data = new HashMap<>();
        data.put("timestamp", String.valueOf(System.currentTimeMillis()));
        data.put("sign", SignUtil.generateSign(data));
        RetrofitClient.getInstance().create(PermissionApi.class).getPermissionByUser(data).enqueue(new BaseCallback<GetPermissionResult>() {
            @Override
            public void onSuccess(GetPermissionResult result) {
                if (result != null) {
                    if (result.getData() != null) {
                        // Reset first, so a reply without a type-2 grant clears a previously
                        // stored permission. A type-2 entry with flag "1" grants it, drops the VIP
                        // prompt and closes any open purchase dialog; the result is saved under
                        // VIP_PERMISSION, which initData reads.
                        mHasPermission = false;
                        for (GetPermissionResult.DataBean permission : result.getData()) {
                            if (permission.getProductType() == 2) {
                                if (permission.getFlag() != null && permission.getFlag().equals("1")) {
                                    mHasPermission = true;
                                    mShowJoinVip = false;
                                    if (mPayDialog != null) mPayDialog.doDismiss();
                                    break;
                                }
                            }
                        }
                        SharedPrefs.putBoolean("VIP_PERMISSION", mHasPermission);
                    }
                }
            }
        });
    }

    /***
     * 显示不可取消的等待框，按返回键关闭页面
     */
    private void showProgressDialog() {
        // Pressing back while the dialog is up finishes the page.
        showWaitDialog().setCancelable(false).setOnBackClickListener(new OnBackClickListener() {
            @Override
            public boolean onBackClick() {
                finish();
                return false;
            }
        });
    }
}
