/*
 * Shows found questions as swipeable pages, one per question, plus a final page for editing the
 * text of the search. The questions come from the static SearchResultActivity.searchResults, and
 * the start index, image URL, section type and edited body and parse come from intent extras.
 * onCreate reads this data before binding views and then builds the pager. Titles, adapter and
 * indicator are set up first, and only then does the pager jump to the chosen question. pageTitles
 * is built from quesList, so the indicator tabs line up with the adapter's pages.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.photosearch.IdRes;
import app.photosearch.LayoutRes;
import app.photosearch.PhotoSearchStrings;
import app.photosearch.quesdetail.QuesDetailFragment;
import app.photosearch.quesdetail.TextSearchFragment;

import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.photosearch.bean.famouspaper.SearchQuestionData;
import com.callalio.hzhomework.photosearch.customize.SearchNavigationBar;
import com.callalio.hzhomework.photosearch.tools.DoubleClickUtil;
import com.callalio.hzhomework.photosearch.tools.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.jetbrains.annotations.NotNull;

public class PrintFullTextActivity extends BaseFragActivity implements View.OnClickListener {
    Context context;
    private ImageView searchImageView;
    private ConstraintLayout resultLayout;
    private ViewPager viewPager;
    private LinearLayout loadingLayout;
    private int sectionType;
    private String imageUrl;
    private String editQuesBody;
    private String editQuesParse;
    private LinearLayout bottomLayout;
    /**
     * Holds one title per question, numbered from 1, followed by the edit page title, so it is one
     * entry longer than quesList.
     */
    private List<String> pageTitles = new ArrayList<>();
    /**
     * 搜题返回结果
     */
    public List<SearchQuestionData.DataBean.ListBean> quesList = new ArrayList<>();
    /**
     * 题目下标
     */
    private int quesIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.photosearch_activity_search_result);
        StatusBarUtil.setTransparent(this);
        context = this;

        getBasicData();
        findViewsAndSetListener();
        getAndShowData();
    }

    private void showQuesPage() {
        // Runs after the adapter is set, so the index refers to real pages; the default index 0
        // opens the first question.
        viewPager.setCurrentItem(quesIndex);
        searchImageView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    private void findViewsAndSetListener() {
        ImageButton backButton = findViewById(IdRes.btn_back);
        backButton.setOnClickListener(this);

        resultLayout = findViewById(IdRes.cl_search_result);
        searchImageView = findViewById(IdRes.iv_search_image);
        searchImageView.setOnClickListener(this);
        viewPager = findViewById(IdRes.vp_search_ques);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        loadingLayout = findViewById(IdRes.ll_loading);
        bottomLayout = findViewById(IdRes.ll_bottom);
    }

    /**
     * 显示内容
     */
    private void getAndShowData() {
        showContent();
        showQuesPage();
    }

    private void showContent() {
        loadingLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        updatePageTitles();
        showQuesDetail();
    }

    /**
     * 更新分页标题
     */
    private void updatePageTitles() {
        // For 3 questions the titles become "1", "2", "3" and then the edit title, four in all.
        if (pageTitles == null) {
            pageTitles = new ArrayList<>();
        } else {
            pageTitles.clear();
        }
        for (int i = 0; i < quesList.size(); i++) {
            pageTitles.add(String.valueOf(i + 1));
        }

        pageTitles.add(getString(PhotoSearchStrings.photosearch_edit_text));
        // The off-screen limit equals the page count, so every page stays alive while swiping.
        viewPager.setOffscreenPageLimit(pageTitles.size());
    }

    private void getBasicData() {
        // The list object is shared with SearchResultActivity, not copied.
        quesList = SearchResultActivity.searchResults;
        quesIndex = getIntent().getIntExtra("QUES_INDEX", 0);
        imageUrl = getIntent().getStringExtra("IMAGE_URL");
        sectionType = getIntent().getIntExtra("QUES_SECTION_TYPE", 0);
        editQuesBody = getIntent().getStringExtra("EDIT_QUES_BODY");
        editQuesParse = getIntent().getStringExtra("EDIT_QUES_PARSE");
    }

    /**
     * 初始化页面滑动指示器
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = findViewById(IdRes.mi_ques_indicator);
        // Tab taps move the pager, and ViewPagerHelper.bind below makes pager swipes move the
        // indicator.
        CommonNavigator commonNavigator = new SearchNavigationBar(context)
                .setTabTitles(pageTitles)
                .setTabClickListener(position -> viewPager.setCurrentItem(position))
                .build();
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout linearLayout = commonNavigator.getTitleContainer();
        // Dividers go only between tabs, not before the first or after the last.
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(new TitleDividerDrawable(this));
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * 查看搜索图针
     */
    private void showImage() {
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putExtra("IMG_URL", imageUrl);
        startActivity(intent);
    }

    /**
     * 显示搜题结果
     */
    private void showQuesDetail() {
        QuesPagerAdapter adapter = new QuesPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        initMagicIndicator();
    }


    @Override
    public void onClick(View view) {
        // Clicks that come in quick succession are dropped by DoubleClickUtil.isFastClick.
        if (DoubleClickUtil.isFastClick()) {
            return;
        }
        if (view.getId() == IdRes.btn_back) {
            finish();
        } else if (view.getId() == IdRes.iv_search_image) {
            showImage();
        }
    }

    private class QuesPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

        @SuppressLint("WrongConstant")
        QuesPagerAdapter(FragmentManager fm) {
            // Only the visible page's fragment reaches the resumed state; the others are held at
            // started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            // A null list gives no pages; otherwise there is one page per question plus the edit
            // page.
            return quesList == null ? 0 : quesList.size() + 1;
        }

        @NotNull
        @Override
        public Fragment getItem(int position) {
            // Positions below the question count get a question detail. The last position, equal
            // to quesList.size(), gets the text search page built from the image URL and the
            // edited body and parse.
            if (position < quesList.size()) {
                return QuesDetailFragment.newInstance(quesList.get(position), sectionType);
            } else {
                return TextSearchFragment.newInstance(imageUrl, editQuesBody, editQuesParse, false);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles come from pageTitles through the indicator, so the pager itself supplies
            // none.
            return null;
        }
    }
}
