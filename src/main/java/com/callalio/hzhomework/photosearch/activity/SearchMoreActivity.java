/*
 * Shows question search results as pages with a numbered tab indicator, in one of two modes chosen
 * by the IS_FROM_PRINT extra. In print mode the static searchResults list must already be filled,
 * and the pager jumps to QUES_INDEX with the photo and bottom bar hidden. Otherwise the photo at
 * PHOTO_PATH is uploaded through OcrUploadHelper, and SearchMoreOcrCallback then drives the
 * package-visible show and build methods. As a PrintCallback, the activity shows a loading dialog
 * while printing and toasts the result.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.photosearch.lib.main.R;
import com.callalio.hzhomework.photosearch.callback.PrintCallback;
import app.photosearch.quesdetail.QuesFragment;

import com.bumptech.glide.Glide;
import com.callalio.hzhomework.photosearch.bean.UploadOcrImageResult;
import com.callalio.hzhomework.photosearch.customize.QuesNavigationBar;
import com.callalio.hzhomework.photosearch.tools.OcrUploadHelper;
import com.callalio.hzhomework.photosearch.tools.SaveImageUtil;
import com.callalio.hzhomework.photosearch.tools.StatusBarUtil;
import com.callalio.hzhomework.photosearch.tools.ToastUtil;
import com.callalio.hzhomework.photosearch.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class SearchMoreActivity extends FragmentActivity
        implements View.OnClickListener, PrintCallback {

    /**
     * This static list is shared with other classes. Outside print mode, onDestroy clears it and
     * sets it to null, so it must be assigned again before the next use.
     */
    public static List<UploadOcrImageResult.DataBean> searchResults = new ArrayList<>();

    Context context;

    ViewPager quesViewPager;
    private ConstraintLayout searchResultLayout, notGetQuesLayout;
    private ImageView searchImageView;
    LinearLayout loadingLayout;
    private LinearLayout bottomLayout;
    /**
     * Set by showSearchResult and cleared by showNoResult. It decides whether the smart print
     * button opens SmartPrintMoreActivity or prints the raw image.
     */
    private boolean quesShown;
    private LoadingDialog printDialog;
    /**
     * Holds the tab titles "1" to "n", one for each search result.
     */
    private List<String> quesNumbers = new ArrayList<>();

    /**
     * Nothing in this class assigns this field; smartPrint returns early while it is null.
     */
    UploadOcrImageResult.DataBean currentData;

    //是否来自排版打印
    boolean fromPrint;
    /**
     * quesIndex and quesSectionType are read from the intent only in print mode; otherwise both
     * stay 0.
     */
    private int quesIndex;
    private int quesSectionType;

    //拍照搜索用
    private String photoPath;
    private String imgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photosearch_activity_search_more);
        StatusBarUtil.setTransparent(this);
        context = this;
        // getBasicData must run first, because findViewsAndSetListener and getAndShowData both
        // depend on fromPrint.
        getBasicData();
        findViewsAndSetListener();
        initViews();
        getAndShowData();
    }

    @Override
    protected void onDestroy() {
        // In print mode the shared results belong to the caller, so they are left in place.
        if (!fromPrint && searchResults != null) {
            searchResults.clear();
            searchResults = null;
        }
        // Releases the helper that onClick uses through printImage.
        SaveImageUtil.release();
        super.onDestroy();
    }

    private void getBasicData() {
        fromPrint = getIntent().getBooleanExtra("IS_FROM_PRINT", false);
        if (fromPrint) {
            quesIndex = getIntent().getIntExtra("QUES_INDEX", 0);
            quesSectionType = getIntent().getIntExtra("QUES_SECTION_TYPE", 0);
        } else {
            photoPath = getIntent().getStringExtra("PHOTO_PATH");
            imgUrl = getIntent().getStringExtra("IMG_URL");
        }
    }

    private void findViewsAndSetListener() {
        ImageButton backBtn = findViewById(R.id.btn_back);
        backBtn.setOnClickListener(this);
        searchResultLayout = findViewById(R.id.cl_search_result);
        searchImageView = findViewById(R.id.iv_search_image);
        searchImageView.setOnClickListener(this);
        quesViewPager = findViewById(R.id.vp_search_ques);
        quesViewPager.addOnPageChangeListener(new SearchMorePageChangeListener(this));
        loadingLayout = findViewById(R.id.ll_loading);
        notGetQuesLayout = findViewById(R.id.ll_not_get_ques);
        bottomLayout = findViewById(R.id.ll_bottom);
        Button smartPrintBtn = findViewById(R.id.btn_smart_print);
        smartPrintBtn.setOnClickListener(this);
        smartPrintBtn.setVisibility(fromPrint ? View.GONE : View.VISIBLE);
    }

    private void initViews() {
        // In print mode imgUrl is never set, and showQuesAtIndex hides this view anyway.
        Glide.with(context)
                .load(imgUrl)
                .placeholder(R.drawable.photosearch_image_loading)
                .error(android.R.drawable.ic_delete)
                .into(searchImageView);
    }

    private void getAndShowData() {
        if (fromPrint) {
            // The adapter must be set before setCurrentItem; otherwise the pager has no pages and
            // the index would not take effect.
            showLoadedResult();
            showQuesAtIndex();
        } else {
            loadSearchResult();
        }
    }

    private void loadSearchResult() {
        new OcrUploadHelper(context, photoPath, new SearchMoreOcrCallback(this)).upload();
    }

    private void showLoadedResult() {
        loadingLayout.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.VISIBLE);
        // The titles must be built before showQuesDetail, because the navigator reads quesNumbers
        // when it is built.
        buildQuesNumbers();
        showQuesDetail();
    }

    final void buildQuesNumbers() {
        if (quesNumbers == null) {
            quesNumbers = new ArrayList<>();
        } else {
            quesNumbers.clear();
        }
        // With three results the titles become "1", "2", "3".
        for (int i = 0; i < searchResults.size(); i++) {
            quesNumbers.add(String.valueOf(i + 1));
        }
    }

    private void showQuesAtIndex() {
        // ViewPager clamps an index outside the page range to the nearest valid page.
        quesViewPager.setCurrentItem(quesIndex);
        searchImageView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    final void showSearchResult() {
        quesShown = true;
        searchResultLayout.setVisibility(View.VISIBLE);
        quesViewPager.setVisibility(View.VISIBLE);
        notGetQuesLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    final void showNoResult() {
        quesShown = false;
        searchResultLayout.setVisibility(View.VISIBLE);
        quesViewPager.setVisibility(View.GONE);
        notGetQuesLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    final void showQuesDetail() {
        // Each call creates a new adapter, so the pages are rebuilt from the current contents of
        // searchResults.
        QuesPagerAdapter adapter = new QuesPagerAdapter(getSupportFragmentManager());
        quesViewPager.setAdapter(adapter);
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.mi_ques_indicator);
        CommonNavigator commonNavigator = new QuesNavigationBar(context)
                .setTabTitles(quesNumbers)
                .setTabClickListener(new SearchMoreNavigationListener(this))
                .build();
        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Draws the divider only between tabs, not before the first or after the last.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new SearchMoreDividerDrawable(this));
        // Binds the indicator to the pager, so swiping moves the tab highlight.
        ViewPagerHelper.bind(magicIndicator, quesViewPager);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.iv_search_image) {
            showImage();
        } else if (id == R.id.btn_smart_print) {
            // Once questions are shown the button opens smart print; with no result it prints the
            // searched image itself.
            if (quesShown) {
                smartPrint();
            } else {
                SaveImageUtil.printImage(this, imgUrl, this);
            }
        }
    }

    private void showImage() {
        Intent toShowImageIntent = new Intent(context, ShowImageActivity.class);
        toShowImageIntent.putExtra("IMG_URL", imgUrl);
        startActivity(toShowImageIntent);
    }

    private void smartPrint() {
        if (currentData == null) {
            return;
        }
        // The current pager position tells the next screen which question to start from.
        SmartPrintMoreActivity.start(context, imgUrl, quesViewPager.getCurrentItem());
    }

    private void initPrintDialog() {
        printDialog = new LoadingDialog();
        printDialog.setMessage("正在打印");
    }

    @Override
    public void onPrintStart() {
        if (printDialog == null) {
            initPrintDialog();
        }
        // The isAdded check keeps a repeated onPrintStart from showing the same dialog fragment
        // twice.
        if (!printDialog.isAdded()) {
            printDialog.show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onPrintSuccess() {
        if (printDialog != null) {
            // Dismissing with state loss allowed avoids an exception if the print callback arrives
            // after the activity saved its state.
            printDialog.dismissAllowingStateLoss();
        }
        ToastUtil.showToast(getApplicationContext(), "打印成功");
    }

    @Override
    public void onPrintError(String s) {
        if (printDialog != null) {
            printDialog.dismissAllowingStateLoss();
        }
        // The same generic message is shown whatever error text arrives in s.
        ToastUtil.showToast(getApplicationContext(), "打印出错");
    }

    private class QuesPagerAdapter extends FragmentStatePagerAdapter {

        QuesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Guards against the null that onDestroy may leave in the shared list.
            return searchResults == null ? 0 : searchResults.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its result and the section type from the intent, which is 0 outside
            // print mode.
            return QuesFragment.newInstance(searchResults.get(position),
                    quesSectionType);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pager supplies no titles; the numbered tabs come from quesNumbers instead.
            return null;
        }
    }
}
