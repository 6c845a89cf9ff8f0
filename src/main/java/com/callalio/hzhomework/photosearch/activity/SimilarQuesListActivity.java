/*
 * Loads the questions similar to one question and lets the user open each one or toggle it in the
 * wrong book. onCreate reads the ids from the intent and builds the adapter over quesList. It then
 * observes the view model's wrong-book result and sends a signed request whose reply goes to
 * SimilarQuesListCallback. Before a wrong-book tap sends its request, the tapped row is stored in
 * currentPosition, so the result observer can find the row to update. The static accessors give
 * the listener, observer and callback classes the activity's list, adapter and position.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photosearch.IdRes;
import app.photosearch.LayoutRes;
import app.photosearch.PhotoSearchStrings;
import app.photosearch.http.api.SignUtils;
import app.photosearch.remote.api.SearchApi;
import app.photosearch.viewmodel.QuestionViewModel;

import com.callalio.hzhomework.photosearch.bean.SimilarQuesListResultBean;
import com.callalio.hzhomework.photosearch.tools.DoubleClickUtil;
import com.callalio.hzhomework.photosearch.tools.StatusBarUtil;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.ellazo.ApiClient;

/**
 * Questions similar to a searched one (ORIGINAL_QUES_ID, SUBJECT_ID). Each can be opened, and
 * added to or removed from the wrong book.
 */
public class SimilarQuesListActivity extends BaseFragActivity {

    /**
     * The adapter is built over this same list, so rows added to it appear once the adapter is
     * notified.
     */
    private final List<SimilarQuesListResultBean.DataBean> quesList = new ArrayList<>();
    private QuesAdapter quesAdapter;
    /**
     * updateWrongBook sets this before each request, and a later tap replaces it, so it always
     * names the last row asked for.
     */
    private int currentPosition;
    private int subjectId;
    private QuestionViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.photosearch_activity_similar_ques_list);
        StatusBarUtil.setTransparent(this);
        // A missing extra becomes 0 and is still sent as "0" in the request.
        int originalId = getIntent().getIntExtra("ORIGINAL_QUES_ID", 0);
        subjectId = getIntent().getIntExtra("SUBJECT_ID", 0);

        ((TextView) findViewById(IdRes.title_TV)).setText(PhotoSearchStrings.photosearch_similar_ques);
        findViewById(IdRes.back_LL).setOnClickListener(v -> finish());
        findViewById(IdRes.next_BTN).setVisibility(View.INVISIBLE);
        RecyclerView recyclerView = findViewById(IdRes.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        quesAdapter = new QuesAdapter(quesList);
        quesAdapter.setOnItemClickListener(new SimilarQuesItemClickListener(this));
        quesAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the wrong-book button counts, and taps for which isFastClick is true are
            // dropped, so a quick double tap sends one toggle, not two.
            if (view.getId() == IdRes.btn_wrong_book && !DoubleClickUtil.isFastClick()) {
                updateWrongBook(position);
            }
        });
        recyclerView.setAdapter(quesAdapter);

        viewModel = new ViewModelProvider(this).get(QuestionViewModel.class);
        // The observer is registered before any request can be made from the list, so no
        // wrong-book result arrives unobserved.
        viewModel.getWrongBookResult().observe(this, new WrongBookResultObserver<>(this));

        HashMap<String, String> params = new HashMap<>();
        params.put("originalId", String.valueOf(originalId));
        params.put("subjectId", String.valueOf(subjectId));
        // Signing comes after every parameter has been put, here and in updateWrongBook.
        SignUtils.sign(params);
        ApiClient.getInstance().createService(SearchApi.class).getSimilarQuestions(params)
                .enqueue(new SimilarQuesListCallback(this));
    }

    private void updateWrongBook(int position) {
        currentPosition = position;
        // The position comes from the adapter's click, so it indexes quesList directly; an index
        // outside the list throws.
        SimilarQuesListResultBean.DataBean ques = quesList.get(position);
        HashMap<String, String> params = new HashMap<>();
        params.put("questionid", String.valueOf(ques.getQuestionId()));
        params.put("subjectid", String.valueOf(subjectId));
        // addrecord asks for the opposite of the current state: 0 (remove) when the question is
        // already in the wrong book, 1 (add) when it is not.
        params.put("addrecord", String.valueOf(ques.isAddWrongBook() ? 0 : 1));
        SignUtils.sign(params);
        viewModel.updateWrongBook(params);
    }

    /**
     * These accessors return the activity's own list and adapter, not copies, so changes made
     * through them show on screen.
     */
    static List<SimilarQuesListResultBean.DataBean> getQuesList(SimilarQuesListActivity activity) {
        return activity.quesList;
    }

    static BaseQuickAdapter<SimilarQuesListResultBean.DataBean, BaseViewHolder> getQuesAdapter(SimilarQuesListActivity activity) {
        return activity.quesAdapter;
    }

    /** Position of the question whose wrong-book state was last asked to change. */
    static int getCurrentPosition(SimilarQuesListActivity activity) {
        return activity.currentPosition;
    }

    /** Opens the tapped question. */
    static void onQuesItemClick(SimilarQuesListActivity activity, int position) {
        Intent intent = new Intent(activity, SimilarQuesDetailActivity.class);
        // The question can go into the intent because SimilarQuesListResultBean.DataBean extends
        // the Serializable ListBean, which the detail screen reads back.
        intent.putExtra("QUES_DETAIL", activity.quesList.get(position));
        intent.putExtra("QUES_SECTION_TYPE", 0);
        activity.startActivity(intent);
    }

    /** The list has questions: the title shows how many. */
    static void onQuesListLoaded(SimilarQuesListActivity activity) {
        ((TextView) activity.findViewById(IdRes.title_TV)).setText(activity.getString(
                PhotoSearchStrings.photosearch_similar_ques) + "(" + activity.quesList.size() + ")");
    }

    private class QuesAdapter extends BaseQuickAdapter<SimilarQuesListResultBean.DataBean, BaseViewHolder> {

        QuesAdapter(List<SimilarQuesListResultBean.DataBean> data) {
            super(LayoutRes.photosearch_item_similar_ques, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SimilarQuesListResultBean.DataBean item) {
            // Null content is turned into an empty string before it reaches Html.fromHtml. The
            // button label shows remove or add according to isAddWrongBook.
            String content = item.getQuesContent() == null ? "" : item.getQuesContent();
            helper.setText(IdRes.tv_ques_content, Html.fromHtml(content));
            helper.setText(IdRes.btn_wrong_book, getString(item.isAddWrongBook()
                    ? PhotoSearchStrings.photosearch_remove_wrong_ques : PhotoSearchStrings.photosearch_add_wrong_ques));
            // Registering the button as a child click target is what sends its taps to the child
            // listener set in onCreate, not to the item click.
            helper.addOnClickListener(IdRes.btn_wrong_book);
        }
    }
}
