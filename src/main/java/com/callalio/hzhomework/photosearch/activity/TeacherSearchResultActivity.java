/*
 * Shows the questions matched by a photo search, either from a fresh search (storage key plus
 * recognized text) or from a saved search record, and lets a teacher add them to or remove them
 * from a per-course question cart. onCreate reads the intent extras and the current course, binds
 * views, then fires two requests that Observable.zip joins: the search result and the cart's
 * question ids. The zip step fills the static quesList, marks each question's cart state, inflates
 * the bottom bar for the mode and builds a ViewPager with a numbered MagicIndicator. Record mode
 * can also delete the record, returning its id to the caller. Print progress callbacks drive a
 * loading dialog.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.photosearch.DrawableRes;
import app.photosearch.IdRes;
import app.photosearch.LayoutRes;
import app.photosearch.PhotoSearchStrings;
import net.ellazo.ApiClient;
import app.photosearch.http.api.SignUtils;
import com.callalio.hzhomework.photosearch.callback.PrintCallback;
import app.photosearch.quesdetail.QuesDetailFragment;
import app.photosearch.remote.api.SearchApi;
import app.photosearch.skill.SkillService;
import com.alibaba.android.arouter.launcher.ARouter;
import app.photosearch.viewmodel.QuestionViewModel;

import com.bumptech.glide.Glide;
import com.callalio.hzhomewok.basemodule.api.BasketApi;
import com.callalio.hzhomewok.basemodule.bean.AddQuesModel;
import com.callalio.hzhomewok.basemodule.bean.DeleteQuesModel;
import com.callalio.hzhomewok.basemodule.bean.QuesResumeResult;
import com.callalio.hzhomewok.basemodule.event.CartCountEvent;
import com.callalio.hzhomewok.basemodule.event.CartRefreshEvent;
import com.callalio.hzhomewok.basemodule.popupwindow.QuesCartPopupWindow;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.photosearch.bean.famouspaper.SearchQuestionData;
import com.callalio.hzhomework.photosearch.customize.QuesNavigationBar;
import com.callalio.hzhomework.photosearch.tools.SearchTextEncoder;
import com.callalio.hzhomework.photosearch.tools.StatusBarUtil;
import com.callalio.hzhomework.photosearch.tools.ToastUtil;
import com.callalio.hzhomework.photosearch.view.ConfirmDialog;
import com.callalio.hzhomework.photosearch.view.LoadingDialog;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.jetbrains.annotations.NotNull;

public class TeacherSearchResultActivity extends BaseFragActivity implements View.OnClickListener, PrintCallback {
    Context context;

    private ImageButton removeRecordButton;
    private ConstraintLayout searchResultLayout;
    private LinearLayout loadingLayout;
    private ImageView searchImageView;
    private ViewPager quesViewPager;
    private ConstraintLayout notGetQuesLayout;
    private LinearLayout bottomLayout;

    private String recId;
    private String imgId;
    private String imgUrl;

    private String ossKey;
    private String searchContext;

    private QuestionViewModel viewModel;

    private SkillService skillService;
    private List<String> indicatorTitles = new ArrayList<>();

    /**
     * Static so the static QuesPagerAdapter can read it; it is cleared and set to null in
     * onDestroy, and both load paths recreate it when null.
     */
    public static List<SearchQuestionData.DataBean.ListBean> quesList = new ArrayList<>();
    private TextView quesCountText;
    private TextView addRemoveQuesText;
    /**
     * Question on the visible page; the cart button reads and updates it, so it must be set before
     * the bottom bar is used.
     */
    SearchQuestionData.DataBean.ListBean currentQues;

    private ConstraintLayout addRemoveQuesLayout;
    private int courseId;
    private boolean isFromSearchRecord = false;
    private LoadingDialog printDialog;

    /**
     * Ids of the questions already in the cart for courseId, kept as strings and compared against
     * each question's originalId.
     */
    List<String> cartQuesIds = new ArrayList<>();

    private void findViewsAndSetListener() {
        ImageButton backIB = findViewById(IdRes.btn_back);
        backIB.setOnClickListener(this);

        removeRecordButton = findViewById(IdRes.btn_remove_record);
        removeRecordButton.setOnClickListener(this);

        searchResultLayout = findViewById(IdRes.cl_search_result);
        searchImageView = findViewById(IdRes.iv_search_image);
        searchImageView.setOnClickListener(this);

        quesViewPager = findViewById(IdRes.vp_search_ques);
        // PageChangeListener receives this activity so page swipes can reach its state.
        quesViewPager.addOnPageChangeListener(new PageChangeListener(this));

        loadingLayout = findViewById(IdRes.ll_loading);
        notGetQuesLayout = findViewById(IdRes.ll_not_get_ques);

        bottomLayout = findViewById(IdRes.ll_bottom);
    }

    private void getAndShowData() {
        if (isFromSearchRecord) {
            loadRecordData();
        } else {
            loadData();
        }
    }

    private void getBasicData() {
        // The course-aware service is looked up by route path; its course id decides which cart
        // every cart request reads and writes.
        skillService = (SkillService) ARouter.getInstance().build("/app/ISkillImpl").navigation();
        isFromSearchRecord = getIntent().getBooleanExtra("IS_FROM_SEARCH_RECORD", false);
        // The two modes carry different extras: a record needs its id, image id and image URL; a
        // fresh search needs the storage key and the recognized text.
        if (isFromSearchRecord) {
            recId = getIntent().getStringExtra("REC_ID");
            imgId= getIntent().getStringExtra("IMG_ID");
            imgUrl = getIntent().getStringExtra("IMG_URL");
        } else {
            ossKey = getIntent().getStringExtra("OSS_KEY");
            searchContext = getIntent().getStringExtra("SEARCH_CONTEXT");
        }
        courseId = skillService.getCourseId();
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = findViewById(IdRes.mi_ques_indicator);

        CommonNavigator commonNavigator = new QuesNavigationBar(context)
                .setTabTitles(indicatorTitles)
                .setTabClickListener(position -> quesViewPager.setCurrentItem(position))
                .build();

        magicIndicator.setNavigator(commonNavigator);

        // Read after setNavigator, which attaches the navigator to the indicator and builds its
        // title container.
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);//设置每个title间分割线样式
        titleContainer.setDividerDrawable(new IndicatorDrawable(this));//设置每个title间分割线
        // Keeps the indicator in step with pager swipes, while the tab click listener above
        // handles the opposite direction.
        ViewPagerHelper.bind(magicIndicator, quesViewPager);
    }

    private void initViews() {
        viewModel = new ViewModelProvider(this).get(QuestionViewModel.class);
        // When the delete succeeds, the caller gets RESULT_OK with REC_ID so it can drop that
        // record from its own list.
        viewModel.getDeleteRecordResult().observe(this, result -> {
            if (result != null && result.isData()) {
                //删除记录成功，返回上一页
                Intent intent = new Intent();
                intent.putExtra("REC_ID", recId);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Only record mode knows the image URL now; a fresh search learns it from the search
        // response inside loadData.
        if (isFromSearchRecord) {
            Glide.with(context).load(imgUrl).placeholder(DrawableRes.photosearch_image_loading).error(android.R.drawable.ic_delete).into(searchImageView);
        }
    }

    private void loadData() {
        // Each request hands its emitter to the response callback, so the zip below runs only once
        // both callbacks have emitted a value.
        Observable<SearchQuestionData> o = Observable.create(e -> {
            HashMap<String, String> params = new HashMap<>();
            params.put("osskey", ossKey);
            // The recognized text is encoded and sent as a form-urlencoded body, while the storage
            // key travels as a signed parameter.
            RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;"), SearchTextEncoder.encode(searchContext));
            SearchApi service = ApiClient.getInstance().createService(SearchApi.class);
            // Signing happens after every parameter is put, so the signature covers osskey.
            SignUtils.sign(params);
            service.searchQuestion(params, body).enqueue(new FreshSearchQuestionCallback(this, e));
        });
        Observable<QuesResumeResult> o2 = Observable.create(e -> {
            Map<String, String> params = new HashMap<>();
            params.put("courseId", String.valueOf(courseId));
            // The cart contents are fetched in parallel so each question's cart state can be set
            // before anything is shown.
            ApiClient.getInstance().createService(BasketApi.class).resume(params).enqueue(new QuesResumeResultCallback(this, e));
        });
        Observable<List<SearchQuestionData.DataBean.ListBean>> observable =
                Observable.zip(o, o2, (SearchQuestionData searchQuestionData, QuesResumeResult result) -> {
                    loadingLayout.setVisibility(View.GONE);
                    searchResultLayout.setVisibility(View.VISIBLE);
                    // Without a cart id list the previous ids are kept and the user sees an error
                    // toast; the search result is still shown.
                    if (result.getData() != null && result.getData().getQuesIdList() != null) {
                        cartQuesIds.clear();
                        cartQuesIds.addAll(result.getData().getQuesIdList());
                    } else {
                        ToastUtil.show(context.getString(PhotoSearchStrings.common_get_data_error));
                    }
                    if (searchQuestionData != null && searchQuestionData.getData() != null) {
                        if (searchQuestionData.getData().getPhoto() != null) {
                            imgUrl = searchQuestionData.getData().getPhoto().getImgPath();
                            Glide.with(context).load(imgUrl).placeholder(DrawableRes.photosearch_image_loading).
                                    error(android.R.drawable.ic_delete).into(searchImageView);
                        }
                        // quesList may have been set to null by an earlier onDestroy, since the
                        // field is static.
                        if (quesList == null) {
                            quesList = new ArrayList<>();
                        } else {
                            quesList.clear();
                        }
                        quesList.addAll(searchQuestionData.getData().getList());
                        // The order below matters: showResultLayout inflates the bottom bar and
                        // binds the views that updateAddRemoveButton and updateCartCount write to;
                        // syncCartState must mark questions before the button reads the first one;
                        // the titles must exist before showQuesDetail builds the indicator.
                        if (quesList != null && !quesList.isEmpty()) {
                            showResultLayout();
                            syncCartState();
                            initIndicatorTitles();
                            currentQues = quesList.get(0);
                            updateAddRemoveButton();
                            showQuesDetail();
                            updateCartCount();
                        } else {
                            showEmptyLayout();
                        }
                    } else {
                        // A response without data inflates no bottom bar, so the cart views stay
                        // unbound and onResume skips its refresh.
                        notGetQuesLayout.setVisibility(View.VISIBLE);
                        quesViewPager.setVisibility(View.GONE);
                    }
                    // The list returned is not consumed; subscribe() below only starts both
                    // requests.
                    return quesList;
                });
        // The subscription is not kept, so nothing cancels the requests when the activity closes.
        observable.subscribe();
    }

    private void initPrintDialog() {
        printDialog = new LoadingDialog();
        printDialog.setMessage("正在打印");
    }

    private void previewHomework() {
        // The course is read again from the service because changeCourseAndAdd may have switched
        // it since onCreate.
        int courseId = skillService.getCourseId();
        String courseName = skillService.getCourseName();
        ARouter.getInstance().build("/teacher/HomeworkDetailPreviewFragAty")
                .withString("FROM_WHICH", "QUES_CART")
                .withInt("courseid", courseId)
                .withString("COURSE_NAME", courseName)
                .navigation();
    }

    private void removeQuesFromCart() {
        showWaitDialog();
        List<String> quesIdList = new ArrayList<>();
        // The cart deletes a one-element list holding the current question's originalId as a
        // string; RemoveFromCartCallback handles the response.
        quesIdList.add(String.valueOf(currentQues.getOriginalId()));
        DeleteQuesModel model = new DeleteQuesModel(courseId, quesIdList);
        ApiClient.getInstance().createService(BasketApi.class).deleteQues(model).enqueue(new RemoveFromCartCallback(this));
    }

    /**
     * Needs the bottom bar views to be set. Without a current question (a search that found none)
     * there is no button state to show.
     */
    final void updateAddRemoveButton() {
        // The button text and background follow isAddToCart, the flag that syncCartState derives
        // from cartQuesIds.
        if (currentQues == null) {
            return;
        }
        if (currentQues.isAddToCart()) {
            addRemoveQuesText.setText(getString(PhotoSearchStrings.photosearch_remove_ques_cart));
            addRemoveQuesLayout.setBackgroundResource(DrawableRes.photosearch_btn_remove_ques_bg);
        } else {
            addRemoveQuesText.setText(getString(PhotoSearchStrings.photosearch_add_ques_cart));
            addRemoveQuesLayout.setBackgroundResource(DrawableRes.photosearch_ques_cart_bg);
        }
    }

    private void initIndicatorTitles() {
        // Titles are just 1-based positions, for example three questions give "1", "2", "3".
        if (indicatorTitles == null) {
            indicatorTitles = new ArrayList<>();
        } else {
            indicatorTitles.clear();
        }
        for (int i = 0; i < quesList.size(); i++) {
            indicatorTitles.add(String.valueOf(i + 1));
        }
    }

    private void addSearchBottomBar() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With bottomLayout passed as root the inflated bar is attached to it and the returned
        // view is bottomLayout itself, so bindBottomViews searches the whole bar.
        View view = layoutInflater.inflate(LayoutRes.photosearch_layout_search_bottom, bottomLayout);
        bindBottomViews(view);
    }

    final void updateCartCount() {
        // INVISIBLE rather than GONE, so the badge's space in the bar is kept when the cart is
        // empty.
        if (cartQuesIds.isEmpty()) {
            quesCountText.setVisibility(View.INVISIBLE);
        } else {
            quesCountText.setVisibility(View.VISIBLE);
            quesCountText.setText(String.valueOf(cartQuesIds.size()));
        }
    }

    final void syncCartState() {
        // Each question is marked by whether String.valueOf(originalId) is among the cart ids, for
        // example originalId 123 matches "123".
        for (SearchQuestionData.DataBean.ListBean item : quesList) {
            item.setAddToCart(cartQuesIds.contains(String.valueOf(item.getOriginalId())));
        }
    }

    private void addRecordBottomBar() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(LayoutRes.photosearch_layout_record_bottom, bottomLayout);
        bindBottomViews(view);
    }

    private void showImage() {
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putExtra("IMG_URL", imgUrl);
        startActivity(intent);
    }

    private void showQuesDetail() {
        QuesPagerAdapter pagerAdapter = new QuesPagerAdapter(getSupportFragmentManager());
        quesViewPager.setAdapter(pagerAdapter);
        initMagicIndicator();
    }

    private static class QuesPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

        QuesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Null after onDestroy clears the static list, so the pager then shows no pages.
            return quesList == null ? 0 : quesList.size();
        }

        @NotNull
        @Override
        public Fragment getItem(int position) {
            // A new detail fragment is built for each position from the shared static list.
            return QuesDetailFragment.newInstance(quesList.get(position), true);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles come from indicatorTitles through the MagicIndicator, not from the
            // adapter.
            return null;
        }
    }

    private void showResultLayout() {
        quesViewPager.setVisibility(View.VISIBLE);
        notGetQuesLayout.setVisibility(View.GONE);
        // The search bottom bar is added on both the result and the empty layout, so the cart and
        // preview stay reachable with no matches.
        addSearchBottomBar();
    }

    private void showEmptyLayout() {
        quesViewPager.setVisibility(View.GONE);
        notGetQuesLayout.setVisibility(View.VISIBLE);
        addSearchBottomBar();
    }

    private void showRecordEmptyLayout() {
        quesViewPager.setVisibility(View.GONE);
        notGetQuesLayout.setVisibility(View.VISIBLE);
        addRecordBottomBar();
    }

    private void showRecordResultLayout() {
        quesViewPager.setVisibility(View.VISIBLE);
        notGetQuesLayout.setVisibility(View.GONE);
        addRecordBottomBar();
    }

    private void showRemoveButton() {
        removeRecordButton.setVisibility(View.VISIBLE);
    }

    private void showDeleteDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setConfirmText(
                this.getResources().getString(PhotoSearchStrings.photosearch_search_record_sure));
        confirmDialog.setCancelText(
                this.getResources().getString(PhotoSearchStrings.photosearch_search_record_cancel));
        confirmDialog.setMessage(
                this.getResources().getString(PhotoSearchStrings.photosearch_search_record_deletetip));
        // Confirming sends the delete request; the observer set in initViews finishes the activity
        // once it succeeds.
        confirmDialog.setOnConfirmListener(this::deleteRecord);
        confirmDialog.show(getSupportFragmentManager().beginTransaction(), null);
    }

    private void changeCourseAndAdd() {
        // Switching the shared course first makes the following add go to the cart of the
        // question's own course.
        skillService.setCourse(currentQues.getCourseId(), currentQues.getCourseName());
        courseId = currentQues.getCourseId();
        addQuesToCart();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == IdRes.btn_back) {
            finish();
        } else if (id == IdRes.btn_remove_record) {
            showDeleteDialog();
        } else if (id == IdRes.iv_search_image) {
            showImage();
        } else if (id == IdRes.cl_take_photo_again) {
            openCamera();
        } else if (id == IdRes.cl_shopping_cart) {
            showCartPopup(v);
        } else if (id == IdRes.cl_ques_preview) {
            previewHomework();
        } else if (id == IdRes.cl_add_remove_ques) {
            onAddRemoveQues();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.photosearch_activity_teacher_search_result);
        StatusBarUtil.setTransparent(this);
        context = this;

        getBasicData();
        findViewsAndSetListener();
        initViews();
        getAndShowData();
    }

    @Override
    protected void onDestroy() {
        if (quesList != null) {
            quesList.clear();
            quesList = null;
        }
        super.onDestroy();
    }

    public void onEvent(CartRefreshEvent event) {
        refreshCart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // quesCountText is bound only when a bottom bar is inflated after the first load, so this
        // skips refreshing the cart before data exists.
        if (quesCountText != null) {
            refreshCart();
            if (currentQues != null) {
                updateAddRemoveButton();
            }
        }
    }

    private void onAddRemoveQues() {
        // Reached only with questions on screen, because bindBottomViews disables this button when
        // quesList is empty.
        if (currentQues.isAddToCart()) { //已加入作业篮
            removeQuesFromCart();
        } else { //未加入作业篮
            if (currentQues.getCourseId() == this.courseId) { //课程相同，直接添加
                addQuesToCart();
            } else { //课程不同，需要切换课程
                changeCourseAndAdd();
            }
        }
    }

    private void addQuesToCart() {
        // The cart holds at most 99 ids: with 99 already present the add is refused with a toast,
        // with 98 it goes ahead.
        if (cartQuesIds.size() >= 99) {
            ToastUtil.show(context, getString(PhotoSearchStrings.over_cart_max_count));
            return;
        }
        showWaitDialog();
        List<String> quesIdList = new ArrayList<>();
        quesIdList.add(String.valueOf(currentQues.getOriginalId()));
        AddQuesModel model = new AddQuesModel(courseId, quesIdList);
        ApiClient.getInstance().createService(BasketApi.class).addQues(model).enqueue(new AddToCartCallback(this));
    }

    private void loadRecordData() {
        Observable<SearchQuestionData> o = Observable.create(e -> {
            HashMap<String, String> params = new HashMap<>();
            // A record is fetched by its id under the uid parameter, signed after it is put.
            params.put("uid", recId);
            SearchApi api = ApiClient.getInstance().createService(SearchApi.class);
            SignUtils.sign(params);
            api.getRecordQuestion(params).enqueue(new SearchQuestionCallback(this, e));
        });
        Observable<QuesResumeResult> o2 = Observable.create(e -> {
            Map<String, String> params = new HashMap<>();
            params.put("courseId", String.valueOf(courseId));
            ApiClient.getInstance().createService(BasketApi.class).resume(params).enqueue(new QuesResumeCallback(this, e));
        });
        Observable<List<SearchQuestionData.DataBean.ListBean>> observable =
                Observable.zip(o, o2, (SearchQuestionData searchQuestionData, QuesResumeResult result) -> {
                    loadingLayout.setVisibility(View.GONE);
                    searchResultLayout.setVisibility(View.VISIBLE);
                    if (result.getData() != null && result.getData().getQuesIdList() != null) {
                        cartQuesIds.clear();
                        cartQuesIds.addAll(result.getData().getQuesIdList());
                    } else {
                        ToastUtil.show(context.getString(PhotoSearchStrings.common_get_data_error));
                    }
                    // The remove-record button is shown in record mode whether or not the record
                    // still has questions.
                    showRemoveButton();
                    if (searchQuestionData != null && searchQuestionData.getData() != null) {
                        if (quesList == null) {
                            quesList = new ArrayList<>();
                        } else {
                            quesList.clear();
                        }
                        // Unlike loadData this path keeps the image URL from the intent and never
                        // changes searchImageView.
                        quesList.addAll(searchQuestionData.getData().getList());
                        if (quesList != null && !quesList.isEmpty()) {
                            showRecordResultLayout();
                            syncCartState();
                            initIndicatorTitles();
                            currentQues = quesList.get(0);
                            updateAddRemoveButton();
                            showQuesDetail();
                            updateCartCount();
                        } else {
                            showRecordEmptyLayout();
                        }
                    } else {
                        notGetQuesLayout.setVisibility(View.VISIBLE);
                        quesViewPager.setVisibility(View.GONE);
                    }
                    return quesList;
                });
        observable.subscribe();
    }

    final void refreshCart() {
        Map<String, String> params = new HashMap<>();
        params.put("courseId", String.valueOf(courseId));
        // Re-reads the cart for the current course; QuesIdListCallback receives this activity and
        // handles the response.
        ApiClient.getInstance().createService(BasketApi.class).resume(params).enqueue(new QuesIdListCallback(this));
    }

    public void onEvent(CartCountEvent event) {
        int count = event.getCount();
        // The badge is set at once from the event's count, and the cart is then fetched again; a
        // count of zero or less hides it.
        if (count <= 0) {
            quesCountText.setVisibility(View.INVISIBLE);
        } else {
            quesCountText.setVisibility(View.VISIBLE);
            quesCountText.setText(String.valueOf(count));
        }
        refreshCart();
    }

    private void bindBottomViews(View view) {
        // Searched in the whole activity and null-checked, so a bottom layout without this view is
        // tolerated.
        ConstraintLayout takePhotoAgainLayout = findViewById(IdRes.cl_take_photo_again);
        if (takePhotoAgainLayout != null) {
            takePhotoAgainLayout.setOnClickListener(this);
        }
        addRemoveQuesText = findViewById(IdRes.tv_add_remove_ques);
        ConstraintLayout shoppingCartLayout = view.findViewById(IdRes.cl_shopping_cart);
        shoppingCartLayout.setOnClickListener(this);
        View quesPreviewLayout = view.findViewById(IdRes.cl_ques_preview);
        quesPreviewLayout.setOnClickListener(this);
        quesCountText = view.findViewById(IdRes.tv_ques_count);
        addRemoveQuesLayout = view.findViewById(IdRes.cl_add_remove_ques);
        addRemoveQuesLayout.setOnClickListener(this);
        // Disabling the add/remove button when no questions exist keeps onAddRemoveQues from
        // reading a null currentQues.
        if (quesList == null || quesList.isEmpty()) {
            addRemoveQuesLayout.setEnabled(false);
        }
    }

    public void deleteRecord() {
        HashMap<String, String> params = new HashMap<>();
        // The record is deleted by its image id taken from the intent; the parameters are signed
        // last and sent through the view model.
        params.put("photoIds", imgId);
        params.put("questionId", "0");
        SignUtils.sign(params);
        viewModel.deleteRecord(params);
    }

    @Override
    public void onPrintSuccess() {
        if (printDialog != null) {
            // dismissAllowingStateLoss lets the dialog close even if the activity state was
            // already saved.
            printDialog.dismissAllowingStateLoss();
        }
        ToastUtil.show(getApplicationContext(), "打印成功");
    }

    @Override
    public void onPrintError(String msg) {
        if (printDialog != null) {
            printDialog.dismissAllowingStateLoss();
        }
        ToastUtil.show(getApplicationContext(), msg);
    }

    @Override
    public void onPrintStart() {
        // The dialog is created on the first print only and shown only when not already added, so
        // repeated starts show it once.
        if (printDialog == null) {
            initPrintDialog();
        }
        if (!printDialog.isAdded()) {
            printDialog.show(getSupportFragmentManager(), null);
        }
    }

    private void openCamera() {
        startActivity(new Intent(context, CameraActivity.class));
        // Finishing removes this result screen, so backing out of the camera does not return to an
        // old search.
        finish();
    }

    private void showCartPopup(View v) {
        // After the cart popup reports a change, the cart is re-fetched and the cart state and
        // button are redone from the ids held now.
        new QuesCartPopupWindow(context).setListener(() -> {
                            refreshCart();
                            syncCartState();
                            updateAddRemoveButton();
                        }
                ).toggle(v);
    }

    public static void start(Context context, Fragment fragment, String recId, String imgUrl, String imgId, boolean isFromSearchRecord) {
        Intent intent = new Intent(context, TeacherSearchResultActivity.class);
        intent.putExtra("REC_ID", recId);
        intent.putExtra("IMG_URL", imgUrl);
        intent.putExtra("IMG_ID", imgId);
        intent.putExtra("IS_FROM_SEARCH_RECORD",isFromSearchRecord);
        // CLEAR_TOP with SINGLE_TOP reuses an instance already on top of the task instead of
        // stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent .FLAG_ACTIVITY_CLEAR_TOP);
        // Started from the fragment with request code 0, so that fragment's onActivityResult
        // receives the REC_ID of a deleted record.
        fragment.startActivityForResult(intent,0);
    }
}
