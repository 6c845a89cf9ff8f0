/*
 * Runs a search screen for papers. Text typed into the input box is saved as the last query, then
 * Base64- and URL-encoded, signed and sent through the view model. The observed result replaces
 * the shared group list, which an expandable list adapter draws as status groups of papers.
 * Tapping a paper stores it and asks the server for its submit status, and the reply decides which
 * paper screen opens. A group's more link opens the full result screen for that status with the
 * current query. onCreate must run initData before initViews, because the hint text and the
 * context field both come from initData.
 */
package com.callalio.hzhomework.students.view.famouspaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CommonBean.IntDataBean;
import com.callalio.hzhomework.students.bean.famouspaper.FamousPaperLikeSearch;
import com.callalio.hzhomework.students.bean.famouspaper.FamousPaperLikeSearch.DataBean.PapersBean;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.event.ReviewBean;
import com.callalio.hzhomework.students.famousvideo.api.FamousPaperApi;
import com.callalio.hzhomework.students.http.RetrofitClient;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.presenter.ActivationListener;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.hzhomework.students.tools.Base64Util;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.viewhelper.MyEditText;
import com.callalio.hzhomework.students.view.famousvideo.VideoBuyRecordsActivity;
import com.callalio.hzhomework.students.viewmodel.FamousPaperViewModel;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers with EventBus for the whole life of the screen, so a posted ReviewBean closes it from
 * anywhere.
 */
public class PaperSearchActivity extends BaseFragActivity implements ActivationListener, View.OnClickListener {
    /**
     * Caches the three text views of one paper row in the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    static class ChildHolder {
        TextView tvDateShow;
        TextView tvPapername;
        TextView tvQuescount;
    }

    /**
     * Caches the status label and the more link of one group header, using the same tag pattern as
     * the paper rows.
     */
    static class GroupHolder {
        RelativeLayout linkLayout;
        TextView tagNameTV;
    }

    /**
     * Reads dataBeanArrayList directly rather than a copy, so any code that changes that list must
     * call notifyDataSetChanged afterwards.
     */
    class PaperSearchAdapter extends BaseExpandableListAdapter {
        PaperSearchAdapter() {
        }

        @Override
        public Object getChild(int i, int i2) {
            return null;
        }

        @Override
        public long getChildId(int i, int i2) {
            // Uses the child position as its id, which hasStableIds below reports as stable.
            return (long) i2;
        }

        @Override
        public View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
            ChildHolder childHolder;
            // A recycled row already carries its holder in the tag; a new row is inflated and its
            // holder is built once.
            if (view != null) {
                childHolder = (ChildHolder) view.getTag();
            } else {
                view = View.inflate(XyApplication.getAppContext(), R.layout.item_laplace_paperlist, null);
                childHolder = new ChildHolder();
                childHolder.tvPapername = view.findViewById(R.id.tvcourse_name);
                childHolder.tvQuescount = view.findViewById(R.id.tvlearning_num);
                childHolder.tvDateShow = view.findViewById(R.id.tvdate_show);
                view.setTag(childHolder);
            }
            // The bounds checks leave a recycled row showing its old contents if the list shrank
            // before this bind.
            if (i < dataBeanArrayList.size()) {
                FamousPaperLikeSearch.DataBean dataBean = dataBeanArrayList.get(i);
                if (i2 < dataBeanArrayList.get(i).getPapers().size()) {
                    PapersBean papersBean = dataBean.getPapers().get(i2);
                    childHolder.tvPapername.setText(papersBean.getTitle());
                    // The question count view is hidden for every search result row.
                    childHolder.tvQuescount.setVisibility(View.INVISIBLE);
                    String timeString = papersBean.getTimeString();
                    int submitStatus = dataBeanArrayList.get(i).getSubmitStatus();
                    String str;
                    // A null or empty time string blanks the date field and skips both the age
                    // text and the status prefix.
                    if (timeString == null || timeString.length() <= 0) {
                        childHolder.tvDateShow.setText("");
                    } else {
                        long parseTimeMillis = AnswerUtils.parseTimeMillis(timeString);
                        // Age bands: under five minutes reads as just now, under an hour as whole
                        // minutes, and under a day as whole hours. Older times use a formatted
                        // timestamp. For example, an age of 5,400,000 ms is past the first two
                        // bands, and 5400000 / 3600000 gives 1 hour.
                        if (System.currentTimeMillis() - parseTimeMillis < 300000) {
                            str = "刚刚";
                        } else {
                            str = System.currentTimeMillis() - parseTimeMillis < 3600000 ? (System.currentTimeMillis() - parseTimeMillis) / 60000 + "分钟前" : System.currentTimeMillis() - parseTimeMillis < 86400000 ? (System.currentTimeMillis() - parseTimeMillis) / 3600000 + "小时前" : AnswerUtils.formatTimestamp(parseTimeMillis + "");
                        }
                        // Status 2 prefixes the submission time and status 1 the last attempt
                        // time. Any other status shows nothing, even when a time exists.
                        if (submitStatus == 2) {
                            timeString = "交卷时间：" + str;
                        } else if (submitStatus == 1) {
                            timeString = "上次做题：" + str;
                        } else {
                            timeString = "";
                        }
                        childHolder.tvDateShow.setText(timeString);
                    }
                }
            }
            return view;
        }

        // At most three papers per group are listed; the rest are reached through the "more" link.
        @Override
        public int getChildrenCount(int i) {
            if (dataBeanArrayList.get(i).getPapers().size() > 3) {
                return 3;
            }
            return dataBeanArrayList.get(i).getPapers().size();
        }

        @Override
        public Object getGroup(int i) {
            return dataBeanArrayList.get(i);
        }

        @Override
        public int getGroupCount() {
            return dataBeanArrayList.size();
        }

        @Override
        public long getGroupId(int i) {
            return (long) i;
        }

        @Override
        public View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
            GroupHolder groupHolder;
            if (view != null) {
                groupHolder = (GroupHolder) view.getTag();
            } else {
                view = View.inflate(XyApplication.getAppContext(), R.layout.item_laplace_tag, null);
                groupHolder = new GroupHolder();
                groupHolder.tagNameTV = view.findViewById(R.id.tv_tagname);
                groupHolder.linkLayout = view.findViewById(R.id.rl_readmore);
                view.setTag(groupHolder);
            }
            // A header asked for past the end of the list is returned unbound.
            if (i >= dataBeanArrayList.size()) {
                return view;
            }
            FamousPaperLikeSearch.DataBean dataBean = dataBeanArrayList.get(i);
            // Status 2 is labelled completed, status 1 not completed, and anything else other.
            groupHolder.tagNameTV.setText(dataBean.getSubmitStatus() == 2 ? "已完成" : dataBean.getSubmitStatus() == 1 ? "未完成" : "其他");
            // Uses the group's reported count, not the size of its paper list, so the more link
            // appears only when that count exceeds the three rows the list shows.
            if (dataBean.getCount() <= 3) {
                groupHolder.linkLayout.setVisibility(View.INVISIBLE);
            } else {
                groupHolder.linkLayout.setVisibility(View.VISIBLE);
                // A new listener is bound on each call, so a recycled header always opens the
                // status of the group it now shows.
                groupHolder.linkLayout.setOnClickListener(new MoreClickListener(dataBean.getSubmitStatus()));
            }
            return view;
        }

        @Override
        public boolean hasStableIds() {
            // Works with the position-based ids from getGroupId and getChildId.
            return true;
        }

        @Override
        public boolean isChildSelectable(int i, int i2) {
            return true;
        }

        /**
         * Holds one group's submit status and opens the full result screen filtered to that
         * status.
         */
        class MoreClickListener implements View.OnClickListener {
            private int submitStatus;

            public MoreClickListener(int i) {
                this.submitStatus = i;
            }

            @Override
            public void onClick(View view) {
                // Reads searchCondition when the click happens, so the screen gets the text as it
                // is then, not as it was when the header was bound.
                PaperSearchResultActivity.jumptoMe(PaperSearchActivity.this.mContext, searchCondition, submitStatus);
            }
        }
    }

    /**
     * The only data source for the adapter. The search observer, the text watcher, the editor
     * action and the close button all fill or clear it.
     */
    private List<FamousPaperLikeSearch.DataBean> dataBeanArrayList = new ArrayList<>();
    private MyEditText editInputSearch;
    private ExpandableListView evFamousPaperSearch;
    private FamousPaperViewModel famousPaperViewModel;
    private RelativeLayout ivCloseLayout;
    /**
     * The previous query, read from preferences and shown as the input hint. It falls back to a
     * default label when nothing is stored.
     */
    private String lastSearched = "";
    private Context mContext;
    private TextView nodateTV;
    /**
     * Passed as the status argument when a successful collect-status result opens the analysis
     * screen.
     */
    private int nowStatus;
    /**
     * The paper tapped last. The submit-status callback and the collect-status observer read this
     * field when their results arrive.
     */
    private PapersBean paperDataBean;
    private PaperSearchAdapter paperSearchAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * The trimmed input text. It is sent in searches and handed to the more links.
     */
    private String searchCondition = "";

    /**
     * Without a network connection, this shows a toast and sends nothing. Otherwise the results
     * come back later through the getLikeSearch observer set up in initViews.
     */
    private void SearchVideos() {
        if (CommonUtil.isNetworkConnected(this.mContext)) {
            Map hashMap = new HashMap();
            // The query is Base64-encoded first, and that output is then URL-encoded.
            hashMap.put("search", URLEncoder.encode(Base64Util.encodeBase64(this.searchCondition)));
            // The sign is computed from the map once it already holds the search entry, and it is
            // added last.
            hashMap.put("sign", SignUtil.generateSign(hashMap));
            this.famousPaperViewModel.loadLikeSearch(hashMap);
            return;
        }
        ToastUtil.showToast(this.mContext, this.mContext.getString(R.string.hint_error_net), Toast.LENGTH_SHORT);
    }

    /**
     * Asks the server for the stored paper's submit status, then opens the screen that matches the
     * reply.
     */
    private void getPaperSubmitStatus() {
        Map hashMap = new HashMap();
        hashMap.put("orginalpaperid", String.valueOf(this.paperDataBean.getOrginalPaperId()));
        // A fresh timestamp is put in before the sign, so the sign is computed over the paper id
        // and the time together.
        hashMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        hashMap.put("sign", SignUtil.generateSign(hashMap));
        RetrofitClient.getInstance().create(FamousPaperApi.class).getPaperSubmitStatus(hashMap).enqueue(new BaseCallback<IntDataBean>() {
            @Override
            public void onSuccess(IntDataBean intDataBean) {
                // A null body shows an error toast and opens nothing.
                if (intDataBean != null) {
                    int data = intDataBean.getData();
                    // A reply of 0 opens the analysis screen and 1 opens the finished answer
                    // sheet. Any other value opens the question screen.
                    if (data == 0) {
                        PaperAnalysisActivity.jumpToMe(PaperSearchActivity.this.mContext, PaperSearchActivity.this.paperDataBean.getOrginalPaperId(), PaperSearchActivity.this.paperDataBean.getTitle(), PaperSearchActivity.this.paperDataBean.isIsCllect(), data, 0, PaperSearchActivity.this.paperDataBean.getTypeId());
                    } else if (data == 1) {
                        FinishedPaperSheetActivity.jumpToMe(PaperSearchActivity.this.mContext, PaperSearchActivity.this.paperDataBean.getOrginalPaperId(), PaperSearchActivity.this.paperDataBean.getTitle(), PaperSearchActivity.this.paperDataBean.isIsCllect(), PaperSearchActivity.this.paperDataBean.getTypeId());
                    } else {
                        PaperQuesActivity.jumpToMe(PaperSearchActivity.this.mContext, PaperSearchActivity.this.paperDataBean.getOrginalPaperId(), PaperSearchActivity.this.paperDataBean.getTitle(), 0, PaperSearchActivity.this.paperDataBean.isIsCllect(), PaperSearchActivity.this.paperDataBean.getTypeId());
                    }
                } else {
                    ToastUtil.showToast(PaperSearchActivity.this.mContext, PaperSearchActivity.this.getString(R.string.error_course_name));
                }
            }
        });
    }

    public static void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, so hiding the keyboard is skipped in that case.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void jumptoMe(Context context) {
        context.startActivity(new Intent(context, PaperSearchActivity.class));
    }

    public static void showSoftKeyboard(View view) {
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(1, 2);
    }

    /**
     * Also sets mContext, which every later method and callback uses for toasts and navigation.
     */
    public void initData() {
        this.mContext = this;
        // Uses the same preference key that both the text watcher and the search key write to, so
        // the hint shows the query from the last visit.
        this.lastSearched = SharedPrefs.getString("FAMOUS_PAPER_SEARCH");
        if (this.lastSearched == null || this.lastSearched.equals("")) {
            this.lastSearched = "试卷名称";
        }
    }

    public void initViews() {
        PaperSearchActivity.this.findViewById(R.id.iv_back_DeviceLabList).setOnClickListener(this);
        this.nodateTV = PaperSearchActivity.this.findViewById(R.id.tv_nodate);
        this.ivCloseLayout = PaperSearchActivity.this.findViewById(R.id.iv_close_layout);
        this.ivCloseLayout.setOnClickListener(this);
        this.editInputSearch = PaperSearchActivity.this.findViewById(R.id.edit_input_search);

        this.editInputSearch.setHint(this.lastSearched);
        this.editInputSearch.requestFocus();
        // Each edit, down to a single character, saves the query and sends a new search request.
        this.editInputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                searchCondition = editInputSearch.getText().toString().trim();
                // Input that is empty after trimming clears the results and hides the close button
                // without sending a request.
                if (searchCondition.equals("")) {
                    ivCloseLayout.setVisibility(View.INVISIBLE);
                    dataBeanArrayList.clear();
                    paperSearchAdapter.notifyDataSetChanged();
                    return;
                }
                ivCloseLayout.setVisibility(View.VISIBLE);
                // The query is saved before the search is sent, so it becomes the hint next time
                // even if the request fails.
                SharedPrefs.putString("FAMOUS_PAPER_SEARCH", searchCondition);
                SearchVideos();
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        // The search key does the same as the watcher, but also hides the keyboard and shows a
        // toast when the input is blank.
        this.editInputSearch.setOnEditorActionListener((textView, i, keyEvent) -> {
                    if (i == EditorInfo.IME_ACTION_SEARCH) {
                        searchCondition = editInputSearch.getText().toString().trim();
                        if (searchCondition.equals("")) {
                            ivCloseLayout.setVisibility(View.INVISIBLE);
                            dataBeanArrayList.clear();
                            paperSearchAdapter.notifyDataSetChanged();
                            ToastUtil.showCenterToast("请输入查询条件");
                            return true;
                        }
                        SharedPrefs.putString("FAMOUS_PAPER_SEARCH", searchCondition);
                        hideKeyboard(editInputSearch);
                        SearchVideos();
                    }
                    // Returns true for every action id, so this listener consumes all editor
                    // actions on the box.
                    return true;
                }
        );
        this.evFamousPaperSearch = PaperSearchActivity.this.findViewById(R.id.ev_famous_paper_search);
        this.paperSearchAdapter = new PaperSearchAdapter();
        this.evFamousPaperSearch.setAdapter(this.paperSearchAdapter);
        // ClickGuard drops rapid repeat taps. Group and child positions index straight into the
        // shared list, since the adapter draws from that same list.
        this.evFamousPaperSearch.setOnChildClickListener((expandableListView, view, i, i2, j) -> {
                    if (!ClickGuard.isRapidClick()) {
                        paperDataBean = dataBeanArrayList.get(i).getPapers().get(i2);
                        getPaperSubmitStatus();
                    }
                    return true;
                }
        );
        // Removes the default expand arrow, because the list keeps every group open.
        this.evFamousPaperSearch.setGroupIndicator(null);
        this.refreshLayout =  PaperSearchActivity.this.findViewById(R.id.refreshLayout);
        // Refresh is turned off; the layout is only shown or hidden in place of the empty-result
        // hint.
        this.refreshLayout.setEnableRefresh(false);
        this.famousPaperViewModel = new ViewModelProvider(this).get(FamousPaperViewModel.class);
        // Each search result clears the shared list before the empty check, so an empty result
        // also removes the rows shown before.
        this.famousPaperViewModel.getLikeSearch().observe(this, search -> {
                    if (dataBeanArrayList != null) {
                        dataBeanArrayList.clear();
                        List<FamousPaperLikeSearch.DataBean> data = search.getData();
                        // The result holds three groups; show the empty hint only when all of them are empty.
                        if (data.get(0).getPapers().size() == 0 && search.getData().get(1).getPapers().size() == 0 && search.getData().get(2).getPapers().size() == 0) {
                            nodateTV.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.INVISIBLE);
                            paperSearchAdapter.notifyDataSetChanged();
                        } else {
                            nodateTV.setVisibility(View.INVISIBLE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            // The whole result list is copied in, not just the three groups that
                            // were checked for being empty.
                            this.dataBeanArrayList.addAll(search.getData());
                            paperSearchAdapter.notifyDataSetChanged();
                            // Every group is expanded after each load, so the paper rows show
                            // without any taps.
                            for (int i = 0; i < dataBeanArrayList.size(); i++) {
                                evFamousPaperSearch.expandGroup(i);
                            }
                        }
                    }
                }
        );
        // A null result, or one whose data is false, shows an error toast. Otherwise the analysis
        // screen opens for the stored paper.
        this.famousPaperViewModel.getCollectStatus().observe(this, bool -> {
                    if (bool == null || !bool.isData()) {
                        ToastUtil.showToast(mContext, getString(R.string.error_course_name));
                    } else {
                        PaperAnalysisActivity.jumpToMe(mContext, paperDataBean.getOrginalPaperId(), paperDataBean.getTitle(), paperDataBean.isIsCllect(), nowStatus, 0, paperDataBean.getTypeId());
                    }
                }
        );
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back_DeviceLabList:
                finish();
                return;
            case R.id.iv_close_layout:
                ivCloseLayout.setVisibility(View.INVISIBLE);
                // setText("") also fires the text watcher, which clears the list. Clearing it
                // again here keeps the result the same whatever order the calls run in.
                editInputSearch.setText("");
                editInputSearch.requestFocus();
                showSoftKeyboard(editInputSearch);
                dataBeanArrayList.clear();
                searchCondition = "";
                paperSearchAdapter.notifyDataSetChanged();
                return;
            // Opens the purchase records screen.
            case R.id.iv_other:
                VideoBuyRecordsActivity.jumptoMe(this.mContext);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The registration check prevents registering twice if onCreate runs again on the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
         PaperSearchActivity.this.setContentView(R.layout.activity_paper_search);
        initData();
        initViews();
        loadData();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Any ReviewBean posted on the default bus finishes this screen.
     */
    public void onEvent(ReviewBean reviewBean) {
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clears the input's focus when the user comes back to this screen.
        this.editInputSearch.clearFocus();
    }

    /**
     * Called last from onCreate. Its body is empty, so results only ever arrive through the search
     * observer.
     */
    public void loadData() {
    }
}
