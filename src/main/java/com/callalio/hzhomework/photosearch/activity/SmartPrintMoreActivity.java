/*
 * Print screen for OCR multi-question results. It pages over the shared
 * SearchMoreActivity.searchResults list, one MoreQuesFragment per entry, and has no extra edit
 * page. A single print button sends the current question to SaveImageUtil, as an image or as an
 * OCR question depending on its check flags. PositionHolder events move the pager, and
 * PrintCallback methods show and close a reused printing dialog. EventBus registration and
 * SaveImageUtil setup are paired between onCreate and onDestroy.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.photosearch.lib.core.R;
import com.callalio.hzhomework.photosearch.callback.PrintCallback;
import app.photosearch.base.ApiConfig;
import app.photosearch.model.PositionHolder;
import app.photosearch.quesdetail.MoreQuesFragment;

import com.callalio.hzhomework.photosearch.bean.UploadOcrImageResult;
import com.callalio.hzhomework.photosearch.customize.QuesNavigationBar;
import com.callalio.hzhomework.photosearch.tools.LogUtil;
import com.callalio.hzhomework.photosearch.tools.SaveImageUtil;
import com.callalio.hzhomework.photosearch.tools.StatusBarUtil;
import com.callalio.hzhomework.photosearch.tools.ToastUtil;
import com.callalio.hzhomework.photosearch.view.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class SmartPrintMoreActivity extends FragmentActivity
        implements View.OnClickListener, PrintCallback {

    /**
     * References the static SearchMoreActivity.searchResults list. It must hold at least one entry
     * when this screen opens, because getBasicData reads get(0).
     */
    List<UploadOcrImageResult.DataBean> questions;
    private String imageUrl;
    private int quesIndex;
    UploadOcrImageResult.DataBean currentQues;
    ViewPager viewPager;

    private List<String> pageTitles = new ArrayList<>();
    private LoadingDialog printingDialog;
    Context context;

    private void openPrinter() {
        Intent intent = new Intent(this, WebRunningAty.class);
        intent.putExtra("URL", ApiConfig.Web.printerUrl);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any WebView exists, so it comes before setContentView; it makes WebViews
        // draw their full content and not just the visible part.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.photosearch_activity_smart_print_more);
        StatusBarUtil.setTransparent(this);
        EventBus.getDefault().register(this);
        context = this;

        // getBasicData fills questions, currentQues and pageTitles before showQuesDetail builds
        // the adapter that reads them.
        getBasicData();

        findViewsAndSetListener();

        showQuesDetail();

        SaveImageUtil.init(this);
    }

    @Override
    protected void onDestroy() {
        // Undoes SaveImageUtil.init and the EventBus registration made in onCreate.
        SaveImageUtil.release();
        LogUtil.log("smartprint", "destory--------------------");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void findViewsAndSetListener() {
        final ImageButton backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        final RelativeLayout printerButton = findViewById(R.id.rl_printer);
        printerButton.setOnClickListener(this);
        viewPager = findViewById(R.id.vp_search_ques);

        viewPager.addOnPageChangeListener(new SmartPrintMorePageChangeListener(this));
        final Button smartPrintButton = findViewById(R.id.btn_smart_print);
        smartPrintButton.setOnClickListener(this);
    }

    private void getBasicData() {
        imageUrl = getIntent().getStringExtra("IMG_URL");
        // quesIndex defaults to 0 when the extra is missing.
        quesIndex = getIntent().getIntExtra("QUES_INDEX", 0);
        questions = SearchMoreActivity.searchResults;
        // currentQues starts as the first question, whatever quesIndex the pager opens on.
        currentQues = questions.get(0);
        // One 1-based title per question. For example, 4 questions give tabs "1" to "4", matching
        // getCount.
        for (int i = 0; i < questions.size(); i++) {
            pageTitles.add(String.valueOf(i + 1));
        }
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.mi_ques_indicator);
        // Tab clicks go through TabSwitchListener; bind keeps swipes and tabs in sync.
        CommonNavigator navigator = new QuesNavigationBar(context)
                .setTabTitles(pageTitles)
                .setTabClickListener(new TabSwitchListener(this))
                .build();
        magicIndicator.setNavigator(navigator);
        LinearLayout titleContainer = navigator.getTitleContainer();
        // Dividers are drawn only between tabs.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new QuesDividerDrawable(this));
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void showQuesDetail() {
        // The adapter is set before the indicator is bound, then the pager jumps to the requested
        // question.
        PagesAdapter adapter = new PagesAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        initMagicIndicator();
        viewPager.setCurrentItem(quesIndex);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_smart_print) {
            // The image flag is checked first, so a question with both image and content checked
            // prints as an image.
            if (currentQues.isCheckImage()) {
                SaveImageUtil.printImage(this, imageUrl, this);
            } else {
                if (currentQues.isCheckQuesContentInfo()) {
                    SaveImageUtil.printOcrQuestion(currentQues, this, this);
                } else {
                    ToastUtil.show(getApplicationContext(), "请选择打印内容");
                }
            }
        } else if (id == R.id.rl_printer) {
            openPrinter();
        }
    }

    private class PagesAdapter extends FragmentStatePagerAdapter {
        PagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Exactly one page per question; an empty list gives no pages.
            return questions.size();
        }

        @Override
        public Fragment getItem(int position) {
            return MoreQuesFragment.newInstance(questions.get(position), imageUrl, position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    /**
     * Only the image URL and index travel in the intent; the questions themselves must already be
     * in SearchMoreActivity.searchResults.
     */
    public static void start(Context context, String imageUrl, int quesIndex) {
        Intent intent = new Intent(context, SmartPrintMoreActivity.class);
        intent.putExtra("QUES_INDEX", quesIndex);
        intent.putExtra("IMG_URL", imageUrl);
        context.startActivity(intent);
    }

    private void createPrintingDialog() {
        printingDialog = new LoadingDialog();
        printingDialog.setMessage("正在打印");
    }

    /**
     * Moves the pager to the position carried by the event.
     */
    public void onEvent(PositionHolder holder) {
        int position = holder.getPosition();
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPrintStart() {
        if (printingDialog == null) {
            createPrintingDialog();
        }
        // Guards against showing the same dialog fragment twice when prints overlap.
        if(!printingDialog.isAdded()) {
            printingDialog.show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onPrintSuccess() {
        if (printingDialog != null) {
            // dismissAllowingStateLoss closes the dialog even if the activity's state was already
            // saved.
            printingDialog.dismissAllowingStateLoss();
        }
        ToastUtil.show(getApplicationContext(), "打印成功");
    }

    @Override
    public void onPrintError(String message) {
        if (printingDialog != null) {
            printingDialog.dismissAllowingStateLoss();
        }
        // The error text is ignored; a fixed failure message is shown instead.
        ToastUtil.show(getApplicationContext(), "打印出错");
    }
}
