/*
 * Shows the results of a question search, either for a fresh search (photo path, storage key and
 * text from the intent) or for a saved search record (record id, image id and image url). onCreate
 * reads the intent, binds the views, registers ViewModel observers and then asks the ViewModel for
 * either the record or the search result. Each result observer refills the static searchResults
 * list and builds a pager with one page per question plus a final original-image or text page. The
 * bottom buttons act on currentQuestion, which page selection keeps in step. Wrong-book changes,
 * record deletion, downloads and printing report back through observers, listeners or
 * PrintCallback.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.callalio.hzhomework.photosearch.R;
import com.callalio.hzhomework.photosearch.callback.PrintCallback;
import app.photosearch.base.ApiConfig;
import app.photosearch.model.SearchEvent;
import app.photosearch.quesdetail.ImageSearchFragment;
import app.photosearch.quesdetail.QuesDetailFragment;
import app.photosearch.quesdetail.TextSearchFragment;
import app.photosearch.http.api.SignUtils;
import app.photosearch.viewmodel.QuestionViewModel;

import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.photosearch.bean.SaveImageBean;
import com.callalio.hzhomework.photosearch.bean.famouspaper.SearchQuestionData;
import com.callalio.hzhomework.photosearch.customize.QuesPagerTitleView;
import com.callalio.hzhomework.photosearch.customize.SearchNavigationBar;
import com.callalio.hzhomework.photosearch.tools.DoubleClickUtil;
import com.callalio.hzhomework.photosearch.tools.SaveImageUtil;
import com.callalio.hzhomework.photosearch.tools.SearchTextEncoder;
import com.callalio.hzhomework.photosearch.tools.StatusBarUtil;
import com.callalio.hzhomework.photosearch.tools.ToastUtil;
import com.callalio.hzhomework.photosearch.view.ConfirmDialog;
import com.callalio.hzhomework.photosearch.view.LoadingDialog;
import com.callalio.hzhomework.photosearch.view.SwitchEditPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.jetbrains.annotations.NotNull;

public class SearchResultActivity extends BaseFragActivity implements View.OnClickListener ,PrintCallback{
    /**
     * Shared with the pager adapter and showQuesAt: page i shows searchResults.get(i), and the
     * page at index size() is the original page. onDestroy sets it to null, so the observers
     * recreate it when it is null.
     */
    public static List<SearchQuestionData.DataBean.ListBean> searchResults = new ArrayList<>();
    /**
     * The question numbers "1".."n" followed by the original-image label; the same list object is
     * handed to the navigation bar.
     */
    private List<String> pageTitles = new ArrayList<>();
    private SearchNavigationBar navigationBar;
    private QuestionViewModel viewModel;
    private SearchQuestionData.DataBean.ListBean currentQuestion;
    /**
     * Kept apart from currentQuestion so the observer flips the flag of the question that was
     * submitted, even if the user has paged away while the request runs.
     */
    private SearchQuestionData.DataBean.ListBean wrongBookQuestion; //正在提交错题本的题目
    private String photoPath;

    Context context;
    private LoadingDialog loadingDialog;
    private String ossKey; //用于搜索的图片key
    private String searchContext; //用于搜索的文字内容
    private String recId; //记录id

    //页面UI布局元素
    SearchResultPagerAdapter pagerAdapter;
    private LinearLayout loadingLayout;
    private ConstraintLayout searchResultLayout;
    private ConstraintLayout notGetQuesLayout;
    private ViewPager quesViewPager;
    private LinearLayout bottomLayout;
    private ImageView searchImageView;
    private Button addWrongQuesButton;
    private Button similarQuesButton;
    private Button smartPrintImageButton;
    private Button searchMoreButton;
    private SwitchEditPopupWindow editPopup;
    private ImageButton removeRecordButton;
    private ImageButton takePhotoAgainButton;

    private boolean fromSearchRecord = false; //是否是从搜索记录跳转而来
    private int subjectId;
    private String imageUrl;
    /**
     * Filled from the intent only in record mode; used as the download file name and as the
     * photoIds value when a record is deleted.
     */
    private String imageId = "";
    /**
     * Created lazily by the adapter and reused afterwards; saveAllImages reads its images from it,
     * so it must exist before the original page prints.
     */
    private ImageSearchFragment searchPhotoFragment;
    private TextSearchFragment searchTextFragment;

    /**
     * Chooses whether the last page shows the image fragment or the text fragment. It also decides
     * whether printing saves images and which label the edit popup shows.
     */
    boolean showOriginal = true;

    /**
     * Deletes every entry directly inside the image directory, including an original downloaded by
     * downloadOriginalImage; onDestroy calls it.
     */
    private void delTempImgFile() {
        String path = ApiConfig.Paths.getImageDir(context);
        File floder = new File(path);
        if (floder.exists()){
            File[] files = floder.listFiles();
            for (File file: files) {
                file.delete();
            }

        }
    }

    /**
     * Binds every view and click target to onClick. Page changes are routed to showQuesAt so the
     * bottom buttons follow the visible page.
     */
    private void findViewsAndSetListener() {
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(this);
        removeRecordButton = findViewById(R.id.btn_remove_record);
        removeRecordButton.setOnClickListener(this);
        searchResultLayout = findViewById(R.id.cl_search_result);
        searchImageView = findViewById(R.id.iv_search_image);
        searchImageView.setOnClickListener(this);
        quesViewPager = findViewById(R.id.vp_search_ques);
        quesViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                showQuesAt(i);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        loadingLayout = findViewById(R.id.ll_loading);
        notGetQuesLayout = findViewById(R.id.ll_not_get_ques);
        bottomLayout = findViewById(R.id.ll_bottom);
        addWrongQuesButton = findViewById(R.id.btn_add_wrong_ques);
        addWrongQuesButton.setOnClickListener(this);
        similarQuesButton = findViewById(R.id.btn_similar_ques);
        similarQuesButton.setOnClickListener(this);
        takePhotoAgainButton = findViewById(R.id.btn_take_photo_again);
        takePhotoAgainButton.setOnClickListener(this);
        findViewById(R.id.btn_smart_print).setOnClickListener(this);
        // A global switch hides the wrong-book button entirely; the rest of the wrong-book logic
        // still runs through onClick if it is shown.
        if(ApiConfig.DpUtils.showWrongBook) {
            addWrongQuesButton.setVisibility(View.VISIBLE);
        } else {
            addWrongQuesButton.setVisibility(View.GONE);
        }
        searchMoreButton = findViewById(R.id.btn_search_more);
        searchMoreButton.setOnClickListener(this);
        findViewById(R.id.iv_not_get_data).setOnClickListener(this);
        findViewById(R.id.tv_search_more).setOnClickListener(this);

        smartPrintImageButton = findViewById(R.id.btn_smart_print_image);
        smartPrintImageButton.setOnClickListener(this);
    }

    /**
     * Must run after initViews, because both loaders call viewModel, which initViews creates.
     */
    private void getAndShowData() {
        if (fromSearchRecord) {
            loadRecordResult();
        } else {
            loadSearchResult();
        }
    }

    /**
     * Only the extras of the current mode are read; the fields of the other mode keep their
     * defaults (null, or "" for imageId).
     */
    private void getBasicData() {
        fromSearchRecord = getIntent().getBooleanExtra("IS_FROM_SEARCH_RECORD", false);
        if (fromSearchRecord) {
            recId = getIntent().getStringExtra("REC_ID");
            imageId = getIntent().getStringExtra("IMG_ID");
            imageUrl = getIntent().getStringExtra("IMG_URL");
        } else {
            photoPath = getIntent().getStringExtra("PHOTO_PATH");
            ossKey = getIntent().getStringExtra("OSS_KEY");
            searchContext = getIntent().getStringExtra("SEARCH_CONTEXT");
        }
    }

    /**
     * A click on a title normally jumps the pager to that page. A click on the already-selected
     * last title toggles the edit popup instead. For example, with 3 results the titles are 1, 2,
     * 3 and the original label, so a click on index 3 while page 3 shows opens the popup.
     */
    private void initMagicIndicator() {

        MagicIndicator magicIndicator = findViewById(R.id.mi_ques_indicator);
        navigationBar = new SearchNavigationBar(context).setTitles(pageTitles).setOnTitleClickListener(index -> {
            if (quesViewPager.getCurrentItem() == index && pageTitles.size() - 1 == index) { //原图下载或者编辑
                showEditPopup((QuesPagerTitleView) navigationBar.getPagerTitleView(index));
            } else {
                quesViewPager.setCurrentItem(index);
            }
        }).build();

        magicIndicator.setNavigator(navigationBar);
        LinearLayout titleContainer = navigationBar.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new SearchResultDividerDrawable(this));
        ViewPagerHelper.bind(magicIndicator, quesViewPager);
    }

    /**
     * Creates the ViewModel and registers the four result observers. In record mode it also shows
     * the thumbnail from the intent url at once, before any result arrives.
     */
    private void initViews() {
        viewModel = new ViewModelProvider(this).get(QuestionViewModel.class);
        viewModel.getRecordResult().observe(this, data -> {
            showResultLayout();
            if (data != null && data.getData() != null) {
                if (data.getData().getPhoto() != null) {
                    imageUrl = data.getData().getPhoto().getImgPath();
                    RequestBuilder<Drawable> error = Glide.with(context).load(imageUrl)
                            .placeholder(R.drawable.photosearch_image_loading)
                            .error(android.R.drawable.ic_delete);
                    error.into(searchImageView);
                }
                subjectId = data.getData().getSubjectId();

                // The list can be null here after onDestroy of an earlier instance, since it is
                // static.
                if (searchResults == null) {
                    searchResults = new ArrayList<>();
                } else {
                    searchResults.clear();
                }
                searchResults.addAll(data.getData().getList());
                if (!searchResults.isEmpty()) {
                    currentQuestion = searchResults.get(0);
                    updateWrongQuesButton();
                }
                // The order matters. The pager is made visible, the titles are built before
                // showQuesDetail hands them to the navigation bar, and showQuesAt(0) sets the
                // button state because no page-selected event fires for the first page.
                showQuesPager();
                buildPageTitles();
                showQuesDetail();
                showQuesAt(0);
            } else {
                // As with no results (showQuesAt): no bottom bar; the layout offers search more.
                notGetQuesLayout.setVisibility(View.VISIBLE);
                quesViewPager.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.INVISIBLE);
            }
        });
        viewModel.getSearchResult().observe(this, data -> {
            showResultLayout();
            if (data != null && data.getData() != null) {
                if (data.getData().getPhoto() != null) {
                    // As in record mode: the searched photo, which the thumbnail, the original page,
                    // search more and print show.
                    imageUrl = data.getData().getPhoto().getImgPath();
                    Glide.with(context).load(imageUrl).placeholder(R.drawable.photosearch_image_loading)
                            .error(android.R.drawable.ic_delete).into(searchImageView);
                }
                subjectId = data.getData().getSubjectId();
                if (searchResults == null) {
                    searchResults = new ArrayList<>();
                } else {
                    searchResults.clear();
                }
                searchResults.addAll(data.getData().getList());
                if (!searchResults.isEmpty()) {
                    currentQuestion = searchResults.get(0);
                    updateWrongQuesButton();
                }
                showQuesPager();
                buildPageTitles();
                showQuesDetail();
                showQuesAt(0);
            } else {
                // As with no results (showQuesAt): no bottom bar; the layout offers search more.
                notGetQuesLayout.setVisibility(View.VISIBLE);
                quesViewPager.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.INVISIBLE);
            }
        });
        // Flips the local flag only when the server reports success, and the toast wording follows
        // the new state. A failure shows the server message, and a null result only closes the
        // wait dialog.
        viewModel.getWrongBookResult().observe(this, boolDataBean -> {
            dismissWaitDialog();
            if (boolDataBean != null && boolDataBean.isData()) {
                wrongBookQuestion.setIsInWrongBooks(!wrongBookQuestion.isIsInWrongBooks());
                ToastUtil.showToast(context, getString(wrongBookQuestion.isIsInWrongBooks() ? R.string.photosearch_add_success : R.string.photosearch_remove_success));
                updateWrongQuesButton();
            } else if (boolDataBean != null) {
                ToastUtil.showToast(context, boolDataBean.getMessage());
            }
        });
        // On success it returns the record id with RESULT_OK so the caller can drop that record;
        // on failure the screen stays open.
        viewModel.getDeleteRecordResult().observe(this, boolDataBean -> {
            if (boolDataBean != null && boolDataBean.isData()) {
                Intent intent = new Intent();
                intent.putExtra("REC_ID", recId);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        if (fromSearchRecord) {
            RequestBuilder<Drawable> error = Glide.with(context).load(imageUrl)//开启加载
                    .placeholder(R.drawable.photosearch_image_loading)
                    .error(android.R.drawable.ic_delete);
            error.into(searchImageView);
        }
    }



    /**
     * Collects the non-null paths of the original page's images and prints them, with this
     * activity as the PrintCallback driving the print dialog.
     */
    private void saveAllImages() {
        List<SaveImageBean> all = searchPhotoFragment.getSaveImages();
        List<String> paths = new ArrayList<>();
        for (SaveImageBean item: all){
            if(item.getPath() != null) {
                paths.add(item.getPath());
            }
        }
        SaveImageUtil.printImages(this, paths, this);
    }

    /**
     * For example, 2 results give the titles "1", "2" and the original label. The offscreen limit
     * is then 3, so every page stays alive.
     */
    private void buildPageTitles() {
        if (pageTitles == null) {
            pageTitles = new ArrayList<>();
        } else {
            pageTitles.clear();
        }
        for (int i = 0; i < searchResults.size(); i ++) {
            pageTitles.add(String.valueOf(i + 1));
        }


        pageTitles.add(getString(R.string.photosearch_original_image_down));
        quesViewPager.setOffscreenPageLimit(pageTitles.size());
    }

    /**
     * Needs a non-null currentQuestion; every caller checks the list or the position first. A
     * question in the wrong book gets the remove label on a filled button, and any other question
     * gets the add label on a white button.
     */
    private void updateWrongQuesButton() {
        if (currentQuestion.isIsInWrongBooks()) {
            addWrongQuesButton.setText(getString(R.string.photosearch_remove_wrong_ques));
            addWrongQuesButton.setBackgroundResource(R.drawable.photosearch_common_button_bg);
            addWrongQuesButton.setTextColor(getResources().getColor(R.color.photosearch_white));
        } else {
            addWrongQuesButton.setText(getString(R.string.photosearch_add_wrong_ques));
            addWrongQuesButton.setBackgroundResource(R.drawable.photosearch_white_button_bg);
            addWrongQuesButton.setTextColor(getResources().getColor(R.color.photosearch_main_color));
        }
    }

    /**
     * Shows the question pager and the bottom bar and hides the no-result layout.
     */
    private void showQuesPager() {
        quesViewPager.setVisibility(View.VISIBLE);
        notGetQuesLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
        searchMoreButton.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the loading view for the result layout. A record shows the delete button, while a
     * fresh search shows the retake button instead.
     */
    private void showResultLayout() {
        loadingLayout.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.VISIBLE);
        removeRecordButton.setVisibility(fromSearchRecord ? View.VISIBLE : View.GONE);
        takePhotoAgainButton.setVisibility(fromSearchRecord ? View.GONE : View.VISIBLE);
    }

    /**
     * Confirming calls deleteRecord; the outcome arrives in the delete-record observer.
     */
    private void showDeleteRecordDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setConfirmText(getResources().getString(R.string.photosearch_search_record_sure));
        confirmDialog.setCancelText(getResources().getString(R.string.photosearch_search_record_cancel));
        confirmDialog.setMessage(getResources().getString(R.string.photosearch_search_record_deletetip));
        confirmDialog.setOnConfirmListener(this::deleteRecord);
        confirmDialog.show(getSupportFragmentManager().beginTransaction(), null);
    }

    /**
     * The recognised and searched text are passed only once the text fragment exists; otherwise
     * both stay null. The current page index tells the print screen which page was showing.
     */
    private void smartPrint() {
        String originalText = null;
        String searchText = null;
        if (searchTextFragment != null) {
            originalText = searchTextFragment.getOriginalText();
            searchText = searchTextFragment.getSearchText();
        }
        SmartPrintActivity.start(context, imageUrl, quesViewPager.getCurrentItem(), originalText, searchText);
    }

    /**
     * Needs a current question; with no results it only shows a toast.
     */
    private void openSimilarQuestions() {
        if (currentQuestion == null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.photosearch_not_search_ques));
            return;
        }
        Intent similarLIntent = new Intent(SearchResultActivity.this, SimilarQuesListActivity.class);
        similarLIntent.putExtra("ORIGINAL_QUES_ID", currentQuestion.getOriginalId());
        similarLIntent.putExtra("SUBJECT_ID", subjectId);
        startActivity(similarLIntent);
    }

    /**
     * In search mode photoPath comes from the intent; in record mode it is set only after
     * downloadOriginalImage has run.
     */
    final void openSearchMore() {
        Intent intent = new Intent(context, SearchMoreActivity.class);
        intent.putExtra("PHOTO_PATH", photoPath);
        intent.putExtra("IMG_URL", imageUrl);
        startActivity(intent);
    }

    private void showImage() {
        Intent showIntent = new Intent(context, ShowImageActivity.class);
        showIntent.putExtra("IMG_URL", imageUrl);
        startActivity(showIntent);
    }

    /**
     * The dialog ignores ordinary cancelling, but the back key still closes it through the
     * listener.
     */
    private void showProgressDialog() {
        showWaitDialog(getString(R.string.photosearch_please_waiting)).setCancelable(false).setOnBackClickListener(() -> {
            dismissWaitDialog();
            return false;
        });
    }

    /**
     * A new adapter is created for each result. It is set before initMagicIndicator so that the
     * indicator binds to a pager that already has its pages.
     */
    private void showQuesDetail(){
        pagerAdapter = new SearchResultPagerAdapter(getSupportFragmentManager());
        quesViewPager.setAdapter(pagerAdapter);
        initMagicIndicator();
    }


    /**
     * Finishes this screen, so a retake replaces it rather than stacking on top of it.
     */
    private void openCamera() {
        Intent intent = new Intent(context, CameraActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * One page per result plus one original page. Fragments are kept as saved state, and only the
     * current page is resumed.
     */
    class SearchResultPagerAdapter extends FragmentStatePagerAdapter {

        @SuppressLint("WrongConstant")
        SearchResultPagerAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            // With no results the count is 1, which leaves only the original page; a null list
            // gives 0.
            return searchResults == null ? 0 : (searchResults.size() + 1);
        }

        @Override
        @NotNull
        public Fragment getItem(int position) {
            // Question pages get a fresh fragment each time. The last position returns the cached
            // image or text fragment, chosen by showOriginal.
            if (position < searchResults.size()) {
                return QuesDetailFragment.newInstance(searchResults.get(position), false);
            } else {
                if (showOriginal) {
                    if (searchPhotoFragment == null) {
                        // The second argument tells the image fragment that no question was found.
                        searchPhotoFragment = ImageSearchFragment.newInstance(imageUrl, searchResults.isEmpty());
                    }
                    return searchPhotoFragment;
                } else {
                    if (searchTextFragment == null) {
                        searchTextFragment = TextSearchFragment.newInstance(imageUrl, searchContext, "", true);
                    }
                    return searchTextFragment;
                }
            }
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page is reported as changed, so a notified adapter drops and rebuilds all its
            // pages.
            return POSITION_NONE;
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored before any action is dispatched.
        if (DoubleClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.btn_remove_record) {
            showDeleteRecordDialog();
        } else if (v.getId() == R.id.iv_search_image) {
            showImage();
        } else if (v.getId() == R.id.btn_take_photo_again) {
            openCamera();
        } else if (v.getId() == R.id.btn_add_wrong_ques) {
            addOrRemoveWrongQues();
        } else if (v.getId() == R.id.btn_smart_print || v.getId() == R.id.btn_smart_print_image) {
            //原图页并且原图模式下保存图片
            if (quesViewPager.getCurrentItem() == searchResults.size() && showOriginal) {
                saveAllImages();
            } else {
                smartPrint();
            }
        } else if (v.getId() == R.id.btn_search_more || v.getId() == R.id.iv_not_get_data || v.getId() == R.id.tv_search_more) {
            // A record has no local photo, so search more first downloads the original; a fresh
            // search opens the search-more screen directly.
            if (fromSearchRecord) {
                downloadOriginalImage();
            } else {
                openSearchMore();
            }
        } else if (v.getId() == R.id.btn_similar_ques) {
            openSimilarQuestions();
        }
    }

    /**
     * The order matters: the intent is read before the views are bound, and the ViewModel must
     * exist before data is requested.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photosearch_activity_search_result);
        StatusBarUtil.setTransparent(this);
        context = this;
        getBasicData();
        findViewsAndSetListener();
        initViews();
        getAndShowData();


    }

    /**
     * Clears the shared list so a later instance starts empty. It also releases the image-saving
     * helper and removes the temporary image files.
     */
    @Override
    protected void onDestroy() {
        if(searchResults != null) {
            searchResults.clear();
            searchResults = null;
        }
        SaveImageUtil.release();
        delTempImgFile();
        super.onDestroy();
    }

    /**
     * Takes the same route as a search-more click.
     */
    public void onEvent(SearchEvent event) {
        if (fromSearchRecord) {
            downloadOriginalImage();
        } else {
            openSearchMore();
        }
    }

    /**
     * Question pages enable both question buttons and track the current question. The last page
     * disables them. With 2 results, page 2 shows the "more" label and the bottom bar. With no
     * results, page 0 is the original page: the button says "search more", the print-image button
     * shows and the bottom bar is hidden.
     */
    private void showQuesAt(int position) {
        if (position < searchResults.size()) {
            similarQuesButton.setEnabled(true);
            addWrongQuesButton.setEnabled(true);
            currentQuestion = searchResults.get(position);
            updateWrongQuesButton();
        } else {
            similarQuesButton.setEnabled(false);
            addWrongQuesButton.setEnabled(false);
            if (searchResults.isEmpty()) {
                searchMoreButton.setText(getString(R.string.photosearch_search_more));
                smartPrintImageButton.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.INVISIBLE);
            } else {
                searchMoreButton.setText(getString(R.string.photosearch_more));
                smartPrintImageButton.setVisibility(View.INVISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends addrecord 1 to add an unlisted question and 0 to remove a listed one, with signed
     * parameters. The reply arrives in the wrong-book observer.
     */
    private void addOrRemoveWrongQues() {
        if (currentQuestion == null) {
            ToastUtil.showToast(getApplicationContext(), getString(R.string.photosearch_not_search_ques));
            return;
        }
        showProgressDialog();
        wrongBookQuestion = currentQuestion;
        HashMap<String, String> params = new HashMap<>();
        params.put("questionid", String.valueOf(currentQuestion.getQuestionId()));
        params.put("subjectid", String.valueOf(subjectId));
        params.put("addrecord", String.valueOf(currentQuestion.isIsInWrongBooks() ? 0 : 1));
        SignUtils.sign(params);
        viewModel.updateWrongBook(params);
    }

    /**
     * One listener instance, built with this activity, serves every download.
     */
    private FileDownloadListener downloadListener = new SearchResultDownloadListener(this);
    /**
     * Saves the image url into the image directory under imageId, retrying up to 3 times. It sets
     * photoPath so search more can pass the local file, which onDestroy later deletes.
     */
    private void downloadOriginalImage() {
        showProgressDialog();
        File floder = new File(ApiConfig.Paths.getImageDir(context));
        if (!floder.exists()) {
            floder.mkdirs();
        }
        photoPath = new File(floder, imageId).getAbsolutePath();
        BaseDownloadTask baseDownloadTask = FileDownloader.getImpl().create(imageUrl);
        baseDownloadTask.setPath(photoPath);
        baseDownloadTask.setAutoRetryTimes(3);
        baseDownloadTask.setListener(downloadListener);
        baseDownloadTask.start();
    }

    /**
     * The record id is sent as the uid parameter; the reply arrives in the record-result observer.
     */
    private void loadRecordResult() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", recId);
        SignUtils.sign(params);
        viewModel.loadRecordResult(params);
    }



    /**
     * The search text is encoded before sending. On failure only the loading view is hidden and a
     * toast shown; the result layout stays hidden.
     */
    private void loadSearchResult() {
        HashMap<String, String> params = new HashMap<>();
        params.put("osskey", ossKey);
        SignUtils.sign(params);
        viewModel.searchQuestions(params, SearchTextEncoder.encode(searchContext), s -> {
            ToastUtil.showToast(context, s);
            loadingLayout.setVisibility(View.GONE);
        });
    }


    /**
     * Built lazily on the first print start and reused afterwards.
     */
    private void initPrintDialog() {
        loadingDialog = new LoadingDialog();
        loadingDialog.setMessage("正在打印");
    }
    /**
     * The isAdded check keeps a repeated start from showing the same dialog twice.
     */
    @Override
    public void onPrintStart() {
        if (loadingDialog == null) {
            initPrintDialog();
        }
        if (!loadingDialog.isAdded()){
            loadingDialog.show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onPrintSuccess() {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
        }
        ToastUtil.showToast(getApplicationContext(), "打印成功");
    }

    @Override
    public void onPrintError(String msg) {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
        }
        ToastUtil.showToast(getApplicationContext(), msg);
    }

    /**
     * Removes the record by its image id, with question id 0. The reply arrives in the
     * delete-record observer.
     */
    public void deleteRecord() {
        HashMap<String, String> params = new HashMap<>();
        params.put("photoIds", imageId);
        params.put("questionId", "0");
        SignUtils.sign(params);
        viewModel.deleteRecord(params);
    }

    /**
     * The popup is created once, on the first call. Each call toggles it under the title; while it
     * is open the label shows the up form for the current mode, and closing it restores the down
     * form.
     */
    private void showEditPopup(QuesPagerTitleView titleView) {
        if (editPopup == null) {
            editPopup = new SwitchEditPopupWindow(context);
            editPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            editPopup.setOutsideTouchable(true);
            editPopup.setFocusable(true);
            editPopup.setOnSwitchListener(new SearchResultEditListener(this));
            editPopup.setOnDismissListener(() -> {
                titleView.setText(getString(showOriginal ? R.string.photosearch_original_image_down : R.string.photosearch_edit_text_down));
            });
        }
        editPopup.toggle(titleView);
        if(editPopup.isShowing()){
            titleView.setText(getString(showOriginal ? R.string.photosearch_original_image_up : R.string.photosearch_edit_text_up));
        }
    }

    /**
     * Starts this screen for a result with request code 0 through the fragment. The delete-record
     * observer returns RESULT_OK with the record id.
     */
    public static void startForResult(Context context, Fragment fragment, String recId, String imgUrl, String imgId, boolean isFromSearchRecord) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra("REC_ID", recId);
        intent.putExtra("IMG_URL", imgUrl);
        intent.putExtra("IMG_ID", imgId);
        intent.putExtra("IS_FROM_SEARCH_RECORD", isFromSearchRecord);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startActivityForResult(intent, 0);
    }
}
