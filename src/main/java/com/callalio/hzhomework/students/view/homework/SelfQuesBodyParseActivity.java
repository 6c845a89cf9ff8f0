/*
 * Shows a finished free-assignment homework on two ViewPagers: the upper one pages between a body
 * document and a parse document whose URLs come from the Intent, the lower one has one page per
 * question. Optional preview and review buttons open a video player or a document viewer. onCreate
 * reads the Intent extras into fields, binds the views and the body/parse tabs, then requests the
 * homework structure. On success it flattens every section and sub-question into quesDetails and
 * orderNumberList, builds the question pager and its number indicator, and jumps to quesPosition.
 * homeworkRequestPending lets onRestart resend a structure request that onStop cancelled before it
 * returned.
 */
package com.callalio.hzhomework.students.view.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetHomeworkStructureResult;
import com.callalio.hzhomework.students.bean.QuesDetail;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.customize.CommonNavigationBar;
import com.callalio.hzhomework.students.customize.QuesNavigationBar;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.ErrorToastHelper;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.viewhelper.webview.XyWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 自由作业已完成的题目 、 下方功能有正文、解析和习题展示作用
 */
public class SelfQuesBodyParseActivity extends BaseFragActivity implements View.OnClickListener {

    /**
     * Intent extra keys for the two document URLs and the preview/review resources; a type extra
     * of 1 means video, 2 doc and 3 pdf, matching the switches in showOrHidePreviewReview,
     * showPreview and showReview.
     */
    public static final String BODY_DOC_URL = "BODY_DOC_URL";
    public static final String PARSE_DOC_URL = "PARSE_DOC_URL";
    public static final String PREVIEW_TYPE = "PREVIEW_TYPE";
    public static final String PREVIEW_VALUE = "PREVIEW_VALUE";
    public static final String REVIEW_TYPE = "REVIEW_TYPE";
    public static final String REVIEW_VALUE = "REVIEW_VALUE";

    /**
     * Keys for the structure request parameters, the value forwarded to each question fragment and
     * the starting page of the question pager.
     */
    public static final String HOMEWORK_ID = "HOMEWORK_ID";
    public static final String CLASS_ID = "CLASS_ID";
    public static final String FROM_WHICH = "FROM_WHICH";
    public static final String QUES_POSITION = "QUES_POSITION";
    /**
     * Index into the flattened quesDetails list, where each sub-question is its own page, so it is
     * not necessarily a top-level question number; defaults to 0.
     */
    private int quesPosition;//选中的题目在list中的位置

    private ImageView ivPreviewDoc;
    private ImageView ivReviewDoc;

    /**
     * Any value other than 1, 2 or 3, including the default 0, hides the matching button and makes
     * its click do nothing.
     */
    private int previewType;
    private int reviewType;
    /**
     * For type 1 the value is parsed as an integer video ID; for types 2 and 3 it is passed
     * unchanged as the document viewer's URL extra.
     */
    private String previewValue;
    private String reviewValue;

    //调用接口所用参数
    private String studentId;
    /**
     * Missing extras fall back to 0; homeworkId is also sent to the video player as CLOSE_ID.
     */
    private int homeworkId;
    private int classId;
    /**
     * Defaults to 1 and is only forwarded to every SelfFinishedQuesFragment.
     */
    private int fromWhich;//判断跳转从哪里过来
    private LinearLayout llLoading;//显示请求数据等待动画
    /**
     * Set to true just before the structure request is sent and cleared in both callbacks, so it
     * stays true only when the request was cancelled by onStop before answering.
     */
    private boolean homeworkRequestPending;//作业结构请求是否仍未返回

    /**
     * Plays only the first entry of audiosBeanList; it is torn down in destroyWebView.
     */
    private XyWebView audioWebView;
    private List<GetHomeworkStructureResult.DataBean.AudiosBean> audiosBeanList;

    //在Activity中不要改变此值
    private static String bodyDocURL;
    private static String parseDocURL;

    /**
     * Positions 0 and 1 correspond to MyPagerAdapter.getItem's cases: body first, parse second.
     */
    private static final int QUES_BODY_FRAGMENT_INDEX = 0;
    private static final int QUES_PARSE_FRAGMENT_INDEX = 1;
    /**
     * Kept parallel to quesDetails: setQuesInfo appends to both together, so index i in one
     * matches page i in the question pager and tab i in the indicator.
     */
    private List<String> orderNumberList = new ArrayList<>();//保存所有题目序号
    private ViewPager vpStuAnswer;//显示学生答题信息，滑动切换题目
    private ViewPager vpQuesBodyParse;
    private RelativeLayout rlSelfHwContent;
    private List<QuesDetail> quesDetails = new ArrayList<>();//存储所有题目信息
    /**
     * Image answer links from the response; the same list instance goes to every question
     * fragment.
     */
    private List<String> imgList = new ArrayList<>();//存储所有图片链接
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: getBasicData fills previewType and reviewType before
        // findViewsAndSetListener reads them, and views such as llLoading must exist before
        // volleyHandleHomework touches them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_ques_body_parse);
        mContext = this;

        getBasicData();
        findViewsAndSetListener();
        volleyHandleHomework();
    }

    @Override
    protected void onDestroy() {
        // The WebView is released before the superclass tears the activity down.
        destroyWebView();
        super.onDestroy();
    }
    //移除webView
    private void destroyWebView() {
        if (audioWebView != null) {
            // Detaching from the parent first means the hierarchy no longer holds the WebView when
            // destroy is called.
            ViewParent parent = audioWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(audioWebView);
            }

            audioWebView.removeAllViews();
            audioWebView.destroy();
        }
    }


    private void getBasicData() {
        // Sent later as the studentid request parameter.
        studentId = SharedPrefs.getString("xueyihzstudent_userId");//学生ID
        homeworkId = getIntent().getIntExtra(HOMEWORK_ID, 0);
        classId = getIntent().getIntExtra(CLASS_ID, 0);
        fromWhich = getIntent().getIntExtra(FROM_WHICH, 1);
        quesPosition=getIntent().getIntExtra(QUES_POSITION,0);
        // Overwrites the static URLs read by MyPagerAdapter when it creates the body and parse
        // fragments.
        bodyDocURL = getIntent().getStringExtra(BODY_DOC_URL);
        parseDocURL = getIntent().getStringExtra(PARSE_DOC_URL);

        previewType = getIntent().getIntExtra(PREVIEW_TYPE, 0);
        previewValue = getIntent().getStringExtra(PREVIEW_VALUE);
        reviewType = getIntent().getIntExtra(REVIEW_TYPE, 0);
        reviewValue = getIntent().getStringExtra(REVIEW_VALUE);
    }

    private void findViewsAndSetListener() {
        LinearLayout llBack = findViewById(R.id.back);
        llBack.setOnClickListener(this);

        // The optional toolbar button is hidden and the title is fixed for this page.
        Button btnOpt = findViewById(R.id.opt_btn);
        btnOpt.setVisibility(View.GONE);
        TextView tvTitle = findViewById(R.id.title);
        tvTitle.setText(getString(R.string.self_ques_ques_content));

        ivPreviewDoc = findViewById(R.id.preview_btn_view_doc);
        ivPreviewDoc.setOnClickListener(this);
        ivReviewDoc = findViewById(R.id.review_btn_view_doc);
        ivReviewDoc.setOnClickListener(this);

        // Must run after both image views are found, since it sets their visibility and icon.
        showOrHidePreviewReview();

        // llLoading is assigned here so the no-network branch of volleyHandleHomework can hide it.
        llLoading = findViewById(R.id.loading_layout);
        audioWebView = findViewById(R.id.audio_webview);
        rlSelfHwContent = findViewById(R.id.rl_self_hw_content);
        vpQuesBodyParse = findViewById(R.id.vp_self_ques_body_parse);
        // The body/parse pager gets its adapter at once because its URLs come from the Intent;
        // vpStuAnswer gets one only after the response, in showQuesDetail.
        MyPagerAdapter fgAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vpQuesBodyParse.setAdapter(fgAdapter);
        vpStuAnswer = findViewById(R.id.vp_stu_answer);

        initQuesMagicIndicator();
    }
    //根据类型显示预览和查看按钮图标
    private void showOrHidePreviewReview() {
        // Type 1 shows the video icon, 2 the doc icon, 3 the pdf icon; other values hide the
        // button.
        switch (previewType) {
            case 1:
                ivPreviewDoc.setVisibility(View.VISIBLE);
                ivPreviewDoc.setImageResource(R.drawable.selector_icon_exam_video);
                break;
            case 2:
                ivPreviewDoc.setVisibility(View.VISIBLE);
                ivPreviewDoc.setImageResource(R.drawable.selector_icon_exam_doc);
                break;
            case 3:
                ivPreviewDoc.setVisibility(View.VISIBLE);
                ivPreviewDoc.setImageResource(R.drawable.selector_icon_exam_pdf);
                break;
            default:
                ivPreviewDoc.setVisibility(View.GONE);
                break;
        }

        switch (reviewType) {
            case 1:
                ivReviewDoc.setVisibility(View.VISIBLE);
                ivReviewDoc.setImageResource(R.drawable.selector_icon_exam_video);
                break;
            case 2:
                ivReviewDoc.setVisibility(View.VISIBLE);
                ivReviewDoc.setImageResource(R.drawable.selector_icon_exam_doc);
                break;
            case 3:
                ivReviewDoc.setVisibility(View.VISIBLE);
                ivReviewDoc.setImageResource(R.drawable.selector_icon_exam_pdf);
                break;
            default:
                ivReviewDoc.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 将题目列表展开为题目详情，含小题的大题按小题逐个添加
     *
     * @param quesContent 所有题目
     */
    private void setQuesInfo(List<GetHomeworkStructureResult.DataBean.SectionsBean.QuestionsBean> quesContent) {
        // A null list adds nothing, leaving the question pager with zero pages.
        if (quesContent != null) {
            for (GetHomeworkStructureResult.DataBean.SectionsBean.QuestionsBean quesBean : quesContent) {
                // A question without children becomes exactly one page.
                if (quesBean.getChild() == null || quesBean.getChild().isEmpty()) {//没有小题
                    QuesDetail quesInfo = new QuesDetail();//设置作业题目内容
                    quesInfo.setId(quesBean.getQuesId());
                    quesInfo.setQuesType(quesBean.getQuesTypeName());
                    quesInfo.setQuesTypeId(quesBean.getQuesTypeId());
                    // Strips the marker labels from the body and the answer; only the option
                    // letters and the user answer are null-checked, so body, answer and the option
                    // object are expected to be present.
                    quesInfo.setQuesBody(quesBean.getQuesBody().replace("【题文】", ""));
                    quesInfo.setQuesAnswer(quesBean.getQuesAnswer().replace("【答案】", ""));
                    quesInfo.setQuesParse(quesBean.getQuesParse());
                    // Every "<br/>" in an option is removed; a null option leaves that field of
                    // QuesDetail unset.
                    if (quesBean.getOption().getA() != null)
                        quesInfo.setOptionA(quesBean.getOption().getA().replace("<br/>", ""));
                    if (quesBean.getOption().getB() != null)
                        quesInfo.setOptionB(quesBean.getOption().getB().replace("<br/>", ""));
                    if (quesBean.getOption().getC() != null)
                        quesInfo.setOptionC(quesBean.getOption().getC().replace("<br/>", ""));
                    if (quesBean.getOption().getD() != null)
                        quesInfo.setOptionD(quesBean.getOption().getD().replace("<br/>", ""));
                    // A missing user answer is stored as an empty string.
                    quesInfo.setStudentAnswer(quesBean.getUserAnswer() == null ? "" : quesBean.getUserAnswer());
                    quesInfo.setOrderNumber(quesBean.getOrderNumber());
                    quesInfo.setPoint((float) quesBean.getPoint());
                    quesInfo.setScore((float) quesBean.getScore());

                    quesInfo.setVideoPath(quesBean.getVideoPath());
                    quesInfo.setAudioPath(quesBean.getAudioPath());
                    quesInfo.setIsDifficult(quesBean.isIsDifficult());
                    quesDetails.add(quesInfo);
                    orderNumberList.add(String.valueOf(quesInfo.getOrderNumber()));
                } else {
                    List<GetHomeworkStructureResult.DataBean.SectionsBean.QuestionsBean> childList = quesBean.getChild();
                    if (childList == null || childList.isEmpty()) {
                        continue;
                    }

                    // Each child becomes its own page and the parent itself gets none; a parent
                    // with three children adds three entries with quesNumber 1, 2 and 3, each
                    // carrying the parent's ID and body.
                    for (int i = 0; i < childList.size(); i++) {

                        GetHomeworkStructureResult.DataBean.SectionsBean.QuestionsBean quesBeanTemp = childList.get(i);

                        QuesDetail quesInfo = new QuesDetail();//设置作业题目内容
                        quesInfo.setId(quesBeanTemp.getQuesId());
                        quesInfo.setQuesType(quesBeanTemp.getQuesTypeName());
                        quesInfo.setQuesTypeId(quesBeanTemp.getQuesTypeId());
                        quesInfo.setQuesBody(quesBeanTemp.getQuesBody().replace("【题文】", ""));
                        quesInfo.setQuesAnswer(quesBeanTemp.getQuesAnswer().replace("【答案】", ""));
                        quesInfo.setQuesParse(quesBeanTemp.getQuesParse());
                        if (quesBeanTemp.getOption().getA() != null)
                            quesInfo.setOptionA(quesBeanTemp.getOption().getA().replace("<br/>", ""));
                        if (quesBeanTemp.getOption().getB() != null)
                            quesInfo.setOptionB(quesBeanTemp.getOption().getB().replace("<br/>", ""));
                        if (quesBeanTemp.getOption().getC() != null)
                            quesInfo.setOptionC(quesBeanTemp.getOption().getC().replace("<br/>", ""));
                        if (quesBeanTemp.getOption().getD() != null)
                            quesInfo.setOptionD(quesBeanTemp.getOption().getD().replace("<br/>", ""));
                        quesInfo.setStudentAnswer(quesBeanTemp.getUserAnswer() == null ? "" : quesBeanTemp.getUserAnswer());
                        quesInfo.setOrderNumber(quesBeanTemp.getOrderNumber());
                        quesInfo.setPoint((float) quesBeanTemp.getPoint());
                        quesInfo.setScore((float) quesBeanTemp.getScore());
                        quesInfo.setVideoPath(quesBeanTemp.getVideoPath());
                        quesInfo.setAudioPath(quesBeanTemp.getAudioPath());
                        quesInfo.setIsDifficult(quesBeanTemp.isIsDifficult());

                        quesInfo.setParentId(quesBean.getQuesId());//设置所属大题ID
                        // The parent body is stored as received, without the marker stripping
                        // applied to the question's own body.
                        quesInfo.setParentQuesBody(quesBean.getQuesBody());
                        quesInfo.setQuesNumber(i + 1);//在其大题中的第几小题

                        quesDetails.add(quesInfo);
                        // The indicator title is the child's own order number, not the parent's.
                        orderNumberList.add(String.valueOf(quesInfo.getOrderNumber()));
                    }
                }
            }
        }
    }

    /**
     * Non-static so it reads the live quesDetails list; one fragment per flattened question,
     * titled by its order number.
     */
    private class SelfQuesAdapter extends FragmentStatePagerAdapter {

        SelfQuesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return quesDetails.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment gets its question, the shared image list and fromWhich.
            return SelfFinishedQuesFragment.newInstance(quesDetails.get(position), imgList,fromWhich);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return String.valueOf(quesDetails.get(position).getOrderNumber());
        }
    }
    /**
     * 正文和解析两个页面
     */
    private static class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Two fixed pages: body and parse.
         */
        private static int NUM_ITEMS = 2;

        MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 loads the body document and 1 the parse document; getCount caps positions
            // at 1, so the null branch is not reached.
            switch (position) {
                case 0:
                    return SelfQuesBodyParseFragment.newInstance(bodyDocURL);
                case 1:
                    return SelfQuesBodyParseFragment.newInstance(parseDocURL);
                default:
                    return null;
            }
        }
    }

    /**
     * 添加正文和解析
     */
    private void initQuesMagicIndicator() {
        // Tab titles are added in the same order as MyPagerAdapter's pages, so tab index equals
        // page index.
        List<String> lists = new ArrayList<>();
        lists.add(getString(R.string.self_ques_body));
        lists.add(getString(R.string.self_ques_parse));
        MagicIndicator magicIndicator = findViewById(R.id.magic_ques_body_parse);
        CommonNavigator navigator = new CommonNavigationBar(mContext)
                .setTitles(lists)
                .setAdjustEnabled(true)
                .setOnTabClickListener(new CommonNavigationBar.OnTabClickListener() {
                    @Override
                    public void onClick(int index) {
                        // A tab click selects the same page; ViewPagerHelper.bind below keeps the
                        // indicator in step when the user swipes.
                        vpQuesBodyParse.setCurrentItem(index);
                    }
                })
                .buildAdapter();
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, vpQuesBodyParse);
    }

    /**
     * 初始化习题统计的MagicIndicator
     */
    private void initMagicIndicator() {
        // Called only from showQuesDetail, after orderNumberList has been filled, since its titles
        // come from that list.
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator navigator = new QuesNavigationBar(mContext)
                .setTitles(orderNumberList)
                .setOnQuesClickListener(new QuesNavigationBar.OnQuesClickListener() {
                    @Override
                    public void onClick(int size) {
                        // The clicked tab index selects the same index in vpStuAnswer, which works
                        // because titles and pages share one order.
                        vpStuAnswer.setCurrentItem(size);
                    }
                })
                .buildAdapter();
        magicIndicator.setNavigator(navigator);

        LinearLayout titleContainer = navigator.getTitleContainer(); // must after setNavigator
        // Dividers go only between number tabs; the ColorDrawable has no color set, so it acts as
        // 8dp of transparent spacing.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(mContext, 8.0);
            }
        });
        ViewPagerHelper.bind(magicIndicator, vpStuAnswer);
    }


    @Override
    public void onClick(View v) {
        // Dispatches the back button and the two resource buttons; other views are ignored.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.preview_btn_view_doc:
                showPreview();
                break;
            case R.id.review_btn_view_doc:
                showReview();
                break;
            default:
                break;
        }
    }
    /**
     * 显示预览文件或者视频
     */
    private void showPreview() {
        // Type 1 opens the video player with video type 1; types 2 and 3 open the document viewer
        // tagged as a preview.
        switch (previewType) {
            case 1:
                skipToVideoPlayer(previewValue , 1);
                break;
            case 2:
            case 3:
                skipToDocView(previewValue, "PREVIEW_DOC");
                break;
            default:
                break;
        }
    }
    /**
     * 显示查看文件或者视频
     */
    private void showReview() {
        // Same mapping as showPreview, but with video type 2 and the review tag.
        switch (reviewType) {
            case 1:
                skipToVideoPlayer(reviewValue , 2);
                break;
            case 2:
            case 3:
                skipToDocView(reviewValue, "REVIEW_DOC");
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到文件预览页面
     *  @param docID
     * @param tag   预览或者查看
     */
    private void skipToDocView(String docID, String tag) {
        // The value is passed under the URL extra, with the tag telling the viewer whether it is a
        // preview or a review document.
        Intent intent = new Intent(mContext, ViewDocActivity.class);
        intent.putExtra("URL", docID);
        intent.putExtra("DOC_TYPE", tag);
        startActivity(intent);
    }


    /**
     * 跳转到视频播放界面
     *  @param videoID   视频ID
     * @param videoType 视频类型
     */
    private void skipToVideoPlayer(String videoID, int videoType) {
        // A value that does not parse, including null, leaves the ID at 0: "42" gives 42, "abc"
        // gives 0.
        int tempVideoID = 0;
        try {
            tempVideoID = Integer.valueOf(videoID);
        } catch (Exception ignored) {
        }

        Intent intent = new Intent(mContext, HomeworkVideoActivity.class);
        // Marks the player as opened from a question, not while doing homework.
        intent.putExtra("IS_QUES", 1);
        intent.putExtra("CLOSE_ID", homeworkId);
        intent.putExtra("VIDEO_ID", tempVideoID);
        intent.putExtra("VIDEO_TYPE", videoType);
        intent.putExtra("IS_DO_HOMEWORK", false);
        startActivity(intent);

        //更新视频播放次数
        updatePlayTimes(tempVideoID);
    }

    /**
     * 更新视频播放次数
     *
     * @param videoID videoID
     */
    private void updatePlayTimes(int videoID) {
        // Without a network only a short toast is shown and nothing is sent.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, this.getString(R.string.no_network), Toast.LENGTH_SHORT);
            return;
        }

        SignedUrlBuilder urlBuilder = new SignedUrlBuilder();
        Map<String, String> mapExtra = new HashMap<>();
        // The video ID is signed into the URL as the videoid parameter.
        mapExtra.put("videoid", String.valueOf(videoID));
        String url = urlBuilder.buildSignedUrl(ServerUrls.ApiUrls.updatePlayTimesUrl, mapExtra, null);

        // The response is ignored either way; the tag lets onStop cancel the request.
        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onError(String errorMessage) {

            }
        }, "QUES_BODY_UPDATE_PLAY_TIMES_REQUEST");
    }

    /**
     * @Description: 获取自由提交作业的信息
     */
    private void volleyHandleHomework() {
        //没有网络直接返回提示语句
        if (!CommonUtil.isNetworkConnected(mContext)) {
            // With no network, the loading view is hidden and the pending flag is left unchanged,
            // so a restart only retries if an earlier request is still marked pending.
            ToastUtil.showToast(mContext, this.getString(R.string.no_network));
            llLoading.setVisibility(View.GONE);
            return;
        }

        SignedUrlBuilder urlBuilder = new SignedUrlBuilder();
        Map<String, String> extralData = new HashMap<>();
        extralData.put("studentid", studentId);
        extralData.put("homeworkid", String.valueOf(homeworkId));
        extralData.put("classid", String.valueOf(classId));
        String url = urlBuilder.buildSignedUrl(ServerUrls.ApiUrls.homeworkStructureUrl, extralData, null);
        // Marked pending before sending, so a cancel in onStop leaves it true.
        homeworkRequestPending = true;

        HttpClient.get(mContext, url

                , new HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The flag is cleared and the content area shown before parsing, so even a
                        // response without data reveals the content area.
                        homeworkRequestPending = false;
                        llLoading.setVisibility(View.GONE);
                        rlSelfHwContent.setVisibility(View.VISIBLE);

                        GetHomeworkStructureResult homeworkResult = JsonUtil.parseJsonObject(response, GetHomeworkStructureResult.class);
                        if (homeworkResult != null) {//解析后无异常
                            // Without data or sections the server message is shown and the
                            // question pager is left without an adapter.
                            if (homeworkResult.getData() == null || homeworkResult.getData().getSections() == null) {
                                ToastUtil.showToast(mContext, homeworkResult.getMessage());
                                //没有解析出数据则后面不执行
                                return;
                            }
                            // Image answers are appended to the list shared with the question
                            // fragments.
                            if (homeworkResult.getData().getImgAnwers() != null && !homeworkResult.getData().getImgAnwers().isEmpty()) {
                                imgList.addAll(homeworkResult.getData().getImgAnwers());
                            }

                            // Audio setup runs before the questions are flattened and does not
                            // depend on them.
                            audiosBeanList = homeworkResult.getData().getAudios();
                            showPlayAudios();
                            //获取作业选项中所有题目内容
                            List<GetHomeworkStructureResult.DataBean.SectionsBean.QuestionsBean> quesBeans = new ArrayList<>();
                            // Questions from all sections are gathered in section order; null
                            // sections and sections without questions are skipped.
                            for (GetHomeworkStructureResult.DataBean.SectionsBean section : homeworkResult.getData().getSections()) {
                                if (section == null || section.getQuestions() == null) {
                                    continue;
                                }
                                quesBeans.addAll(section.getQuestions());
                            }
                            setQuesInfo(quesBeans);
                            showQuesDetail();
                        } else {
                            // A response that does not parse shows an error toast derived from the
                            // raw response.
                            ErrorToastHelper.showErrorToast(mContext, response, getString(R.string.error_exception));
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // On error the flag is cleared and the loading view hidden, so onRestart
                        // will not retry and the content area is not shown.
                        homeworkRequestPending = false;
                        llLoading.setVisibility(View.GONE);

                    }
                }, "get_homework_detail_request");
    }
    /**
     * 更新作业内容
     */
    private void showQuesDetail() {
        // The adapter must be set before initMagicIndicator binds the indicator to vpStuAnswer.
        SelfQuesAdapter selfQuesAdapter = new SelfQuesAdapter(getSupportFragmentManager());
        vpStuAnswer.setAdapter(selfQuesAdapter);
        initMagicIndicator();
        // ViewPager clamps the index to the page range, so a quesPosition of 5 with 3 pages lands
        // on the last page.
        vpStuAnswer.setCurrentItem(quesPosition);
    }
    //显示第一个音频的播放
    private void showPlayAudios() {
        // A null or empty list hides the WebView; otherwise only the first audio is shown.
        if (audiosBeanList == null || audiosBeanList.size() <= 0) {
            audioWebView.setVisibility(View.GONE);
        } else {
            audioWebView.setVisibility(View.VISIBLE);
            // The first entry's getAn text is shown above an audio element whose source is its
            // getOss value.
            String audioStr = "<span>" + audiosBeanList.get(0).getAn() + "</span><br> <audio src=\"" + audiosBeanList.get(0).getOss() +
                    "\" controlsList=\"nodownload\" preload=\"metadata\" controls=\"controls\" style=\"width:350px;margin-top:1px;float:left\">不支持audio标签</audio>";
            // With a null base URL, the inline HTML is loaded as UTF-8 text.
            audioWebView.loadDataWithBaseURL(null, audioStr, "text/html", "UTF-8", null);
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Resends the structure request only if onStop cancelled it before either callback ran.
        if (homeworkRequestPending) {
            volleyHandleHomework();
        }
    }

    @Override
    protected void onStop() {
        // Both tagged requests are cancelled on stop; a cancelled structure request leaves
        // homeworkRequestPending true for onRestart.
        XyApplication.getInstance().cancelRequests("get_homework_detail_request");
        XyApplication.getInstance().cancelRequests("QUES_BODY_UPDATE_PLAY_TIMES_REQUEST");
        super.onStop();
    }

}
