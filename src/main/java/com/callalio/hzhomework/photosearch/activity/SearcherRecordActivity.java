/*
 * Shows the user's search records as one tab per subject, with an "全部" entry of subject id 0
 * placed ahead of the subjects loaded through QuestionViewModel. onCreate sets the context, wires
 * the views and the subject observer, and only then calls loadSubjects, so the response always
 * finds an observer and a non-null view model. When subjects arrive, the observer builds one
 * SubjectFragment per subject and binds the tab indicator to the pager. Two header buttons take
 * turns being shown; each click posts a MutablePageState on EventBus with the current tab's
 * subject id and a visibility flag.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.photosearch.lib.core.R;
import com.photosearch.lib.core.adapter.SubjectPagerAdapter;
import app.photosearch.model.MutablePageState;
import app.photosearch.quesdetail.SubjectFragment;
import app.photosearch.http.api.SignUtils;
import app.photosearch.viewmodel.QuestionViewModel;

import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.photosearch.bean.famouspaper.SearchSubjectBean;
import com.callalio.hzhomework.photosearch.tools.NetworkUtils;
import com.callalio.hzhomework.photosearch.tools.StatusBarUtil;
import com.callalio.hzhomework.photosearch.tools.ToastUtil;
import com.callalio.hzhomework.photosearch.view.MyViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 搜索历史页面
 */
public class SearcherRecordActivity extends BaseFragActivity {

    /**
     * Exactly one of nextButton and nextImageButton is visible at a time: the image button starts
     * visible, and each click hides the clicked button and shows the other.
     */
    Button nextButton;
    ImageButton nextImageButton;
    /**
     * 搜索记录Fragment列表
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private MagicIndicator magicIndicator;
    /**
     * 科目视图模型
     */
    private QuestionViewModel searchViewModel;
    private Context context;
    MyViewPager viewPager;
    /**
     * 科目
     */
    List<SearchSubjectBean.DataBean> subjects = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photosearch_activity_search_famouspapers);
        StatusBarUtil.setTransparent(this);
        // Order matters: initDatas sets context, which loadSubjects and initMagicIndicator read,
        // and initViews creates searchViewModel before loadSubjects calls requestSubjects on it.
        initDatas();//初始化数据
        initViews();//初始化视图
        loadSubjects();//加载科目
    }
    /**
     * 初始化数据
     */
    public void initDatas(){
        context = SearcherRecordActivity.this;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
    /**
     * 初始化视图
     */
    public void initViews(){
        TextView title = findViewById(R.id.title_TV);
        title.setText(R.string.photosearch_search_record_title);
        findViewById(R.id.back_LL).setOnClickListener(view -> finish());
        nextButton = findViewById(R.id.next_BTN);
        nextButton.setVisibility(View.GONE);
        // Posts visible=false for the current tab's subject, then swaps back to the image button.
        // For example, on tab 0 the page sent is 0, the "全部" entry.
        nextButton.setOnClickListener(view -> {
            // Until subjects load, the list is empty and the click does nothing, so getCurrentItem
            // is never used as an index into an empty list.
            if (subjects != null && subjects.size() > 0){
                MutablePageState state = new MutablePageState();
                state.setPage(subjects.get(viewPager.getCurrentItem()).getSubjectId());
                state.setVisible(false);
                EventBus.getDefault().post(state);
                nextButton.setVisibility(View.GONE);
                nextImageButton.setVisibility(View.VISIBLE);
            }
        });
        nextImageButton = findViewById(R.id.next_IBTN);
        nextImageButton.setVisibility(View.VISIBLE);
        // Mirror of the text button: posts visible=true for the current subject and shows the text
        // button instead.
        nextImageButton.setOnClickListener(view -> {
            if (subjects != null && subjects.size() > 0){
                MutablePageState state = new MutablePageState();
                state.setPage(subjects.get(viewPager.getCurrentItem()).getSubjectId());
                state.setVisible(true);
                EventBus.getDefault().post(state);
                nextImageButton.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
            }
        });

        magicIndicator = findViewById(R.id.tl_subjects);
        viewPager = findViewById(R.id.vp_paper_list);
        viewPager.addOnPageChangeListener(new SearcherRecordPageChangeListener(this));

        searchViewModel = ViewModelProviders.of(SearcherRecordActivity.this).get(QuestionViewModel.class);
        // Closes the wait dialog opened by loadSubjects, then puts "全部" at index 0, so the
        // server's subjects shift by one. For example, 3 subjects from the server give 4 tabs,
        // with server subject i at position i+1. If the data is null or empty, only the "全部" tab
        // is shown.
        searchViewModel.getSubjects().observe(SearcherRecordActivity.this, (bean) -> {
            dismissWaitDialog();
            SearchSubjectBean.DataBean subjectBean = new SearchSubjectBean.DataBean();
            subjectBean.setSubjectId(0);
            subjectBean.setSubjectName("全部");
            subjects.add(subjectBean);
            if (bean.getData() != null && bean.getData().size() > 0) {
                subjects.addAll(bean.getData());
            }
            setupPager();
        });
    }
    /**
     * 初始化指示器
     */
    private void initMagicIndicator() {
        // A scroll pivot of 0.5 scrolls the selected tab toward the middle of the strip.
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setScrollPivotX(0.5f);
        commonNavigator.setAdapter(new SearcherRecordTitleAdapter(SearcherRecordActivity.this));
        magicIndicator.setNavigator(commonNavigator);
        // Binding passes pager scrolls and page selections to the indicator, so the highlighted
        // tab follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
    /**
     * 添加Fragment
     */
    private void setupPager() {
        // Fragments are added in the same order as subjects, so pager position i matches
        // subjects.get(i), which both header buttons rely on.
        for (SearchSubjectBean.DataBean subject : subjects) {
            mFragments.add(SubjectFragment.newInstance(subject.getSubjectId()));
        }

        SubjectPagerAdapter adapter =
                new SubjectPagerAdapter(getSupportFragmentManager(), mFragments, subjects);
        viewPager.setAdapter(adapter);
        // Runs after the adapter is set and subjects is filled, so the navigator and the bind see
        // the full page set.
        initMagicIndicator();
        viewPager.setCurrentItem(0);
    }
    /////////////////////////////////////*******************************加载科目*****************************/////////////
    /**
     * 显示请求数据等待窗口
     */
    private void showProgressDialog(){
        // The dialog cannot be cancelled by touch; a back press goes to
        // SearcherRecordBackClickListener.
        showWaitDialog(getString(R.string.photosearch_please_waiting))
                .setCancelable(false)
                .setOnBackClickListener(new SearcherRecordBackClickListener(this));
    }
    /**
     * 加载科目
     */
    public void loadSubjects(){
        // When offline, only a toast is shown. No dialog and no request are made, so the pager
        // stays empty and the header buttons do nothing.
        if (NetworkUtils.isNetworkConnected(context)) {
            showProgressDialog();
            // The map starts empty and is filled only by SignUtils.sign before it is sent. A
            // failed request is reported to SearcherRecordFailCallback.
            HashMap<String, String> params = new HashMap<>(3);
            SignUtils.sign(params);
            searchViewModel.requestSubjects(params, new SearcherRecordFailCallback(this));
        } else {
            ToastUtil.show(context, "网络无连接，请检查网络", Toast.LENGTH_SHORT);
        }
    }
}
