/*
 * Lists the notices in the trash can 20 per page: pull-to-refresh reloads page 1 and load-more
 * fetches the next page. Tapping a row opens NoticeDetailActivity in trash-can mode, with first
 * and last flags worked out from the row position and totalCount. pageIndex is moved before each
 * request and moved back when a load-more fails. The fragment is registered with EventBus from
 * onCreate to onDestroy so onEvent can put newly moved notices at the top, and its list request is
 * tagged and cancelled in onStop.
 */
package com.callalio.hzhomework.students.view.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.NoticeAdapter;
import com.callalio.hzhomework.students.bean.GetNoticeReceiveListBean;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.event.NoticeReceiverHolder;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.JsonUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrashCanListFragment extends Fragment {
    /**
     * Sent as pagesize on every request.
     */
    private final int PAGE_SIZE = 20;
    /**
     * The adapter holds this same list instance, so every change must be followed by
     * notifyDataSetChanged.
     */
    private List<GetNoticeReceiveListBean.DataEntity> noticeList = new ArrayList<>();
    private NoticeAdapter noticeListViewAdapter;
    private LinearLayout llLoadingNoticeList;
    private TextView tvNoNotice;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based number of the page last asked for.
     */
    private int pageIndex = 1;
    /**
     * Taken from the last successful response, plus notices moved here since, and used to compute
     * the last-notice flag passed to the detail screen.
     */
    private int totalCount;
    /**
     * Set in onAttach and used for network checks, toasts, the adapter and intents.
     */
    private Context mContext;

    public TrashCanListFragment() {
        // Required empty public constructor
    }

    private void findViewsAndSetListener(View rootView) {
        llLoadingNoticeList = rootView.findViewById(R.id.ll_loading_notice_list);
        llLoadingNoticeList.setVisibility(View.VISIBLE);
        tvNoNotice = rootView.findViewById(R.id.tv_no_notice);
        refreshLayout = rootView.findViewById(R.id.srl_notice_list);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                tvNoNotice.setVisibility(View.GONE);
                // A refresh starts again from page 1 and clears the list once the reply arrives.
                pageIndex = 1;
                getMessageList(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Moved forward before the request; getMessageList moves it back if the load
                // fails. Example: page 2 is loaded, load-more asks for 3, it fails, and pageIndex
                // returns to 2 so the next pull asks for 3 again.
                pageIndex++;
                getMessageList(false);
            }
        });
        ListView lvNoticeList = rootView.findViewById(R.id.lv_notice_list);
        lvNoticeList.setDivider(getResources().getDrawable(R.drawable.divider));
        lvNoticeList.setDividerHeight(1);
        noticeListViewAdapter = new NoticeAdapter(mContext, noticeList);
        lvNoticeList.setAdapter(noticeListViewAdapter);
        //设置Item的单击事件
        lvNoticeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows map one to one onto noticeList, so position indexes it directly.
                int selectedNoticeId = noticeList.get(position).getNoticeId();
                boolean isFirstNotice = position <= 0;
                // Compared against the server total rather than the loaded rows: with totalCount
                // 45 and 20 rows loaded, position 19 is not last, so the detail screen still
                // offers a next notice.
                boolean isLastNotice = position >= totalCount - 1;
                skipToNoticeDetail(selectedNoticeId, isFirstNotice, isLastNotice);
            }
        });
    }

    /**
     * Both are stopped because callers do not track whether a refresh or a load-more started the
     * request.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void getMessageList(final boolean isClear) {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.network_unavailable), Toast.LENGTH_SHORT);
            finishRefresh();
            // Only a load-more moved pageIndex forward, so only it is moved back.
            if (!isClear) {
                pageIndex--;
            }
            return;
        }

        String userId = SharedPrefs.getString("xueyihzstudent_userId");
        SignedUrlBuilder urlBuilder = new SignedUrlBuilder();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userid", userId);
        paramsMap.put("pageindex", String.valueOf(pageIndex));
        paramsMap.put("pagesize", String.valueOf(PAGE_SIZE));
        String urlStr = urlBuilder.buildSignedUrl(ServerUrls.ApiUrls.noticeDeletedListUrl, paramsMap, null);

        HttpClient.get(mContext, urlStr, new HttpCallback() {
            @Override
            public void onError(String msg) {
                finishRefresh();
                llLoadingNoticeList.setVisibility(View.GONE);
                if (!isClear) {
                    pageIndex--;
                }
                // A failed refresh empties the list and shows the empty text, while a failed
                // load-more keeps the rows already shown.
                if (isClear) {
                    tvNoNotice.setVisibility(View.VISIBLE);
                    noticeList.clear();
                    noticeListViewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(String jsonResult) {
                finishRefresh();
                llLoadingNoticeList.setVisibility(View.GONE);
                GetNoticeReceiveListBean receiveListBean = JsonUtil.parseJsonObject(jsonResult, GetNoticeReceiveListBean.class);
                // The reply counts as a success only if it parses, its code equals 1200 and it
                // carries data.
                if (receiveListBean != null && receiveListBean.getCode() == 1200 && receiveListBean.getData() != null) {
                    // The server total replaces the count, including any increments onEvent made
                    // since the last reply.
                    totalCount = receiveListBean.getTotalCount();
                    if (isClear) {
                        noticeList.clear();
                    }
                    for (GetNoticeReceiveListBean.DataEntity noticeReceiveEntity : receiveListBean.getData()) {
                        // Entries for which contains is true are skipped; each added entry is
                        // marked read before it is shown.
                        if (!noticeList.contains(noticeReceiveEntity)) {
                            noticeReceiveEntity.setReaded(true);
                            noticeList.add(noticeReceiveEntity);
                        }
                    }
                    // The empty text depends on the whole list, not the page, so a load-more that
                    // adds nothing still shows the earlier rows.
                    tvNoNotice.setVisibility(noticeList.isEmpty() ? View.VISIBLE : View.GONE);
                    noticeListViewAdapter.notifyDataSetChanged();
                } else {
                    // As in onError, a clearing request empties the list and shows the empty-list
                    // text.
                    if (!isClear) {
                        pageIndex--;
                    }
                    if (isClear) {
                        tvNoNotice.setVisibility(View.VISIBLE);
                        noticeList.clear();
                        noticeListViewAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, "get_notice_deleted_list_request");
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment TrashCanListFragment.
     */
    public static TrashCanListFragment newInstance() {
        return new TrashCanListFragment();
    }

    private void skipToNoticeDetail(int noticeId, boolean isFirstNotice, boolean isLastNotice) {
        Intent skipIntent = new Intent(mContext, NoticeDetailActivity.class);
        skipIntent.putExtra(NoticeDetailActivity.NOTICE_ID, noticeId);
        // The trash-can address type tells the detail screen which list its previous and next
        // steps walk through.
        skipIntent.putExtra(NoticeDetailActivity.ADDRESS_TYPE_ID, NoticeDetailActivity.TRASH_CAN_ADDRESS_TYPE);
        skipIntent.putExtra(NoticeDetailActivity.IS_FIRST_NOTICE, isFirstNotice);
        skipIntent.putExtra(NoticeDetailActivity.IS_LAST_NOTICE, isLastNotice);
        startActivity(skipIntent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so events are still delivered while the
        // view is torn down and rebuilt.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_trash_can_list, container, false);
        findViewsAndSetListener(rootView);
        // Each new view asks for the first page again and clears whatever the list held before.
        getMessageList(true);
        return rootView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called by EventBus with a notice moved into the trash can; it goes at the top, marked read,
     * and totalCount grows by one so the last-notice check still matches the shifted positions.
     */
    public void onEvent(NoticeReceiverHolder noticeReceiverHolder) {
        GetNoticeReceiveListBean.DataEntity noticeReceiveEntity = noticeReceiverHolder.getDataEntity();
        noticeReceiveEntity.setReaded(true);
        noticeList.add(0, noticeReceiveEntity);
        totalCount++;
        noticeListViewAdapter.notifyDataSetChanged();
        tvNoNotice.setVisibility(noticeList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStop() {
        // The tag matches the one given to the list request, so a reply arriving after the
        // fragment stops is dropped.
        XyApplication.getInstance().cancelRequests("get_notice_deleted_list_request");
        super.onStop();
    }
}
