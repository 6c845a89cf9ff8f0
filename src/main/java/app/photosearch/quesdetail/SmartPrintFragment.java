/*
 * Shows one searched question as three rendered sections (body, answer/parse and knowledge points)
 * beside an optional searched image, and records in quesBean which parts the user selects.
 * onCreate reads the arguments built by newInstance, and onCreateView builds the views. Each call
 * to resetImageCheck or checkImage posts a ValueHolder carrying quesIndex on the default EventBus.
 * Checking the image clears all text parts, and checking a text part clears the image. In edit
 * mode with no edited body, onResume hides the question behind a loading panel and downloads the
 * image on a worker thread, handing the file path to a main-looper handler; if the download fails,
 * the question is shown again.
 */
package app.photosearch.quesdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.photosearch.DrawableRes;
import app.photosearch.IdRes;
import app.photosearch.LayoutRes;
import app.photosearch.PhotoSearchStrings;

import app.photosearch.model.ValueHolder;

import com.bumptech.glide.Glide;
import com.callalio.hzhomework.photosearch.activity.PrintFullTextActivity;
import com.callalio.hzhomework.photosearch.activity.ShowImageActivity;
import com.callalio.hzhomework.photosearch.activity.SimilarQuesDetailActivity;
import com.callalio.hzhomework.photosearch.bean.famouspaper.SearchQuestionData;
import com.callalio.hzhomework.photosearch.tools.ImageSearchTask;
import com.callalio.hzhomework.photosearch.tools.NetworkUtils;
import com.callalio.hzhomework.photosearch.tools.ToastUtil;
import com.callalio.hzhomework.photosearch.view.MyQuesView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SmartPrintFragment extends Fragment implements View.OnClickListener {

    private String imageUrl;
    /**
     * Set in onAttach. View building, Glide calls, intents, the network check and the download
     * task all read it.
     */
    Context context;
    private int quesIndex;
    private ImageButton btnShowHideQuesInfo;
    private LinearLayout layoutQuesInfo;
    MyQuesView quesBodyView;
    private ImageButton btnCheckQuesBody;
    private MyQuesView answerView;
    private ImageButton btnCheckAnswerAnalise;
    private MyQuesView knowledgeView;
    private ImageButton btnCheckKnowledgePoint;
    private ImageButton btnCheckImage;
    /**
     * Holds the question text and the check flags for body, answer, knowledge, master and image;
     * selection methods write here before updating icons.
     */
    SearchQuestionData.DataBean.ListBean quesBean;
    /**
     * Edited body taken from the arguments; when it is null in edit mode, onResume starts the
     * image download.
     */
    String editQuesBody;
    private String editQuesParse;
    /**
     * This panel and loadingLayout swap visibility: the loading panel shows while the image
     * downloads, and the question shows otherwise or after a failure.
     */
    LinearLayout quesContainer;
    LinearLayout loadingLayout;
    private boolean isEditQues;
    private ImageButton btnCheckQuesContentInfo;

    /**
     * Detaches and destroys each of the three rendered views, skipping fields that are still null.
     * It runs before new views are built in onCreateView and again in onDestroy.
     */
    private void destroyQuesView() {
        if (quesBodyView != null) {
            ViewParent viewGroup = quesBodyView.getParent();

            if (viewGroup != null) {
                ((ViewGroup) viewGroup).removeView(quesBodyView);
            }

            quesBodyView.removeAllViews();
            quesBodyView.destroy();
        }

        if (answerView != null) {
            ViewParent viewGroup = answerView.getParent();

            if (viewGroup != null) {
                ((ViewGroup) viewGroup).removeView(answerView);
            }

            answerView.removeAllViews();
            answerView.destroy();
        }

        if (knowledgeView != null) {
            ViewParent viewGroup = knowledgeView.getParent();

            if (viewGroup != null) {
                ((ViewGroup) viewGroup).removeView(knowledgeView);
            }

            knowledgeView.removeAllViews();
            knowledgeView.destroy();
        }
    }

    private void checkAllItems() {
        setAllChecks(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void findViewsAndSetListener(View view) {
        loadingLayout = view.findViewById(IdRes.ll_loading);
        quesContainer = view.findViewById(IdRes.ll_ques_container);

        // All three rendered views share this one params instance: full width, 80 pixels tall,
        // with a 34-pixel top margin.
        LinearLayout.LayoutParams viewHolderParams = new LinearLayout.LayoutParams(LinearLayout.
                LayoutParams.MATCH_PARENT, 80);
        viewHolderParams.setMargins(0, 34, 0, 0);

        btnShowHideQuesInfo = view.findViewById(IdRes.btn_show_hide_ques_info);
        btnShowHideQuesInfo.setOnClickListener(this);
        layoutQuesInfo = view.findViewById(IdRes.ll_ques_info);


        LinearLayout layoutQuesBody = view.findViewById(IdRes.ll_ques_body);

        quesBodyView = new MyQuesView(context.getApplicationContext());
        quesBodyView.setBlockScroll(true);
        quesBodyView.setVerticalFadingEdgeEnabled(false);
        // Unlike the other fragment's views, these get no CSS or JS; each section gets its own
        // touch listener bound to this fragment.
        quesBodyView.setOnTouchListener(new SmartQuesBodyTouchListener(this));
        layoutQuesBody.addView(quesBodyView, viewHolderParams);

        quesBodyView.setText(quesBean.getQuesContent());


        LinearLayout answerAnaliseBodyView = view.findViewById(IdRes.ll_answer_analise);

        answerView = new MyQuesView(context.getApplicationContext());
        answerView.setBlockScroll(true);
        answerView.setVerticalFadingEdgeEnabled(false);
        answerView.setOnTouchListener(new SmartAnswerTouchListener(this));
        answerAnaliseBodyView.addView(answerView, viewHolderParams);

        // In edit mode only the parse is shown, and a null or blank parse shows a "not added"
        // string instead. Otherwise answer and parse are joined with their titles and a <br />
        // break.
        if (isEditQues) {
            if (quesBean.getQuesParse() == null || quesBean.getQuesParse().trim().isEmpty()) {
                answerView.setText(getString(PhotoSearchStrings.photosearch_not_add_parse));
            } else {
                answerView.setText(getString(PhotoSearchStrings.photosearch_ques_parse_title)
                        + quesBean.getQuesParse());
            }

        } else {
            answerView.setText(getString(PhotoSearchStrings.photosearch_ques_answer_title)
                    + quesBean.getQuesAnswer() + "<br />"
                    + getString(PhotoSearchStrings.photosearch_ques_parse_title)
                    + quesBean.getQuesParse());
        }

        LinearLayout knowledgeBodyView = view.findViewById(IdRes.ll_knowledge_point);

        knowledgeView = new MyQuesView(context.getApplicationContext());
        knowledgeView.setBlockScroll(true);
        knowledgeView.setVerticalFadingEdgeEnabled(false);
        knowledgeView.setOnTouchListener(new SmartKnowledgeTouchListener(this));
        knowledgeBodyView.addView(knowledgeView, viewHolderParams);

        // Only null falls back to the placeholder string; an empty string is rendered as it is.
        knowledgeView.setText(quesBean.getRelationKnowledgePoints() == null ?
                getString(PhotoSearchStrings.photosearch_no_knowledge_point) :
                quesBean.getRelationKnowledgePoints());

        ImageView searchedImageView = view.findViewById(IdRes.iv_search_image);
        searchedImageView.setOnClickListener(this);

        Glide.with(context)
                .load(imageUrl)
                .placeholder(DrawableRes.photosearch_image_loading)
                .error(android.R.drawable.ic_delete)
                .into(searchedImageView);

        btnCheckQuesContentInfo = view.findViewById(IdRes.btn_check_ques_content_info);
        btnCheckQuesContentInfo.setOnClickListener(this);

        btnCheckQuesBody = view.findViewById(IdRes.btn_check_ques_body);
        btnCheckQuesBody.setOnClickListener(this);


        btnCheckAnswerAnalise = view.findViewById(IdRes.btn_check_answer_analise);
        btnCheckAnswerAnalise.setOnClickListener(this);

        btnCheckKnowledgePoint = view.findViewById(IdRes.btn_check_knowledge_point);
        btnCheckKnowledgePoint.setOnClickListener(this);

        btnCheckImage = view.findViewById(IdRes.btn_check_image);
        btnCheckImage.setOnClickListener(this);

        // Must come after every button lookup, since it sets every check icon. checkAllItems
        // already clears the image through setAllChecks, so with the next call two ValueHolder
        // events are posted while the view is built.
        checkAllItems();

        resetImageCheck();

        View imageLine = view.findViewById(IdRes.image_line);
        LinearLayout layoutImage = view.findViewById(IdRes.ll_search_image);

        // With no image URL, the image row and its divider are hidden; openDetail uses the same
        // null check to choose the similar-question screen.
        if (imageUrl == null) {
            imageLine.setVisibility(View.GONE);
            layoutImage.setVisibility(View.GONE);
        }
    }

    /**
     * Flips the body flag and its checkbox, then recomputes the master. If the body is now
     * checked, it clears the image, which also posts a ValueHolder event.
     */
    private void toggleContentCheck() {
        quesBean.setCheckContent(!quesBean.isCheckContent());
        btnCheckQuesBody.setImageResource(quesBean.isCheckContent() ?
                DrawableRes.photosearch_checkbox_checked : DrawableRes.photosearch_checkbox_normal);
        updateContentCheckIcon();

        if (quesBean.isCheckContent()) {
            resetImageCheck();
        }
    }

    /**
     * Reads the keys newInstance writes. Without those arguments getArguments() returns null and
     * this throws; missing string keys come back as null.
     */
    private void getBasicData() {
        quesBean = (SearchQuestionData.DataBean.ListBean)
                getArguments().getSerializable("QUES_BEAN");

        imageUrl = getArguments().getString("IMG_URL");

        quesIndex = getArguments().getInt("QUES_INDEX");

        editQuesBody = getArguments().getString("EDIT_QUES_BODY");

        editQuesParse = getArguments().getString("EDIT_QUES_PARSE");
        isEditQues = getArguments().getBoolean("IS_EDIT_QUES");
    }

    /**
     * The master flag equals content OR answer OR knowledge. Example: with only knowledge checked,
     * unchecking it leaves all three false, so the master turns off with the normal icon.
     */
    private void updateContentCheckIcon() {
        if (!quesBean.isCheckContent() &&
            !quesBean.isCheckAnswerParse() &&
            !quesBean.isCheckKnowledgePoints()) {
            quesBean.setCheckQuesContentInfo(false);
            btnCheckQuesContentInfo.setImageResource(
                    DrawableRes.photosearch_radio_button_normal);
        } else {
            quesBean.setCheckQuesContentInfo(true);
            btnCheckQuesContentInfo.setImageResource(
                    DrawableRes.photosearch_radio_button_checked);
        }
    }

    /**
     * Created with the fragment on the main looper, so both the messages the download thread sends
     * and the runnables it posts run on the UI thread.
     */
    private Handler handler = new SmartPrintHandler(this, Looper.getMainLooper());

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
    }

    /**
     * Dispatches by view id and ignores ids with no branch. The master button only ever checks
     * everything; it never unchecks.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == IdRes.iv_search_image) {
            openImagePreview();

        } else if (viewId == IdRes.btn_show_hide_ques_info) {
            toggleQuesInfo();

        } else if (viewId == IdRes.btn_check_ques_content_info) {
            checkAllItems();

        } else if (viewId == IdRes.btn_check_ques_body) {
            toggleContentCheck();

        } else if (viewId == IdRes.btn_check_answer_analise) {
            toggleAnswerCheck();

        } else if (viewId == IdRes.btn_check_knowledge_point) {
            toggleKnowledgeCheck();

        } else if (viewId == IdRes.btn_check_image) {
            checkImage();

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getBasicData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with a null root, so no parent supplies layout parameters for the layout's root
        // element.
        View view = inflater.inflate(LayoutRes.photosearch_fragment_smart_print, null);

        destroyQuesView();

        findViewsAndSetListener(view);

        return view;
    }

    @Override
    public void onDestroy() {
        destroyQuesView();
        super.onDestroy();
    }

    // Downloads the image to a local file and passes its path to the handler.
    private class ImageDownloadTask implements Runnable {

        private String imageUrl;
        private Handler handler;

        ImageDownloadTask(String imageUrl, Handler handler) {
            this.imageUrl = imageUrl;
            this.handler = handler;
        }

        /**
         * get() blocks until the file is ready, so this must stay off the main thread. On failure
         * the stack trace is printed, no path is sent, and the loading panel is replaced by the
         * question content on the main thread.
         */
        @Override
        public void run() {
            try {
                File images = Glide.with(context)
                        .asFile()
                        .load(imageUrl)
                        .submit()
                        .get();
                String path = images.getPath();

                // Message.obtain takes a message from the shared pool. Only obj is set, holding
                // the local file path, and the handler decides what to do with it.
                Message message = Message.obtain();
                message.obj = path;
                handler.sendMessage(message);

            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
                // Views may only be changed on the UI thread, so swapping back to the question is
                // posted to the main-looper handler instead of being done on the worker thread.
                handler.post(() -> {
                    loadingLayout.setVisibility(View.GONE);
                    quesContainer.setVisibility(View.VISIBLE);
                });
            }
        }
    }

    /**
     * Each call builds its own executor: one core thread, at most two, a queue of two tasks, a
     * 100-second keep-alive and plain threads. shutdown() right after execute still lets the
     * submitted task run to completion, then the threads end; the executor is not stored anywhere.
     */
    private void loadImageInBackground() {
        int corePoolSize = 1;
        int maxPoolSize = 2;
        int keepAliveTime = 100;
        BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(maxPoolSize);

        ThreadPoolExecutor imageLoader = new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                keepAliveTime,
                TimeUnit.SECONDS,
                workQueue,
                runnable -> new Thread(runnable));

        imageLoader.execute(new ImageDownloadTask(imageUrl, handler));

        imageLoader.shutdown();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume while edit mode is on and no edited body exists, so resuming twice
        // starts two downloads, each with its own executor.
        if (isEditQues && editQuesBody == null) {
            loadingLayout.setVisibility(View.VISIBLE);
            quesContainer.setVisibility(View.GONE);

            loadImageInBackground();
        }
    }

    /**
     * Sets the image flag before setAllChecks(false) clears the text flags. The false path skips
     * resetImageCheck, so the image stays selected and this method posts exactly one event.
     */
    private void checkImage() {
        quesBean.setCheckImage(true);
        btnCheckImage.setImageResource(DrawableRes.photosearch_radio_button_checked);
        setAllChecks(false);
        EventBus.getDefault().post(new ValueHolder(quesIndex));
    }

    /**
     * Posts a ValueHolder with quesIndex every time, even when the image flag was already false.
     */
    private void resetImageCheck() {
        quesBean.setCheckImage(false);
        btnCheckImage.setImageResource(DrawableRes.photosearch_radio_button_normal);

        EventBus.getDefault().post(new ValueHolder(quesIndex));
    }

    /**
     * Flips the knowledge flag and its checkbox, then recomputes the master. If knowledge is now
     * checked, it clears the image and posts an event.
     */
    private void toggleKnowledgeCheck() {
        quesBean.setCheckKnowledgePoints(!quesBean.isCheckKnowledgePoints());
        btnCheckKnowledgePoint.setImageResource(quesBean.isCheckKnowledgePoints()?
                DrawableRes.photosearch_checkbox_checked : DrawableRes.photosearch_checkbox_normal);
        updateContentCheckIcon();

        if (quesBean.isCheckKnowledgePoints()) {
            resetImageCheck();
        }
    }

    /**
     * Same steps as toggleKnowledgeCheck, but for the answer-and-parse flag and its checkbox.
     */
    private void toggleAnswerCheck() {
        quesBean.setCheckAnswerParse(!quesBean.isCheckAnswerParse());
        btnCheckAnswerAnalise.setImageResource(quesBean.isCheckAnswerParse() ?
                DrawableRes.photosearch_checkbox_checked : DrawableRes.photosearch_checkbox_normal);
        updateContentCheckIcon();

        if (quesBean.isCheckAnswerParse()) {
            resetImageCheck();
        }
    }

    /**
     * The keys written here must match those read in getBasicData. editQuesBody and imageUrl may
     * be null, and each null changes behaviour later: a null body triggers the download in edit
     * mode, and a null URL hides the image row.
     */
    public static SmartPrintFragment newInstance(SearchQuestionData.DataBean.ListBean bean,
                                                 String imageUrl,
                                                 int quesIndex,
                                                 String editQuesBody,
                                                 String editQuesParse,
                                                 boolean isEditQues) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("QUES_BEAN", bean);
        bundle.putString("IMG_URL", imageUrl);
        bundle.putInt("QUES_INDEX", quesIndex);
        bundle.putString("EDIT_QUES_BODY", editQuesBody);
        bundle.putString("EDIT_QUES_PARSE", editQuesParse);
        bundle.putBoolean("IS_EDIT_QUES", isEditQues);

        SmartPrintFragment fragment = new SmartPrintFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Without a network connection it only shows a toast and starts no task. Otherwise it runs an
     * ImageSearchTask for the given URL, with an ImageSearchCallback bound to this fragment.
     */
    void searchByImage(String imageUrl) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            ToastUtil.showToast(context, getString(
                    PhotoSearchStrings.photosearch_net_not_connect));
            return;
        }

        new ImageSearchTask(context,
                imageUrl,
                new ImageSearchCallback(this)).execute();
    }

    /**
     * A null imageUrl sends the whole bean to SimilarQuesDetailActivity. Otherwise
     * PrintFullTextActivity receives the index, the URL and both edited texts instead of the bean.
     * sectionType is passed on in both cases.
     */
    void openDetail(int sectionType) {
        Intent intent;

        if (imageUrl == null) {
            intent = new Intent(context, SimilarQuesDetailActivity.class);
            intent.putExtra("IS_FROM_PRINT", true);
            intent.putExtra("QUES_DETAIL", quesBean);
            intent.putExtra("QUES_SECTION_TYPE", sectionType);

        } else {
            intent = new Intent(context, PrintFullTextActivity.class);
            intent.putExtra("QUES_INDEX", quesIndex);
            intent.putExtra("IMAGE_URL", imageUrl);
            intent.putExtra("QUES_SECTION_TYPE", sectionType);
            intent.putExtra("EDIT_QUES_BODY", editQuesBody);
            intent.putExtra("EDIT_QUES_PARSE", editQuesParse);
        }

        startActivity(intent);
    }

    /**
     * Writes all four text flags and sets their icons at once. Only checking everything also
     * clears the image and posts an event; unchecking leaves the image flag as it was.
     */
    private void setAllChecks(boolean checked) {
        quesBean.setCheckQuesContentInfo(checked);
        quesBean.setCheckKnowledgePoints(checked);
        quesBean.setCheckAnswerParse(checked);
        quesBean.setCheckContent(checked);

        btnCheckQuesContentInfo.setImageResource(checked ?
                DrawableRes.photosearch_radio_button_checked :
                DrawableRes.photosearch_radio_button_normal);
        btnCheckQuesBody.setImageResource(checked ?
                DrawableRes.photosearch_checkbox_checked : DrawableRes.photosearch_checkbox_normal);
        btnCheckAnswerAnalise.setImageResource(checked ?
                DrawableRes.photosearch_checkbox_checked : DrawableRes.photosearch_checkbox_normal);
        btnCheckKnowledgePoint.setImageResource(checked ?
                DrawableRes.photosearch_checkbox_checked : DrawableRes.photosearch_checkbox_normal);


        if (checked) {
            resetImageCheck();
        }
    }

    private void openImagePreview() {
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putExtra("IMG_URL", imageUrl);

        startActivity(intent);
    }

    /**
     * Flips the info panel between GONE and VISIBLE, treating any non-GONE state as shown, then
     * picks the arrow from the new state: down when hidden, up when shown.
     */
    private void toggleQuesInfo() {
        layoutQuesInfo.setVisibility(layoutQuesInfo.getVisibility() == View.GONE ?
                View.VISIBLE : View.GONE);

        btnShowHideQuesInfo.setImageResource(layoutQuesInfo.getVisibility() == View.GONE ?
                DrawableRes.photosearch_arrow_down : DrawableRes.photosearch_arrow_up);
    }

}
