/*
 * Shows one searched question as a scrolling page of sections: question body, answer with its
 * parse, knowledge points and a video part. A tab bar sits above them, and each tab title matches,
 * by index, a section container in views. getBasicData reads the newInstance arguments in
 * onCreate, so quesBean, titles and teacherSearch exist before onCreateView builds the views. A
 * tab tap scrolls to its section and calls setCurrentPosition; collect taps go to skillService,
 * whose callbacks call setCollect. Video players are released on pause, on destroy and when the
 * page is hidden.
 */
package app.photosearch.quesdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.photosearch.module.main.R;
import app.photosearch.base.ApiConfig;
import app.photosearch.skill.SkillService;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.callalio.hzhomework.photosearch.bean.famouspaper.SearchQuestionData;
import com.callalio.hzhomework.photosearch.tools.LogUtil;
import com.callalio.hzhomework.photosearch.view.CustomJzvdStd;
import com.callalio.hzhomework.photosearch.view.CustomScrollView;
import com.callalio.hzhomework.photosearch.view.MyQuesView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 题目详情页面
 */
public class QuesDetailFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach; its application context backs the three MyQuesView instances, and it also
     * feeds the tab navigator.
     */
    Context          context;
    private       TextView           collectView;
    private   MyQuesView         answerView;
    private       MyQuesView         quesView;
    private       MyQuesView         knowledgeView;
    private       SkillService       skillService;
    private       MagicIndicator     indicator;
    /**
     * Package-private so that TabClickListener can scroll it to the top of a section.
     */
    CustomScrollView scrollView;
    private  SearchQuestionData.DataBean.ListBean quesBean;
    /**
     * TabClickListener sets this to false before it scrolls to a tapped section.
     */
    boolean   ignoreScroll;
    /**
     * Index of the selected tab; its initial 0 matches the first tab, which is selected when the
     * views are built.
     */
    private  int               currentPosition;
    /**
     * Only the section-type newInstance stores it; for the other, Bundle.getInt yields 0.
     */
    int                               sectionType;
    /**
     * Drives which tab the indicator marks; initMagicIndicator attaches it, and a local
     * CommonNavigator there reuses this name.
     */
    FragmentContainerHelper navigatorHelper = new FragmentContainerHelper();
    /**
     * Holds the three tab labels added in getBasicData; TabAdapter reads its size and its entries.
     */
    List<String>                 titles                = new ArrayList<String>();
    /**
     * Section containers in tab order: 0 is the body, 1 the answer and parse, 2 the video. The
     * knowledge container is not in the list, so tab i scrolls to views.get(i).
     */
    List<View>                   views                 = new ArrayList<View>();

    /**
     * Read from the TEACHER_SEARCH argument; only when it is true is skillService fetched, the
     * collect control shown and skillService released in onStop.
     */
    private boolean teacherSearch = false;

    /**
     * Detaches each MyQuesView from its parent, clears its children and destroys it. Each is
     * null-checked because the first onCreateView call runs before any of them exists.
     */
    private void destroyQuesView() {
        if (null != quesView) {
            ViewParent parent = quesView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(quesView);
            }
            quesView.removeAllViews();
            quesView.destroy();
        }
        if (null != answerView) {
            ViewParent parent = answerView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(answerView);
            }
            answerView.removeAllViews();
            answerView.destroy();
        }
        if (null != knowledgeView) {
            ViewParent parent = knowledgeView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(knowledgeView);
            }
            knowledgeView.removeAllViews();
            knowledgeView.destroy();
        }
    }

    /**
     * 相应视图控件，初始化内容，并设置监听
     */
    @SuppressLint("ClickableViewAccessibility")
    private void findViewsAndSetListener(View view) {
        // Top margin, in pixels as setMargins takes them, placed above the answer and knowledge
        // views.
        int padding = 34;
        // The indicator must be found first, because initMagicIndicator attaches the navigator to
        // it.
        indicator = view.findViewById(R.id.mi_ques_location);
        initMagicIndicator();
        scrollView = view.findViewById(R.id.sv_ques_detail);
        scrollView.setOnTouchListener(new QuesTouchListener(this));
        scrollView.setScrollChangeListener(new DetailScrollListener(this));
        LinearLayout ll_ques_body = view.findViewById(R.id.ll_ques_body);
        // Each call builds new views on the application context; destroyQuesView has already
        // disposed of any earlier ones.
        quesView = new MyQuesView(context.getApplicationContext());
        ll_ques_body.addView(quesView);
        // Cleared so that a rebuilt view again holds exactly the three section containers, in tab
        // order.
        views.clear();
        views.add(ll_ques_body);
        quesView.setText(quesBean.getQuesContent());

        // This one params object, with the 34 top margin, is passed for both the answer view and
        // the knowledge view.
        LinearLayout.LayoutParams linearParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(0, padding, 0, 0);

        LinearLayout ll_answer_analise = view.findViewById(R.id.ll_answer_analise);
        answerView = new MyQuesView(context.getApplicationContext());
        answerView.getViewTreeObserver().addOnGlobalLayoutListener(new DetailLayoutListener(this));
        ll_answer_analise.addView(answerView, linearParams);
        views.add(ll_answer_analise);
        // Built as HTML: the answer title and answer, a line break, the parse title in a green
        // styled anchor, then the parse text.
        answerView.setText(getString(R.string.photosearch_ques_answer_title)
            + quesBean.getQuesAnswer()
            +"<br /><a style=\"color:#32ca73;font-size:15px;\">"
            + getString(R.string.photosearch_ques_parse_title)
            +"</a>"
            + quesBean.getQuesParse());

        LinearLayout ll_knowledge_point = view.findViewById(R.id.ll_knowledge_point);
        knowledgeView = new MyQuesView(context.getApplicationContext());
        ll_knowledge_point.addView(knowledgeView, linearParams);
        // A null knowledge field falls back to the no-knowledge string; an empty one is shown as
        // it is.
        knowledgeView.setText(quesBean.getRelationKnowledgePoints() == null ? getString(R.string.photosearch_no_knowledge_point) : quesBean.getRelationKnowledgePoints());

        //视频解析展示部分
        LinearLayout ll_video_parse = view.findViewById(R.id.ll_video_parse);
        ll_video_parse.getViewTreeObserver().addOnGlobalLayoutListener(new HeightAdjustListener(this, ll_video_parse));
        views.add(ll_video_parse);
        TextView tvNoVideo = view.findViewById(R.id.tv_no_video);
        CustomJzvdStd jzvd = view.findViewById(R.id.jzvd_video);
        // A null or empty video URL shows the no-video text and hides the player. Otherwise the
        // player gets the URL in normal window mode, and Glide loads the cover into its thumbnail.
        if (quesBean.getRelationVideo() == null || "".equals(quesBean.getRelationVideo())) {
            tvNoVideo.setVisibility(View.VISIBLE);
            jzvd.setVisibility(View.GONE);
        } else {
            tvNoVideo.setVisibility(View.GONE);
            jzvd.setVisibility(View.VISIBLE);
           LogUtil.log("video_path",quesBean.getRelationVideo());
            jzvd.setUp(quesBean.getRelationVideo(), null, Jzvd.SCREEN_WINDOW_NORMAL);
            //加载视频封面
            Glide.with(this).load(quesBean.getRelationVideoimg()).into(jzvd.thumbImageView);
        }

        //默认选中第一个tab
        navigatorHelper.handlePageSelected(0, false);

        ConstraintLayout cl_ques_info = view.findViewById(R.id.cl_ques_info);
        // The type and difficulty block appears only when ApiConfig.DpUtils.showQuesInfo is true.
        cl_ques_info.setVisibility(ApiConfig.DpUtils.showQuesInfo ? View.VISIBLE : View.GONE);
        TextView tvQuesType = view.findViewById(R.id.tv_ques_type);
        tvQuesType.setText(getString(R.string.photosearch_ques_type, quesBean.getQuestypename()));
        TextView tvQuesDiff = view.findViewById(R.id.tv_ques_diff);
        tvQuesDiff.setText(getString(R.string.photosearch_ques_diff, quesBean.getDiffname()));

        collectView = view.findViewById(R.id.tv_collect_ques);
        collectView.setOnClickListener(this);
        // Collecting is teacher search's (its skillService); a student's page does not offer it.
        collectView.setVisibility(teacherSearch ? View.VISIBLE : View.GONE);
        // The initial icon follows the bean's collect flag, with the same mapping setCollect uses
        // after a change.
        int drawable = quesBean.isCollect() ? R.drawable.photosearch_ic_already_collected : R.drawable.photosearch_ic_not_collected;
        collectView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(drawable), null, null, null);
        // Correct-error taps also go to onClick, which opens the dialog.
        TextView btnCorrectError = view.findViewById(R.id.btn_correct_error);
        btnCorrectError.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // onAttach runs before onCreate and onCreateView, so the context is set by the time the
        // views and navigator are built.
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the collect control calls cancelCollect or collect according to
        // the bean's current flag.
        int id = v.getId();
        if (id == R.id.btn_correct_error) {
            //纠错点击
            showCorrectErrorDialog();
        } else if (id == R.id.tv_collect_ques) {
            //收藏操作
            if (quesBean.isCollect())
                cancelCollect();
            else
                collect();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be read here, before onCreateView uses quesBean and titles.
        getBasicData();
        initJzvdState();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photosearch_fragment_ques_detail, null);
        // Disposes of the views from an earlier onCreateView before new ones are made.
        destroyQuesView();
        findViewsAndSetListener(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // Disposes of the question views, then releases all Jzvd players.
        destroyQuesView();
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Jzvd.releaseAllVideos();
        super.onPause();
    }

    @Override
    public void onStop() {
        // skillService is set only for teacher search, so its release is guarded the same way.
        if (teacherSearch) skillService.release();
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        //Fragment不可见时，处理视频播放状态
        if (!isVisibleToUser) {
            Jzvd.releaseAllVideos();
        }
    }

    /**
     * 取消收藏
     */
    private void cancelCollect() {
        // Needs skillService, which exists only when TEACHER_SEARCH was true, as does the control.
        skillService.cancelCollect(quesBean.getCourseId(), quesBean.getQuestionId(), new CancelCollectCallback(this));
    }

    /**
     * 收藏当前题
     */
    private void collect() {
        // Needs skillService, which exists only when TEACHER_SEARCH was true, as does the control.
        skillService.collect(quesBean.getCourseId(), quesBean.getQuestionId(), new DetailCallback(this));
    }

    /**
     * A collect or cancel that skillService kept: the question and its icon take the new state.
     */
    void setCollect(boolean collect) {
        // Updating the bean first makes the next tap on the control choose the opposite action;
        // the icon is then swapped to match.
        quesBean.setCollect(collect);
        int drawable = collect ? R.drawable.photosearch_ic_already_collected : R.drawable.photosearch_ic_not_collected;
        collectView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(drawable), null, null, null);
    }

    private void getBasicData() {
        // getArguments must be non-null, as newInstance ensures; QUES_BEAN is the serialized
        // question.
        quesBean = (SearchQuestionData.DataBean.ListBean) getArguments().getSerializable("QUES_BEAN");
        sectionType = getArguments().getInt("QUES_SECTION_TYPE");
        teacherSearch = getArguments().getBoolean("TEACHER_SEARCH");
        // Added in the same order as views, so a tab index and its section index match.
        titles.add(getString(R.string.photosearch_ques_content));
        titles.add(getString(R.string.photosearch_answer_analise));
        titles.add(getString(R.string.photosearch_video_parse));

        if (teacherSearch) {
            // Looked up by its route path only for teacher search; otherwise skillService stays
            // null.
            skillService = (SkillService) ARouter.getInstance().build("/app/ISkillImpl").navigation();
        }
    }

    /**
     * 初始化顶部tab指示器
     */
    private void initMagicIndicator() {
        // This local navigator shadows the field name; this.navigatorHelper below is the
        // FragmentContainerHelper.
        CommonNavigator navigatorHelper = new CommonNavigator(context);
        // Adjust mode spreads the tabs over the width of the bar, and the scroll pivot sits at the
        // center.
        navigatorHelper.setAdjustMode(true);
        navigatorHelper.setScrollPivotX(0.5f);
        navigatorHelper.setAdapter(new TabAdapter(this));
        indicator.setNavigator(navigatorHelper);
        // Attaching the helper lets handlePageSelected move this indicator.
        this.navigatorHelper.attachMagicIndicator(indicator);
    }

    /**
     * 初始化Jzvd的全局状态
     */
    private void initJzvdState() {
        // A static Jzvd setting, so playback progress is not saved for any player in the process.
        Jzvd.SAVE_PROGRESS = false;
    }

    /**
     * Teacher-search instance with no section type, so sectionType reads 0.
     */
    public static QuesDetailFragment newInstance(SearchQuestionData.DataBean.ListBean quesBean, boolean teacherSearch) {
        Bundle args = new Bundle();
        args.putSerializable("QUES_BEAN", quesBean);
        args.putBoolean("TEACHER_SEARCH", teacherSearch);
        QuesDetailFragment fragment = new QuesDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Section-type instance; teacher search is always off here, so there is no skillService and no
     * collect control.
     */
    public static QuesDetailFragment newInstance(SearchQuestionData.DataBean.ListBean quesBean, int section_type) {
        Bundle args = new Bundle();
        args.putSerializable("QUES_BEAN", quesBean);
        args.putInt("QUES_SECTION_TYPE", section_type);
        args.putBoolean("TEACHER_SEARCH", false);
        QuesDetailFragment fragment = new QuesDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 更新当前选中的tab
     */
    final void setCurrentPosition(int position) {
        // Only a change reaches the helper. From tab 0, tapping tab 2 selects it and stores 2;
        // tapping tab 2 again stores 2 without selecting it again.
        if (currentPosition != position) {
            this.navigatorHelper.handlePageSelected(position);
        }

        currentPosition = position;
    }

    /**
     * 展示纠错的Dialog
     */
    private void showCorrectErrorDialog() {
        ((SkillService) ARouter.getInstance().build("/app/ISkillImpl").navigation())
            .showCorrectErrorDialog(getFragmentManager(), quesBean.getQuestionId());
    }
}
