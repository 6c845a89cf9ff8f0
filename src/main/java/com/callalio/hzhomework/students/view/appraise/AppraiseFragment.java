/*
 * Lists the homework that can be appraised in the current subject, twenty per page.
 * Pull-to-refresh reloads page 1, and load-more fetches the next page into the same list.
 * getAppraiseList is the single request path: it signs the student, subject and page parameters,
 * replaces or appends rows in homeworkBeanList, which the adapter reads directly, and rolls
 * pageIndex back when a next-page load fails. Replies are dropped if the subject changed while
 * they were in flight, and changeSubject resets the paging and view state before requesting again.
 * Tapping a row is checked against its status before AppraiseStudentListActivity opens.
 */
package com.callalio.hzhomework.students.view.appraise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragment;
import com.callalio.hzhomework.students.bean.GetAppraiseHWListRequest;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 点评作业 Fragment
 */
public class AppraiseFragment extends BaseFragment {

    /**
     * Argument key written by newInstance and read by getBasicData.
     */
    public static final String SUBJECT_ID = "SUBJECT_ID";

    private LinearLayout llLoadingHomework;

    private SmartRefreshLayout refreshLayout;

    private ListView lvAppraiseList;

    private HomeworkListViewAdapter homeworkListViewAdapter;

    /**
     * Shared by reference with the adapter, so clearing or appending here changes what the list
     * shows after notifyDataSetChanged.
     */
    private List<GetAppraiseHWListRequest.DataEntity> homeworkBeanList = new ArrayList<>();

    private int subjectId;

    /**
     * 没有作业信息的字样
     */
    private TextView tvNoHomeworkInfo;

    private Context mContext;

    /**
     * 测试或作业列表页码
     */
    private int pageIndex = 1;

    /**
     * 页面大小
     */
    private final int PAGE_SIZE = 20;

    /**
     * 作业未完成状态，不能查看答案
     */
    private final int HOMEWORK_CLOSE_STATUS = 1;

    /**
     * 作业已完成，答案不开放
     */
    private final int ANSWER_NOT_OPEN_STATUS = 2;

    /**
     * 获取Fragment的实例
     */
    public static AppraiseFragment newInstance(int subjectId) {
        // The subject ID travels in the arguments bundle, which getBasicData reads in onCreate.
        Bundle bundle = new Bundle();
        bundle.putInt(SUBJECT_ID, subjectId);
        AppraiseFragment appraiseFragment = new AppraiseFragment();
        appraiseFragment.setArguments(bundle);
        return appraiseFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for toasts, intents and inflation once the fragment is attached.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its list, page and subject, across configuration changes.
        // onCreateView still runs again and reloads page 1.
        setRetainInstance(true);
        getBasicData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_appraise, container, false);
        findViewAndSetListener(rootView);
        // Each view creation fetches page 1 with a clear, so a recreated view starts from fresh
        // data.
        getHomeworkList();
        return rootView;
    }

    @Override
    public void onStop() {
        // Uses the same tag string that getAppraiseList passes to HttpClient.get.
        XyApplication.getInstance().cancelRequests((Object) "get_appraise_homework_list_request");
        super.onStop();
    }

    private void findViewAndSetListener(View rootView) {
        //加载动画
        llLoadingHomework = rootView.findViewById(R.id.ll_loading_homework);
        // The loading view starts visible; the first reply, failure or offline check hides it.
        llLoadingHomework.setVisibility(View.VISIBLE);

        //没有作业信息的字样
        tvNoHomeworkInfo = rootView.findViewById(R.id.tv_no_homework_info);

        //下拉刷新、上拉加载控件
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                tvNoHomeworkInfo.setVisibility(View.GONE);
                // Refresh restarts at page 1 and, through isClear, replaces the rows instead of
                // appending.
                pageIndex = 1;
                getAppraiseList(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageIndex is advanced before the request, and every failure path in
                // getAppraiseList undoes it so the same page is tried again. For example, 2
                // becomes 3, and a failed load puts it back to 2.
                pageIndex++;
                getAppraiseList(false);
            }
        });

        //作业列表
        lvAppraiseList = rootView.findViewById(R.id.lv_appraise_list);
        lvAppraiseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes homeworkBeanList directly, because the adapter reads that same
                // list.
                GetAppraiseHWListRequest.DataEntity bean = homeworkBeanList.get(position);
                // Status 1 blocks opening with a not-finished toast, and status 2 shows the
                // answer-open date instead. Any other status opens the student list.
                if (bean.getHomeWorkStatus() == HOMEWORK_CLOSE_STATUS) {
                    ToastUtil.showToast(mContext, getString(R.string.check_answer_error_homework_not_finished));
                    return;
                }
                if (bean.getHomeWorkStatus() == ANSWER_NOT_OPEN_STATUS) {
                    String s = getString(R.string.check_answer_and_analysis_error) + "\n"
                            + getString(R.string.open_answer, bean.getOpenAnsDate());
                    ToastUtil.showToast(mContext, s);
                    return;
                }
                Intent intent = new Intent(mContext, AppraiseStudentListActivity.class);
                intent.putExtra("HOMEWORK_ID", bean.getHomeWorkID());
                intent.putExtra("CLASS_ID", bean.getClassID());
                // The subject is saved to shared preferences before the student list activity
                // starts.
                SharedPrefs.putInt("xueyihzstudent_subjectId", subjectId);
                startActivity(intent);
            }
        });
        homeworkListViewAdapter = new HomeworkListViewAdapter(homeworkBeanList);
        lvAppraiseList.setAdapter(homeworkListViewAdapter);
    }

    /**
     * 获取基础数据
     */
    private void getBasicData() {
        // Needs the arguments set by newInstance; a bundle without SUBJECT_ID gives 0.
        subjectId = getArguments().getInt(SUBJECT_ID);
    }

    /**
     * 切换科目
     */
    public void changeSubject(int subjectId) {
        // The same subject does nothing. Otherwise paging, rows and views are reset and page 1 is
        // requested. It touches the views, so it must run after onCreateView.
        if (this.subjectId != subjectId) {
            this.subjectId = subjectId;
            pageIndex = 1;
            llLoadingHomework.setVisibility(View.VISIBLE);
            lvAppraiseList.setVisibility(View.GONE);
            tvNoHomeworkInfo.setVisibility(View.GONE);
            // Clearing before the reply arrives keeps the old subject's rows from showing under
            // the new subject.
            homeworkBeanList.clear();
            getAppraiseList(true);
        }
    }

    /**
     * 获取作业列表
     */
    private void getHomeworkList() {
        // Always starts from page 1 and replaces the list.
        pageIndex = 1;
        getAppraiseList(true);
    }

    private void getAppraiseList(final boolean isClear) {
        // Offline: stops the indicators, shows the list as it is and undoes a next-page increment.
        // On a refresh pageIndex stays at 1.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.net_error), Toast.LENGTH_SHORT);
            finishRefresh();
            llLoadingHomework.setVisibility(View.GONE);
            lvAppraiseList.setVisibility(View.VISIBLE);
            if (!isClear) {
                pageIndex--;
            }
            return;
        }
        // The student ID comes from shared preferences under the key read here.
        String studentId = SharedPrefs.getString("xueyihzstudent_userId");

        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("studentid", studentId);
        requestMap.put("subjectid", String.valueOf(subjectId));
        requestMap.put("pageindex", String.valueOf(pageIndex));
        requestMap.put("pagesize", String.valueOf(PAGE_SIZE));
        String requestUrl = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.appraiseHomeworkListUrl, requestMap, null);
        // Records the subject at send time. Both callbacks compare it with the current subjectId
        // and drop stale replies, for example a reply for subject 5 that arrives after
        // changeSubject(7).
        final int requestSubjectId = subjectId;
        HttpClient.get(mContext, requestUrl, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (requestSubjectId != subjectId) {
                    return;
                }
                finishRefresh();
                llLoadingHomework.setVisibility(View.GONE);
                lvAppraiseList.setVisibility(View.VISIBLE);
                GetAppraiseHWListRequest requestBean = JsonUtil.parseJsonObject(data, GetAppraiseHWListRequest.class);
                // Only code 1200 with non-null data counts as success. Otherwise the rows are
                // kept, a next-page increment is undone and the empty text is updated.
                if (requestBean != null && requestBean.getCode() == 1200 && requestBean.getData() != null) {
                    // Old rows are cleared only once the new page arrives, so they stay visible
                    // during a refresh.
                    if (isClear) {
                        homeworkBeanList.clear();
                    }
                    List<GetAppraiseHWListRequest.DataEntity> list = requestBean.getData();
                    homeworkBeanList.addAll(list);
                    homeworkListViewAdapter.notifyDataSetChanged();
                    // The empty text reflects the whole list, not this page: an empty later page
                    // keeps the earlier rows and the text stays hidden.
                    tvNoHomeworkInfo.setVisibility(homeworkBeanList.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    if (!isClear) {
                        pageIndex--;
                    }
                    homeworkListViewAdapter.notifyDataSetChanged();
                    tvNoHomeworkInfo.setVisibility(homeworkBeanList.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onError(String error) {
                if (requestSubjectId != subjectId) {
                    return;
                }
                // On a failure the current rows are kept and only a next-page increment is undone
                // before the views are restored.
                finishRefresh();
                if (!isClear) {
                    pageIndex--;
                }
                llLoadingHomework.setVisibility(View.GONE);
                lvAppraiseList.setVisibility(View.VISIBLE);
                homeworkListViewAdapter.notifyDataSetChanged();
                tvNoHomeworkInfo.setVisibility(homeworkBeanList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, "get_appraise_homework_list_request");
    }

    /**
     * 隐藏加载动画
     */
    public void hideLoadingShow() {
        // Hides only the loading view; the list and the empty text keep their state.
        llLoadingHomework.setVisibility(View.GONE);
    }

    private void finishRefresh() {
        // Both indicators are stopped because the same callbacks finish refreshes and load-mores.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    //ListView的Holder
    class ViewHolder {
        TextView tvChooseHomework;

        TextView tvNotAppraiseCount;
    }

    //ListView的适配器
    private class HomeworkListViewAdapter extends BaseAdapter {

        /**
         * The same list object as the fragment's homeworkBeanList, which this field shadows.
         */
        private List<GetAppraiseHWListRequest.DataEntity> homeworkBeanList;

        public HomeworkListViewAdapter(List<GetAppraiseHWListRequest.DataEntity> homeworkBeanList) {
            this.homeworkBeanList = homeworkBeanList;
        }

        @Override
        public int getCount() {
            // The list is created with the fragment and is only cleared, never replaced, so it is
            // never null.
            return homeworkBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return homeworkBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row and caches its text views in a ViewHolder once; recycled rows reuse
            // them from the tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.activity_choose_homework_listview_item, null);
                viewHolder = new ViewHolder();
                viewHolder.tvChooseHomework = convertView.findViewById(R.id.tv_choose_homework);
                viewHolder.tvNotAppraiseCount = convertView.findViewById(R.id.tv_not_correct_count);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            GetAppraiseHWListRequest.DataEntity bean = homeworkBeanList.get(position);

            viewHolder.tvChooseHomework.setText(bean.getHomeWorkName());

            // Not-finished rows show a fixed label; all others show the not-appraised count
            // formatted into the string.
            if (bean.getHomeWorkStatus() == HOMEWORK_CLOSE_STATUS) {
                viewHolder.tvNotAppraiseCount.setText(getString(R.string.homework_not_finished));
            } else {
                viewHolder.tvNotAppraiseCount.setText(getString(R.string.not_appraise_count, bean.getNotAppraisedCount()));
            }
            return convertView;
        }

    }

}
