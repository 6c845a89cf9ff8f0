/*
 * Lets the user search videos by keyword, page through the results and reuse earlier keywords. A
 * new search starts from the IME search key or a tap on a history entry: either one sets
 * searchCondition, resets pageIndex to 1 and calls SearchVideos. SearchVideos signs the request
 * and hands it to FamousVideoViewModel. The observer on getSearchResult then fills videoBeanList,
 * which backs the result adapter. Load-more reuses searchCondition with the next page. The history
 * is kept in SharedPrefs as one string with a fixed separator between entries, newest first, and
 * mHistoryKeywords mirrors it for the history ListView.
 */
package com.callalio.hzhomework.students.view.famousvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter2.VideoListAdapter;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.VideoInfoBean;
import com.callalio.hzhomework.students.bean.famousvideo.YourOwnerBean;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.presenter.ActivationListener;
import com.callalio.hzhomework.students.viewhelper.MyEditText;
import com.callalio.hzhomework.students.viewhelper.WrapLinearLayoutManager;
import com.callalio.hzhomework.students.viewmodel.FamousVideoViewModel;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.gkbb.utils.CommonUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideosSearchActivity extends BaseFragActivity implements ActivationListener, View.OnClickListener {

    private Context mContext;
    private ImageView ivRecord;
    private TextView tvEditInput;
    private MyEditText editInputSearch;
    private RecyclerView searchVideoList;
    private List<VideoInfoBean> videoBeanList = new ArrayList<>();
    private FamousVideoViewModel famousVideoViewModel;
    private VideoListAdapter famousTwoVideoAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page number shared by every request. A new search sets it to 1, load-more adds
     * one, and an offline attempt steps it back.
     */
    private int pageIndex = 1;
    private final int PAGE_SIZE = 10;
    /**
     * An empty value means no search is active, and load-more then only ends its spinner.
     */
    private String searchCondition = "";
    private LinearLayout mSearchHistoryLl;
    private ListView mListView;
    /**
     * Newest-first mirror of the stored history. loadSearchHistory may swap in a new list object,
     * which is why it also rebuilds mArrAdapter.
     */
    private List<String> mHistoryKeywords;
    private ArrayAdapter<String> mArrAdapter;

    public static void jumptoMe(Context context) {
        Intent intent = new Intent(context, VideosSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.famousvideo_videos_search);
        initData();
        initViews();
        // The order matters: initData sets mContext and the keyword list, initViews finds the
        // history views, and loadData needs both.
        loadData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        setFamousVideoVip();
    }

    /**
     * When offline, shows a toast, ends the loading state and steps back a load-more page. The
     * caller must set pageIndex and searchCondition before calling.
     */
    private void SearchVideos() {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.volley_no_network_exception), Toast.LENGTH_SHORT);
            finishRefresh();
            // A failed first page stays at 1. For example, load-more from 2 to 3 while offline
            // returns to 2, so the next pull asks for page 3 again.
            if (pageIndex > 1) {
                pageIndex--;
            }
        } else {
            Map<String, String> params = new HashMap<>();
            // The keyword is URL-encoded before signing, so the sign covers the encoded text. The
            // sign is computed over the three params before "sign" itself is added.
            params.put("search", String.valueOf(URLEncoder.encode(searchCondition)));
            params.put("pageindex", String.valueOf(pageIndex));
            params.put("pagesize", String.valueOf(PAGE_SIZE));
            String sign = SignUtil.generateSign(params);
            params.put("sign", sign);
            famousVideoViewModel.loadSearchResult(params);
        }
    }

    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void initData() {
        mContext = this;
        mHistoryKeywords = new ArrayList<>();
    }

    @Override
    public void initViews() {
        LinearLayout mBackLayout = findViewById(R.id.back_layout);
        mBackLayout.setOnClickListener(this);
        Button editBtn = findViewById(R.id.title_edit_btn);
        editBtn.setVisibility(View.GONE);
        TextView textTitle = findViewById(R.id.title_main_textview);
        textTitle.setText("视频搜索");
        ivRecord = findViewById(R.id.one_img_right);
        ivRecord.setOnClickListener(this);
        tvEditInput = findViewById(R.id.title_edit_text);
        tvEditInput.setVisibility(View.GONE);
        editInputSearch = findViewById(R.id.search_edit_view);
        editInputSearch.setVisibility(View.VISIBLE);
        editInputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The input is trimmed, so a box holding only spaces counts as empty and shows
                    // the prompt toast instead of searching.
                    searchCondition = editInputSearch.getText().toString().trim();
                    if (!searchCondition.equals("")) {
                        // The keyword is saved to history, the history panel is hidden, and the
                        // page is reset to 1 so the observer clears the previous results.
                        save(searchCondition);
                        mSearchHistoryLl.setVisibility(View.GONE);
                        pageIndex = 1;
                        SearchVideos();
                    } else {
                        ToastUtil.showToast(mContext, "请输入查询条件");
                    }
                }
                // Returns true for every editor action, so the event is always consumed, not only
                // the search action.
                return true;
            }
        });
        editInputSearch.setClearEditListener(new MyEditText.OnClearListener() {
            @Override
            public void onClear() {
                // Clearing the box empties the results and searchCondition, which stops load-more,
                // and shows the history again.
                videoBeanList.clear();
                searchCondition = "";
                famousTwoVideoAdapter.notifyDataSetChanged();
                loadSearchHistory();
            }
        });
        searchVideoList = findViewById(R.id.videos_search_list_view);
        famousTwoVideoAdapter = new VideoListAdapter(videoBeanList);
        famousTwoVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The rapid-click check stops a double tap from opening the player twice.
                if (!ClickGuard.isRapidClick()) {
                    VideoInfoBean mVideoBean = videoBeanList.get(position);
                    PlayVideoActivity.jumpToMe(mContext, mVideoBean.getNewOsskey(), mVideoBean.getName());
                }
            }
        });
        famousTwoVideoAdapter.bindToRecyclerView(searchVideoList);
        searchVideoList.setLayoutManager(new WrapLinearLayoutManager(mContext));
        refreshLayout = findViewById(R.id.videos_refresh_layout);
        // Pull-to-refresh is off; only load-more pages are fetched here.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (searchCondition != null && !searchCondition.equals("")) {
                    pageIndex++;
                    SearchVideos();
                } else {
                    finishRefresh();
                }
            }
        });
        mSearchHistoryLl = findViewById(R.id.search_history_ll);
        mListView = findViewById(R.id.search_history_lv);
        findViewById(R.id.clean_history_tv).setOnClickListener(this);
        setFamousVideoVip();
        // The ViewModel is created at the end of initViews. Searches start only from user actions,
        // after this has run.
        famousVideoViewModel = ViewModelProviders.of(this).get(FamousVideoViewModel.class);
        famousVideoViewModel.getSearchResult().observe(this, new Observer<YourOwnerBean>() {
            @Override
            public void onChanged(final YourOwnerBean bean) {
                // The refresh and load-more spinners end on every emitted value, including null
                // and error codes.
                finishRefresh();
                if (bean != null) {
                    // With code 1200, page 1 replaces the list so a new keyword does not mix with
                    // old hits, and later pages append.
                    if (bean.getCode() == 1200) {
                        if (pageIndex == 1) {
                            videoBeanList.clear();
                        }
                        // An empty or null page leaves the list untouched, so the rows already
                        // loaded stay visible.
                        if (bean.getData() != null && bean.getData().size() > 0) {
                            videoBeanList.addAll(bean.getData());
                            famousTwoVideoAdapter.notifyDataSetChanged();
                        }
                        // The empty view is set only when no rows exist at all. Its text is set
                        // but made INVISIBLE, so only the image shows.
                        if (videoBeanList.size() == 0) {
                            View mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.famousvideo_no_videos, null);
                            ImageView imageView = mEmptyView.findViewById(R.id.iv_no_content_big);
                            imageView.setImageResource(R.drawable.pic_mihvideo_empty);
                            TextView noContentTv = mEmptyView.findViewById(R.id.iv_no_content_tv);
                            noContentTv.setText("木有搜到需要的视频！");
                            noContentTv.setVisibility(View.INVISIBLE);
                            famousTwoVideoAdapter.setEmptyView(mEmptyView);
                            famousTwoVideoAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.showToast(mContext, bean.getMessage());
                    }
                }
            }
        });
    }

    private void setFamousVideoVip() {
        SharedPrefs.getBooleanWithDefault("famousvideo_vip", false);
    }

    @Override
    public void loadData() {
        loadSearchHistory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.one_img_right:
                VideoBuyRecordsActivity.jumptoMe(mContext);
                break;
            case R.id.clean_history_tv:
                cleanHistory();
                break;
            default:
                break;
        }
    }

    public void cleanHistory() {
        // The list is cleared in place, so mArrAdapter, which is backed by the same list, updates.
        // loadSearchHistory must have run first so that mArrAdapter exists.
        SharedPrefs.remove("famousvideo_searchhistory");
        mHistoryKeywords.clear();
        mArrAdapter.notifyDataSetChanged();
        mSearchHistoryLl.setVisibility(View.GONE);
    }

    public void loadSearchHistory() {
        String history = SharedPrefs.getString("famousvideo_searchhistory");
        // When the stored string is empty, the in-memory list is kept as it is, so keywords saved
        // earlier in this session still show after the box is cleared.
        if (!TextUtils.isEmpty(history)) {
            List<String> list = new ArrayList<>();
            // String.split drops trailing empty pieces. For a stored "b" plus separator plus "",
            // it yields just ["b"].
            String[] histories = history.split("bcd#@f!,a");
            for (String string : histories) {
                list.add(string);
            }
            mHistoryKeywords = list;
        }
        if (mHistoryKeywords.size() > 0) {
            mSearchHistoryLl.setVisibility(View.VISIBLE);
        } else {
            mSearchHistoryLl.setVisibility(View.GONE);
        }
        // A new adapter is built on every call because mHistoryKeywords may now point to a
        // different list.
        mArrAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mHistoryKeywords);
        mListView.setAdapter(mArrAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped entry fills the box and searches page 1 directly. It is not saved again
                // because it is already in the history.
                editInputSearch.setText(mHistoryKeywords.get(position));
                mSearchHistoryLl.setVisibility(View.GONE);
                searchCondition = mHistoryKeywords.get(position);
                pageIndex = 1;
                SearchVideos();
            }
        });
        mArrAdapter.notifyDataSetChanged();
    }

    public void save(String content) {
        String history = SharedPrefs.getString("famousvideo_searchhistory");
        // A keyword already in the history list is neither stored nor added to the list again.
        if (!TextUtils.isEmpty(content) && !mHistoryKeywords.contains(content)) {
            // The new keyword is prepended. For example, a stored "a" followed by save("b") stores
            // "b", the separator, then "a", which splits back to ["b", "a"].
            history = content + "bcd#@f!,a" + history;
            SharedPrefs.putString("famousvideo_searchhistory", history);
            // Inserting at index 0 keeps the list in the same newest-first order as the stored
            // string.
            mHistoryKeywords.add(0, content);
        }
        // This needs mArrAdapter, which exists only once loadSearchHistory has run.
        mArrAdapter.notifyDataSetChanged();
    }

}
