/*
 * Shows one paper's questions in a horizontal pager, one fragment per question, next to a
 * handwriting pad the student uses to write answers. In onCreate the layout is bound, the pad
 * controls are wired, the intent is read and the views are set up, and then the paper is fetched.
 * The paper's sections are flattened into the static quesList, which the pager adapter, the page
 * listener and the grading code all index by the current position. Before submission, saved
 * answers and elapsed time are restored from the local database and a stopwatch runs; after
 * submission, non-choice questions show a self-grading grid that posts the chosen grade. A pad
 * page is captured as a JPEG, uploaded, registered with the paper, and recorded in the answer
 * sheet's static image list, which is kept to 25 entries.
 */
package com.callalio.hzhomework.students.view.writingpad;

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
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.dialog.v3.MessageDialog;
import com.callalio.hzhomewok.basemodule.bean.LocalImageBean;
import com.callalio.hzhomewok.basemodule.bean.StudentAnswerBean;
import com.callalio.hzhomewok.basemodule.bean.UploadImagesResult;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CommonBean.IntDataBean;
import com.callalio.hzhomework.students.bean.GetPermissionResult;
import com.callalio.hzhomework.students.bean.QuesDetail;
import com.callalio.hzhomework.students.bean.famouspaper.AddOrCancelModel;
import com.callalio.hzhomework.students.bean.famouspaper.CorrectBean;
import com.callalio.hzhomework.students.bean.famouspaper.PaperDetailResult;
import com.callalio.hzhomework.students.binding.PaperQuesLandscapeBinding;
import com.callalio.hzhomework.students.db.StudentAnswerDao;
import com.callalio.hzhomework.students.event.ActivatedEvent;
import com.callalio.hzhomework.students.http.RetrofitClient;
import com.callalio.hzhomework.students.http.ImageUploader;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.ObjectFieldMap;
import com.callalio.hzhomework.students.tools.PermissionUtils;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.hzhomework.students.tools.StopwatchThread;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.ScreenUtils;
import com.callalio.hzhomework.students.view.common.ImagePaperActivity;
import com.callalio.hzhomework.students.view.famouspaper.QuestionInfoFragment;
import com.callalio.hzhomework.students.view.order.H5WebActivity;
import com.callalio.hzhomework.students.viewhelper.FixedSpeedScroller;
import com.callalio.hzhomework.students.viewhelper.MyQuesView;
import com.callalio.hzhomework.students.viewhelper.WrapGridLayoutManager;
import com.callalio.hzhomework.students.viewhelper.WrapLinearLayoutManager;
import com.callalio.hzhomework.students.viewhelper.writing.WritingView;
import com.callalio.hzhomework.students.viewhelper.writing.ColorPopupWindow;
import com.callalio.hzhomework.students.viewhelper.writing.LineWidthPopup;
import com.callalio.hzhomework.students.viewhelper.writing.TemplatePopup;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.famousvideo.api.FamousPaperApi;
import com.callalio.hzhomework.students.famousvideo.api.PermissionApi;
import com.callalio.hzhomework.students.viewmodel.FamousPaperViewModel;
import com.callalio.hzhomework.students.presenter.ActivationListener;
import com.callalio.hzhomework.students.presenter.PageNavigationListener;
import com.callalio.hzhomework.students.gallery.filter.ImageUrlAdapter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 默写卷子题目详情
 */
public class WritingPaperQuesActivity extends BaseFragActivity implements ActivationListener, View.OnClickListener {
    /**
     * Extra keys written by both jumpToMe overloads and read back in initData; the answer sheet
     * intent also uses the same "TYPE_ID" text.
     */
    public static final String TYPE_ID = "TYPE_ID";
    public static final String IS_BUY = "IS_BUY";
    /**
     * Static and shared across the app: initData clears it, setQuesInfo refills it, and the pager
     * adapter's count and pages come from it, so it must be filled before the adapter is set.
     */
    public static List<QuesDetail> quesList = new ArrayList<>();// 题目详情
    /**
     * Static, so a later instance's startTimer stops whatever stopwatch is still running before it
     * starts its own.
     */
    public static StopwatchThread timerTools = null;// 计时工具类
    //默写
    private LinearLayout llWritingResize; //手势调整view
    //默写
    private PaperQuesLandscapeBinding famouspaperQuesBinding;// 真题试卷详情
    /**
     * Renders correctBeanList as a four-column grid of grade choices shown after submission.
     */
    private BaseQuickAdapter correctAdapter;
    private FamousPaperViewModel famousPaperViewModel;
    private Context mContext;
    /**
     * Paper id from the intent; 0 when the extra is missing. It is sent in every request this
     * screen signs.
     */
    private long orginalpaperid = 0L;// 识别试卷id
    /**
     * Index of the current pager page. An intent value of -1 marks entry from the wrong-question
     * book and is turned into 0 by initData.
     */
    private int position = 0;// 当前position
    private String paperTitle;// 真题题目
    private QuesDetail ques;// 当前题目
    private MyQuesView quesParentbodyWebv;// 题文
    private ImageUrlAdapter paperImagesAdapter;// 图片列表
    private boolean isCollect;// 是否收藏
    /**
     * Request code for the answer sheet; onActivityResult only reacts to results carrying this
     * code with RESULT_OK.
     */
    private final int CORRECT_STATE_REQUEST_CODE = 0;// 订正状态请求码
    /**
     * Image beans from the paper detail response; they are passed on to the answer sheet as a
     * Serializable list when not empty.
     */
    private List<PaperDetailResult.DataBean.ImageJsonBean> imgList = new ArrayList<>();// 真题试卷图片列表
    /**
     * URLs taken from imgList in the same order; backs the horizontal image strip and is handed to
     * the image viewer as an array.
     */
    private List<String> imgStrList = new ArrayList<>();
    /**
     * Set to false while the user drags the pager and to true once it settles or goes idle. A drag
     * that reaches IDLE without a SETTLING phase, which happens when pulling past the last page,
     * still sees false, and that is what opens the answer sheet.
     */
    private boolean flag;
    /**
     * Taken from the server's submit status. It decides whether answers and the timer are restored
     * or the grading grid and hidden writing handle are used instead.
     */
    private boolean isSubmitted = false;//是否已提交
    /**
     * True only when the intent position was -1; setQuesInfo then narrows quesList to wrong or
     * right questions.
     */
    private boolean fromErrorBTN = false;//是否从错题本点击查看
    /**
     * Elapsed answering time, restored from the reserved database row, advanced by the stopwatch
     * handler and saved again by stopTimer.
     */
    private int paperDownTime = 0;//试卷用时
    private List<CorrectBean> correctBeanList = new ArrayList<>();//批改
    /**
     * Grade code of the current question. 1 is read as ungraded by the grid, and 2, 3, 5 and 6 are
     * the four grade choices built by initCorrectBeans.
     */
    private int correctAnswerPoint = 1;//当前批改结果
    private final int MAX_CHOOSED_IMAGES_COUNT = 25;// 最大选择图片数量

    //默写
    private ScrollView svWritingView;
    private WritingView wvWritingView;
    /**
     * Request code for the storage permission request, matched again in onRequestPermissionsResult
     * before saving resumes.
     */
    private final int SAVE_WRITING_IMG_REQUEST_CODE = 104;// 保存默写图片请求码
    /**
     * Set as a side effect of getFilePath and read by scanImgFile, so a save must go through
     * getFilePath before the scan broadcast is sent.
     */
    private String mImgFilePath;
    private LinearLayout whiteBoard;

    /**
     * Built in addPhoto from the upload result and inserted into the answer sheet's image list
     * once the paper accepts the image key.
     */
    private LocalImageBean localImageBean;
    /**
     * Cached VIP flag read from preferences at start and rewritten by checkUserPermission.
     */
    private boolean mHasPermission;
    /**
     * True when the paper is not free, the user has no VIP flag and the paper was not bought; it
     * then gates pages from index 3 and the answer sheet icon.
     */
    private boolean mShowJoinVip = false;
    /**
     * Kept so checkUserPermission can close the VIP dialog once the user gains the permission.
     */
    private MessageDialog mPayDialog;
    //默写
    private String userId;
    /**
     * Created only after quesList is filled in the paper detail callback.
     */
    private MyPagerAdapter viewPagerAdapter;
    /**
     * Paper type passed through to the answer sheet.
     */
    private int mTypeId;
    /**
     * When true, the VIP gate is turned off whatever the paper's free status.
     */
    private boolean mIsBuy;

    /**
     * 跳转到本activity
     *
     * @param context        调用该类的context
     * @param orginalpaperid 真题id
     * @param papername      标题
     * @param ispos          页码
     * @param iscollect      是否收藏
     * @param typeId         试卷类型
     * @param isBuy          是否购买
     */
    public static void jumpToMe(Context context, long orginalpaperid, String papername, int ispos,
                                boolean iscollect, int typeId, boolean isBuy) {
        // Starts the screen with every extra, including the bought flag that turns off the VIP
        // gate.
        Intent intent = new Intent(context, WritingPaperQuesActivity.class);
        intent.putExtra("orginalpaperid", orginalpaperid);
        intent.putExtra("papertitle", papername);
        intent.putExtra("position", ispos);
        intent.putExtra("iscollect", iscollect);
        intent.putExtra(TYPE_ID, typeId);
        intent.putExtra(IS_BUY, isBuy);
        context.startActivity(intent);
    }

    /**
     * Same launch without the bought flag, so initData reads IS_BUY as false and the VIP gate
     * depends only on the server and the cached permission.
     */
    public static void jumpToMe(Context context, long orginalpaperid, String papername, int ispos,
                                boolean iscollect, int typeId) {
        Intent intent = new Intent(context, WritingPaperQuesActivity.class);
        intent.putExtra("orginalpaperid", orginalpaperid);
        intent.putExtra("papertitle", papername);
        intent.putExtra("position", ispos);
        intent.putExtra("iscollect", iscollect);
        intent.putExtra(TYPE_ID, typeId);
        context.startActivity(intent);
    }

    /**
     * Clears both static lists first so questions and images of a previously opened paper do not
     * carry over, then reads the cached user id and VIP flag and every intent extra into fields.
     */
    public void initData() {
        WritingPaperAnswerSheetActivity.localImageBeanList.clear();
        //默写
        userId = SharedPrefs.getString("xueyihzstudent_userId");
        mHasPermission = SharedPrefs.getBooleanWithDefault("VIP_PERMISSION", false);
        //默写
        quesList.clear();
        mContext = this;
        orginalpaperid = getIntent().getLongExtra("orginalpaperid", 0); // 试卷(或版面)id
        paperTitle = getIntent().getStringExtra("papertitle"); // 标题
        position = getIntent().getIntExtra("position", 0); // 位置
        isCollect = getIntent().getBooleanExtra("iscollect", false); // 是否收藏
        mTypeId = getIntent().getIntExtra(TYPE_ID, 0); // 试卷类型

        mIsBuy = getIntent().getBooleanExtra(IS_BUY, false); //是否购买

        // -1 is the wrong-question book marker: the flag is kept and the page index is reset to
        // the first page.
        if (position == -1) {
            fromErrorBTN = true;
            position = 0;
        }
    }

    /**
     * Wires every view that depends on intent data and registers the three view model observers;
     * it runs after initData because it reads isCollect, paperTitle and mContext.
     */
    public void initViews() {
        famouspaperQuesBinding.titleBar.titleText.setText("试卷");
        famouspaperQuesBinding.titleBar.iconB.setVisibility(View.VISIBLE);
        // The icon's tag, "collect" or "uncollect", is the collection state the click handler and
        // the result observer both read.
        famouspaperQuesBinding.titleBar.iconB.setTag(isCollect ? "collect" : "uncollect");
        famouspaperQuesBinding.titleBar.iconB.setImageResource(isCollect ? R.drawable.delete_favorite_btn : R.drawable.collect_btn);
        famouspaperQuesBinding.titleBar.iconA.setImageResource(R.drawable.se_scan);
        famouspaperQuesBinding.titleBar.iconA.setVisibility(View.GONE);
        famouspaperQuesBinding.countText.setText(paperTitle);

        // 题文
        quesParentbodyWebv = new MyQuesView(this.getApplicationContext());
        quesParentbodyWebv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        quesParentbodyWebv.setTag(0);
        quesParentbodyWebv.setScrollBarSize(0);

        famouspaperQuesBinding.actionPanel.addView(quesParentbodyWebv);
        // Dragging the logo image resizes the question scroll area through MoveSplit.
        famouspaperQuesBinding.logoImage.setOnTouchListener(new MoveSplit());
        // 试卷图片
        LinearLayoutManager layoutmanager = new WrapLinearLayoutManager(mContext);
        layoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL); //控制方向
        famouspaperQuesBinding.resultList.setLayoutManager(layoutmanager);
        paperImagesAdapter = new ImageUrlAdapter(imgStrList);
        // The lambda's position is the tapped image index and hides the activity's position field.
        paperImagesAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!ClickGuard.isRapidClick()) {
                int size = imgStrList.size();
                // The viewer gets the whole URL array plus the tapped index so it can open on that
                // image.
                String[] urls = imgStrList.toArray(new String[size]);
                Intent intent = new Intent(mContext, ImagePaperActivity.class);
                intent.putExtra("IMAGE_URLS", urls);
                intent.putExtra("POSITION", position);
                startActivity(intent);
            }
        });
        paperImagesAdapter.bindToRecyclerView(famouspaperQuesBinding.resultList);

        // 订正
        WrapGridLayoutManager gridlayoutmanager = new WrapGridLayoutManager(mContext, 4);
        famouspaperQuesBinding.itemList.setLayoutManager(gridlayoutmanager);
        // answerCode carries the current grade and thisCode the option's own grade. When graded
        // (answerCode not 1) the matching option is blue and the rest normal; when ungraded every
        // option is red. For example, a grade of 5 makes only the third option blue.
        correctAdapter = new BaseQuickAdapter<CorrectBean, BaseViewHolder>(R.layout.item_correct_list, correctBeanList) {
            @Override
            protected void convert(BaseViewHolder holder, CorrectBean item) {
                TextView textView = holder.getView(R.id.txt_info);
                textView.setText(item.getThisName());
                if (item.getAnswerCode() != 1) {
                    if (item.getAnswerCode() == item.getThisCode()) {
                        textView.setTextColor(getResources().getColor(R.color.blue));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.normal_color));
                    }
                } else {
                    textView.setTextColor(getResources().getColor(R.color.red));
                }
            }
        };
        // Only an ungraded question accepts a tap; the tapped grade becomes correctAnswerPoint
        // before correctQues sends it, and once a grade is stored later taps do nothing.
        correctAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!ClickGuard.isRapidClick()) {
                CorrectBean item = correctBeanList.get(position);
                if (item.getAnswerCode() == 1) {//未批改状态
                    correctAnswerPoint = item.getThisCode();
                    correctQues();
                }
            }
        });
        correctAdapter.bindToRecyclerView(famouspaperQuesBinding.itemList);

        // 题目
        setScrollDuration(famouspaperQuesBinding.pager, 500);
        famouspaperQuesBinding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag followed by settling ends with flag true at IDLE, so ordinary page turns
                // never open the answer sheet.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE: // viewpager滑动停止
                        // Opens the answer sheet only before submission, on the last page, and
                        // after a drag that went idle without settling.
                        if (!isSubmitted && famouspaperQuesBinding.pager.getCurrentItem() == famouspaperQuesBinding.pager.getAdapter().getCount() - 1 && !flag) {
                            skipToAnswerSheetPager();
                        }
                        flag = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING: // viewpager正在拖动
                        flag = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING: // viewpager自动滑向目标页
                        flag = true;
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.logPair("答题卡", "答题卡" + position);
                // The parameter hides the field, so the outer field is set explicitly before
                // setQuesNum reads it.
                WritingPaperQuesActivity.this.position = position;
                setQuesNum();
                // Every page change re-reads the question, so the panels below reflect the page
                // actually selected.
                ques = quesList.get(position);

                //判断是否需要显示题文
                if (ques.getParentId() != 0) { // 有父题干
                    famouspaperQuesBinding.leftPanel.setVisibility(View.VISIBLE);

                    // The tag is parsed back from its string form. Consecutive children of one
                    // parent keep the same id and skip re-rendering the parent body.
                    if (ques.getParentId() !=
                            Integer.parseInt(quesParentbodyWebv.getTag().toString())) {
                        quesParentbodyWebv.setText(ques.getParentQuesBody());
                        quesParentbodyWebv.setTag(ques.getParentId());
                        famouspaperQuesBinding.titleText.setText(ques.getParentQuesType());
                    }
                } else { // 无父题干
                    famouspaperQuesBinding.leftPanel.setVisibility(View.GONE);
                }

                // After submission, choice questions get no grading grid; other questions rebuild
                // it from their stored grade so the right option is highlighted.
                if (isSubmitted) {
                    if (AnswerUtils.isChoiceQues(ques.getQuesTypeId())) {
                        famouspaperQuesBinding.rootPanel.setVisibility(View.GONE);
                    } else {
                        correctAnswerPoint=ques.getAnswerStatu();
                        initCorrectBeans();
                        correctAdapter.notifyDataSetChanged();
                        famouspaperQuesBinding.rootPanel.setVisibility(View.VISIBLE);
                    }
                }
                // Pages 0 to 2 stay open, and selecting any page from index 3 shows the VIP dialog
                // while the gate is on.
                if (position>= 3 && mShowJoinVip) {
                    //显示加入vip会员
                    showJoinVipDialog();
                }
            }
        });

        // 收藏
        famousPaperViewModel = new ViewModelProvider(this).get(FamousPaperViewModel.class);
        // The button is re-enabled on any result. Only code 1200 with a true data flag counts as
        // done: the toast text is picked from the tag before it flips, so "collect" means a
        // removal just finished, and then tag, field and icon are flipped together.
        famousPaperViewModel.getAddOrCancelResult().observe(this, reslut -> {
            famouspaperQuesBinding.titleBar.iconB.setEnabled(true);
            if (reslut != null && reslut.getCode() == 1200) {
                if (reslut.isData()) {
                    if (famouspaperQuesBinding.titleBar.iconB.getTag().toString().equals("collect"))
                        ToastUtil.showToast(mContext, "取消收藏成功");
                    else
                        ToastUtil.showToast(mContext, "收藏成功");
                    famouspaperQuesBinding.titleBar.iconB.setTag(famouspaperQuesBinding.titleBar.iconB.getTag().toString().equals("collect") ? "uncollect" : "collect");
                    isCollect = famouspaperQuesBinding.titleBar.iconB.getTag().toString().equals("collect");
                    famouspaperQuesBinding.titleBar.iconB.setImageResource(isCollect ? R.drawable.delete_favorite_btn : R.drawable.collect_btn);
                }
            }
        });
        //默写
        famousPaperViewModel.getSubmitObjectiveResult().observe(this, reslut -> {
            dismissWaitDialog();
            if (reslut != null && reslut.getCode() == 1200) {
                ToastUtil.showToast(mContext, getString(R.string.upload_success), Toast.LENGTH_LONG);
                int location = WritingPaperAnswerSheetActivity.localImageBeanList.isEmpty() ? 0 : WritingPaperAnswerSheetActivity.localImageBeanList.size() - 1;
                WritingPaperAnswerSheetActivity.localImageBeanList.add(location, localImageBean);
                if (WritingPaperAnswerSheetActivity.localImageBeanList.size() > 25) {
                    WritingPaperAnswerSheetActivity.localImageBeanList.remove(WritingPaperAnswerSheetActivity.localImageBeanList.size() - 1);
                }
            } else if (reslut != null && reslut.getMessage() != null) {
                ToastUtil.showToast(mContext, reslut.getMessage(), Toast.LENGTH_SHORT);
            }
        });
        //默写
        famousPaperViewModel.getCorrectResult().observe(this, result -> {
            dismissWaitDialog();
            if (result != null) {
                if (result.getCode() == 1200) {//成功
                    String persent = result.getData();
                    if (correctAnswerPoint == 5 || correctAnswerPoint == 6) {//全对
                        ToastUtil.showIconToast("击败全国" + persent + "%的同学", R.drawable.correct_all);
                    } else {
                        ToastUtil.showIconToast("", R.drawable.correct_ic_xx);
                    }
                    // Uses the page index at the time the reply arrives, so the grade lands on
                    // whatever page is current then.
                    quesList.get(position).setAnswerStatu(correctAnswerPoint);
                    initCorrectBeans();
                    correctAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(mContext, result.getMessage());
                }
            } else {
                ToastUtil.showToast(mContext, "批改失败");
            }
        });
        // Title bar clicks are told apart by view id, and the collect button's tag decides whether
        // the request adds or removes.
        famouspaperQuesBinding.titleBar.setClickListener(view -> {
            switch (view.getId()) {
                case R.id.back_icon:
                    finish();
                    break;
                case R.id.collect_icon:
                    // Action 0 removes a collected paper and 1 adds it. The model's fields are
                    // turned into a map, sorted by key through TreeMap, serialized to JSON as
                    // "para", and that single entry is signed; the signature and the model go to
                    // the view model together.
                    AddOrCancelModel addOrCancelModel = new AddOrCancelModel();
                    addOrCancelModel.setPaperid(String.valueOf(orginalpaperid));
                    addOrCancelModel.setAction(view.getTag().toString().equals("collect") ? 0 : 1);
                    Map map = ObjectFieldMap.toFieldMap(addOrCancelModel);
                    Set<Map.Entry<String, String>> entrys = new TreeMap(map).entrySet();
                    String para = JsonUtil.mapToJson(entrys);
                    Map<String, String> signMap = new HashMap<>();
                    signMap.put("para", para);
                    Map<String, String> sign = new HashMap<>();
                    sign.put("sign", SignUtil.generateSign(signMap));
                    famousPaperViewModel.addOrCancelPaper(sign, addOrCancelModel);
                    break;
                //默写
                case R.id.answer_sheet_icon:
                    // While the VIP gate is on, the answer sheet icon shows the dialog instead of
                    // opening the sheet.
                    if (mShowJoinVip) {
                        //显示加入vip会员
                        showJoinVipDialog();
                    }else {
                        skipToAnswerSheetPager();
                    }
                    break;
                //默写
            }
        });
    }

    /**
     * 加入vip会员弹窗
     */
    private void showJoinVipDialog() {
        // The dialog cannot be dismissed by the user: OK opens the payment web page, and cancel
        // closes this screen.
        mPayDialog = MessageDialog.show(WritingPaperQuesActivity.this, getString(R.string.auth_paper_title), getString(R.string.common_to_auth),
                getString(R.string.live_to_auth), getString(R.string.btn_neg_cancel))
                .setCancelable(false)
                .setOnOkButtonClickListener((baseDialog, v) -> {
                    H5WebActivity.jumpToMe(mContext, ServerUrls.ApiUrls.selfStudyPayUrl, getString(R.string.vip_free_pay_title));
                    return true;
                })
                .setOnCancelButtonClickListener((baseDialog, v) -> {
                    finish();
                    return false;
                });
    }

    /**
     * Loading has a single step, fetching the paper detail.
     */
    public void loadData() {
        getPaperQuestion();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CORRECT_STATE_REQUEST_CODE && resultCode == RESULT_OK) {// 订正状态
            int position = data.getIntExtra("POSITION", 0);
            isCollect = data.getBooleanExtra("iscollect", false);
            famouspaperQuesBinding.titleBar.iconB.setTag(isCollect ? "collect" : "uncollect");
            famouspaperQuesBinding.titleBar.iconB.setImageResource(isCollect ? R.drawable.delete_favorite_btn : R.drawable.collect_btn);
            if (position == -1)
                finish();
            else if (position < 10000)
                famouspaperQuesBinding.pager.setCurrentItem(position);
        }
    }

    /**
     * Runs first in onCreate because the paper detail callback later touches rlQuesWriting and
     * llWritingResize. It routes every pad button to onClick and lets the writing view report its
     * state back through the listener.
     */
    private void findViewsAndSetListener() {
        rlQuesWriting = findViewById(R.id.rl_ques_writing);
        llWritingResize = findViewById(R.id.ll_writing_resize);
        // 底栏按钮
        ImageButton btnWritingMore = findViewById(R.id.btn_writing_more);
        btnWritingMore.setOnClickListener(this);
        ImageButton btnWritingRubber = findViewById(R.id.btn_writing_rubber);
        btnWritingRubber.setOnClickListener(this);
        ImageButton btnWritingPen = findViewById(R.id.btn_writing_pen);
        btnWritingPen.setOnClickListener(this);
        ImageButton btnWritingLxz = findViewById(R.id.btn_writing_lxz);
        btnWritingLxz.setOnClickListener(this);
        ImageButton btnWritingLine = findViewById(R.id.btn_writing_line);
        btnWritingLine.setOnClickListener(this);
        ImageButton btnWritingTemplate = findViewById(R.id.btn_writing_template);
        btnWritingTemplate.setOnClickListener(this);
        ImageButton btnWritingClear = findViewById(R.id.btn_writing_clear);
        btnWritingClear.setOnClickListener(this);
        ImageButton btnWritingBack = findViewById(R.id.btn_writing_back);
        btnWritingBack.setOnClickListener(this);
        // 翻页
        ImageButton btnWritingPrePage = findViewById(R.id.btn_writing_pre_page);
        btnWritingPrePage.setOnClickListener(this);
        ImageButton btnWritingNextPage = findViewById(R.id.btn_writing_next_page);
        btnWritingNextPage.setOnClickListener(this);
        TextView tvPagerNum = findViewById(R.id.tv_pager_num);
        svWritingView = findViewById(R.id.sv_writing_view);
        wvWritingView = findViewById(R.id.wv_writing_view);
        // The writing view reports rubber mode, whether earlier or later pages exist, and the
        // current page number; these callbacks only swap icons and update the counter.
        wvWritingView.setOnWritingOperateListener(new PageNavigationListener() {
            @Override
            public void rubberChecked(boolean checked) {
                btnWritingRubber.setImageResource(checked ? R.drawable.rubber_selected : R.drawable.rubber);
            }

            @Override
            public void prePageEnable(boolean enable) {
                btnWritingPrePage.setImageResource(enable ? R.drawable.is_last_bottom : R.drawable.last_bottom);
            }

            @Override
            public void nextPageEnable(boolean enable) {
                btnWritingNextPage.setImageResource(enable ? R.drawable.is_next_bottom : R.drawable.next_bottom);
            }

            @Override
            public void onUpdateNum(int num, int count) {
                // Each page change scrolls the pad back to its top before the "num/count" text is
                // shown.
                svWritingView.scrollTo(0, 0);
                tvPagerNum.setText(num + "/" + count);
            }
        });

        // whiteBoard is the view whose height WritingMoveSplit changes.
        whiteBoard = findViewById(R.id.ll_writing_line);

        ImageView imgCtlWritePad = findViewById(R.id.iv_writing_split_ctrl);
        // Dragging this handle resizes the pad area.
        imgCtlWritePad.setOnTouchListener(new WritingMoveSplit());
    }

    /**
     * Resizes the pad's line area while its handle is dragged, and always returns false. The
     * height moves opposite to the finger: with lastY 800 and a new y of 780, the delta is -20 and
     * the height grows by 20.
     */
    class WritingMoveSplit implements View.OnTouchListener {
        private float lastY = 0;

        /**
         * @param v     当前的View
         * @param event 触摸的event
         * @return 始终返回 false，不消耗该Touch事件
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Bounds are recomputed on each event: the finger is kept between 50 px below the
            // pager's top and 200 px above the screen bottom.
            int[] top = new int[2];
            famouspaperQuesBinding.pager.getLocationOnScreen(top);
            int highMax = ScreenUtils.getScreenHeight(mContext) - 200;
            int highLight = top[1] + 50;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getRawY();
                    // A touch that starts below the lower bound is clamped and nothing more is
                    // done for it.
                    if (lastY >= highMax) {
                        lastY = highMax;
                        return false;
                    }
                    if (lastY <= highLight) {
                        lastY = highLight;
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    // Delta since the previous event; a move outside the bounds only clamps lastY
                    // and changes no size.
                    float min = event.getRawY() - lastY;
                    if (event.getRawY() > highMax) {
                        lastY = highMax;
                        return false;
                    }
                    if (event.getRawY() < highLight) {
                        lastY = highLight;
                        return false;
                    }

                    // Moves of one pixel or less are ignored, yet lastY still advances, so they
                    // are dropped rather than added up.
                    if (min > 1 || min < -1) {

                        ViewGroup.LayoutParams layout = whiteBoard.getLayoutParams();
                        layout.height -= (int) min;
                        whiteBoard.setLayoutParams(layout);

                    }

                    lastY = event.getRawY();
                    return false;
            }
            return false;
        }
    }

    /**
     * Resizes the question scroll area while the logo image is dragged, and always returns false.
     * The height moves with the finger: a delta of +30 makes the scroll view 30 px taller.
     */
    class MoveSplit implements View.OnTouchListener {
        private float lastY = 0;

        /**
         * @param v     当前的View
         * @param event 触摸的event
         * @return 始终返回 false，不消耗该Touch事件
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int[] top = new int[2];
            famouspaperQuesBinding.pager.getLocationOnScreen(top);
            // The upper bound is 50 px below the footer panel's bottom plus the handle's height;
            // the lower bound is 50 px above the pager's bottom edge.
            int bottomHeight = famouspaperQuesBinding.footerPanel.getBottom() + v.getHeight();
            int highMax = top[1] + famouspaperQuesBinding.pager.getHeight() - 50;
            int highLight = bottomHeight + 50;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getRawY();
                    if (lastY >= highMax) {
                        lastY = highMax;
                        return false;
                    }
                    if (lastY <= highLight) {
                        lastY = highLight;
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float min = event.getRawY() - lastY;
                    if (event.getRawY() > highMax) {
                        lastY = highMax;
                        return false;
                    }
                    if (event.getRawY() < highLight) {
                        lastY = highLight;
                        return false;
                    }

                    // As in WritingMoveSplit, deltas within one pixel are skipped while lastY
                    // still follows the finger.
                    if (min > 1 || min < -1) {

                        ViewGroup.LayoutParams layout = famouspaperQuesBinding.scrollView.getLayoutParams();
                        layout.height += (int) min;
                        famouspaperQuesBinding.scrollView.setLayoutParams(layout);

                    }


                    lastY = event.getRawY();
                    return false;
                case MotionEvent.ACTION_UP:

                    // On release the parent-body view is redrawn for its new size; the event then
                    // falls through and still returns false.
                    quesParentbodyWebv.invalidate();

            }
            return false;
        }
    }

    /**
     * 获取试卷题目详情
     */
    private void getPaperQuestion() {
        showProgressDialog();
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.net_error));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("orginalpaperid", String.valueOf(orginalpaperid));
        map.put("timespan", String.valueOf(System.currentTimeMillis()));
        map.put("sign", SignUtil.generateSign(map));
        RetrofitClient
                .getInstance()
                .create(FamousPaperApi.class)
                .getPaperQuestionInfo(map)
                .enqueue(new BaseCallback<PaperDetailResult>() {
                    @Override
                    public void onSuccess(PaperDetailResult response) {
                        dismissWaitDialog();
                        if (response != null) {
                            // isFree 2 without the VIP flag turns the gate on; a bought paper
                            // always turns it off.
                            mShowJoinVip = !mHasPermission && response.getData().getIsFree() == 2;
                            if (mIsBuy) {
                                mShowJoinVip = false;
                            }
                            rlQuesWriting.setVisibility(View.VISIBLE);
                            isSubmitted = response.getData().isSubmitStatus();
                            isCollect = response.getData().isCollection();
                            famouspaperQuesBinding.titleBar.iconB.setTag(isCollect ? "collect" : "uncollect");
                            famouspaperQuesBinding.titleBar.iconB.setImageResource(isCollect ? R.drawable.delete_favorite_btn : R.drawable.collect_btn);
                            // The scan icon is shown only while the paper is unsubmitted.
                            famouspaperQuesBinding.titleBar.iconA.setVisibility(isSubmitted ? View.GONE : View.VISIBLE);
                            setQuesInfo(response.getData().getSection());
                            // Must come after setQuesInfo, because it fills answers into the
                            // freshly built quesList.
                            getStudentAnswer();
                            setQuesNum();
                            if (response.getData().getImageJson() != null && response.getData().getImageJson().size() > 0) {
                                imgList.addAll(response.getData().getImageJson());
                                for (PaperDetailResult.DataBean.ImageJsonBean url : imgList) {
                                    imgStrList.add(url.getUrl());
                                }
                                paperImagesAdapter.notifyDataSetChanged();// 展示图片
                            } else {
                                // With no paper images, the strip shows an empty-list layout
                                // instead.
                                LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                                View emptyView = layoutInflater.inflate(R.layout.list_empty_view, null);
                                paperImagesAdapter.setEmptyView(emptyView);
                                paperImagesAdapter.notifyDataSetChanged();
                            }

                            // The server title is used only when no title came with the intent.
                            if (paperTitle == null) {
                                paperTitle = response.getData().getTitle();
                                famouspaperQuesBinding.countText.setText(paperTitle);// 标题栏
                            }
                            // A fresh adapter over the filled quesList. The starting page's panels
                            // are then set here, because no page change is reported for a page
                            // that is already current.
                            viewPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
                            famouspaperQuesBinding.pager.setAdapter(viewPagerAdapter);// 题目
                            famouspaperQuesBinding.pager.setCurrentItem(position);
                            // When the wrong-question filter leaves fewer questions than the
                            // requested index, the panel setup for the starting page is skipped.
                            if (quesList.size() > position) {
                                ques = quesList.get(position);//题目
                            }else {
                                return;
                            }

                            //判断是否需要显示题文
                            if (ques.getParentId() != 0) { // 有父题干，是否显示题文
                                famouspaperQuesBinding.leftPanel.setVisibility(View.VISIBLE);

                                if (ques.getParentId() != Integer.parseInt(quesParentbodyWebv.getTag().toString())) {
                                    quesParentbodyWebv.setText(ques.getParentQuesBody());
                                    quesParentbodyWebv.setTag(ques.getParentId());
                                    famouspaperQuesBinding.titleText.setText(ques.getParentQuesType());
                                }
                            } else { // 无父题干
                                famouspaperQuesBinding.leftPanel.setVisibility(View.GONE);
                            }
                            // After submission the pad resize handle is hidden and only non-choice
                            // questions show the grading grid seeded with their stored grade;
                            // before submission the handle shows and the grid stays hidden.
                            if (isSubmitted) {
                                llWritingResize.setVisibility(View.GONE);
                                if (AnswerUtils.isChoiceQues(ques.getQuesTypeId()))//默认隐藏订正
                                    famouspaperQuesBinding.rootPanel.setVisibility(View.GONE);
                                else {//可主观题
                                    famouspaperQuesBinding.rootPanel.setVisibility(View.VISIBLE);
                                    correctAnswerPoint = ques.getAnswerStatu();
                                    initCorrectBeans();
                                    correctAdapter.notifyDataSetChanged();
                                }
                            } else {
                                llWritingResize.setVisibility(View.VISIBLE);
                                famouspaperQuesBinding.rootPanel.setVisibility(View.GONE);
                            }

                        }
                    }
                });


    }

    /**
     * 获取保存的作答信息，默认填入作答区域
     */
    private void getStudentAnswer() {
        if (!isSubmitted) {
            famouspaperQuesBinding.titleBar.rootLayout.setVisibility(View.VISIBLE);
            StudentAnswerDao studentAnswerDao = new StudentAnswerDao(mContext);
            // userId comes from preferences and is parsed as an integer here.
            List<StudentAnswerBean> answers = studentAnswerDao.getAnswers(Integer.valueOf(userId), orginalpaperid);
            if (answers == null) {
                answers = new ArrayList<>();
            }
            for (QuesDetail quesDetail : quesList) {
                for (StudentAnswerBean answer : answers) {
                    if (quesDetail.getId() == answer.getQuesId()) {
                        if (quesDetail.getQuesDoneAnswer() == null || quesDetail.getQuesDoneAnswer().equals("")) {
                            quesDetail.setQuesDoneAnswer(answer.getStudentAnswer());
                        }

                    }
                    if (answer.getQuesId() == 1) {
                        try {
                            paperDownTime = Integer.valueOf(answer.getStudentAnswer());
                        } catch (Exception e) {
                            //数据库里没有 无所谓
                        }

                    }
                }

            }
            famouspaperQuesBinding.titleBar.subtitleText.setText(AnswerUtils.formatTime(paperDownTime));
            startTimer();
        }
    }

    /**
     * 订正标准
     */
    private void initCorrectBeans() {
        correctBeanList.clear();
        CorrectBean bean1 = new CorrectBean();
        bean1.setAnswerCode(correctAnswerPoint);
        bean1.setThisCode(2);
        bean1.setThisName("我做错啦");
        correctBeanList.add(bean1);

        CorrectBean bean2 = new CorrectBean();
        bean2.setAnswerCode(correctAnswerPoint);
        bean2.setThisCode(3);
        bean2.setThisName("小部分做对");
        correctBeanList.add(bean2);

        CorrectBean bean3 = new CorrectBean();
        bean3.setAnswerCode(correctAnswerPoint);
        bean3.setThisCode(5);
        bean3.setThisName("大部分做对");
        correctBeanList.add(bean3);

        CorrectBean bean4 = new CorrectBean();
        bean4.setAnswerCode(correctAnswerPoint);
        bean4.setThisCode(6);
        bean4.setThisName("完全正确");
        correctBeanList.add(bean4);
    }

    /**
     * 修改当前题目订正状态
     */
    private void correctQues() {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.net_error), Toast.LENGTH_SHORT);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("orginalpaperid", String.valueOf(orginalpaperid));
        map.put("questionid", String.valueOf(quesList.get(position).getId()));
        map.put("anwser", String.valueOf(correctAnswerPoint));
        map.put("sign", SignUtil.generateSign(map));
        famousPaperViewModel.correct(map);
        showLoadProgressDialog();
    }

    /**
     * 设置题目信息
     *
     * @param section ：题目信息
     */
    private void setQuesInfo(List<PaperDetailResult.DataBean.SectionBean> section) {

        quesList.clear();
        boolean iswrong = false;
        boolean isright = false;
        if (section != null) {
            for (PaperDetailResult.DataBean.SectionBean sectionBean : section) {
                for (PaperDetailResult.DataBean.SectionBean.QuestionsBean questionBean : sectionBean.getQuestions()) {
                    if (!questionBean.isHasChildQues()) {
                        QuesDetail quesDetail = new QuesDetail();
                        quesDetail.setId(questionBean.getQuesID());
                        quesDetail.setQuesType(questionBean.getQuesType());
                        quesDetail.setQuesTypeId(questionBean.getQuesTypeId());
                        // Strips the 【题文】 and 【答案】 markers and turns U+3000 ideographic spaces
                        // into &nbsp; so the HTML view keeps the indentation.
                        quesDetail.setQuesBody(questionBean.getQuesBody().replace("【题文】", "").replace("\u3000", "&nbsp;"));
                        quesDetail.setQuesAnswer(questionBean.getQuesAnswer().replace("【答案】", "").replace("\u3000", "&nbsp;"));
                        quesDetail.setQuesParse(questionBean.getQuesParse().replace("\u3000", "&nbsp;"));
                        // Grades 2 to 5 count as wrong and grade 1 counts as right; both are only
                        // noted when entering from the wrong-question book.
                        if (fromErrorBTN && !iswrong && questionBean.getAnswerStatu() > 1 && questionBean.getAnswerStatu() < 6)
                            iswrong = true;

                        if (fromErrorBTN && !isright && questionBean.getAnswerStatu() == 1)
                            isright = true;

                        if (questionBean.getOptions() != null) {
                            if (questionBean.getOptions().getA() != null)
                                quesDetail.setOptionA(questionBean.getOptions().getA().replace("<br/>", ""));
                            if (questionBean.getOptions().getB() != null)
                                quesDetail.setOptionB(questionBean.getOptions().getB().replace("<br/>", ""));
                            if (questionBean.getOptions().getC() != null)
                                quesDetail.setOptionC(questionBean.getOptions().getC().replace("<br/>", ""));
                            if (questionBean.getOptions().getD() != null)
                                quesDetail.setOptionD(questionBean.getOptions().getD().replace("<br/>", ""));
                            if (questionBean.getOptions().getE() != null)
                                quesDetail.setOptionE(questionBean.getOptions().getE().replace("<br/>", ""));
                            if (questionBean.getOptions().getF() != null)
                                quesDetail.setOptionF(questionBean.getOptions().getF().replace("<br/>", ""));
                            if (questionBean.getOptions().getG() != null)
                                quesDetail.setOptionG(questionBean.getOptions().getG().replace("<br/>", ""));
                        }
                        quesDetail.setAnswerStatu(questionBean.getAnswerStatu());
                        // The shown student answer is normalized to "", while the done answer
                        // keeps the raw value, which may be null; getStudentAnswer treats null and
                        // "" alike as unanswered.
                        quesDetail.setStudentAnswer(questionBean.getStudentAnswer() == null ? "" : questionBean.getStudentAnswer());
                        quesDetail.setQuesDoneAnswer(questionBean.getStudentAnswer());
                        quesDetail.setOrderNumber(questionBean.getOrderNumber());
                        quesDetail.setPoint((float) questionBean.getPoint());
                        quesList.add(quesDetail);
                    } else {
                        List<PaperDetailResult.DataBean.SectionBean.QuestionsBean.ChildQuesBean> childQues = questionBean.getChildQues();
                        if (childQues != null && !childQues.isEmpty()) {
                            // Child numbering restarts at 1 for each parent question.
                            int quesNumber = 0;
                            for (PaperDetailResult.DataBean.SectionBean.QuestionsBean.ChildQuesBean childQue : childQues) {
                                QuesDetail quesDetail = new QuesDetail();
                                quesDetail.setId(childQue.getQuesID());
                                quesDetail.setQuesType(childQue.getQuesType());

                                quesDetail.setQuesTypeId(childQue.getQuesTypeId());
                                quesDetail.setQuesBody(childQue.getQuesBody().replace("【题文】", "").replace("\u3000", "&nbsp;"));
                                quesDetail.setQuesAnswer(childQue.getQuesAnswer().replace("【答案】", "").replace("\u3000", "&nbsp;"));
                                quesDetail.setQuesParse(childQue.getQuesParse().replace("\u3000", "&nbsp;"));
                                if (childQue.getOptions() != null) {
                                    if (childQue.getOptions().getA() != null)
                                        quesDetail.setOptionA(childQue.getOptions().getA().replace("<br/>", ""));
                                    if (childQue.getOptions().getB() != null)
                                        quesDetail.setOptionB(childQue.getOptions().getB().replace("<br/>", ""));
                                    if (childQue.getOptions().getC() != null)
                                        quesDetail.setOptionC(childQue.getOptions().getC().replace("<br/>", ""));
                                    if (childQue.getOptions().getD() != null)
                                        quesDetail.setOptionD(childQue.getOptions().getD().replace("<br/>", ""));
                                    if (childQue.getOptions().getE() != null)
                                        quesDetail.setOptionE(childQue.getOptions().getE().replace("<br/>", ""));
                                    if (childQue.getOptions().getF() != null)
                                        quesDetail.setOptionF(childQue.getOptions().getF().replace("<br/>", ""));
                                    if (childQue.getOptions().getG() != null)
                                        quesDetail.setOptionG(childQue.getOptions().getG().replace("<br/>", ""));
                                }

                                if (fromErrorBTN && !iswrong && childQue.getAnswerStatu() > 1 && childQue.getAnswerStatu() < 6)
                                    iswrong = true;

                                if (fromErrorBTN && !isright && childQue.getAnswerStatu() == 1)
                                    isright = true;

                                quesDetail.setAnswerStatu(childQue.getAnswerStatu());
                                quesDetail.setStudentAnswer(childQue.getStudentAnswer() == null ? "" : childQue.getStudentAnswer());
                                quesDetail.setQuesDoneAnswer(childQue.getStudentAnswer());
                                quesDetail.setOrderNumber(childQue.getOrderNumber());
                                quesDetail.setPoint((float) childQue.getPoint());
                                quesDetail.setParentId(questionBean.getQuesID());
                                // The parent body is stored as received, without the marker and
                                // space replacements applied to child bodies.
                                quesDetail.setParentQuesBody(questionBean.getQuesBody());
                                quesDetail.setParentQuesType(questionBean.getQuesType());
                                quesNumber++;
                                quesDetail.setQuesNumber(quesNumber);
                                quesList.add(quesDetail);
                            }
                        }
                    }
                }
            }
        }
        // If any wrong question exists, only grades 2 to 5 stay; otherwise, if any grade 1 exists,
        // only grade 1 stays. Grades [1, 3, 6] leave [3]; grades [1, 6] leave [1].
        if (fromErrorBTN && iswrong) {
            // Walking backwards keeps the indices of entries not yet checked valid after a
            // removal.
            for (int i = quesList.size() - 1; i >= 0; i--) {
                if (quesList.get(i).getAnswerStatu() <= 1 || quesList.get(i).getAnswerStatu() >= 6) {
                    quesList.remove(i);
                }
            }


        } else if (fromErrorBTN && isright) {
            for (int i = quesList.size() - 1; i >= 0; i--) {
                if (quesList.get(i).getAnswerStatu() != 1) {
                    quesList.remove(i);
                }
            }
        }
    }

    /**
     * 设置当前题号
     */
    private void setQuesNum() {
        // Evaluated left to right, so position + 1 is added as numbers before joining the text:
        // page index 0 of 12 shows "1/12".
        famouspaperQuesBinding.infoText.setText(position + 1 + "/" + quesList.size());
    }

    /**
     * 显示加载进度对话框
     */
    private void showLoadProgressDialog() {
        // Used while a grade is being sent; back closes the whole screen, not just the dialog.
        showWaitDialog().setCancelable(false).setOnBackClickListener(() -> {
            WritingPaperQuesActivity.this.finish();
            return false;
        });
    }

    /**
     * 显示进度对话框，返回键只关闭对话框
     */
    private void showProgressDialog() {
        // Used while the paper loads and while an image uploads; back only closes the dialog.
        showWaitDialog(getString(R.string.loading)).setCancelable(false).setOnBackClickListener(() -> {
            dismissWaitDialog();
            return false;
        });
    }

    /**
     * 通过反射机制设置viewpager切换的速度
     *
     * @param viewpager viewpager 控件
     * @param during    单位：毫秒
     */
    private void setScrollDuration(ViewPager viewpager, int during) {
        // Replaces the pager's private mScroller field with a fixed-duration scroller using an
        // accelerating curve. If the field cannot be reached, the error is printed and the default
        // scroll speed stays.
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewpager.getContext(), new AccelerateInterpolator());
            mScroller.set(viewpager, scroller);
            scroller.setDuration(during);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到答题卡详情页
     */
    private void skipToAnswerSheetPager() {
        // Passes title, id, type and collection state, and the image list only when it is not
        // empty. The sheet's reply arrives in onActivityResult under CORRECT_STATE_REQUEST_CODE.
        Intent intent = new Intent(mContext, WritingPaperAnswerSheetActivity.class);
        intent.putExtra("HOMEWORK_NAME", paperTitle);
        intent.putExtra("HOMEWORK_ID", orginalpaperid);
        intent.putExtra("TYPE_ID", mTypeId);
        intent.putExtra("iscollect", isCollect);
        if (imgList != null && imgList.size() > 0)
            intent.putExtra("HOMEWORK_IMAGE", (Serializable) imgList);
        startActivityForResult(intent, CORRECT_STATE_REQUEST_CODE);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer also saves the elapsed time; the shared image list is then cleared so
        // the next paper starts with none.
        stopTimer();
        WritingPaperAnswerSheetActivity.localImageBeanList.clear();
        super.onDestroy();
    }

    /**
     * Stops and drops any earlier stopwatch, then seeds the new one with paperDownTime so restored
     * time keeps counting. Each message with what 0 carries the elapsed value as text; if it
     * cannot be parsed, the previous value is kept and shown again.
     */
    private void startTimer() {
        if (timerTools != null) {
            timerTools.setRunning(false);
            timerTools = null;
        }
        timerTools = new StopwatchThread();
        timerTools.setElapsed(paperDownTime);
        timerTools.setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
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
     * Saves the time only when a stopwatch exists, which getStudentAnswer starts only for
     * unsubmitted papers.
     */
    private void stopTimer() {
        if (timerTools != null) {
            insertPaperDownTimes();
            timerTools.setRunning(false);
            timerTools = null;
        }
    }

    /**
     * Saves the elapsed time as an answer row with the reserved question id 1, the same row
     * getStudentAnswer reads back.
     */
    private void insertPaperDownTimes() {
        StudentAnswerBean answer = new StudentAnswerBean();
        answer.setStudentId(Integer.valueOf(userId));
        answer.setHomeworkId(orginalpaperid);
        answer.setQuesId(1);//用该ID 来表示试卷答题时间
        answer.setStudentAnswer(String.valueOf(paperDownTime));
        StudentAnswerDao studentAnswerDao = new StudentAnswerDao(mContext);
        studentAnswerDao.saveAnswer(answer);
    }

    /**
     * Serves one QuestionInfoFragment per quesList entry with the paper id, submit state and the
     * "paper" source tag.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            QuestionInfoFragment fragment = QuestionInfoFragment.newInstance(quesList.get(position), orginalpaperid + "", isSubmitted, "paper");
            // The fragment can ask to move on; the pager advances one page with animation unless
            // it is already on the last question.
            fragment.setOnSwitchQuesListener(() -> {
                if (famouspaperQuesBinding.pager.getCurrentItem() < quesList.size() - 1) {
                    famouspaperQuesBinding.pager.setCurrentItem(famouspaperQuesBinding.pager.getCurrentItem() + 1, true);
                }
            });
            return fragment;
        }

        @Override
        public int getCount() {
            // The count follows quesList directly, so the list must not change between a refill
            // and a data-set notification.
            return quesList.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            View view = (View) object;
            ((ViewPager) container).removeView(view);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page be rebuilt whenever the adapter is notified.
            return POSITION_NONE;
        }
    }

    /**
     * Root of the writing area; made visible once the paper detail has loaded.
     */
    private RelativeLayout rlQuesWriting;

    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap. The view must already be
     * laid out, since createBitmap rejects a zero width or height.
     */
    public Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(),
                v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_writing_more:
                // 保存并上传当前默写图片
                if (WritingPaperAnswerSheetActivity.localImageBeanList.size() < 25) {
                    checkPermission();
                    break;
                }
                ToastUtil.showToast(mContext, getString(R.string.writing_images_max));
                break;
            case R.id.btn_writing_rubber:
                wvWritingView.toggleRubber();
                break;
            case R.id.btn_writing_pen:
                showColorsListWindow(v);
                break;
            // This button undoes the last stroke on the pad.
            case R.id.btn_writing_lxz:
                wvWritingView.undo();
                break;
            case R.id.btn_writing_line:
                showLineWidthWindow(v);
                break;
            case R.id.btn_writing_template:
                showTemplateWindow(v);
                break;
            case R.id.btn_writing_clear:
                showDelPageDialog();//清空当前页
                break;
            case R.id.btn_writing_back:
                showCleanPageDialog();//一键清空
                break;
            case R.id.btn_writing_pre_page:
                wvWritingView.prevPage();
                break;
            case R.id.btn_writing_next_page:
                wvWritingView.nextPage();
                break;
            default:
                break;
        }
    }

    /**
     * Limits the re-request in onRequestPermissionsResult to one per save attempt; checkPermission
     * resets it.
     */
    private boolean mPermissionRetried = false;

    /**
     * 检查读取外部存储权限
     */
    private void checkPermission() {
        // Resets the one-time retry, then saves straight away if PermissionUtils reports both
        // storage permissions as granted; otherwise saving resumes only from
        // onRequestPermissionsResult.
        mPermissionRetried = false;
        if (PermissionUtils.checkPermissions(((Activity) mContext),
                new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                SAVE_WRITING_IMG_REQUEST_CODE)) {
            saveWritingImg();
        }
    }

    /**
     * 保存当前默写答案图片
     */
    private void saveWritingImg() {
        // The pad is captured on the calling thread before the worker thread starts.
        final Bitmap bitmap = createViewBitmap(wvWritingView);
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The capture runs on the main thread, the file writing off it. Scanning and upload
                // are posted back because they show dialogs and broadcasts.
                String savePath = saveBitmapFile(bitmap);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null path means the image directory could not be created or the
                        // image could not be written; nothing is scanned or uploaded then.
                        if (savePath != null) {
                            scanImgFile();
                            uploadImages(savePath);
                        }
                    }
                });
            }
        }.start();

    }

    /**
     * 通知刷新多媒体库
     */
    private void scanImgFile() {
        // Broadcasts mImgFilePath, the path set during the last getFilePath call.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(mImgFilePath))));
    }

    /**
     * 保存图片至本地路径
     *
     * @param bitmap 要保存的图片
     * @return 保存图片的路径
     */
    public String saveBitmapFile(Bitmap bitmap) {
        // getFilePath returns null when the image directory cannot be created, and then nothing is
        // written.
        String filePath = getFilePath();
        if (filePath == null) {
            return null;
        }

        File file = new File(filePath);//将要保存图片的路径
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            // JPEG at quality 100; the try-with-resources block closes the stream after the flush.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The path is returned only when the directory exists and the write went through.
        return filePath;
    }

    /**
     * 获取图片保存路径
     *
     * @return 图片保存路径
     */
    private String getFilePath() {
        // Creates the image directory when missing and keeps the full path in mImgFilePath. The
        // file name is appended straight after the directory string, with no separator added.
        String imgPath = ServerUrls.StorageDirs.getImageDir(mContext);
        File imgDir = new File(imgPath);
        if (!imgDir.exists()) {
            if (!imgDir.mkdirs())
                return null;
        }
        mImgFilePath = imgPath + getPhotoFileName();
        return mImgFilePath;
    }

    /**
     * 获取用于存放拍摄图片的文件名称
     *
     * @return 图片命名
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Quoted text stays literal, giving "IMG_" followed by date and time to the second; two
        // saves in the same second get the same path.
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return format.format(date) + ".jpg";
    }

    /**
     * 上传默写图片
     *
     * @param savePath
     */
    private void uploadImages(String savePath) {
        // The uploader shows the progress dialog on start and closes it on failure. On success,
        // addPhoto keeps the dialog up until the paper has registered the image.
        ImageUploader imageUploader = new ImageUploader(mContext, savePath,
                String.valueOf(orginalpaperid), userId, new ImageUploader.ImageUploadCallback() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(UploadImagesResult.DataEntity data) {
                addPhoto(savePath, data);
            }

            @Override
            public void onFailure() {
                dismissWaitDialog();
            }
        });
        imageUploader.prepareUpload();
    }

    /**
     * 添加图片上传
     *
     * @param photoPath
     * @param data
     */
    private void addPhoto(String photoPath, UploadImagesResult.DataEntity data) {
        // The local bean is built before the request so the success branch can add it to the
        // shared list.
        localImageBean = new LocalImageBean(Integer.valueOf(userId), orginalpaperid, photoPath, data);
        Map<String, String> map = new HashMap<>();
        map.put("orginalpaperid", String.valueOf(orginalpaperid));
        // Registers the uploaded image's key against the paper, with the paper id and key signed
        // together.
        map.put("key", String.valueOf(data.getImgKey()));
        map.put("sign", SignUtil.generateSign(map));
        RetrofitClient
                .getInstance()
                .create(FamousPaperApi.class)
                .uploadPaperImage(map)
                .enqueue(new BaseCallback<IntDataBean>() {
                    @Override
                    public void onSuccess(IntDataBean bean) {
                        dismissWaitDialog();
                        if (bean != null) {
                            ToastUtil.showToast(mContext, getString(R.string.upload_success), Toast.LENGTH_LONG);
                            // A non-null reply counts as success: the bean goes before the last
                            // entry and the list is cut back to 25. With [a, b, c] the result is
                            // [a, b, new, c], and a 26th entry is removed from the end.
                            int location = WritingPaperAnswerSheetActivity.localImageBeanList.isEmpty() ? 0 : WritingPaperAnswerSheetActivity.localImageBeanList.size() - 1;
                            WritingPaperAnswerSheetActivity.localImageBeanList.add(location, localImageBean);
                            if (WritingPaperAnswerSheetActivity.localImageBeanList.size() > 25) {
                                WritingPaperAnswerSheetActivity.localImageBeanList.remove(WritingPaperAnswerSheetActivity.localImageBeanList.size() - 1);
                            }
                        } else {
                            ToastUtil.showToast(mContext, getString(R.string.upload_failure));
                        }
                    }
                });
    }

    /**
     * 设置画笔颜色
     *
     * @param v
     */
    private void showColorsListWindow(View v) {
        // Opens with the pad's current color; each pick is applied to the pad at once.
        ColorPopupWindow colorPw = new ColorPopupWindow(mContext, wvWritingView.getPenColor());
        colorPw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        colorPw.setOutsideTouchable(true);
        colorPw.setFocusable(true);
        colorPw.setColorSwitchListener(new ColorPopupWindow.ColorSwitchListener() {
            @Override
            public void onSwitchColor(int colorIndex) {
                wvWritingView.setPenColor(colorIndex);
            }
        });
        colorPw.show(v);
    }

    /**
     * 设置笔触
     *
     * @param v
     */
    private void showLineWidthWindow(View v) {
        // Seeded with the current width and color so the preview matches the pen; a picked width
        // goes straight to the pad.
        LineWidthPopup lineWidthPw = new LineWidthPopup(mContext, wvWritingView.getLineWidth(),
                wvWritingView.getPenColor());
        lineWidthPw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lineWidthPw.setOutsideTouchable(true);
        lineWidthPw.setFocusable(true);
        lineWidthPw.setLineWidthSwitchListener(new LineWidthPopup.LineWidthSwitchListener() {
            @Override
            public void onSwitchLineWidth(float width) {
                wvWritingView.setLineWidth(width);
            }
        });
        lineWidthPw.show(v);
    }

    /**
     * 切换线格样式
     *
     * @param v
     */
    private void showTemplateWindow(View v) {
        // Opens on the current line template; the chosen index is passed to the pad unchanged.
        TemplatePopup templatePw = new TemplatePopup(mContext, wvWritingView.getTemplate());
        templatePw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        templatePw.setOutsideTouchable(true);
        templatePw.setFocusable(true);

        templatePw.setOnSwitchTemplateListener(new TemplatePopup.OnSwitchTemplateListener() {
            @Override
            public void onSwitchTemplate(int templateIndex) {
                wvWritingView.setTemplate(templateIndex);
            }
        });
        templatePw.show(v);
    }

    /**
     * 一键清空弹窗
     */
    @SuppressLint("Range")
    private void showCleanPageDialog() {
        // Confirmation for clearing all pad content; only the positive button clears, and the
        // negative one has no action of its own.
        com.mylhyl.circledialog.CircleDialog.Builder balanceConfirmDialog = new com.mylhyl.circledialog.CircleDialog.Builder();
        balanceConfirmDialog.setWidth(0.5f);
        balanceConfirmDialog.setText(getString(R.string.clear_all_content));
        balanceConfirmDialog.configText(
                params -> {
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    params.textColor = Color.BLACK;
                });
        balanceConfirmDialog.setPositive(getString(R.string.yes), v -> {
            wvWritingView.clearAll();
        });
        balanceConfirmDialog.configPositive(params -> params.textColor = Color.BLACK);
        balanceConfirmDialog.setNegative(getString(R.string.btn_neg_cancel), null);
        balanceConfirmDialog.configNegative(params -> params.textColor = Color.BLACK);
        balanceConfirmDialog.show(getSupportFragmentManager());
    }

    /**
     * 清空当前页弹窗
     */
    @SuppressLint("Range")
    private void showDelPageDialog() {
        // Confirmation for clearing only the current pad page through clearPage.
        com.mylhyl.circledialog.CircleDialog.Builder balanceConfirmDialog = new com.mylhyl.circledialog.CircleDialog.Builder();
        balanceConfirmDialog.setWidth(0.5f);
        balanceConfirmDialog.setText(getString(R.string.clear_current_content));
        balanceConfirmDialog.configText(
                params -> {
                    params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    params.textColor = Color.BLACK;
                });
        balanceConfirmDialog.setPositive(getString(R.string.yes), v -> {
            wvWritingView.clearPage();
        });
        balanceConfirmDialog.configPositive(params -> params.textColor = Color.BLACK);
        balanceConfirmDialog.setNegative(getString(R.string.btn_neg_cancel), null);
        balanceConfirmDialog.configNegative(params -> params.textColor = Color.BLACK);
        balanceConfirmDialog.show(getSupportFragmentManager());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Saving resumes only when every requested permission is granted. Otherwise the
        // permissions are requested again through PermissionUtils, once per save.
        if (PermissionUtils.isAllGranted(grantResults)) {// 如果所有的权限都授予了
            // Only the save request code resumes saving; a full grant under another code does
            // nothing here.
            if (requestCode == SAVE_WRITING_IMG_REQUEST_CODE) {
                saveWritingImg();
            }
        } else if (!mPermissionRetried) {
            mPermissionRetried = true;
            // The retry asks again for the same permission names the system just returned.
            PermissionUtils.requestPermissions((Activity) mContext, permissions);
        }
    }

    //检测用户 是否增加会员或续费
    private void checkUserPermission() {
        // Sends a signed request with the current time. When data is present the VIP flag is reset
        // to false and set to true only by an entry with product type 2 and flag "1", which also
        // turns off the gate and closes the VIP dialog. The result is written to preferences; a
        // response or data that is null leaves everything unchanged.
        Map<String, String> map = new HashMap<>();
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("sign", SignUtil.generateSign(map));
        RetrofitClient
                .getInstance()
                .create(PermissionApi.class)
                .getPermissionByUser(map)
                .enqueue(new BaseCallback<GetPermissionResult>() {
                    @Override
                    public void onSuccess(GetPermissionResult getPermissionResult) {
                        if (getPermissionResult != null) {
                            if (getPermissionResult.getData() != null) {
                                mHasPermission = false;
                                for (GetPermissionResult.DataBean dataBean : getPermissionResult.getData()) {
                                    if (dataBean.getProductType() == 2) {
                                        //vip2
                                        if (dataBean.getFlag() != null && dataBean.getFlag().equals("1")) {
                                            mHasPermission = true;
                                            mShowJoinVip = false;
                                            if (mPayDialog != null) {
                                                mPayDialog.doDismiss();
                                            }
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first, since every later step reads views through
        // famouspaperQuesBinding; after that, the view lookups, intent data, view setup and
        // loading run in that order.
        famouspaperQuesBinding = DataBindingUtil.setContentView(this, R.layout.paper_ques_landscape);
        findViewsAndSetListener();
        initData();
        initViews();
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * An ActivatedEvent triggers a fresh VIP permission check, which can lift the gate on this
     * open screen.
     */
    public void onEvent(ActivatedEvent event) {
        checkUserPermission();
    }

}
