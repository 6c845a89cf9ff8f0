/*
 * Search screen for one content type, picked by the "seachType" intent extra, which defaults to
 * "0". Pressing the search button or the keyboard's search key stores the trimmed keyword, resets
 * paging and queues a SearchRequest. SearchResponseListener then fills audioItems or
 * knowledgeItems along with their totals and calls updateResults, and SearchErrorListener handles
 * failures. pageIndex, isNewSearch, keyword and searchType are shared with those helpers: the
 * request reads the page when building its parameters, and the response clears the lists only
 * while isNewSearch is true. Later pages come from onLoadMore or LoadMoreScrollListener; each
 * increments pageIndex and repeats the stored keyword.
 */
package com.callalio.gkbb.ui.audio.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.android.volley.Request;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.list.model.KnowledgeItem;
import com.callalio.gkbb.event.ValueHolder;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.helper.KeyboardHelper;
import com.callalio.gkbb.ui.audio.adapter.KnowledgeSearchAdapter;
import com.callalio.gkbb.ui.audio.adapter.SearchAudioAdapter;
import com.callalio.gkbb.utils.LoadAnimationUtil;
import com.callalio.gkbb.utils.Logger;
import com.callalio.gkbb.view.RefreshListView;

import java.util.ArrayList;

public class GlobalSearchAty extends BaseActivity implements View.OnClickListener, KeyboardHelper.KeyboardListener, RefreshListView.OnLoadMoreListener {


    RelativeLayout titleBar;

    LinearLayout returnLayout;

    ImageView returnImage;

    /**
     * Clear button in the input; SearchTextWatcher shows it only while the trimmed text is
     * non-empty.
     */
    ImageView clearHintImage;
    /**
     * Last submitted keyword, reused for every later page and handed to the adapters.
     */
    String keyword;
    TextView searchButton;
    /**
     * Visible while the soft keyboard is up, as set by onKeyboardChange; the clear button checks
     * it to decide whether to reopen the keyboard.
     */
    ImageView shadowView;
    EditText searchInput;
    RelativeLayout noResultLayout;
    RelativeLayout titleBarLayout;
    TextView noDataText;
    LoadAnimationUtil loadAnimation;

    private KnowledgeSearchAdapter knowledgeAdapter;
    private SearchAudioAdapter audioAdapter;
    private LinearLayout resultLayout;

    RefreshListView resultList;
    private RelativeLayout leftLayout;
    private TextView categoryText;
    private TextView categoryNameText;
    private TextView resultCountText;
    private KeyboardHelper keyboardHelper;
    /**
     * The same count of 30 is the literal sent by SearchRequest and the threshold
     * SearchResponseListener uses to detect a short last page.
     */
    private final int pageSize = 30;
    /**
     * Filled by SearchResponseListener and handed to the adapters in updateResults.
     */
    ArrayList<AudioItem> audioItems = new ArrayList<>();
    ArrayList<KnowledgeItem> knowledgeItems = new ArrayList<>();
    String searchType = "0";//查询类型，0全部，1知识，2试卷，3视频，4电台
    /**
     * 1-based. Reset by resetPaging, incremented before each follow-up request, and read by
     * SearchRequest when it builds its parameters.
     */
    int pageIndex = 1;
    /**
     * totalCount from the last response group of that type; zero switches updateResults to the
     * no-result layout.
     */
    int audioTotal = 0;
    int knowledgeTotal = 0;
    /**
     * True until the first response after a reset arrives; that response clears both lists so
     * pages from different searches do not mix.
     */
    boolean isNewSearch = true;

    private void initView() {

        resultLayout = findViewById(ResourceIds.ll_single_seach_result);
        titleBar = findViewById(ResourceIds.g_search_titlebar);
        returnLayout = findViewById(ResourceIds.g_search_return);
        returnImage = findViewById(ResourceIds.g_search_img_return);
        shadowView = findViewById(ResourceIds.iv_shaowview);
        clearHintImage = findViewById(ResourceIds.iv_clear_hint);
        searchInput = findViewById(ResourceIds.g_search_ed);

        noResultLayout = findViewById(ResourceIds.g_search_nore);
        leftLayout = findViewById(ResourceIds.rl_seach_left);
        titleBarLayout = findViewById(ResourceIds.g_search_titlebar);
        noDataText = findViewById(ResourceIds.tv_none_data);
        searchButton = findViewById(ResourceIds.tv_seach);

        categoryText = findViewById(ResourceIds.tv_seach_category);
        categoryNameText = findViewById(ResourceIds.single_seach_name);
        resultCountText = findViewById(ResourceIds.tv_single_seach_result);
        resultList = findViewById(ResourceIds.lv_single_result);

        placeholder();
        loadAnimation = new LoadAnimationUtil(this);

        clearHintImage.setOnClickListener(this);
        returnLayout.setOnClickListener(this);
        shadowView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        categoryText.setOnClickListener(this);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            // 软键盘的搜索键触发搜索
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Returning true below consumes the key so the editor does not act on it further.
                onClick(searchButton);

                return true;
            }
            return false;
        });
        resultList.setOnLoadMoreListener(this);

        // Image loading pauses during both scroll and fling, and every scroll event is still
        // passed on to LoadMoreScrollListener.
        resultList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new LoadMoreScrollListener(this)));
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == ResourceIds.g_search_return) {
            hideKeyboard();
            finish();
        } else if (i == ResourceIds.iv_shaowview) {

        } else if (i == ResourceIds.iv_clear_hint) {
            // Clearing also fires SearchTextWatcher, which hides this button and resets paging as
            // well.
            searchInput.setText("");
            resetPaging();
            // GONE means the keyboard is hidden, so it is toggled back up for a new entry.
            if (shadowView.getVisibility() == View.GONE) {
                toggleKeyboard(this);
            }
        } else if (i == ResourceIds.tv_seach_category) {

        } else if (i == ResourceIds.tv_seach) {
            // Blank or whitespace-only input only shows a toast; nothing is sent.
            if (searchInput.getText().toString().trim().isEmpty()) {
                Toast.makeText(GlobalSearchAty.this, "请输入搜索内容", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // Order matters: paging is reset and the keyword stored before the request,
                // because the request and later pages read them from this activity.
                resetPaging();
                if (loadAnimation != null) {
                    loadAnimation.show();
                }
                keyword = searchInput.getText().toString().trim();
                requestSearch(searchInput.getText().toString().trim());
                hideKeyboard();
                shadowView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.global_search_lay);
        // Registered here and unregistered in onDestroy; the pair must stay balanced.
        EventBus.getDefault().register(this);
        // An absent or empty extra falls back to "0", the all-types search.
        searchType = getIntent().getStringExtra("seachType");
        if (TextUtils.isEmpty(searchType)) {
            searchType = "0";
        }
        initView();
        categoryText.setText(getSearchTypeName());
        // Keyboard show and hide events arrive in onKeyboardChange.
        keyboardHelper = new KeyboardHelper(GlobalSearchAty.this);
        keyboardHelper.setKeyboardListener(GlobalSearchAty.this);
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ValueHolder event) {
        int index = event.index;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each call queues a new POST on the app-wide queue; keyword goes to both the request
     * parameters and the response listener.
     */
    final void requestSearch(String keyword) {
        SearchRequest searchRequest = new SearchRequest(this, Request.Method.POST, AppConfig.fullTextSearchUrl, new SearchResponseListener(this, keyword), new SearchErrorListener(this), keyword);
        AudioApplication.requestQueue.add(searchRequest);
    }

    /**
     * Short label for the category button; any value other than "1" to "4" shows "全部".
     */
    private String getSearchTypeName() {
        if ("1".equals(searchType)) {
            return "知识";
        } else if ("2".equals(searchType)) {
            return "试卷";
        } else if ("3".equals(searchType)) {
            return "视频";
        } else if ("4".equals(searchType)) {
            return "电台";
        }


        return "全部";
    }

    /**
     * Heading for the results and the no-result text, mapped the same way as getSearchTypeName.
     */
    private String getSearchTitle() {
        if ("1".equals(searchType)) {
            return "知识大全";
        } else if ("2".equals(searchType)) {
            return "试卷大全";
        } else if ("3".equals(searchType)) {
            return "学习视频";
        } else if ("4".equals(searchType)) {
            return "学姐电台";
        }


        return "全部";
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * The next request starts at page 1, and its response replaces the lists instead of appending.
     */
    final void resetPaging() {
        isNewSearch = true;
        pageIndex = 1;
    }

    /**
     * Renders only for types "1" and "4"; other types get the heading and nothing else.
     */
    final void updateResults(String keyword) {
        categoryNameText.setText(getSearchTitle());

        if (TextUtils.equals("1", searchType)) {
            if (knowledgeTotal > 0) {
                resultLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
                resultCountText.setText(knowledgeTotal + "个结果");
                // The adapter is built once. On page 1 it is attached again, which puts the list
                // back at its start, and setData then passes the current items.
                if (knowledgeAdapter == null) {
                    knowledgeAdapter = new KnowledgeSearchAdapter(knowledgeItems, this.keyword);
                    resultList.setAdapter(knowledgeAdapter);
                } else {
                    Logger.error("size===ss", knowledgeItems.size() + "uu");
                    if (pageIndex == 1) {
                        resultList.setAdapter(knowledgeAdapter);
                    }
                    knowledgeAdapter.setData(knowledgeItems, this.keyword);
                }
            } else {
                resultLayout.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
                noDataText.setText(getSearchTitle());
            }
        } else if (TextUtils.equals("4", searchType)) {
            if (audioTotal > 0) {
                resultLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
                resultCountText.setText(audioTotal + "个结果");
                // Same adapter handling as the knowledge branch, applied to audio results.
                if (audioAdapter == null) {
                    audioAdapter = new SearchAudioAdapter(audioItems, this.keyword);
                    resultList.setAdapter(audioAdapter);
                } else {
                    if (pageIndex == 1) {
                        resultList.setAdapter(audioAdapter);
                    }
                    audioAdapter.setData(audioItems, this.keyword);
                }
            } else {
                resultLayout.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
                noDataText.setText(getSearchTitle());
            }
        }
    }


    public void toggleKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggling is skipped when no view has focus.
            if (activity.getCurrentFocus() != null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        Logger.error("gkabb", "onKeyboardChange() called with: isShow = [" + isShow + "], keyboardHeight = [" + keyboardHeight + "]");

        if (isShow) {
            this.shadowView.setVisibility(View.VISIBLE);
        } else {
            this.shadowView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore() {
        // Called by the list's load-more callback; incrementing first makes SearchRequest send the
        // next page number.
        pageIndex++;
        requestSearch(keyword);
    }

    private void placeholder() {

    }
}
