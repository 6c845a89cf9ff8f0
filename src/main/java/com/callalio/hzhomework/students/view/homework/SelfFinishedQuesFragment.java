/*
 * Displays a student's finished answer to one question: a full, partial or wrong mark, then either
 * the choice answers, a typed answer, a horizontal strip of answer images, or a not-answered
 * notice. newInstance packs the question, the image URLs and a source flag into the arguments,
 * onCreate unpacks them, and onCreateView finds the views and then fills them through setQuesShow.
 * Choice questions are always marked from score and points, while other questions are marked that
 * way only when the flag is 2 and show a fixed image otherwise. Tapping an image opens a viewer
 * over the whole list, starting at that image.
 */
package com.callalio.hzhomework.students.view.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.QuesDetail;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.ScreenUtils;
import com.callalio.hzhomework.students.view.common.ImagePaperActivity;
import com.callalio.hzhomework.students.viewhelper.WrapLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生自己订正完成后的结果
 */

public class SelfFinishedQuesFragment extends Fragment {
    public static final String QUES_DETAIL = "QUES_DETAIL";
    public static final String IMG_LIST = "IMG_LIST";
    public static final String FROM_WHICH = "FROM_WHICH";

    private Context mContext;

    private QuesDetail quesDetail;
    /**
     * Filled from the arguments in onCreate and handed to the adapter; the click handler reads the
     * same list.
     */
    private List<String> imgList = new ArrayList<>();
    private int fromWhich;

    private ImageView ivRightWrong;
    private TextView tvObjectiveAnswer;
    private EditText etSubjectiveAnswer;
    private RecyclerView rvAnswerImgs;
    private TextView tvNotAnswer;

    public SelfFinishedQuesFragment() {
        // Required empty public constructor
    }

    public static SelfFinishedQuesFragment newInstance(QuesDetail quesDetail, List<String> imgList, int fromWhich) {
        SelfFinishedQuesFragment fragment = new SelfFinishedQuesFragment();
        Bundle args = new Bundle();
        args.putSerializable(QUES_DETAIL, quesDetail);
        // The cast needs callers to pass an ArrayList; any other List type throws
        // ClassCastException here.
        args.putStringArrayList(IMG_LIST, (ArrayList<String>) imgList);
        args.putInt(FROM_WHICH, fromWhich);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; onCreate runs before onCreateView, so these
        // fields are ready when the views are filled.
        quesDetail = (QuesDetail) getArguments().getSerializable(QUES_DETAIL);
        imgList.addAll(getArguments().getStringArrayList(IMG_LIST));
        fromWhich = getArguments().getInt(FROM_WHICH);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_self_finished, container, false);
        // Views must be found before setQuesShow writes to them.
        findViewsAndSetListener(view);
        setQuesShow();
        return view;
    }

    private void findViewsAndSetListener(View view) {
        ivRightWrong = view.findViewById(R.id.iv_right_wrong);
        tvObjectiveAnswer = view.findViewById(R.id.tv_objective_answer);
        etSubjectiveAnswer = view.findViewById(R.id.et_subjective_answer);
        rvAnswerImgs = view.findViewById(R.id.rv_subjective_answer_imgs);

        WrapLinearLayoutManager layoutManager = new WrapLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvAnswerImgs.setLayoutManager(layoutManager);

        ImagesAdapter imagesAdapter = new ImagesAdapter(imgList);
        // ClickGuard drops rapid repeat taps so one tap opens one viewer; the whole list goes
        // along with the tapped index, e.g. tapping the third of three images sends POSITION 2.
        imagesAdapter.setOnItemClickListener((adapter, view1, position) -> {
            if (!ClickGuard.isRapidClick()) {
                int urlCount = imgList.size();
                String[] photoUrls = imgList.toArray(new String[urlCount]);
                Intent intent = new Intent(mContext, ImagePaperActivity.class);
                intent.putExtra("IMAGE_URLS", photoUrls);
                intent.putExtra("POSITION", position);

                startActivity(intent);
            }
        });
        imagesAdapter.bindToRecyclerView(rvAnswerImgs);

        // Has to be found here, before setQuesShow, because showSubjectiveLayout changes its
        // visibility.
        tvNotAnswer = view.findViewById(R.id.tv_not_answer);
    }

    private void setQuesShow() {
        // Choice questions always get a computed mark; for the rest, only a fromWhich of 2
        // computes one.
        if (quesDetail.isSingleChoice() || quesDetail.isMultipleChoice()) {
            showRightWrong();
            showChoiceLayout();
        } else {
            if (fromWhich == 2) {
                showRightWrong();
            } else {
                ivRightWrong.setImageResource(R.drawable.auto_not_change);
            }
            showSubjectiveLayout();
        }
    }

    /**
     * Compares points with full score, e.g. with a score of 5: a point of 5 or more gives
     * full_right, 0 or less gives full_false, and 2.5 gives part_right. With a score of 0 and a
     * point of 0 the first test wins, so full_right is shown.
     */
    private void showRightWrong() {
        float fullScore = quesDetail.getScore();
        float gotPoint = quesDetail.getPoint();
        if (gotPoint >= fullScore) {
            ivRightWrong.setImageResource(R.drawable.full_right);
        } else if (gotPoint <= 0f) {
            ivRightWrong.setImageResource(R.drawable.full_false);
        } else {
            ivRightWrong.setImageResource(R.drawable.part_right);
        }
    }

    private void showChoiceLayout() {
        etSubjectiveAnswer.setVisibility(View.GONE);
        tvObjectiveAnswer.setVisibility(View.VISIBLE);

        String correctAnswer = quesDetail.getQuesAnswer();
        String stuChosen = quesDetail.getStudentAnswer();
        // The format string receives the correct answer first and the student's choice second.
        tvObjectiveAnswer.setText(getString(R.string.stu_answer, correctAnswer, stuChosen));
    }

    private void showSubjectiveLayout() {
        tvObjectiveAnswer.setVisibility(View.GONE);
        String stuAnswer = quesDetail.getStudentAnswer();
        // Typed text wins over images, and whitespace-only text counts as no answer; images show
        // only when there is no text, and the notice only when neither exists.
        if (stuAnswer != null && !stuAnswer.trim().equals("")) {
            etSubjectiveAnswer.setVisibility(View.VISIBLE);
            rvAnswerImgs.setVisibility(View.GONE);
            tvNotAnswer.setVisibility(View.GONE);
            etSubjectiveAnswer.setText(stuAnswer);
        } else if (imgList != null && !imgList.isEmpty()) {
            etSubjectiveAnswer.setVisibility(View.GONE);
            rvAnswerImgs.setVisibility(View.VISIBLE);
            tvNotAnswer.setVisibility(View.GONE);
        } else {
            etSubjectiveAnswer.setVisibility(View.GONE);
            rvAnswerImgs.setVisibility(View.GONE);
            tvNotAnswer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inner class so that image loading can use the fragment's mContext.
     */
    class ImagesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ImagesAdapter(@Nullable List<String> data) {
            super(R.layout.homework_activity_list_item_iv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView ivPhoto = helper.getView(R.id.main_homework_photo);
            // Null entries skip loading; otherwise the default image is shown while loading and
            // also on failure.
            if (item != null) {
                RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(mContext)
                        .load(item)
                        .placeholder(R.drawable.default_image);
                drawableRequestBuilder.error(R.drawable.default_image)
                        .into(ivPhoto);
            }
        }

        @Override
        public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
            // The value handed to dpToPx is 150, e.g. 450 px on a screen at density 3.
            float screenWidth = ScreenUtils.getScreenWidth(mContext);
            float widthPx = ScreenUtils.dpToPx(mContext, 150f);
            // The screen-width case applies only when position 0 is bound while the data list is
            // empty; every image item otherwise gets the fixed width.
            if (position == 0 && mData.size() == 0) {  // 没有数据时宽度设为屏幕宽度
                viewHolder.itemView.getLayoutParams().width = (int) screenWidth;
            } else {
                viewHolder.itemView.getLayoutParams().width = (int) widthPx;
            }
            // The width is set before the base binding, which then calls convert for the item.
            super.onBindViewHolder(viewHolder, position);
        }
    }
}
