/*
 * Shows a homework's questions one per page in a ViewPager. Above the pager sits a parent-question
 * body behind a draggable split, and there is a horizontal strip of answer images plus preview and
 * review document buttons. With from_which 1 or 2, data comes from a signed GET of the homework
 * structure, which setQuesInfo flattens into quesList. With from_which 4, it reuses the static
 * wrong-question list, where the current question can also be deleted. The fields position,
 * quesList and ques are shared by the page listener, the counter, the pager adapter, the delete
 * call and the drag handler. onCreate must read the extras first, then build views, then load.
 */
package com.callalio.hzhomework.students.view.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.bean.GetHomeworkStructureResult;
import com.callalio.hzhomework.students.bean.GetHomeworkStructureResult.DataBean.SectionsBean.QuestionsBean;
import com.callalio.hzhomework.students.bean.QuesDetail;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.event.ScoreBean;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.ScreenUtils;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.common.ImagePaperActivity;
import com.callalio.hzhomework.students.view.wrongques.WrongQuesListActivity;
import com.callalio.hzhomework.students.viewhelper.FixedSpeedScroller;
import com.callalio.hzhomework.students.viewhelper.MyQuesView;
import com.callalio.hzhomework.students.viewhelper.WrapLinearLayoutManager;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener for the back button, the delete icon and the two document icons, all
 * routed through onClick.
 */
public class QuesParseAndLookFragAty extends BaseFragActivity implements View.OnClickListener {

    private Context mContext;
    /**
     * Index of the visible question in quesList. It starts from the "position" extra, is
     * overwritten by QUES_INDEX in wrong-question mode, then follows page selection, and it picks
     * the question the delete request removes.
     */
    private int position = 0;
    private TextView txtParentType;
    private ImageView ivDelErrorQues;
    private RelativeLayout rlLoading;
    private ImageView ivPreviewDoc, ivReviewDoc;
    private LinearLayout linerSplit;
    private RecyclerView imgRecyclerView;
    private ImagesAdapter imagesAdapter;

    /**
     * Any value other than 1, 2 or 3, including the default 0 before a load, makes a tap on that
     * icon do nothing.
     */
    private int previewType, reviewType;   // 1.视频 2、3.文档
    private String previewValue, reviewValue;

    private String homeworkName;
    private int fromWhich;
    private TextView quesPageNumTV;
    private MyQuesView quesParentbodyWebv;
    private ViewPager paperDetailViewpager;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * In wrong-question mode this field is reassigned to the list held by WrongQuesListActivity,
     * so removals made by a delete act on that same list object.
     */
    private List<QuesDetail> quesList = new ArrayList<>();
    /**
     * Filled with addAll after the adapter is built on it. A tap passes the whole list to
     * ImagePaperActivity as an array.
     */
    private List<String> imgList = new ArrayList<>();
    private MyPagerAdapter viewPagerAdapter;
    private RelativeLayout quesLayout;

    private int homeworkId;
    private String studentId;
    /**
     * Sent only as the "id" parameter of the delete request.
     */
    private int id;
    private int classId;
    private boolean isfromgradeorclass = false;
    private ScrollView sView;
    /**
     * The question on screen. It starts as an empty QuesDetail, so MoveSplit can read its type
     * before any data has loaded.
     */
    private QuesDetail ques = new QuesDetail();

    public static final String QUES_INDEX = "QUES_INDEX";
    public static final String IMAGE_LIST = "IMAGE_LIST";

    /**
     * Order matters: findViewsAndSetListener shows homeworkName read by getBasicData, and
     * volleyHandleFromWhich needs both the extras and the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ques_parse_and_look_aty);
        mContext = this;
        getBasicData();
        findViewsAndSetListener();
        volleyHandleFromWhich();
    }

    /**
     * Missing int extras default to 0. A from_which of 0 matches no case in volleyHandleFromWhich,
     * so nothing loads.
     */
    private void getBasicData() {
        fromWhich = getIntent().getIntExtra("from_which", 0);
        position = getIntent().getIntExtra("position", 0);
        isfromgradeorclass = getIntent().getBooleanExtra("isfromgradeorclass", false);

        homeworkId = getIntent().getIntExtra("homeworkid", 0);
        homeworkName = getIntent().getStringExtra("homeworkname");
        id = getIntent().getIntExtra("id", 0);
        classId = getIntent().getIntExtra("CLASS_ID", 0);
        studentId = getIntent().getStringExtra("studentid");
    }

    private void findViewsAndSetListener() {

        LinearLayout llBack = findViewById(R.id.ll_common_act_top_bar_back);
        llBack.setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_common_act_top_bar_title)).setText(getString(R.string.work_detail));
        ((TextView) findViewById(R.id.homework_detail_name_tv)).setText(homeworkName);
        quesPageNumTV = findViewById(R.id.homework_detail_ques_num_tv);
        quesLayout = findViewById(R.id.homework_detail_ques_rl);
        txtParentType = findViewById(R.id.ques_type_tv);
        LinearLayout quesParentbodyLayout = findViewById(R.id.homework_detail_ques_body_parrent_ll);

        // This view is created in code rather than in the layout and added to the parent-body
        // container. onDestroy detaches and destroys it.
        quesParentbodyWebv = new MyQuesView(getApplicationContext());

        quesParentbodyWebv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The tag holds the id of the parent question whose body is shown, read back with
        // Integer.parseInt. 0 means no parent body has been loaded yet.
        quesParentbodyWebv.setTag(0);
        quesParentbodyWebv.setScrollBarSize(0);
        quesParentbodyLayout.addView(quesParentbodyWebv);
        quesParentbodyWebv.setOverScrollMode(View.OVER_SCROLL_NEVER);

        sView = findViewById(R.id.scv);
        ImageView imgDragbtn = findViewById(R.id.img_dragbtn);
        // Dragging this handle changes the height of the scroll view sView, within the limits
        // computed in MoveSplit.
        imgDragbtn.setOnTouchListener(new MoveSplit());
        linerSplit = findViewById(R.id.splite);

        paperDetailViewpager = findViewById(R.id.homework_detail_pager);
        rlLoading = findViewById(R.id.rl_common_loading);
        rlLoading.setVisibility(View.VISIBLE);

        imgRecyclerView = findViewById(R.id.img_recycler_view);
        LinearLayoutManager linearLayoutManager = new WrapLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imgRecyclerView.setLayoutManager(linearLayoutManager);
        imagesAdapter = new ImagesAdapter(imgList);
        // ClickGuard drops rapid repeat taps. The viewer receives every image URL plus the tapped
        // index, so it can open at that image.
        imagesAdapter.setOnItemClickListener((adapter, view, position1) -> {

            if (!ClickGuard.isRapidClick()) {
                String[] urls = new String[imgList.size()];
                urls = imgList.toArray(urls);
                Intent intent = new Intent(mContext, ImagePaperActivity.class);
                intent.putExtra("IMAGE_URLS", urls);
                intent.putExtra("POSITION", position1);
                startActivity(intent);
            }

        });
        imagesAdapter.bindToRecyclerView(imgRecyclerView);
        ivDelErrorQues = findViewById(R.id.iv_homework_del_ques);
        ivDelErrorQues.setOnClickListener(this);
        ivPreviewDoc = findViewById(R.id.iv_preview_doc);
        ivPreviewDoc.setOnClickListener(this);
        ivReviewDoc = findViewById(R.id.iv_review_doc);
        ivReviewDoc.setOnClickListener(this);
        // Makes each page change animate over 500 ms, using the reflective scroller swap below.
        setScrollDuration(paperDetailViewpager, 500);
        // The listener is kept in pageListener so the delete path can call onPageSelected itself.
        paperDetailViewpager.addOnPageChangeListener(pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The outer position must be updated before setQuesNum, which reads it to draw the
                // counter.
                QuesParseAndLookFragAty.this.position = position;
                setQuesNum();
                ques = quesList.get(position);
                // A non-zero parentId marks a child question, so the split with the parent body is
                // shown. The body is reloaded only when the parent differs from the tag. For
                // example, moving between two children of parent 57 while the tag is 57 keeps the
                // loaded body.
                if (ques.getParentId() != 0) {
                    linerSplit.setVisibility(View.VISIBLE);
                    if (ques.getParentId() != Integer.parseInt(quesParentbodyWebv.getTag().toString())) {
                        quesParentbodyWebv.setText(ques.getParentQuesBody());
                        quesParentbodyWebv.setTag(ques.getParentId());
                        txtParentType.setText(ques.getParentQuesType());
                    }
                } else {
                    linerSplit.setVisibility(View.GONE);
                }
                // Choice questions hide the answer-image strip. Every other type shows it.
                if (AnswerUtils.isChoiceQues(ques.getQuesTypeId())) {
                    imgRecyclerView.setVisibility(View.GONE);
                } else {
                    imgRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Replaces ViewPager's private mScroller field with a FixedSpeedScroller set to the given
     * duration. If reflection fails, the exception is only printed and the pager keeps its default
     * scroller.
     */
    private void setScrollDuration(ViewPager viewPager, final int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller"); // ViewPager 的滚动器字段
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(viewPager.getContext(), new AccelerateInterpolator());
            field.set(viewPager, scroller);
            scroller.setDuration(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finishActivity() {
        finish();
    }

    @Override
    public void onClick(View v) {

        // One rapid-click check covers every button handled here.
        if (ClickGuard.isRapidClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.ll_common_act_top_bar_back:// 返回按钮
                finishActivity();
                break;
            case R.id.iv_homework_del_ques:
                deleteQuesByQuesId();
                break;
            case R.id.iv_preview_doc:

                // Type 1 opens the video player with id type 1, meaning preview. Types 2 and 3
                // open the document viewer tagged PREVIEW_DOC.
                switch (previewType) {
                    case 1:
                        skipToVideoPlayer(previewValue, 1);
                        break;
                    case 2:
                    case 3:
                        skipToDocView(previewValue, "PREVIEW_DOC");
                        break;
                }

                break;
            case R.id.iv_review_doc:

                // Same mapping as the preview icon, but a video gets id type 2 and a document gets
                // the REVIEW_DOC tag.
                switch (reviewType) {
                    case 1:
                        skipToVideoPlayer(reviewValue, 2);
                        break;
                    case 2:
                    case 3:
                        skipToDocView(reviewValue, "REVIEW_DOC");
                        break;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishActivity();
        super.onBackPressed();
    }

    /**
     * volley请求试卷详情
     */
    private void volleyHandleHomework() {
        // Without a network the loading view is hidden. Because onRestart retries only while it is
        // visible, no retry follows.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.common_string_network_not_connect), Toast.LENGTH_SHORT);
            rlLoading.setVisibility(View.GONE);
            return;
        }

        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        // The request carries studentid, homeworkid and classid. Its tag lets onStop cancel it.
        String url = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.homeworkStructureUrl, new HashMap<String, String>() {
            {
                put("studentid", studentId);
                put("homeworkid", String.valueOf(homeworkId));
                put("classid", String.valueOf(classId));
            }
        }, null);

        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onError(String result) {
                // A failed request only hides the loading view, leaving the pager without an
                // adapter.
                rlLoading.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                rlLoading.setVisibility(View.GONE);
                GetHomeworkStructureResult bean = JsonUtil.parseJsonObject(result, GetHomeworkStructureResult.class);
                // A null bean, a null data or null sections all end in the failure toast.
                if (bean != null && bean.getData() != null && bean.getData().getSections() != null) {

                    // With no answer images, an empty view is shown instead. ImagesAdapter gives
                    // that item the full screen width.
                    if (bean.getData().getImgAnwers() != null && bean.getData().getImgAnwers().size() > 0) {
                        imgList.addAll(bean.getData().getImgAnwers());
                        imagesAdapter.notifyDataSetChanged();
                    } else {
                        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, null);
                        imagesAdapter.setEmptyView(emptyView);
                        imagesAdapter.notifyDataSetChanged();
                    }

                    // Questions are gathered section by section in server order. Null sections or
                    // null question lists are skipped, then setQuesInfo expands any child
                    // questions.
                    List<QuestionsBean> questionsBeans = new ArrayList<>();
                    for (GetHomeworkStructureResult.DataBean.SectionsBean sectionsBean : bean.getData().getSections()) {
                        if (sectionsBean != null && sectionsBean.getQuestions() != null) {
                            questionsBeans.addAll(sectionsBean.getQuestions());
                        }
                    }
                    setQuesInfo(questionsBeans);

                    // The adapter is created only after quesList is filled, because getCount and
                    // getItem read it.
                    viewPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
                    paperDetailViewpager.setAdapter(viewPagerAdapter);

                    paperDetailViewpager.setCurrentItem(position);
                    // The guard covers an intent position past the end of the list. The split,
                    // parent body and image strip for the current question are set here directly,
                    // not through the page listener.
                    if (quesList.size() > position) {
                        ques = quesList.get(position);
                        if (ques.getParentId() != 0) {
                            linerSplit.setVisibility(View.VISIBLE);
                            if (ques.getParentId() != Integer.parseInt(quesParentbodyWebv.getTag().toString())) {
                                quesParentbodyWebv.setText(ques.getParentQuesBody());
                                quesParentbodyWebv.setTag(ques.getParentId());
                                txtParentType.setText(ques.getParentQuesType());
                            }
                        } else {
                            linerSplit.setVisibility(View.GONE);
                        }
                        if (AnswerUtils.isChoiceQues(ques.getQuesTypeId())) {
                            imgRecyclerView.setVisibility(View.GONE);
                        } else {
                            imgRecyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                    setQuesNum();
                    GetHomeworkStructureResult.DataBean data = bean.getData();
                    // Only the first preview entry is used. Type 1 shows the video icon, 2 the ppt
                    // icon, 3 the word icon, and any other type hides the button.
                    List<GetHomeworkStructureResult.DataBean.PreviewBean> previewBeans = data.getPreview();
                    if (previewBeans != null && !previewBeans.isEmpty()) {
                        ivPreviewDoc.setVisibility(View.VISIBLE);
                        GetHomeworkStructureResult.DataBean.PreviewBean previewBean = previewBeans.get(0);
                        previewType = previewBean.getDocType();
                        previewValue = previewBean.getDocValue();
                        switch (previewType) {
                            case 1:
                                ivPreviewDoc.setImageResource(R.mipmap.ic_video);
                                break;
                            case 2:
                                ivPreviewDoc.setImageResource(R.mipmap.ic_ppt);
                                break;
                            case 3:
                                ivPreviewDoc.setImageResource(R.mipmap.ic_word);
                                break;
                            default:
                                ivPreviewDoc.setVisibility(View.GONE);
                                break;
                        }
                    } else {
                        ivPreviewDoc.setVisibility(View.GONE);
                    }
                    // Review icons follow the same first-entry and type-to-icon rule as preview.
                    List<GetHomeworkStructureResult.DataBean.ReviewBean> reviewBeans = data.getReview();
                    if (reviewBeans != null && !reviewBeans.isEmpty()) {
                        ivReviewDoc.setVisibility(View.VISIBLE);
                        GetHomeworkStructureResult.DataBean.ReviewBean reviewBean = reviewBeans.get(0);
                        reviewType = reviewBean.getDocType();
                        reviewValue = reviewBean.getDocValue();
                        switch (reviewType) {
                            case 1:
                                ivReviewDoc.setImageResource(R.mipmap.ic_video);
                                break;
                            case 2:
                                ivReviewDoc.setImageResource(R.mipmap.ic_ppt);
                                break;
                            case 3:
                                ivReviewDoc.setImageResource(R.mipmap.ic_word);
                                break;
                            default:
                                ivReviewDoc.setVisibility(View.GONE);
                                break;
                        }
                    }

                } else {
                    ToastUtil.showToast(mContext,
                            getString(R.string.gethomework_detail_fail),
                            Toast.LENGTH_SHORT);
                }
            }
        }, "get_homework_detail_request");
    }

    /**
     * Wrong-question mode makes no request. Questions come from the static list in
     * WrongQuesListActivity and images from the IMAGE_LIST extra, and QUES_INDEX replaces the
     * position read in getBasicData.
     */
    private void volleyHandleFromWrongQues() {
        quesList = WrongQuesListActivity.mOriginalWrongQuesList;
        imgList.addAll((List<String>) getIntent().getSerializableExtra(IMAGE_LIST));
        position = getIntent().getIntExtra(QUES_INDEX, 0);
        rlLoading.setVisibility(View.GONE);
        viewPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        paperDetailViewpager.setAdapter(viewPagerAdapter);
        paperDetailViewpager.setCurrentItem(position);
        if (quesList.size() > position) {
            ques = quesList.get(position);
            if (ques.getParentId() != 0) {
                linerSplit.setVisibility(View.VISIBLE);
                if (ques.getParentId() != Integer.parseInt(quesParentbodyWebv.getTag().toString())) {
                    quesParentbodyWebv.setText(ques.getParentQuesBody());
                    quesParentbodyWebv.setTag(ques.getParentId());
                    txtParentType.setText(ques.getParentQuesType());
                }
            } else {
                linerSplit.setVisibility(View.GONE);
            }
            if (AnswerUtils.isChoiceQues(ques.getQuesTypeId())) {
                imgRecyclerView.setVisibility(View.GONE);
            } else {
                imgRecyclerView.setVisibility(View.VISIBLE);
            }
        }
        setQuesNum();
    }

    /**
     * The delete icon is shown only in wrong-question mode, value 4.
     */
    private void volleyHandleFromWhich() {
        // 1、2：作业详情；4：错题本
        switch (fromWhich) {
            case 1:
            case 2:
                ivDelErrorQues.setVisibility(View.GONE);
                volleyHandleHomework();
                break;
            case 4:
                ivDelErrorQues.setVisibility(View.VISIBLE);
                volleyHandleFromWrongQues();
                break;
        }
    }

    /**
     * 显示加载对话框
     */
    private void showProgressDialog() {
        // The dialog cannot be dismissed by touch. Pressing back cancels the delete request by its
        // tag and closes the dialog.
        showWaitDialog(getString(R.string.delete_loading))
                .setCancelable(false)
                .setOnBackClickListener(new OnBackClickListener() {
                    @Override
                    public boolean onBackClick() {
                        XyApplication.getInstance().cancelRequests((Object) "delete_mistake_request");
                        dismissWaitDialog();
                        return false;
                    }
                });
    }

    /**
     * 删除错题本中的当前题目
     */
    private void deleteQuesByQuesId() {
        // Requires a network and at least one question. The question at the current position is
        // the one deleted.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.common_string_network_not_connect), Toast.LENGTH_SHORT);
            return;
        }
        if (quesList == null || quesList.isEmpty()) {
            ToastUtil.showToast(mContext, getString(R.string.hint_no_delete_ques), Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog();

        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        String url = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.deleteMistakeUrl, new HashMap<String, String>() {
            {
                put("id", String.valueOf(id));
                // The question id is read when the request is built, so a later page change does
                // not alter which question is deleted.
                put("quesid", String.valueOf(quesList.get(position).getId()));
                put("homeworkid", String.valueOf(homeworkId));
            }
        }, null);

        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onError(String result) {
                dismissWaitDialog();
            }

            @Override
            public void onSuccess(String result) {
                // Any bean that parses counts as success, and the toast then shows the message the
                // server returned.
                dismissWaitDialog();
                BoolDataBean bean = JsonUtil.parseJsonObject(result, BoolDataBean.class);
                if (bean != null) {
                    // Removes the question at the position current when the response arrives.
                    // getItemPosition returning POSITION_NONE makes the notify rebuild every page.
                    quesList.remove(position);
                    viewPagerAdapter.notifyDataSetChanged();
                    if (quesList.isEmpty()) {
                        // When the last question is gone, a ScoreBean is posted on EventBus before
                        // the activity closes.
                        EventBus.getDefault().post(new ScoreBean());
                        finish();
                    } else {
                        paperDetailViewpager.setCurrentItem(position);
                        // The pager keeps its item when another page takes the deleted one's
                        // place, so no page-selected call comes; the new question is shown here.
                        pageListener.onPageSelected(position);
                    }
                    ToastUtil.showToast(mContext, bean.getMessage(), Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showToast(mContext, getString(R.string.delete_fail), Toast.LENGTH_SHORT);
                }
            }
        }, "delete_mistake_request");
    }

    @Override
    protected void onDestroy() {
        // The view is removed from its parent before removeAllViews and destroy, then the activity
        // is torn down.
        if (quesParentbodyWebv != null) {
            ViewParent parent = quesParentbodyWebv.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(quesParentbodyWebv);
            }
            quesParentbodyWebv.removeAllViews();
            quesParentbodyWebv.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Every request tag this screen may have in flight is cancelled on leaving the foreground.
        XyApplication.getInstance().cancelRequests((Object) "get_homework_detail_request");
        XyApplication.getInstance().cancelRequests((Object) "get_studentmistakentity_request");
        XyApplication.getInstance().cancelRequests((Object) "delete_mistake_request");
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The loading view is still visible only while a load never reached either callback, for
        // example after onStop cancelled it, so returning to the screen starts the load again.
        if (rlLoading.getVisibility() == View.VISIBLE) {
            volleyHandleFromWhich();
        }
    }

    /**
     * 题目 viewpager adapter
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Each page is a new fragment carrying its QuesDetail plus the homework id, student
            // id, grade-or-class flag and from_which mode.
            QuesParseAndLookFragment fg = new QuesParseAndLookFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("QUES_DETAIL", (Serializable) quesList.get(i));
            bundle.putString("HOMEWORK_ID", String.valueOf(homeworkId));
            bundle.putString("CUR_STUDENT_ID", studentId);
            bundle.putBoolean("IS_FROM_GRADE_OR_CLASS", isfromgradeorclass);
            bundle.putInt("FROM_WHICH", fromWhich);
            fg.setArguments(bundle);
            return fg;
        }

        @Override
        public int getCount() {
            return quesList.size();
        }

        /**
         * Returning POSITION_NONE tells the pager every existing page is stale. This is what makes
         * a deleted question's page disappear after notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            View view = (View) object;
            ((ViewPager) container).removeView(view);
        }

    }

    /**
     * Shows answer image URLs in the horizontal strip, loading each with Glide and using the
     * default image as both placeholder and error image.
     */
    class ImagesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ImagesAdapter(@Nullable List<String> data) {
            super(R.layout.ques_parse_img_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {

            ImageView imgQues = helper.getView(R.id.iv_ques_img);
            // A null URL skips the Glide load and leaves that item's image as it was.
            if (item != null) {
                Glide.with(mContext).load(item).placeholder(R.drawable.defult_img).error(R.drawable.defult_img).into(imgQues);
            }
        }

        /**
         * Item width is dpToPx(150 × screenWidth / screenHeight). On a 1080×1920 screen that is
         * dpToPx(84.375). The full screen width goes only to position 0 when the data is empty,
         * which is the empty view.
         */
        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {

            float screenWidth = ScreenUtils.getScreenWidth(mContext);
            float realWidth = (float) ScreenUtils.dpToPx(mContext, 150 * screenWidth / ScreenUtils.getScreenHeight(mContext));
            if (position == 0 && mData.size() == 0) {
                holder.itemView.getLayoutParams().width = (int) screenWidth;
            } else {
                holder.itemView.getLayoutParams().width = (int) realWidth;
            }
            super.onBindViewHolder(holder, position);
        }

    }

    /**
     * Resizes sView by the finger's vertical travel on the drag handle. Travel is limited to a
     * band between just below quesLayout and near the screen bottom.
     */
    private class MoveSplit implements View.OnTouchListener {
        /**
         * Raw screen Y of the last touch handled. When a touch leaves the band it is pinned to the
         * limit it crossed.
         */
        float lastY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // The default bottom limit is screen height minus handle height minus 10 px. The top
            // limit is quesLayout's bottom plus handle height plus 50 px.
            int bootomY = ScreenUtils.getScreenHeight(QuesParseAndLookFragAty.this.mContext) - v.getHeight() - 10;
            int top = quesLayout.getBottom() + v.getHeight() + 50;
            // For non-choice questions the bottom limit rises by 60 dp when there are no images
            // and by 160 dp when there are. For example, a 1920 px screen with a 40 px handle and
            // no images gives 1880 minus dpToPx(60).
            if (ques != null && (!AnswerUtils.isChoiceQues(ques.getQuesTypeId())) && imgList.size() == 0) {
                bootomY = ScreenUtils.getScreenHeight(QuesParseAndLookFragAty.this.mContext) - v.getHeight() - ScreenUtils.dpToPx(mContext, 60);
            } else if (ques != null && (!AnswerUtils.isChoiceQues(ques.getQuesTypeId())) && imgList.size() > 0) {
                bootomY = ScreenUtils.getScreenHeight(QuesParseAndLookFragAty.this.mContext) - v.getHeight() - ScreenUtils.dpToPx(mContext, 160);
            }
            LogUtil.logDebug("bootomY", "******0  rl_homework_detail_bottom.getHeight()" + bootomY);
            LogUtil.logDebug("top", "******" + top + "  quesLayout.getHeight()" + top);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getRawY();
                    // A press that starts outside the band pins lastY to the nearer limit and
                    // stops handling that event.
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
                    if (event.getRawY() > bootomY) {
                        lastY = bootomY;
                        return false;
                    }
                    if (event.getRawY() < top) {
                        lastY = top;
                        return false;
                    }
                    // Height changes by the travel since the last event. For example, lastY 800
                    // and raw Y 830 grow sView by 30 px. Moves of 1 px or less are dropped, and
                    // lastY still advances, so they never add up.
                    float y = event.getRawY() - lastY;
                    Log.v("a", event.getRawY() + "," + lastY);
                    if (y > 1 || y < -1) {
                        ViewGroup.LayoutParams layoutParams = sView.getLayoutParams();
                        layoutParams.height = layoutParams.height + (int) y;
                        sView.setLayoutParams(layoutParams);
                        // Redraws the parent body 10 ms after the resize.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                quesParentbodyWebv.postInvalidate();
                            }
                        }, 10);
                    }

                    lastY = event.getRawY();
                // MOVE falls through into the empty UP case, which does nothing.
                case MotionEvent.ACTION_UP:

            }
            Log.e("y", "" + lastY);
            // Returns false in every branch, so the event is never marked as consumed here.
            return false;
        }
    }

    /**
     * Appends to quesList without clearing it. A question with no children becomes one entry, and
     * each child becomes its own entry. For example, [A, B with b1 and b2] yields [A, b1, b2],
     * with b1 and b2 carrying B's id, type and body as parent data and quesNumber 1 and 2.
     */
    private void setQuesInfo(List<QuestionsBean> questionsBeans) {

        if (questionsBeans != null) {
            for (QuestionsBean questionsBean : questionsBeans) {
                List<QuestionsBean> children = questionsBean.getChild();
                if (children == null || questionsBean.getChild().isEmpty()) {
                    QuesDetail qd = new QuesDetail();
                    qd.setId(questionsBean.getQuesId());
                    qd.setAddedErrorQues(questionsBean.isIsOriginalError());
                    qd.setQuesType(questionsBean.getQuesTypeName());
                    qd.setQuesTypeId(questionsBean.getQuesTypeId());
                    // getQuesBody, getQuesAnswer, getQuesParse and getOption must not be null
                    // here. Only the single option letters and the user answer are null-checked.
                    // Full-width spaces become &nbsp; entities, and the 【题文】 and 【答案】 markers are
                    // stripped.
                    qd.setQuesBody(questionsBean.getQuesBody().replace("【题文】", "").replace("　", "&nbsp;"));
                    qd.setQuesAnswer(questionsBean.getQuesAnswer().replace("【答案】", "").replace("　", "&nbsp;"));
                    qd.setQuesParse(questionsBean.getQuesParse().replace("　", "&nbsp;"));
                    if (questionsBean.getOption().getA() != null) {
                        qd.setOptionA(questionsBean.getOption().getA().replace("<br/>", ""));
                    }
                    if (questionsBean.getOption().getB() != null) {
                        qd.setOptionB(questionsBean.getOption().getB().replace("<br/>", ""));
                    }
                    if (questionsBean.getOption().getC() != null) {
                        qd.setOptionC(questionsBean.getOption().getC().replace("<br/>", ""));
                    }
                    if (questionsBean.getOption().getD() != null) {
                        qd.setOptionD(questionsBean.getOption().getD().replace("<br/>", ""));
                    }
                    if (questionsBean.getOption().getE() != null) {
                        qd.setOptionE(questionsBean.getOption().getE().replace("<br/>", ""));
                    }
                    if (questionsBean.getOption().getF() != null) {
                        qd.setOptionF(questionsBean.getOption().getF().replace("<br/>", ""));
                    }
                    if (questionsBean.getOption().getG() != null) {
                        qd.setOptionG(questionsBean.getOption().getG().replace("<br/>", ""));
                    }
                    // A missing student answer is stored as an empty string.
                    qd.setStudentAnswer(questionsBean.getUserAnswer() == null ? "" : questionsBean.getUserAnswer());
                    qd.setOrderNumber(questionsBean.getOrderNumber());
                    // Point and score are narrowed to float for QuesDetail.
                    qd.setPoint((float) questionsBean.getPoint());
                    qd.setScore((float) questionsBean.getScore());
                    qd.setVideoPath(questionsBean.getVideoPath());
                    qd.setAudioPath(questionsBean.getAudioPath());
                    qd.setIsDifficult(questionsBean.isIsDifficult());
                    qd.setVideoIds(questionsBean.getVideoIds());
                    quesList.add(qd);
                } else {
                    List<QuestionsBean> childrenQuestionsBean = questionsBean.getChild();
                    if (childrenQuestionsBean != null && !childrenQuestionsBean.isEmpty()) {
                        for (int j = 0; j < childrenQuestionsBean.size(); j++) {
                            // Each child gets the same text clean-up as a standalone question.
                            QuestionsBean bean = childrenQuestionsBean.get(j);
                            QuesDetail qd = new QuesDetail();
                            qd.setId(bean.getQuesId());
                            qd.setAddedErrorQues(bean.isIsOriginalError());
                            qd.setQuesType(bean.getQuesTypeName());
                            qd.setQuesTypeId(bean.getQuesTypeId());
                            qd.setQuesBody(bean.getQuesBody().replace("【题文】", "").replace("　", "&nbsp;"));
                            qd.setQuesAnswer(bean.getQuesAnswer().replace("【答案】", "").replace("　", "&nbsp;"));
                            qd.setQuesParse(bean.getQuesParse().replace("　", "&nbsp;"));
                            if (bean.getOption().getA() != null) {
                                qd.setOptionA(bean.getOption().getA().replace("<br/>", ""));
                            }
                            if (bean.getOption().getB() != null) {
                                qd.setOptionB(bean.getOption().getB().replace("<br/>", ""));
                            }
                            if (bean.getOption().getC() != null) {
                                qd.setOptionC(bean.getOption().getC().replace("<br/>", ""));
                            }
                            if (bean.getOption().getD() != null) {
                                qd.setOptionD(bean.getOption().getD().replace("<br/>", ""));
                            }
                            if (bean.getOption().getE() != null) {
                                qd.setOptionE(bean.getOption().getE().replace("<br/>", ""));
                            }
                            if (bean.getOption().getF() != null) {
                                qd.setOptionF(bean.getOption().getF().replace("<br/>", ""));
                            }
                            if (bean.getOption().getG() != null) {
                                qd.setOptionG(bean.getOption().getG().replace("<br/>", ""));
                            }
                            qd.setStudentAnswer(bean.getUserAnswer() == null ? "" : bean.getUserAnswer());
                            qd.setOrderNumber(bean.getOrderNumber());
                            qd.setPoint((float) bean.getPoint());
                            qd.setScore((float) bean.getScore());
                            qd.setVideoPath(bean.getVideoPath());
                            qd.setAudioPath(bean.getAudioPath());
                            qd.setIsDifficult(bean.isIsDifficult());
                            // The parent body is stored as received, without the marker and space
                            // replacements applied to child bodies.
                            qd.setParentId(questionsBean.getQuesId());
                            qd.setParentQuesType(questionsBean.getQuesTypeName());
                            qd.setParentQuesBody(questionsBean.getQuesBody());
                            // quesNumber is the child's 1-based place under its parent.
                            qd.setQuesNumber(j + 1);
                            qd.setOrderNumber(bean.getOrderNumber());
                            // Children take the parent's video ids, not their own.
                            qd.setVideoIds(questionsBean.getVideoIds());
                            quesList.add(qd);
                        }
                    }
                }
            }
        }
    }

    private void setQuesNum() {
        // A position of 0 among 12 questions shows "1/12".
        quesPageNumTV.setText((position + 1) + "/" + quesList.size());
    }

    private void skipToDocView(String value, String docType) {
        // docType is PREVIEW_DOC or REVIEW_DOC, telling the viewer which document it shows.
        Intent intent = new Intent(mContext, ViewDocActivity.class);
        intent.putExtra("URL", value);
        intent.putExtra("DOC_TYPE", docType);
        startActivity(intent);
    }

    /**
     * A null or non-numeric id leaves videoId at 0. id_type is 1 for preview and 2 for review, and
     * the homework id travels as CLOSE_ID.
     */
    private void skipToVideoPlayer(String id, int id_type) {
        int videoId = 0;
        try {
            videoId = Integer.valueOf(id);
        } catch (Exception e) {
        }
        Intent intent = new Intent(mContext, HomeworkVideoActivity.class);
        intent.putExtra("IS_QUES", 1);
        intent.putExtra("CLOSE_ID", homeworkId);
        intent.putExtra("VIDEO_ID", videoId);
        intent.putExtra("VIDEO_TYPE", id_type);
        startActivity(intent);
    }

}
