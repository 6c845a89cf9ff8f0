/*
 * onCreate reads the subject and registers for EventBus events until onDestroy. onCreateView
 * builds the list, observes QuestionViewModel's record and delete results, and loads page 1.
 * loadData signs the query and asks the view model; the record observer replaces the list on page
 * 1 and appends otherwise. Deleting sends the ids of ticked records and, on success, reloads from
 * page 1.
 */
package app.photosearch.quesdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photosearch.DrawableRes;
import app.photosearch.IdRes;
import app.photosearch.LayoutRes;
import app.photosearch.base.ApiConfig;
import app.photosearch.http.api.SignUtils;
import app.photosearch.model.MutablePageState;
import app.photosearch.module.main.listener.VisibilityListener;
import app.photosearch.viewmodel.QuestionViewModel;

import com.bumptech.glide.Glide;
import com.callalio.hzhomework.photosearch.activity.SearchResultActivity;
import com.callalio.hzhomework.photosearch.activity.TeacherSearchResultActivity;
import com.callalio.hzhomework.photosearch.bean.famouspaper.SearchRecordBean;
import com.callalio.hzhomework.photosearch.tools.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The search records of one subject (0 = all), newest first, loaded page by page (pull to
 * refresh, scroll to load more). A record opens its search result; a record deleted there is
 * taken out of the list. In edit mode (switched by the record screen's edit button, which posts
 * MutablePageState for this subject) records are ticked and deleted together.
 */
public class SubjectFragment extends Fragment implements View.OnClickListener {

    private static final int PAGE_SIZE = 10;

    /** Page to load next; pages count from 1. */
    public int page = 1;
    /**
     * Read from the arguments and matched against MutablePageState.getPage(), so only the list of
     * the subject the event names reacts.
     */
    private int subjectId;
    /**
     * Decides whether a row tap ticks the record or opens it, and whether rows show the tick icon.
     */
    private boolean editMode;
    /**
     * Given to RecordAdapter at creation; the fragment changes it directly and then notifies the
     * adapter.
     */
    private final List<SearchRecordBean.DataBean> records = new ArrayList<>();
    private RecordAdapter adapter;
    private QuestionViewModel viewModel;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private Button deleteButton;
    private final VisibilityListener toggleListener = new ToggleListener(this);

    public static SubjectFragment newInstance(int subjectId) {
        Bundle args = new Bundle();
        args.putInt("SUBJECT_ID", subjectId);
        SubjectFragment fragment = new SubjectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subjectId = getArguments().getInt("SUBJECT_ID");
        // Registered for the whole fragment life, not just the view's, so onEventMainThread checks
        // that the list has been built.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.photosearch_fragment_search_record, container, false);
        refreshLayout = view.findViewById(IdRes.srl_record);
        emptyView = view.findViewById(IdRes.ll_empty_view);
        deleteButton = view.findViewById(IdRes.btn_delete_record);
        deleteButton.setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(IdRes.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecordAdapter(records);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> onRecordClick(position));
        refreshLayout.setOnRefreshLoadMoreListener(new RefreshListener(this));

        // The view model is scoped to the fragment, while both observers are bound to the view
        // lifecycle and added again with each new view.
        viewModel = new ViewModelProvider(this).get(QuestionViewModel.class);
        viewModel.getRecords().observe(getViewLifecycleOwner(), bean -> {
            // Both animations are ended on each answer, whichever of them started the load.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // Page 1 replaces the list and later pages append: page 1 with 10 records, then page 2
            // with 4, gives 14. An empty page-1 answer leaves the list empty and shows the empty
            // view.
            if (page == 1) {
                records.clear();
            }
            if (bean != null && bean.getData() != null) {
                records.addAll(bean.getData());
            }
            showRecords();
        });
        viewModel.getDeleteRecordResult().observe(getViewLifecycleOwner(), result -> {
            // A successful delete reloads from page 1 so the list matches the server; a failed one
            // shows the server's message, and a null result is ignored.
            if (result != null && result.isData()) {
                page = 1;
                loadData();
            } else if (result != null) {
                ToastUtil.show(getContext(), result.getMessage());
            }
        });
        // Each new view reloads the list from page 1.
        page = 1;
        loadData();
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Loads page {@link #page} of this subject's records. */
    public void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("subjectId", String.valueOf(subjectId));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        // Signing must come after all parameters are in the map, since the sign is computed over
        // its content at that moment.
        SignUtils.sign(params);
        // On error, the refresh and load-more animations are ended and the message is toasted;
        // records and page stay as they are.
        viewModel.loadRecords(params, msg -> {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            ToastUtil.show(getContext(), msg);
        });
    }

    /** Shows or hides the ticks and the delete button as editMode says. */
    public void onToggle() {
        // Leaving edit mode clears every tick, so the next edit starts with none; entering keeps
        // the ticks as they are.
        if (!editMode) {
            for (SearchRecordBean.DataBean record : records) {
                record.setChecked(false);
            }
        }
        deleteButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /** The record screen switched edit mode for the subject shown. */
    public void onEventMainThread(MutablePageState state) {
        // Events for other subjects are ignored; before the first onCreateView, adapter is null
        // and the event is dropped.
        if (state.getPage() == subjectId && adapter != null) {
            editMode = state.isVisible();
            toggleListener.onVisibilityChanged(editMode);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.btn_delete_record) {
            // Collects the image ids of ticked records, comma-separated: ticks on records with ids
            // 12 and 40 give "12,40".
            StringBuilder photoIds = new StringBuilder();
            for (SearchRecordBean.DataBean record : records) {
                if (record.isChecked()) {
                    if (photoIds.length() > 0) {
                        photoIds.append(',');
                    }
                    photoIds.append(record.getImgId());
                }
            }
            // With nothing ticked, the user is asked to select records and no request is made.
            if (photoIds.length() == 0) {
                ToastUtil.show(getContext(), "请选择要删除的记录");
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("photoIds", photoIds.toString());
            params.put("questionId", "0");
            // Signed last, after both parameters are in the map.
            SignUtils.sign(params);
            viewModel.deleteRecord(params);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result screen that deleted its record returns the record id.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            // Only the first record whose recId matches is removed; a null id removes nothing, and
            // the list is redrawn either way.
            String recId = data.getStringExtra("REC_ID");
            for (int i = 0; i < records.size(); i++) {
                if (recId != null && recId.equals(records.get(i).getRecId())) {
                    records.remove(i);
                    break;
                }
            }
            showRecords();
        }
    }

    /**
     * In edit mode a tap flips the tick and redraws only that row. Otherwise teachers get
     * TeacherSearchResultActivity and others SearchResultActivity through startForResult, both
     * given this fragment.
     */
    private void onRecordClick(int position) {
        SearchRecordBean.DataBean record = records.get(position);
        if (editMode) {
            record.setChecked(!record.isChecked());
            adapter.notifyItemChanged(position);
        } else if (ApiConfig.DpUtils.isTeacher) {
            TeacherSearchResultActivity.start(getContext(), this, record.getRecId(), record.getImgPath(), record.getImgId(), true);
        } else {
            SearchResultActivity.startForResult(getContext(), this, record.getRecId(), record.getImgPath(), record.getImgId(), true);
        }
    }

    private void showRecords() {
        emptyView.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * An inner class, so convert reads the fragment's current editMode on each bind.
     */
    private class RecordAdapter extends BaseQuickAdapter<SearchRecordBean.DataBean, BaseViewHolder> {

        RecordAdapter(List<SearchRecordBean.DataBean> data) {
            super(LayoutRes.photosearch_item_search_record, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SearchRecordBean.DataBean item) {
            helper.setText(IdRes.tv_record_subject, item.getSubjectName());
            helper.setText(IdRes.tv_record_time, item.getCreateTime());
            // The tick icon is visible only in edit mode; its drawable follows the record's
            // checked flag.
            helper.setGone(IdRes.iv_record_check, editMode);
            helper.setImageResource(IdRes.iv_record_check, item.isChecked()
                    ? DrawableRes.photosearch_checkbox_checked : DrawableRes.photosearch_checkbox_normal);
            ImageView image = helper.getView(IdRes.iv_record_image);
            Glide.with(SubjectFragment.this).load(item.getImgPath())
                    .placeholder(DrawableRes.photosearch_image_loading).into(image);
        }
    }
}
