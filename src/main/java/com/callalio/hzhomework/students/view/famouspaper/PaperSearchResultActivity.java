/*
 * Shows a searchable, paged list of papers filtered by the submit state passed to jumptoMe. The
 * first load in onCreate, each edit of the search box, the keyboard search key and load-more all
 * reach SearchPapers. SearchPapers signs the query and hands it to FamousPaperViewModel. The list
 * observer then replaces the list for page 1 or appends later pages, and switches to a no-data
 * view when nothing is left. Tapping a row stores it in paperDataBean and asks the server for its
 * submit status, whose value picks the next screen. pageIndex, searchCondition and mMultiPaperList
 * are shared by all these paths, so each new search from the box resets pageIndex to 1 before
 * loading.
 */
package com.callalio.hzhomework.students.view.famouspaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.gallery.filter.PaperListAdapter;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CommonBean.IntDataBean;
import com.callalio.hzhomework.students.bean.GetMultiPaperListResult;
import com.callalio.hzhomework.students.event.ReviewBean;
import com.callalio.hzhomework.students.famousvideo.api.FamousPaperApi;
import com.callalio.hzhomework.students.http.RetrofitClient;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.presenter.ActivationListener;
import com.callalio.hzhomework.students.tools.Base64Util;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.viewhelper.MyEditText;
import com.callalio.hzhomework.students.viewmodel.FamousPaperViewModel;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaperSearchResultActivity extends BaseFragActivity implements ActivationListener, View.OnClickListener {
    private FamousPaperViewModel famousPaperViewModel;
    private Context mContext;
    /**
     * One-based page number. It is reset to 1 for a new search, raised by load-more and stepped
     * back when there is no network; the list observer treats 1 as "replace", any other value as
     * "append".
     */
    private int pageIndex = 1;
    private List<GetMultiPaperListResult.DataBean> mMultiPaperList = new ArrayList<>();
    private PaperListAdapter syncMyPaperListAdapter;
    private MyEditText editInputSearch;
    private int nowStatus;
    private RecyclerView rvMyPaperList;
    /**
     * Sent as pagesize, so each page request asks for at most 10 rows.
     */
    private final int PAGE_SIZE = 10;
    private TextView noDateTV;
    private TextView tvStatus;
    private String searchCondition = "";//查找条件
    private String lastSearched = "";
    /**
     * Read from the intent in initData; initViews uses it to pick the adapter's third argument (5
     * for state 0, 4 for states 1 and 2) and the status label.
     */
    private int submitstate = 0;//状态0：其他、2：已完成、1：未完成
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout ivCloseLayout;
    /**
     * Row last tapped, set before the status request is sent; both the submit-status callback and
     * the collect-status observer read it when they open a paper.
     */
    private GetMultiPaperListResult.DataBean paperDataBean;

    /**
     * Starts this screen with the two extras that initData reads back; a null or empty condition
     * is later replaced by a default term.
     */
    public static void jumptoMe(Context context, String searchCondition, int submitstate) {
        Intent intent = new Intent(context,
                PaperSearchResultActivity.class);
        intent.putExtra("searchCondition", searchCondition);
        intent.putExtra("submitstate", submitstate);
        context.startActivity(intent);
    }

    /**
     * 搜索试卷信息
     */
    private void SearchPapers() {
        // Without a connection no request is sent, so a page raised by load-more is stepped back
        // and loading ends.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.msg_network_connect_fail), Toast.LENGTH_SHORT);
            if (pageIndex > 1) {
                pageIndex--;
            }
            finishRefresh();
            return;
        }
        try {
            Map<String, String> map = new HashMap<>(5);
            // The search text is Base64-encoded and then URL-encoded as UTF-8 before it is sent.
            map.put("search", URLEncoder.encode(Base64Util.encodeBase64(searchCondition), "UTF-8"));
            map.put("submitstate", String.valueOf(submitstate));
            map.put("pageindex", String.valueOf(pageIndex));
            map.put("pagesize", String.valueOf(PAGE_SIZE));
            // The sign is added after the other four entries, so it is computed over all of them.
            map.put("sign", SignUtil.generateSign(map));
            famousPaperViewModel.loadMultiPaperList(map);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends both the refresh and load-more states, so callers need not track which one is running.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    public static void showSoftKeyboard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles rather than forces, so the keyboard is hidden instead if it is
        // already showing.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, so hiding is skipped in that case.
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Must run before initViews, because submitstate chooses the adapter and searchCondition fills
     * the search box there.
     */
    public void initData() {
        mContext = this;
        searchCondition = getIntent().getStringExtra("searchCondition");
        if (searchCondition == null || "".equals(searchCondition)) {
            // With no condition passed in, a default term is searched, so the first load never
            // sends an empty search.
            searchCondition = "试卷名称";
        }
        submitstate = getIntent().getIntExtra("submitstate", 0);
    }

    public void initViews() {
        findViewById(R.id.ll_back_btn_active_top).setOnClickListener(this);
        findViewById(R.id.tv_rightbtn_active_top).setOnClickListener(this);
        findViewById(R.id.ll_back_fs).setOnClickListener(this);
        tvStatus = findViewById(R.id.tv_paper_status_fs);
        ivCloseLayout = findViewById(R.id.iv_close_fs_rl);
        ivCloseLayout.setOnClickListener(this);
        noDateTV = findViewById(R.id.tv_no_data_relist);
        rvMyPaperList = findViewById(R.id.rv_search_paper_fs);
        rvMyPaperList.setLayoutManager(new LinearLayoutManager(mContext));
        rvMyPaperList.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        // Example: submitstate 1 builds the adapter with 4 and shows the "未完成" label; submitstate
        // 0 builds it with 5 and shows "其他".
        switch (submitstate) {
            case 0:
                syncMyPaperListAdapter = new PaperListAdapter(mContext, submitstate, 5, mMultiPaperList);
                tvStatus.setText("其他");
                break;
            case 1:
                syncMyPaperListAdapter = new PaperListAdapter(mContext, submitstate, 4, mMultiPaperList);
                tvStatus.setText("未完成");
                break;
            case 2:
                syncMyPaperListAdapter = new PaperListAdapter(mContext, submitstate, 4, mMultiPaperList);
                tvStatus.setText("已完成");
                break;
        }
        syncMyPaperListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Rapid repeat taps are dropped, so one row does not fire several status requests.
            if (ClickGuard.isRapidClick()) {
                return;
            }
            paperDataBean = mMultiPaperList.get(position);
            getPaperSubmitStatus();
        });
        editInputSearch = findViewById(R.id.et_search_fs);
        // The text is set before the TextWatcher is attached, so filling the box does not start a
        // search; the first search comes from loadData in onCreate.
        initLastSearched();
        // The box starts non-empty because initData always supplies a condition, so the clear icon
        // starts visible.
        ivCloseLayout.setVisibility(View.VISIBLE);
        editInputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, so each keystroke stores the term under FAMOUS_PAPER_SEARCH
                // and sends a fresh page-1 request.
                searchCondition = editInputSearch.getText().toString().trim();
                // Empty text clears the list and sends no request.
                if ("".equals(searchCondition)) {
                    ivCloseLayout.setVisibility(View.INVISIBLE);
                    mMultiPaperList.clear();
                    syncMyPaperListAdapter.notifyDataSetChanged();
                    return;
                }
                ivCloseLayout.setVisibility(View.VISIBLE);
                SharedPrefs.putString("FAMOUS_PAPER_SEARCH", searchCondition);
                pageIndex = 1;
                loadData();
            }
        });
        // Same steps as the watcher, but it also hides the keyboard and shows a toast when the
        // text is empty. Returning true for every action consumes the event.
        editInputSearch.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchCondition = editInputSearch.getText().toString().trim();
                if ("".equals(searchCondition)) {
                    ivCloseLayout.setVisibility(View.INVISIBLE);
                    mMultiPaperList.clear();
                    syncMyPaperListAdapter.notifyDataSetChanged();
                    ToastUtil.showCenterToast("请输入查询条件");
                    return true;
                }
                SharedPrefs.putString("FAMOUS_PAPER_SEARCH", searchCondition);
                hideKeyboard(editInputSearch);
                pageIndex = 1;
                loadData();
            }
            return true;
        });
        // Clearing only resets local state; because searchCondition becomes empty, a later
        // load-more finishes at once without a request.
        editInputSearch.setClearEditListener(() -> {
            mMultiPaperList.clear();
            searchCondition = "";
            syncMyPaperListAdapter.notifyDataSetChanged();
        });
        rvMyPaperList.setAdapter(syncMyPaperListAdapter);

        refreshLayout = findViewById(R.id.refresh_search_fs);
        // Pull-to-refresh is off; only load-more drives paging here.
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setOnLoadMoreListener(layout -> {
            // With no condition there is nothing to page, so loading is ended without a request.
            if (searchCondition == null || "".equals(searchCondition)) {
                finishRefresh();
            } else {
                // The page is raised before the request; SearchPapers steps it back if the device
                // is offline.
                pageIndex++;
                SearchPapers();
            }
        });

        famousPaperViewModel = new ViewModelProvider(this).get(FamousPaperViewModel.class);
        famousPaperViewModel.getMultiPaperList().observe(this, result -> {
            finishRefresh();
            // Example: a page-1 reply of 10 rows gives a list of 10; a page-2 reply of 3 rows then
            // gives 13.
            if (pageIndex == 1) {
                mMultiPaperList.clear();
            }
            // A null result leaves the list as it was, and an empty page adds nothing; either way
            // the empty check below still runs.
            if (result != null) {
                if (result.getData().size() > 0) {
                    mMultiPaperList.addAll(result.getData());
                    syncMyPaperListAdapter.notifyDataSetChanged();
                }
            }
            // With no rows, the refresh layout is hidden and the no-data text is shown in its
            // place.
            if (mMultiPaperList.size() == 0) {
                noDateTV.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.INVISIBLE);
                syncMyPaperListAdapter.notifyDataSetChanged();
            } else {
                noDateTV.setVisibility(View.INVISIBLE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        });
        // On a true reply, opens the analysis screen for the last tapped paper with nowStatus;
        // otherwise it shows the network-failure toast.
        famousPaperViewModel.getCollectStatus().observe(this, boolDataBean -> {
            if (boolDataBean != null && boolDataBean.isData()) {
                PaperAnalysisActivity.jumpToMe(mContext, paperDataBean.getOrginalPaperId(),
                        paperDataBean.getTitle(), paperDataBean.isIsCllect(), nowStatus,
                        0, paperDataBean.getTypeId());
            } else {
                ToastUtil.showToast(mContext, getString(R.string.msg_net_fail));
            }
        });
    }

    public void loadData() {
        SearchPapers();
    }

    @Override
    public void onClick(View view) {
        // Only the ll_back_fs path posts ReviewBean before finishing; the top back button just
        // finishes.
        switch (view.getId()) {
            case R.id.ll_back_btn_active_top:
                finish();
                break;
            case R.id.ll_back_fs:
                EventBus.getDefault().post(new ReviewBean());
                finish();
                break;
            case R.id.iv_close_fs_rl:
                ivCloseLayout.setVisibility(View.INVISIBLE);
                editInputSearch.requestFocus();
                showSoftKeyboard(editInputSearch);
                // Clearing the text also runs the TextWatcher's empty branch, which hides the icon
                // and clears the list.
                editInputSearch.setText("");
                mMultiPaperList.clear();
                searchCondition = "";
                syncMyPaperListAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    private void initLastSearched() {
        editInputSearch.setText(searchCondition);
    }

    /**
     * Order matters: initData fills the fields that initViews reads, and loadData needs the view
     * model created in initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_search_fs);
        initData();
        initViews();
        loadData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 获取提交状态
     */
    private void getPaperSubmitStatus() {
        // The request carries the paper id and the current time in milliseconds, signed over both.
        Map<String, String> map = new HashMap<>();
        map.put("orginalpaperid", String.valueOf(paperDataBean.getOrginalPaperId()));
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("sign", SignUtil.generateSign(map));
        RetrofitClient.getInstance().create(FamousPaperApi.class).getPaperSubmitStatus(map)
                .enqueue(new BaseCallback<IntDataBean>() {
                    @Override
                    public void onSuccess(IntDataBean intDataBean) {
                        if (intDataBean != null) {
                            int status = intDataBean.getData();
                            // Status 0 opens the analysis screen, 1 opens the finished answer
                            // sheet, and any other value opens the question screen.
                            if (status == 0) {
                                PaperAnalysisActivity.jumpToMe(mContext,
                                        paperDataBean.getOrginalPaperId(),
                                        paperDataBean.getTitle(), paperDataBean.isIsCllect(),
                                        status,
                                        0,
                                        paperDataBean.getTypeId());
                            } else if (status == 1) {
                                FinishedPaperSheetActivity.jumpToMe(mContext,
                                        paperDataBean.getOrginalPaperId(),
                                        paperDataBean.getTitle(), paperDataBean.isIsCllect(),
                                        paperDataBean.getTypeId());
                            } else {
                                PaperQuesActivity.jumpToMe(mContext,
                                        paperDataBean.getOrginalPaperId(),
                                        paperDataBean.getTitle(), 0,
                                        paperDataBean.isIsCllect(),
                                        paperDataBean.getTypeId());
                            }
                        } else {
                            ToastUtil.showToast(mContext, getString(R.string.msg_net_fail));
                        }
                    }
                });
    }
}
