/*
 * Shows one question from an upload result and lets the user pick which parts to include using
 * check buttons. The question body and the answer-plus-parse are rendered in two MoreQuesView
 * instances, and the searched image is loaded with Glide. newInstance packs the bean, image URL
 * and index into the arguments, and onCreate reads them so onCreateView can build the views from
 * them. Each selection is written into quesBean's flags and mirrored in a button icon. The master
 * button follows whether any text part is checked, checking the image clears every text part, and
 * checking a text part clears the image. Touching a rendered section opens SearchMoreActivity for
 * this question's index.
 */
package app.photosearch.quesdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.bumptech.glide.Glide;
import com.callalio.hzhomework.photosearch.activity.SearchMoreActivity;
import com.callalio.hzhomework.photosearch.activity.ShowImageActivity;
import com.callalio.hzhomework.photosearch.bean.UploadOcrImageResult;
import com.callalio.hzhomework.photosearch.view.MoreQuesView;

public class MoreQuesFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach. Creating the rendered views, loading the image with Glide and building
     * intents all read it, so it must be set before onCreateView runs.
     */
    private Context context;
    private String imageUrl;
    private int quesIndex;
    private ImageButton btnShowHideQuesInfo;
    private LinearLayout layoutQuesInfo;
    private ImageButton btnCheckQuesBody;
    private MoreQuesView answerView;
    private ImageButton btnCheckAnswerAnalise;
    private ImageButton btnCheckImage;
    /**
     * Holds both the question content and the check flags this fragment toggles; every selection
     * change writes here first and then updates the matching icon.
     */
    private UploadOcrImageResult.DataBean quesBean;
    private MoreQuesView questionView;
    private ImageButton btnCheckQuesContentInfo;

    /**
     * Detaches each rendered view from its parent before destroying it, and skips fields that are
     * still null on first creation. It runs before new views are built in onCreateView, so a
     * recreated hierarchy does not keep the previous pair, and again in onDestroy.
     */
    private void destroyQuesView() {
        if (questionView != null) {
            ViewParent viewParent = questionView.getParent();

            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(questionView);
            }

            questionView.removeAllViews();
            questionView.destroy();
        }

        if (answerView != null) {
            ViewParent viewParent = answerView.getParent();

            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(answerView);
            }

            answerView.removeAllViews();
            answerView.destroy();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void findViewsAndSetListener(View view) {
        // Both rendered views share this one params instance: full width, 80 tall, with a top
        // margin of 34. The values are raw pixels, because LayoutParams and setMargins take
        // pixels.
        LinearLayout.LayoutParams viewHolderParams = new LinearLayout.LayoutParams(LinearLayout.
                LayoutParams.MATCH_PARENT, 80);
        viewHolderParams.setMargins(0, 34, 0, 0);

        btnShowHideQuesInfo = view.findViewById(IdRes.btn_show_hide_ques_info);
        btnShowHideQuesInfo.setOnClickListener(this);
        layoutQuesInfo = view.findViewById(IdRes.ll_ques_info);


        LinearLayout layoutQuesBody = view.findViewById(IdRes.ll_ques_body);

        // Built with the application context rather than the attached one, given the bean's CSS
        // and JS, and with scrolling blocked; touches reach openDetail(0) through
        // MoreBodyTouchListener.
        questionView = new MoreQuesView(context.getApplicationContext());
        questionView.setCss(quesBean.getCss());
        questionView.setJs(quesBean.getJs());
        questionView.setBlockScroll(true);
        questionView.setVerticalFadingEdgeEnabled(false);
        questionView.setOnTouchListener(new MoreBodyTouchListener(this));
        layoutQuesBody.addView(questionView, viewHolderParams);

        questionView.setText(quesBean.getQuestion());


        LinearLayout answerAnaliseBodyView = view.findViewById(IdRes.ll_answer_analise);

        answerView = new MoreQuesView(context.getApplicationContext());
        answerView.setCss(quesBean.getCss());
        answerView.setJs(quesBean.getJs());
        answerView.setBlockScroll(true);
        answerView.setVerticalFadingEdgeEnabled(false);
        answerView.setOnTouchListener(new MoreAnswerTouchListener(this));
        answerAnaliseBodyView.addView(answerView, viewHolderParams);

        // Answer and parse are joined into one markup string, each preceded by its title string
        // and separated by a <br /> break.
        answerView.setText(getString(PhotoSearchStrings.photosearch_ques_answer_title)
                + quesBean.getAnswer() + "<br />"
                + getString(PhotoSearchStrings.photosearch_ques_parse_title)
                + quesBean.getHint());


        ImageView searchedImageView = view.findViewById(IdRes.iv_search_image);
        searchedImageView.setOnClickListener(this);

        // Shows a loading drawable while the URL loads and the platform delete icon if loading
        // fails.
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

        btnCheckImage = view.findViewById(IdRes.btn_check_image);
        btnCheckImage.setOnClickListener(this);

        // Must come after every findViewById above. setAllChecks sets the icons of all four check
        // buttons, including the image button through resetImageCheck, so every text part starts
        // checked and the image unchecked.
        setAllChecks(true);

        resetImageCheck();
    }

    /**
     * Keeps the master flag and its radio icon equal to "content checked OR answer checked".
     * Example: with content on and answer off, unchecking content leaves both false, so the master
     * turns off and shows the normal icon; rechecking either part turns it back on.
     */
    private void updateContentCheckIcon() {
        if (!quesBean.isCheckContent() && !quesBean.isCheckAnswerParse()) {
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
     * Reads the same keys newInstance writes. Without those arguments getArguments() returns null
     * and this throws, so the fragment must be created through newInstance.
     */
    private void getBasicData() {
        quesBean = (UploadOcrImageResult.DataBean)
                getArguments().getSerializable("QUES_BEAN");

        imageUrl = getArguments().getString("IMG_URL");

        quesIndex = getArguments().getInt("QUES_INDEX");
    }

    private void checkAllItems() {
        setAllChecks(true);
    }

    /**
     * Makes the image exclusive: the image flag is set, then setAllChecks(false) clears all three
     * text flags. The false path skips resetImageCheck, so the image stays checked.
     */
    private void checkImage() {
        quesBean.setCheckImage(true);
        btnCheckImage.setImageResource(DrawableRes.photosearch_radio_button_checked);

        setAllChecks(false);
    }


    private void resetImageCheck() {
        quesBean.setCheckImage(false);
        btnCheckImage.setImageResource(DrawableRes.photosearch_radio_button_normal);
    }

    /**
     * Writes all three text flags at once and sets their icons: a radio icon for the master,
     * checkboxes for body and answer. Only checking everything also clears the image; unchecking
     * leaves the image flag as it was.
     */
    private void setAllChecks(boolean checked) {
        quesBean.setCheckQuesContentInfo(checked);
        quesBean.setCheckAnswerParse(checked);
        quesBean.setCheckContent(checked);

        btnCheckQuesContentInfo.setImageResource(checked ?
                DrawableRes.photosearch_radio_button_checked :
                DrawableRes.photosearch_radio_button_normal);
        btnCheckQuesBody.setImageResource(checked ?
                DrawableRes.photosearch_checkbox_checked : DrawableRes.photosearch_checkbox_normal);
        btnCheckAnswerAnalise.setImageResource(checked ?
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
     * reads the new state to pick the arrow: down when hidden, up when shown.
     */
    private void toggleQuesInfo() {
        layoutQuesInfo.setVisibility(layoutQuesInfo.getVisibility() == View.GONE ?
                View.VISIBLE : View.GONE);

                btnShowHideQuesInfo.setImageResource(layoutQuesInfo.getVisibility() == View.GONE ?
                        DrawableRes.photosearch_arrow_down : DrawableRes.photosearch_arrow_up);
    }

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

        } else if (viewId == IdRes.btn_check_image) {
            checkImage();

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read here, before onCreateView, because building the views needs quesBean
        // and imageUrl.
        getBasicData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with a null root, so no parent supplies layout parameters for the layout's root
        // element.
        View view = inflater.inflate(LayoutRes.photosearch_fragment_more_print, null);

        destroyQuesView();
        findViewsAndSetListener(view);

        return view;
    }

    @Override
    public void onDestroy() {
        destroyQuesView();
        super.onDestroy();
    }

    public static MoreQuesFragment newInstance(UploadOcrImageResult.DataBean bean,
                                               String imageUrl,
                                               int quesIndex) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("QUES_BEAN", bean);
        bundle.putString("IMG_URL", imageUrl);
        bundle.putInt("QUES_INDEX", quesIndex);

        MoreQuesFragment fragment = new MoreQuesFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Flips the body flag and its checkbox, then recomputes the master. If the body is now
     * checked, it clears the image so text and image stay exclusive.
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
     * Same steps as toggleContentCheck, but for the answer-and-parse flag and its checkbox.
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
     * The touch listeners call this with 0 for the question body and 1 for the answer section. It
     * passes the section type, this question's index and IS_FROM_PRINT=true to SearchMoreActivity.
     */
    void openDetail(int sectionType) {
        Intent intent = new Intent(context, SearchMoreActivity.class);
        intent.putExtra("IS_FROM_PRINT", true);
        intent.putExtra("QUES_INDEX", quesIndex);
        intent.putExtra("QUES_SECTION_TYPE", sectionType);

        startActivity(intent);
    }
}
