/*
 * Shows a paged, pull-to-refresh list of homework for one subject and routes a tapped item to the
 * right screen by its state. getHomeworkList(boolean) fetches pages through a signed GET request.
 * It fills homeworkBeanList, which is the same list object HomeworkListViewAdapter draws from, so
 * every change is followed by notifyDataSetChanged. Refresh, load-more, changeSubject and
 * reloadHwList all share pageIndex: they either reset it to 1 and replace the list, or advance it
 * and append. For an item that is not submitted or not corrected, judgeHomeWorkStatus asks the
 * server for the current status before opening anything. Both requests carry tags, so a back press
 * on the wait dialog or onStop can cancel them.
 */
package com.callalio.hzhomework.students.view.homework;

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
import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.kongzue.dialog.v3.MessageDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragment;
import com.callalio.hzhomework.students.bean.HomeWorkListResult;
import com.callalio.hzhomework.students.bean.JudgeHomeworkStatusBean;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.exam.ExamCorrectDetailActivity;
import com.callalio.hzhomework.students.view.order.H5WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The fragment must be built with newInstance, because onCreate reads SUBJECT_ID and
 * HAS_PERMISSION from its arguments. The int constants 0 to 5 are compared with stateId in list
 * entries and with the status field of the judge response.
 */
public class EnterAnswerFragment extends BaseFragment {

    /**
     * 科目id
     */
    public static final String SUBJECT_ID = "SUBJECT_ID";

    /**
     * 是否拥有做作业权限权限
     */
    public static final String HAS_PERMISSION = "HAS_PERMISSION";

    /**
     * 未交
     */
    private final int NOT_SUBMIT = 0;

    /**
     * 未批阅
     */
    private final int NOT_CORRECT = 1;

    /**
     * 已结束
     */
    private final int ALREADY_FINISHED = 2;

    /**
     * 未开始
     */
    private final int NOT_START = 3;

    /**
     * 已结束
     */
    private final int ALREADY_CLOSED = 4;

    /**
     * 暂未开通
     */
    private final int ANSWER_NOT_OPEN = 5;
    /**
     * 加载中
     */
    private LinearLayout llLoadingHomework;
    /**
     * 作业列表
     */
    private ListView lvChooseHomework;
    /**
     * 科目
     */
    private int subjectId;
    /**
     * 列表页码
     */
    private int pageIndex = 1;
    /**
     * 每页行数
     */
    private final int PAGE_SIZE = 20;
    /**
     * 刷新加载更多布局
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * 作业列表数据
     */
    private List<HomeWorkListResult.DataEntity> homeworkBeanList = new ArrayList<>();
    /**
     * 作业列表适配器
     */
    private HomeworkListViewAdapter homeworkListViewAdapter;
    /**
     * 暂无作业提示
     */
    private TextView tvNoHomeworkInfo;
    /**
     * 是否有做作业的权限
     */
    private boolean mHasPermission;

    /**
     * Binds the views and listeners and attaches the adapter. onCreateView calls it before the
     * first getHomeworkList, because the callbacks touch refreshLayout, the list view and the
     * adapter.
     */
    private void findViewsAndSetListener(View view) {
        //加载中
        llLoadingHomework = view.findViewById(R.id.ll_loading_homework);
        // The loading layout starts visible and is hidden only when a list response or error
        // arrives, or when hideLoadingShow is called.
        llLoadingHomework.setVisibility(View.VISIBLE);
        //暂无作业
        tvNoHomeworkInfo = view.findViewById(R.id.tv_no_homework_info);

        //刷新加载更多布局
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                tvNoHomeworkInfo.setVisibility(View.GONE);
                // A pull-to-refresh always restarts at page 1 with clearCache true. The old rows
                // stay on screen until a successful response replaces them.
                pageIndex = 1;
                getHomeworkList(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request. getHomeworkList steps it back if the
                // request fails, so the next load-more asks for the same page again.
                pageIndex++;
                getHomeworkList(false);
            }
        });

        //作业列表
        lvChooseHomework = view.findViewById(R.id.lv_choose_homework);
        lvChooseHomework.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rapid repeated taps are dropped, so two detail screens or two status checks are
                // not started from one double tap.
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                // The adapter reads this same list object, so the tapped position indexes the
                // entry that was drawn in that row.
                HomeWorkListResult.DataEntity dataEntity = homeworkBeanList.get(position);
                int homeworkId = dataEntity.getHomeWorkId();
                String homeworkName = dataEntity.getHomeWorkName();
                int classId = dataEntity.getClassId();
                int stateId = dataEntity.getStateId();
                // The listed stateId is whatever the last page load returned. A NOT_SUBMIT item
                // with permission and any NOT_CORRECT item are checked again with the server.
                // Finished and answer-not-open items open the detail screen directly, and
                // not-started or closed items only show a toast.
                switch (stateId) {
                    case NOT_SUBMIT:
                        if (mHasPermission) {
                            judgeHomeWorkStatus(dataEntity.getHomeWorkId(), dataEntity.getClassId(), dataEntity.getHomeWorkName(), dataEntity.getPFlag());
                        } else {
                            // A student without permission sees the activation dialog instead of
                            // opening the homework. NOT_CORRECT below skips this permission check.
                            showHomeworkInfoDialog();
                        }
                        break;
                    case NOT_CORRECT:
                        judgeHomeWorkStatus(dataEntity.getHomeWorkId(), dataEntity.getClassId(), dataEntity.getHomeWorkName(),dataEntity.getPFlag());
                        break;
                    case ALREADY_FINISHED:
                        // The from_which code is 2 for finished homework. The code passes 1 for
                        // not-corrected and 7 for answer-not-open.
                        skipToFinishedActivity(2, homeworkId, homeworkName,classId);
                        break;
                    case NOT_START:
                        ToastUtil.showToast(context, getString(R.string.homework_not_start));
                        break;
                    case ALREADY_CLOSED:
                        ToastUtil.showToast(context, getString(R.string.homework_closed));
                        break;
                    case ANSWER_NOT_OPEN:
                        skipToFinishedActivity(7, homeworkId, homeworkName,classId);
                        break;
                    default:
                        break;
                }
            }
        });

        //作业列表适配器
        homeworkListViewAdapter = new HomeworkListViewAdapter(homeworkBeanList);
        // The adapter gets a reference to homeworkBeanList, not a copy. Clearing or adding to the
        // fragment's list therefore changes what the ListView shows once it is notified.
        lvChooseHomework.setAdapter(homeworkListViewAdapter);
    }

    /**
     * 结束刷新
     */
    private void finishRefresh() {
        // Both indicators are stopped on every outcome, because the same request path serves
        // refresh and load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * 获取传过来的基础数据
     */
    private void getBasicData() {
        // This needs arguments set by newInstance; without them getArguments() returns null. A
        // missing key reads as 0 or false.
        subjectId = getArguments().getInt(SUBJECT_ID);
        mHasPermission = getArguments().getBoolean(HAS_PERMISSION);
    }

    /**
     * 获取作业列表数据
     */
    private void getHomeworkList() {
        // This is the initial load: page 1, with the response replacing any existing rows.
        pageIndex = 1;
        getHomeworkList(true);
    }

    /**
     * 判断作业状态
     *
     * @param homeworkId 作业id
     * @param classId    班级id
     */
    private void judgeHomeWorkStatus(final int homeworkId, final int classId, final String homeworkName,final int pFlag) {
        // With no network, this returns before showing the wait dialog, so no dialog is left open.
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context, getString(R.string.network_error), Toast.LENGTH_SHORT);
            return;
        }
        // The wait dialog cannot be dismissed by tapping outside it. Only a back press, which also
        // cancels this request, or a callback closes it.
        showProgressDialog(getString(R.string.please_wait));
        // The student id comes from shared preferences under the same key the list request uses.
        String userId = SharedPrefs.getString("xueyihzstudent_userId");
        SignedUrlBuilder builder = new SignedUrlBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("studentid", userId);
        params.put("homeworkid", String.valueOf(homeworkId));
        params.put("classid", String.valueOf(classId));
        // The query parameters are handed to SignedUrlBuilder, which produces the final URL for
        // the status endpoint.
        String url = builder.buildSignedUrl(ServerUrls.ApiUrls.judgeHomeworkStatusUrl, params, null);
        HttpClient.get(context, url, new HttpCallback() {
            @Override
            public void onError(String errorMsg) {
                // On error the dialog is closed and nothing else happens, so the user stays on the
                // list with no message.
                dismissWaitDialog();
            }

            @Override
            public void onSuccess(String result) {
                dismissWaitDialog();
                JudgeHomeworkStatusBean judgeHomeworkStatusBean = JsonUtil.parseJsonObject(result, JudgeHomeworkStatusBean.class);
                if (judgeHomeworkStatusBean != null && judgeHomeworkStatusBean.getData() != null) {
                    // The server status uses the same codes as the list state. Here NOT_CORRECT
                    // opens the detail page with from_which 1 instead of checking again, and
                    // NOT_SUBMIT opens the answering screen.
                    switch (judgeHomeworkStatusBean.getData().getStatus()) {
                        case NOT_SUBMIT:
                            // pFlag comes from the tapped list entry, not from the status
                            // response.
                            skipToQuesActivity(homeworkId, homeworkName, classId,pFlag);
                            break;
                        case NOT_CORRECT:
                            skipToFinishedActivity(1, homeworkId, homeworkName,classId);
                            break;
                        case ALREADY_FINISHED:
                            skipToFinishedActivity(2, homeworkId, homeworkName,classId);
                            break;
                        case NOT_START:
                            ToastUtil.showToast(context, getString(R.string.homework_not_start));
                            break;
                        case ALREADY_CLOSED:
                            ToastUtil.showToast(context, getString(R.string.homework_closed));
                            break;
                        case ANSWER_NOT_OPEN:
                            skipToFinishedActivity(7, homeworkId, homeworkName,classId);
                            break;
                        default:
                            break;
                    }
                } else {
                    // An unparseable body or a response without data shows a generic error toast.
                    ToastUtil.showToast(context, getString(R.string.judge_homework_error));
                }
            }
        }, "judge_homework_status_request");
    }

    /**
     * 传入科目id
     *
     * @param subjectId 科目id
     */
    public static EnterAnswerFragment newInstance(int subjectId, boolean hasPermission) {

        // The subject id and permission flag travel in the argument Bundle, so the fragment can
        // rebuild them from arguments when it is recreated.
        Bundle args = new Bundle();
        args.putInt(SUBJECT_ID, subjectId);
        args.putBoolean(HAS_PERMISSION, hasPermission);
        EnterAnswerFragment fragment = new EnterAnswerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 未激活提示框
     */
    private void showHomeworkInfoDialog() {
        // MessageDialog needs an AppCompatActivity. requireNonNull throws if the fragment is no
        // longer attached to an activity. Only the confirm button has a listener; it opens the
        // homework payment page in H5WebActivity.
        MessageDialog.show((AppCompatActivity) Objects.requireNonNull(getActivity()), getString(R.string.message),
                getString(R.string.no_permission_to_do_homework_info), getString(R.string.confirm), getString(R.string.cancel))
                .setCancelable(false)
                .setOnOkButtonClickListener((baseDialog, v) -> {
                    H5WebActivity.jumpToMe(context, ServerUrls.ApiUrls.homeworkPayUrl, getString(R.string.activate_account));
                    return false;
                });
    }

    /**
     * 显示等待框
     */
    private void showProgressDialog(String text) {
        // The back press handler cancels only the status-check request, because that is the only
        // request this dialog is shown for.
        showWaitDialog(text).setCancelable(false).setOnBackClickListener(new OnBackClickListener() {
            @Override
            public boolean onBackClick() {
                XyApplication.getInstance().cancelRequests((Object) "judge_homework_status_request");
                dismissWaitDialog();
                return false;
            }
        });
    }

    /**
     * 跳转完成作业详情页
     */
    private void skipToFinishedActivity(int fromWhich, int homeworkId, String homeworkName,int classId) {
        // The detail screen receives the student id from preferences plus the homework and class
        // ids. SHOW_WATCH_VIDEO is always false from this fragment.
        String studentId = SharedPrefs.getString("xueyihzstudent_userId");
        Intent intent = new Intent(context, ExamCorrectDetailActivity.class);
        intent.putExtra("from_which", fromWhich);
        intent.putExtra("SHOW_WATCH_VIDEO",false);
        intent.putExtra("HOMEWORK_ID", homeworkId);
        intent.putExtra("HOMEWORK_NAME", homeworkName);
        intent.putExtra("STUDENT_ID", studentId);
        intent.putExtra("CLASS_ID", classId);
        startActivity(intent);
    }

    /**
     * 跳转做作业页面，pFlag为2时进入自主提交页
     */
    private void skipToQuesActivity(int homeworkId, String homeworkName,int classId,int pFlag) {
        Intent intent;
        // A pFlag of 2 opens the self-submit screen. Any other value, including 0, opens the
        // standard answering screen.
        if (pFlag == 2) {
            intent = new Intent(context, SelfHWSubmitActivity.class);
        } else {
            intent = new Intent(context, DoHomeworkTranslateActivity.class);
        }
        intent.putExtra("HOMEWORK_ID", homeworkId);
        intent.putExtra("HOMEWORK_NAME", homeworkName);
        intent.putExtra("CLASS_ID", classId);
        startActivity(intent);
    }

    /**
     * 切换科目方法
     *
     * @param subjectId 科目id
     */
    public void changeSubject(int subjectId) {
        // Choosing the current subject again does nothing. The views must already exist, so this
        // must not be called before onCreateView.
        if (this.subjectId != subjectId) {
            this.subjectId = subjectId;
            pageIndex = 1;
            //加载中
            llLoadingHomework.setVisibility(View.VISIBLE);
            // The list view is hidden before the list is cleared, so stale rows from the old
            // subject are never drawn while the new page loads.
            lvChooseHomework.setVisibility(View.GONE);
            tvNoHomeworkInfo.setVisibility(View.GONE);
            homeworkBeanList.clear();
            // clearCache true also clears the list again on success. This covers entries that
            // could arrive from an earlier request that had not been cancelled.
            getHomeworkList(true);
        }
    }

    /**
     * 隐藏"加载中..."
     */
    public void hideLoadingShow() {
        // Only hides the loading layout. It does not show the list or the empty tip.
        llLoadingHomework.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setRetainInstance(true) keeps this instance, with its list, pageIndex and subjectId,
        // across a configuration change. onCreateView still runs again and reloads page 1.
        super.onCreate(savedInstanceState);
        //持久化Fragment引用
        setRetainInstance(true);
        getBasicData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view creation rebuilds the listeners and the adapter around the same retained
        // list, then starts a fresh page-1 load.
        View view = inflater.inflate(R.layout.fragment_choose_homework, container, false);
        findViewsAndSetListener(view);
        getHomeworkList();
        return view;
    }

    @Override
    public void onDestroy() {
        // Closes a wait dialog that may still be showing so it does not outlive the fragment.
        dismissWaitDialog();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Both tagged requests are cancelled when the fragment stops, so leaving the screen
        // abandons an in-flight page load or status check.
        XyApplication.getInstance().cancelRequests((Object) "get_homework_list_request");
        XyApplication.getInstance().cancelRequests((Object) "judge_homework_status_request");
        super.onStop();
    }

    /**
     * 重新加载作业列表
     */
    public void reloadHwList() {
        // Does the same as changeSubject, but always reloads, even for the current subject.
        pageIndex = 1;
        //加载中
        llLoadingHomework.setVisibility(View.VISIBLE);
        lvChooseHomework.setVisibility(View.GONE);
        tvNoHomeworkInfo.setVisibility(View.GONE);
        homeworkBeanList.clear();
        getHomeworkList(true);
    }

    /**
     * 获取作业列表
     *
     * @param clearCache 是否清空已有列表数据
     */
    private void getHomeworkList(final boolean clearCache) {
        // Without a network no request is sent. A failed load-more rolls the page back, for
        // example from 3 to 2, and the indicators are stopped.
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastUtil.showToast(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT);
            // The rollback applies only to appends past page 1. A refresh or first load is already
            // at 1.
            if (!clearCache && pageIndex > 1) {
                pageIndex--;
            }
            finishRefresh();
            return;
        }
        String userId = SharedPrefs.getString("xueyihzstudent_userId");
        SignedUrlBuilder builder = new SignedUrlBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("studentid", userId);
        params.put("subjectid", String.valueOf(subjectId));
        // pageIndex is 1-based and pagesize is fixed at 20 per request.
        params.put("pageindex", String.valueOf(pageIndex));
        params.put("pagesize", String.valueOf(PAGE_SIZE));
        String url = builder.buildSignedUrl(ServerUrls.ApiUrls.homeworkListUrl, params, null);
        HttpClient.get(context, url, new HttpCallback() {
            @Override
            public void onError(String errorMsg) {
                // The same rollback as the offline case: a failed load of page 3 leaves pageIndex
                // at 2, so the next pull-up retries page 3.
                if (!clearCache && pageIndex > 1) {
                    pageIndex--;
                }
                finishRefresh();
                llLoadingHomework.setVisibility(View.GONE);
                lvChooseHomework.setVisibility(View.VISIBLE);
                homeworkListViewAdapter.notifyDataSetChanged();
                // The empty tip depends only on the whole list. A failed load-more keeps the
                // earlier rows and hides the tip, while a failure with nothing loaded shows it.
                tvNoHomeworkInfo.setVisibility(homeworkBeanList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onSuccess(String result) {
                finishRefresh();
                llLoadingHomework.setVisibility(View.GONE);
                lvChooseHomework.setVisibility(View.VISIBLE);
                HomeWorkListResult homeworkListResult = JsonUtil.parseJsonObject(result, HomeWorkListResult.class);
                // A body that parses but has null data falls to the else branch and leaves the
                // list untouched.
                if (homeworkListResult != null && homeworkListResult.getData() != null) {
                    // The list is cleared only when a successful page arrives. On refresh, the old
                    // rows stay visible until they can be replaced.
                    if (clearCache) {
                        homeworkBeanList.clear();
                    }
                    List<HomeWorkListResult.DataEntity> data = homeworkListResult.getData();
                    // Load-more appends the page as received. No de-duplication is done, so if the
                    // server's rows shift between pages, the same homework could appear twice.
                    homeworkBeanList.addAll(data);
                    homeworkListViewAdapter.notifyDataSetChanged();
                    tvNoHomeworkInfo.setVisibility(homeworkBeanList.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    // The list is unchanged; notifying and updating the tip only bring the views
                    // in line with it.
                    homeworkListViewAdapter.notifyDataSetChanged();
                    tvNoHomeworkInfo.setVisibility(homeworkBeanList.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        }, "get_homework_list_request");
    }

    /**
     * 作业列表适配器
     */
    private class HomeworkListViewAdapter extends BaseAdapter {

        /**
         * Refers to the fragment's own list (see setAdapter), so count and items follow the
         * fragment's changes.
         */
        private List<HomeWorkListResult.DataEntity> homeworkBeanList;

        public HomeworkListViewAdapter(List<HomeWorkListResult.DataEntity> homeworkBeanList) {
            this.homeworkBeanList = homeworkBeanList;
        }

        @Override
        public int getCount() {
            return homeworkBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return homeworkBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id, because entries carry no id that is used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // Rows are inflated only when there is no recycled view. Recycled rows reuse the three
            // text views cached in the ViewHolder via setTag.
            if (convertView == null) {
                view = View.inflate(context, R.layout.item_homework_list_view, null);
                holder = new ViewHolder();
                holder.tvChooseHomework = view.findViewById(R.id.tv_choose_homework);
                holder.tvStateName = view.findViewById(R.id.tv_state_name);
                holder.tvHomeworkTime = view.findViewById(R.id.tv_homework_time);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            HomeWorkListResult.DataEntity dataEntity = homeworkBeanList.get(position);
            holder.tvChooseHomework.setText(dataEntity.getHomeWorkName());
            // The label text and color follow the same 0 to 5 state codes as the click handler. An
            // unknown state only resets the color.
            switch (dataEntity.getStateId()) {
                case NOT_SUBMIT:
                    holder.tvStateName.setText(getString(R.string.not_submit));
                    holder.tvStateName.setTextColor(getResources().getColor(R.color.submit_color));
                    break;
                case NOT_CORRECT:
                    holder.tvStateName.setText(getString(R.string.not_correct));
                    holder.tvStateName.setTextColor(getResources().getColor(R.color.not_correct_color));
                    break;
                case ALREADY_FINISHED:
                    holder.tvStateName.setText(getString(R.string.already_finished));
                    holder.tvStateName.setTextColor(getResources().getColor(R.color.finished_color));
                    break;
                case NOT_START:
                    holder.tvStateName.setText(getString(R.string.not_start));
                    holder.tvStateName.setTextColor(getResources().getColor(R.color.normal_color));
                    break;
                case ALREADY_CLOSED:
                    holder.tvStateName.setText(getString(R.string.already_closed));
                    holder.tvStateName.setTextColor(getResources().getColor(R.color.normal_color));
                    break;
                case ANSWER_NOT_OPEN:
                    holder.tvStateName.setText(getString(R.string.answer_not_open));
                    holder.tvStateName.setTextColor(getResources().getColor(R.color.normal_color));
                    break;
                default:
                    holder.tvStateName.setTextColor(getResources().getColor(R.color.normal_color));
                    break;
            }
            // The time line formats the homework_time string with the start date and completion
            // date as its two arguments.
            holder.tvHomeworkTime.setText(getString(R.string.homework_time, dataEntity.getStartDate(), dataEntity.getCompleteDate()));
            return view;
        }

    }

    /**
     * ViewHolder caches a row's three text views. getView stores one in each inflated row's tag
     * and reads it back when the row is recycled.
     */
    class ViewHolder {
        TextView tvChooseHomework;
        TextView tvStateName;
        TextView tvHomeworkTime;
    }

}
