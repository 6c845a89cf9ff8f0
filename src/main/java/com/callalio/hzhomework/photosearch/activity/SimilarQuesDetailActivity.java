/*
 * Shows one question full screen by hosting a QuesDetailFragment. The question arrives in the
 * QUES_DETAIL extra and its section type in QUES_SECTION_TYPE. The screen gets a transparent
 * status bar, a fixed title, a back button that finishes the activity, and a next button that is
 * hidden but still takes its space.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.photosearch.IdRes;
import app.photosearch.LayoutRes;
import app.photosearch.PhotoSearchStrings;
import app.photosearch.quesdetail.QuesDetailFragment;

import com.callalio.hzhomework.photosearch.bean.famouspaper.SearchQuestionData;
import com.callalio.hzhomework.photosearch.tools.StatusBarUtil;
import com.callalio.hzhomework.students.base.BaseFragActivity;

/**
 * One question in full (body, answer and parse, knowledge points, video): QUES_DETAIL, opened at
 * QUES_SECTION_TYPE.
 */
public class SimilarQuesDetailActivity extends BaseFragActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.photosearch_activity_similar_ques_detail);
        StatusBarUtil.setTransparent(this);
        ((TextView) findViewById(IdRes.title_TV)).setText(PhotoSearchStrings.photosearch_ques_detail);
        findViewById(IdRes.back_LL).setOnClickListener(v -> finish());
        findViewById(IdRes.next_BTN).setVisibility(View.INVISIBLE);

        SearchQuestionData.DataBean.ListBean ques =
                (SearchQuestionData.DataBean.ListBean) getIntent().getSerializableExtra("QUES_DETAIL");
        // When the extra is absent, the section type defaults to 0, the same value
        // SimilarQuesListActivity sends.
        int sectionType = getIntent().getIntExtra("QUES_SECTION_TYPE", 0);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the one already added; a second replace would build a new copy. With no
        // question, the container stays empty.
        if (ques != null && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(IdRes.fl_ques_detail, QuesDetailFragment.newInstance(ques, sectionType))
                    .commit();
        }
    }
}
