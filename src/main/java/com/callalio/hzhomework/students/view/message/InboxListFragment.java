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

import androidx.annotation.NonNull;

import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.NoticeAdapter;
import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.bean.GetNoticeReceiveListBean;
import com.callalio.hzhomework.students.bean.GetNoticeReceiveListBean.DataEntity;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.dialog.SureCancelDialog;
import com.callalio.hzhomework.students.event.ClassBean;
import com.callalio.hzhomework.students.event.CountHolder;
import com.callalio.hzhomework.students.event.NoticeReceiverHolder;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.base.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InboxListFragment extends BaseFragment {
    private Context mContext;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout llLoadingNoticeList;
    private TextView tvNoNotice;

    private int totalCount;

    /**
     * 通知列表
     */
    private List<GetNoticeReceiveListBean.DataEntity> noticeList = new ArrayList<>();
    private NoticeAdapter noticeListViewAdapter;

    private int noticeId = 0;
    private final int PAGE_SIZE = 20;

    public InboxListFragment() {
    }

    public static InboxListFragment newInstance() {
        return new InboxListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        findViewsAndSetListener(view);
        getNoticeList(true);
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onStop() {
        XyApplication.getInstance().cancelRequests((Object) "get_notice_list_request");
        XyApplication.getInstance().cancelRequests((Object) "delete_notice_info_request");
        super.onStop();
    }

    private void findViewsAndSetListener(View view) {
        //加载通知列表
        llLoadingNoticeList = view.findViewById(R.id.ll_loading_notice_list);
        llLoadingNoticeList.setVisibility(View.VISIBLE);
        tvNoNotice = view.findViewById(R.id.tv_no_notice);
        //下拉刷新
        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                tvNoNotice.setVisibility(View.GONE);
                noticeId = 0;
                getNoticeList(true);
                EventBus.getDefault().post(new ClassBean());
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (noticeList != null && !noticeList.isEmpty()) {
                    noticeId = noticeList.get(noticeList.size() - 1).getNoticeId();
                } else {
                    noticeId = 0;
                }
                getNoticeList(false);
            }
        });
        final ListView listView = view.findViewById(R.id.lv_notice_list);
        listView.setDivider(getResources().getDrawable(R.color.gray_e6e6e6));
        listView.setDividerHeight(1);
        noticeListViewAdapter = new NoticeAdapter(mContext, noticeList);
        listView.setAdapter(noticeListViewAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                int noticeID = noticeList.get(i).getNoticeId();
                boolean isFirstNotice = i <= 0;
                boolean isLastNotice = i >= totalCount - 1;
                skipToNoticeDetail(noticeID, isFirstNotice, isLastNotice);
            }
        });
        //长按删除通知
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                DataEntity noticeBean = noticeList.get(i);
                showDeleteNoticeDialog(noticeBean);
                return true;
            }
        });
    }

    private void skipToNoticeDetail(int noticeID, boolean isFirstNotice, boolean isLastNotice) {
        Intent intent = new Intent(mContext, NoticeDetailActivity.class);
        intent.putExtra("NOTICE_ID", noticeID);
        intent.putExtra("ADDRESS_TYPE_ID", 1);//收件箱
        intent.putExtra("IS_FIRST_NOTICE", isFirstNotice);
        intent.putExtra("IS_LAST_NOTICE", isLastNotice);
        startActivity(intent);
    }

    private void getNoticeList(final boolean isClear) {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.str_network_unavailable), Toast.LENGTH_SHORT);
            finishRefresh();
            return;
        }
        String userId = SharedPrefs.getString("xueyihzstudent_userId");
        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("noticeid", String.valueOf(noticeId));
        params.put("pagesize", String.valueOf(PAGE_SIZE));
        String url = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.noticeSendListUrl, params, null);

        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onError(String errorMsg) {
                finishRefresh();
                llLoadingNoticeList.setVisibility(View.GONE);

                if (isClear) {
                    tvNoNotice.setVisibility(View.VISIBLE);
                    noticeList.clear();
                    noticeListViewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(String responseBody) {
                finishRefresh();
                llLoadingNoticeList.setVisibility(View.GONE);

                GetNoticeReceiveListBean getNoticeReceiveListBean = JsonUtil.parseJsonObject(responseBody, GetNoticeReceiveListBean.class);
                if (getNoticeReceiveListBean != null && getNoticeReceiveListBean.getData() != null) {
                    totalCount = getNoticeReceiveListBean.getTotalCount();
                    if (isClear) {
                        noticeList.clear();
                    }

                    List<GetNoticeReceiveListBean.DataEntity> data = getNoticeReceiveListBean.getData();
                    noticeList.addAll(data);
                    tvNoNotice.setVisibility(noticeList.isEmpty() ? View.VISIBLE : View.GONE);
                    noticeListViewAdapter.notifyDataSetChanged();
                } else if (isClear) {
                    tvNoNotice.setVisibility(View.VISIBLE);
                    noticeList.clear();
                    noticeListViewAdapter.notifyDataSetChanged();
                }
            }
        }, "get_notice_list_request");
    }

    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void showDeleteNoticeDialog(final GetNoticeReceiveListBean.DataEntity noticeBean) {
        SureCancelDialog dialog = new SureCancelDialog();
        dialog.setListener(new SureCancelDialog.OnConfirmListener() {

            @Override
            public void onSureButtonClick() {
                deleteNotice(noticeBean);
            }
        });
        dialog.show(getFragmentManager().beginTransaction(), null);
    }

    private void showProgressDialog() {
        showWaitDialog(getString(R.string.wait_clean_dialog_text))
                .setCancelable(false)
                .setOnBackClickListener(new OnBackClickListener() {
                    @Override
                    public boolean onBackClick() {
                        XyApplication.getInstance().cancelRequests((Object) "delete_notice_info_request");
                        dismissWaitDialog();
                        return false;
                    }
                });
    }

    private void deleteNotice(final DataEntity noticeBean) {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.str_network_unavailable), Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog();
        String userId = SharedPrefs.getString("xueyihzstudent_userId");
        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("noticeid", String.valueOf(noticeBean.getNoticeId()));
        String url = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.deleteNoticeUrl, params, null);

        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onError(String errorMsg) {
                dismissWaitDialog();
            }

            @Override
            public void onSuccess(String responseBody) {
                dismissWaitDialog();
                BoolDataBean boolDataBean = JsonUtil.parseJsonObject(responseBody, BoolDataBean.class);
                if (boolDataBean != null) {
                    if (boolDataBean.isData()) {
                        ToastUtil.showToast(mContext, getString(R.string.clean_notice_successful_text), Toast.LENGTH_SHORT);
                        noticeList.remove(noticeBean);
                        tvNoNotice.setVisibility(noticeList.isEmpty() ? View.VISIBLE : View.GONE);
                        noticeListViewAdapter.notifyDataSetChanged();
                        totalCount--;
                        //把被删除的通知发送出去
                        NoticeReceiverHolder holder = new NoticeReceiverHolder(noticeBean);
                        EventBus.getDefault().post(holder);
                    } else {
                        ToastUtil.showToast(mContext, getString(R.string.clean_notice_failed_text), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.showToast(mContext, getString(R.string.clean_notice_failed_text), Toast.LENGTH_SHORT);
                }
            }
        }, "delete_notice_info_request");
    }

    public void onEvent(CountHolder holder){
        int readedNoticeId = holder.getCount();
        for(DataEntity notice:noticeList){
            if(notice.getNoticeId() == readedNoticeId){
                notice.setReaded(true);
            }
        }
        noticeListViewAdapter.notifyDataSetChanged();
    }
}
