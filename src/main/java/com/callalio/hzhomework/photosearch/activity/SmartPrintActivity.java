/*
 * Print screen for searched questions. It pages through the question results, then a final page
 * for the user's edited text, and sends the current question to SaveImageUtil for horizontal,
 * vertical or image printing. Its data comes from the extras set by start or startForQuestion: a
 * single QUES_DETAIL question if one is given, otherwise the shared
 * SearchResultActivity.searchResults list. EventBus events from the pages select a page
 * (SizeHolder) or refresh the print mode (ValueHolder). PrintCallback methods show and close a
 * printing dialog. EventBus registration and SaveImageUtil setup happen in onCreate and are undone
 * in onDestroy.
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
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.photosearch.lib.core.R;
import com.callalio.hzhomework.photosearch.callback.PrintCallback;
import app.photosearch.base.ApiConfig;
import app.photosearch.model.SizeHolder;
import app.photosearch.model.ValueHolder;
import app.photosearch.quesdetail.SmartPrintFragment;

import com.callalio.hzhomework.photosearch.bean.famouspaper.SearchQuestionData;
import com.callalio.hzhomework.photosearch.customize.SearchNavigationBar;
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

import org.jetbrains.annotations.NotNull;

/**
 * 智能打印界面
 */
public class SmartPrintActivity extends FragmentActivity implements View.OnClickListener, PrintCallback {
    //图片的url
    private String imageUrl;
    //标题列表
    private List<String> pageTitles = new ArrayList<>();
    //题目在list中的index
    private int quesIndex;
    //题目列表
    List<SearchQuestionData.DataBean.ListBean> questions = new ArrayList<>();
    //加载dialog
    private LoadingDialog printingDialog;
    //横向打印LinearLayout
    private LinearLayout horizontalPrintLayout;
    //纵向打印LinearLayout
    private LinearLayout verticalPrintLayout;
    //横向打印TextView
    private TextView horizontalPrintText;
    //纵向打印TextView
    private TextView verticalPrintText;
    private ViewPager viewPager;
    //打开的时候的那个题目
    SearchQuestionData.DataBean.ListBean currentQues;
    //智能打印layout
    private ConstraintLayout smartPrintLayout;
    //图片打印按钮
    private Button smartPrintImageButton;
    //用户手动编辑后的题目
    SearchQuestionData.DataBean.ListBean editedQues;

    /**
     * Both strings come from the intent and are passed to every page fragment; they are null when
     * the screen is opened through startForQuestion.
     */
    private String editedBody, editedParse;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and later, this makes WebViews draw the whole document and not just the
        // visible part. It has to run before any WebView is created, which is why it comes before
        // setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.photosearch_activity_smart_print);
        StatusBarUtil.setTransparent(this);
        EventBus.getDefault().register(this);
        context = this;
        // getBasicData must come first: it fills questions, pageTitles and currentQues, which
        // showQuesDetail and updatePrintButtons read.
        getBasicData();
        findViewsAndSetListener();
        showQuesDetail();
        updatePrintButtons();
        SaveImageUtil.init(this);
    }

    @Override
    protected void onDestroy() {
        // Releases what SaveImageUtil.init set up in onCreate; EventBus is unregistered so no
        // events reach this activity after it is destroyed.
        SaveImageUtil.release();
        LogUtil.log("smartprint", "destory--------------------");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * 寻找控件并设置监听器
     */
    private void findViewsAndSetListener(){
        final ImageButton backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        final RelativeLayout printerButton = findViewById(R.id.rl_printer);
        printerButton.setOnClickListener(this);
        viewPager = findViewById(R.id.vp_search_ques);

        verticalPrintLayout = findViewById(R.id.ll_vertical_print);
        horizontalPrintLayout = findViewById(R.id.ll_horizontal_print);
        verticalPrintText = findViewById(R.id.tv_vertical);
        horizontalPrintText = findViewById(R.id.tv_horizontal);
        verticalPrintLayout.setOnClickListener(this);
        horizontalPrintLayout.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new SmartPrintPageChangeListener(this));
        smartPrintLayout = findViewById(R.id.cl_smart_print);
        smartPrintImageButton = findViewById(R.id.btn_smart_print_image);
        smartPrintImageButton.setOnClickListener(this);
    }
    /**
     * 获取基本信息
     */
    private void getBasicData(){
        // quesIndex defaults to 0 when the extra is missing, as it is with startForQuestion.
        imageUrl = getIntent().getStringExtra("IMG_URL");
        quesIndex = getIntent().getIntExtra("QUES_INDEX", 0);
        editedBody = getIntent().getStringExtra("EDIT_QUES_BODY");
        editedParse = getIntent().getStringExtra("EDIT_QUES_PARSE");
        // editedQues holds only the edited body and analysis; its question id is never set here,
        // and it backs the last, editable page.
        editedQues = new SearchQuestionData.DataBean.ListBean();
        editedQues.setContent(editedBody);
        editedQues.setAnalysis(editedParse);
        SearchQuestionData.DataBean.ListBean ques = (SearchQuestionData.DataBean.ListBean) getIntent()
                .getSerializableExtra("QUES_DETAIL");
        // With a QUES_DETAIL extra, the list holds just that question. Otherwise the field is
        // reassigned to the static SearchResultActivity.searchResults reference, so the pages read
        // that shared list directly.
        if (ques != null) {
            questions.add(ques);
        } else {
            questions = SearchResultActivity.searchResults;
        }
        // With no questions, the only page is the edit page, so editedQues becomes the current
        // question.
        if (questions.isEmpty()) {
            currentQues = editedQues;
        } else {
            currentQues = questions.get(0);
        }
        // Titles are 1-based numbers followed by the edit label. For example, 3 questions give
        // "1", "2", "3" and the edit title: 4 tabs, matching PagesAdapter.getCount.
        for (int i = 0; i < questions.size(); i++) {
            pageTitles.add(String.valueOf(i + 1));
        }
        pageTitles.add(getString(R.string.photosearch_edit_text));
    }
    /**
     * 打开打印机页面
     */
    private void openPrinter() {
        Intent intent = new Intent(this, WebRunningAty.class);
        intent.putExtra("URL", ApiConfig.Web.printerUrl);
        startActivity(intent);
    }
    /**
     * 初始化指示器
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.mi_ques_indicator);
        // Tab clicks jump the pager directly; the bind below keeps the highlighted tab in step
        // with swipes.
        CommonNavigator navigator = new SearchNavigationBar(context)
                .setTabTitles(pageTitles)
                .setTabClickListener((position) -> viewPager.setCurrentItem(position))
                .build();
        magicIndicator.setNavigator(navigator);
        LinearLayout titleContainer = navigator.getTitleContainer();
        // SHOW_DIVIDER_MIDDLE draws dividers only between tabs, not before the first or after the
        // last.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new SmartPrintDividerDrawable(this));
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
    /**
     * 显示问题详情
     */
    private void showQuesDetail() {
        // The adapter is set before initMagicIndicator so the bind works against the filled pager.
        // setCurrentItem(quesIndex) then opens on the question the caller chose.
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
        } else if (id == R.id.ll_horizontal_print) {
            //开始横向打印
            if (currentQues.isCheckQuesContentInfo()) {
                // Horizontal printing needs a saved question. With question id 0 (the edit page,
                // or an unsaved question), the click silently does nothing, matching the disabled
                // look set in updatePrintButtons.
                if (currentQues.getQuestionId() != 0) {
                    SaveImageUtil.printHorizontal(currentQues, this, this);
                }
            } else {
                ToastUtil.show(getApplicationContext(), "请选择打印内容");
            }
        } else if (id == R.id.ll_vertical_print) {
            //开始纵向打印
            if (currentQues.isCheckImage()) {
                ToastUtil.show(getApplicationContext(), "图片不支持纵向打印");
            } else {
                if (currentQues.isCheckQuesContentInfo()) {
                    // Question id 0 selects printVerticalNew; any other id selects
                    // printVerticalSaved.
                    if (currentQues.getQuestionId() == 0) {
                        SaveImageUtil.printVerticalNew(currentQues, this, this);
                    } else {
                        SaveImageUtil.printVerticalSaved(currentQues, this, this);
                    }
                } else {
                    ToastUtil.show(getApplicationContext(), "请选择打印内容");
                }
            }
        } else if (id == R.id.btn_smart_print_image) {
            //开始打印图片
            if (currentQues.isCheckImage()) {
                SaveImageUtil.printImage(this, imageUrl, SmartPrintActivity.this);
            }
        } else if (id == R.id.rl_printer) {
            openPrinter();
        }
    }
    /**
     * Opens the result-list mode: without a QUES_DETAIL extra, getBasicData falls back to
     * SearchResultActivity.searchResults, so that list should be filled before this call.
     */
    public static void start(Context context, String imageUrl, int quesIndex, String editedBody, String
            editedParse) {
        Intent intent = new Intent(context, SmartPrintActivity.class);
        intent.putExtra("QUES_INDEX", quesIndex);
        intent.putExtra("IMG_URL", imageUrl);
        intent.putExtra("EDIT_QUES_BODY", editedBody);
        intent.putExtra("EDIT_QUES_PARSE", editedParse);
        context.startActivity(intent);
    }

    /**
     * Opens a single-question mode: only QUES_DETAIL is sent, so the edited body and analysis are
     * null and the first page is shown.
     */
    public static void startForQuestion(Context context, SearchQuestionData.DataBean.ListBean ques) {
        Intent intent = new Intent(context, SmartPrintActivity.class);
        intent.putExtra("QUES_DETAIL", ques);
        context.startActivity(intent);
    }

    /**
     * 重新创建打印dialog
     */
    private void createPrintingDialog() {
        // The dialog is created once on first use and reused for later prints.
        printingDialog = new LoadingDialog();
        printingDialog.setMessage("正在打印");
    }
    /**
     * 更新打印按钮视图
     */
    private void updatePrintButtons() {
        // Question id 0 only restyles the horizontal option as disabled; it stays clickable, and
        // onClick ignores the click.
        if (currentQues.getQuestionId() == 0) {
            horizontalPrintLayout.setBackgroundResource(R.drawable.photosearch_white_disable_bg);
            horizontalPrintText.setTextColor(getResources().getColor(R.color.photosearch_btn_disable_color));
        } else {
            horizontalPrintLayout.setBackgroundResource(R.drawable.photosearch_white_button_bg);
            horizontalPrintText.setTextColor(getResources().getColor(R.color.photosearch_main_color));
        }
    }
    /**
     * 更新打印模式视图
     */
    final void updatePrintMode() {
        // With the image checked, the text print panel is hidden and only the image button shows.
        // Otherwise the panel returns, vertical is styled as selected, and the horizontal state is
        // refreshed for currentQues.
        if (currentQues.isCheckImage()) {
            smartPrintLayout.setVisibility(View.INVISIBLE);
            smartPrintImageButton.setVisibility(View.VISIBLE);
        } else {
            smartPrintLayout.setVisibility(View.VISIBLE);
            smartPrintImageButton.setVisibility(View.INVISIBLE);
            selectVerticalPrint();
            updatePrintButtons();
        }
    }
    /**
     * 选择纵向打印
     */
    private void selectVerticalPrint() {
        verticalPrintLayout.setBackgroundResource(R.drawable.photosearch_white_button_bg);
        verticalPrintText.setTextColor(getResources().getColor(R.color.photosearch_main_color));
    }

    private class PagesAdapter extends FragmentStatePagerAdapter {
        PagesAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // One page per question plus the edit page. For example, 2 questions give positions 0
            // and 1 for the questions and 2 for the edit page.
            return questions.size() + 1;
        }

        @NotNull
        @Override
        public Fragment getItem(int position) {
            // Positions past the questions map to editedQues, with the last flag true marking the
            // editable page.
            if (position < questions.size()) {
                return SmartPrintFragment.newInstance(questions.get(position), imageUrl, position, editedBody,
                        editedParse, false);
            } else {
                return SmartPrintFragment.newInstance(editedQues, imageUrl, position, editedBody, editedParse,
                        true);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels come from pageTitles in the navigator, so the adapter supplies none.
            return null;
        }
    }

    /**
     * Only an event whose value equals the visible page position refreshes the print mode, so
     * updates from off-screen pages are ignored.
     */
    public void onEvent(ValueHolder holder) {
        if (holder.getValue() == viewPager.getCurrentItem()) {
            updatePrintMode();
        }
    }



    @Override
    public void onPrintStart() {
        if (printingDialog == null) {
            createPrintingDialog();
        }
        // The isAdded check stops the same dialog fragment from being shown twice if onPrintStart
        // fires again while it is open.
        if(!printingDialog.isAdded()) {
            printingDialog.show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onPrintSuccess() {
        if (printingDialog != null) {
            // dismissAllowingStateLoss lets the dialog close even after the activity's state has
            // been saved.
            printingDialog.dismissAllowingStateLoss();
        }
        ToastUtil.show(getApplicationContext(), "打印成功");
    }

    /**
     * The SizeHolder's size is used as the page position to jump to.
     */
    public void onEvent(SizeHolder holder){
        int position = holder.getSize();
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPrintError(String message) {
        if (printingDialog != null) {
            printingDialog.dismissAllowingStateLoss();
        }
        // The error text from the print call is shown as the toast message.
        ToastUtil.show(getApplicationContext(), message);
    }
}
