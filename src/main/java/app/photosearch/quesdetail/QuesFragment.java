/*
 * Shows a question and its answer analysis as two HTML views stacked in one scroll view, with a
 * two-tab indicator above them. newInstance stores the bean and a section type in the arguments,
 * onCreate reads them, and onCreateView builds both views. The package-private titles, pages,
 * sectionType, scrollLocked and scrollView are shared with QuesLayoutListener and
 * QuesScrollListener, which move the scroll view and call selectPage; index 0 is the question and
 * 1 the answer in both lists. destroyQuesView tears the views down before each rebuild and in
 * onDestroy.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.photosearch.IdRes;
import app.photosearch.LayoutRes;
import app.photosearch.PhotoSearchStrings;

import com.callalio.hzhomework.photosearch.bean.UploadOcrImageResult;
import com.callalio.hzhomework.photosearch.view.CustomScrollView;
import com.callalio.hzhomework.photosearch.view.MoreQuesView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class QuesFragment extends Fragment implements View.OnClickListener {

    private UploadOcrImageResult.DataBean bean;
    private Context context;
    private MoreQuesView quesView;
    private MoreQuesView answerView;

    private MagicIndicator indicator;
    CustomScrollView scrollView;

    /**
     * Drives the indicator's selected tab once attachMagicIndicator has linked the two in
     * initMagicIndicator.
     */
    FragmentContainerHelper pageHelper = new FragmentContainerHelper();
    List<String> titles = new ArrayList<>();
    /**
     * Parallel to titles: the container at index 0 holds the question, index 1 the answer; the
     * listeners read each container's top to map scroll offsets to tabs.
     */
    List<View> pages = new ArrayList<>();

    int sectionType;
    /**
     * Starts at 0, matching the tab selected without animation when the views are built.
     */
    private int selectedPage;
    /**
     * While false, QuesScrollListener ignores scrolling; once true, QuesLayoutListener stops
     * jumping to the answer section.
     */
    boolean scrollLocked;

    /**
     * Detaches each existing view from its parent, clears its children and destroys it; both
     * fields stay null until the first onCreateView, hence the null checks.
     */
    private void destroyQuesView() {
        if (quesView != null) {
            ViewParent parent = quesView.getParent();
            if (parent != null) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(quesView);
            }
            quesView.removeAllViews();
            quesView.destroy();
        }
        if (answerView != null) {
            ViewParent parent = answerView.getParent();
            if (parent != null) {
                ViewGroup group = (ViewGroup) parent;
                group.removeView(answerView);
            }
            answerView.removeAllViews();
            answerView.destroy();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void findViewsAndSetListener(View view) {
        // 试题、答案分析 指示器
        indicator = view.findViewById(IdRes.mi_ques_location);
        // Needs indicator already found, since the navigator is attached to it.
        initMagicIndicator();
        // 试题详情 滚动控件
        scrollView = view.findViewById(IdRes.sv_ques_detail);
        scrollView.setOnTouchListener(new ScrollFlagTouchListener(this));
        scrollView.setScrollChangeListener(new QuesScrollListener(this));
        // 试题详情 内容控件
        LinearLayout llQuesBody = view.findViewById(IdRes.ll_ques_body);
        // A re-created view hierarchy would otherwise leave the previous views alive and pages
        // holding stale containers.
        destroyQuesView();
        pages.clear();
        quesView = new MoreQuesView(context.getApplicationContext());
        quesView.setCss(bean.getCss());
        quesView.setJs(bean.getJs());
        llQuesBody.addView(quesView);
        pages.add(llQuesBody);
        quesView.setText(bean.getQuestion());
        // 试题分析 内容控件
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so this 34 px gap above the answer is not scaled by screen
        // density.
        layoutParams.setMargins(0, 34, 0, 0);
        LinearLayout llAnswerAnalise = view.findViewById(IdRes.ll_answer_analise);
        answerView = new MoreQuesView(context.getApplicationContext());
        answerView.setCss(bean.getCss());
        answerView.setJs(bean.getJs());
        // Registered on the answer view so the jump to section 1 happens after its content is laid
        // out and the container's top is known.
        answerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new QuesLayoutListener(this));
        llAnswerAnalise.addView(answerView, layoutParams);
        pages.add(llAnswerAnalise);
        // HTML text: the answer title and answer, a line break, a colored anchor holding the
        // analysis title, then the hint.
        answerView.setText(getString(PhotoSearchStrings.photosearch_ques_answer_title) + bean.getAnswer()
                + "<br /><a style=\"color:#09C499;font-size:15px;\">" +
                getString(PhotoSearchStrings.photosearch_ques_parse_title) +
                "</a>" + bean.getHint());
        // Selects tab 0 without animation so the indicator starts on the question.
        pageHelper.handlePageSelected(0, false);
    }

    /**
     * Requires the arguments set by newInstance, otherwise extras is null; a missing section type
     * reads as 0. Titles are appended in the same order as pages.
     */
    private void getBasicData() {
        Bundle extras = getArguments();
        bean = (UploadOcrImageResult.DataBean) extras.getSerializable("QUES_BEAN");
        sectionType = extras.getInt("QUES_SECTION_TYPE");
        titles.add(getString(PhotoSearchStrings.photosearch_ques_content));
        titles.add(getString(PhotoSearchStrings.photosearch_answer_analise));
    }

    private void initMagicIndicator() {
        // 指示器
        CommonNavigator navigator = new CommonNavigator(context);
        // Adjust mode shares the indicator's width among the tabs; a pivot of 0.5 keeps the
        // selected tab centered when the navigator scrolls.
        navigator.setAdjustMode(true);
        navigator.setScrollPivotX(0.5f);
        QuesAnswerTabAdapter adapter = new QuesAnswerTabAdapter(this);
        navigator.setAdapter(adapter);
        indicator.setNavigator(navigator);
        pageHelper.attachMagicIndicator(indicator);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBasicData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout params declared on the layout's root element are
        // not applied.
        View view = inflater.inflate(LayoutRes.photosearch_fragment_ques_more, null);
        findViewsAndSetListener(view);
        return view;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroy() {
        destroyQuesView();
        super.onDestroy();
    }

    public static QuesFragment newInstance(UploadOcrImageResult.DataBean bean, int type) {
        Bundle args = new Bundle();
        args.putSerializable("QUES_BEAN", bean);
        args.putInt("QUES_SECTION_TYPE", type);
        QuesFragment fragment = new QuesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Calls the helper only when the index changes, so repeated scroll events for the same section
     * do not re-trigger the tab switch; reports 1, 1, 1 cause one switch.
     */
    final void selectPage(int position) {
        if (selectedPage != position) {
            pageHelper.handlePageSelected(position);
        }
        selectedPage = position;
    }
}
