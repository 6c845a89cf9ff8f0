/*
 * Shows the classmates whose homework the current student may appraise, and opens the answer sheet
 * for the chosen one. On create it reads the homework and class ids from the intent and the user
 * id from SharedPrefs, then fetches the list; pull-to-refresh repeats that fetch. The server reply
 * is flattened into one list that the adapter reads directly: first-list entries with status 0,
 * then those with status 1, then the whole second list. Tapping a row checks its status against
 * the current user before requesting the homework detail, and a good reply opens
 * AppraiseAnswerSheetActivity, first starting the shared countdown thread and possibly showing a
 * notice dialog when any question is outside the objective types. The countdown is stopped on the
 * back button, the back key, a TimerBean event or objective-only homework, and pending requests
 * are cancelled by tag in onStop.
 */
package com.callalio.hzhomework.students.view.appraise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.AppraiseUserListResult;
import com.callalio.hzhomework.students.bean.GetAppraiseHomeworkResult;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.dialog.NoMoreTipsDialog;
import com.callalio.hzhomework.students.event.TimerBean;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.TimeCountdownThread;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Describe: 点评学生列表页面
 */
public class AppraiseStudentListActivity extends BaseFragActivity implements View.OnClickListener {
    /**
     * Holds the activity itself so the HTTP callbacks, the adapter and the click listeners can
     * build toasts, views and intents from it.
     */
    private Context mContext;
    private TextView tvNoHomeworkInfo;
    private ListView lvStudentList;
    private MyListAdapter adapter;
    private LinearLayout llLoading;
    /**
     * Current user's id as a string; rows compare it with String.valueOf of their int ids, and it
     * is sent as "studentid" in the detail request.
     */
    private String studentId;
    /**
     * Both ids default to 0 when the intent lacks the extra, and 0 is then sent to the server as
     * is.
     */
    private int homeworkId;
    private int classId;
    private SmartRefreshLayout refreshLayout;
    /**
     * One list instance shared with the adapter; it is cleared and refilled in place and never
     * replaced, so the adapter always sees the current rows.
     */
    private List<AppraiseUserListResult.DataEntity.AppraiseUserInfoEntity> appraiseUserInfoList = new ArrayList<>();
    /**
     * Static, so at most one countdown thread is referenced across all instances of this screen;
     * startCountdown and stopCountdown are the only places that set it here.
     */
    public static TimeCountdownThread countdownThread = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must exist before the fetch touches llLoading and
        // refreshLayout, and the ids must be read before they go into the request URL.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_score_student);
        mContext = this;
        findViewsAndSetListener();
        getBasicData();
        getAppraiseStudentList();
    }

    /**
     * 查找并绑定控件
     */
    private void findViewsAndSetListener() {
        LinearLayout llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.select_student));

        llLoading = findViewById(R.id.ll_loading);
        // The loading view stays visible until the first fetch ends, whether it succeeds, fails or
        // finds no network.
        llLoading.setVisibility(View.VISIBLE);
        tvNoHomeworkInfo = findViewById(R.id.tv_no_homework_info);

        refreshLayout = findViewById(R.id.refreshLayout);
        // A refresh hides the empty-state text first; every outcome of the fetch then ends the
        // refresh animation through finishRefresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                tvNoHomeworkInfo.setVisibility(View.GONE);
                getAppraiseStudentList();
            }
        });
        lvStudentList = findViewById(R.id.lv_student_list);
        // The adapter wraps the same list object that arrangeAppraiseUserList refills.
        adapter = new MyListAdapter(appraiseUserInfoList);
        lvStudentList.setAdapter(adapter);
    }

    private void getBasicData() {
        homeworkId = getIntent().getIntExtra("HOMEWORK_ID", 0);
        classId = getIntent().getIntExtra("CLASS_ID", 0);
        studentId = SharedPrefs.getString("xueyihzstudent_userId");
    }

    /**
     * 获取可点评的学生列表
     */
    public void getAppraiseStudentList() {
        // Without network the refresh and loading views are closed and the current rows are left
        // untouched, so an earlier list stays on screen.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            //没网络
            finishRefresh();
            llLoading.setVisibility(View.GONE);
            ToastUtil.showToast(mContext, mContext.getString(R.string.error_msg_no_network), Toast.LENGTH_SHORT);
            return;
        }
        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("homeworkid", String.valueOf(homeworkId));
        urlParams.put("classid", String.valueOf(classId));
        // The URL carries homeworkid and classid, for example homeworkid "12" and classid "3", and
        // is signed by SignedUrlBuilder with no extra third argument.
        String url = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.appraiseUserListUrl, urlParams, null);

        // The tag string is what onStop passes to cancelRequests to drop this request.
        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                finishRefresh();
                llLoading.setVisibility(View.GONE);
                AppraiseUserListResult result = JsonUtil.parseJsonObject(data, AppraiseUserListResult.class);
                arrangeAppraiseUserList(result);
            }

            @Override
            public void onError(String errorMsg) {
                finishRefresh();
                llLoading.setVisibility(View.GONE);
                // On error any rows already shown stay in the list, yet the empty-state text is
                // shown alongside them.
                tvNoHomeworkInfo.setVisibility(View.VISIBLE);
            }
        }, "appraise_homework_user_list_request");
    }

    private void arrangeAppraiseUserList(AppraiseUserListResult appraiseUserListResult) {
        // Clearing first means every reply, even a null one, replaces the old rows rather than
        // adding to them.
        appraiseUserInfoList.clear();
        if (appraiseUserListResult != null && appraiseUserListResult.getData() != null) {
            List<AppraiseUserListResult.DataEntity.AppraiseUserInfoEntity> list = appraiseUserListResult.getData().getAppraiseUserInfoing(); //点评中的List
            if (list != null) {
                List<AppraiseUserListResult.DataEntity.AppraiseUserInfoEntity> listNormal = new ArrayList<>(); //可点评的List
                List<AppraiseUserListResult.DataEntity.AppraiseUserInfoEntity> listWarning = new ArrayList<>();
                // Example: a first list with statuses [1, 0, 2, 0] yields listNormal [0, 0] and
                // listWarning [1], so the list becomes 0, 0, 1; the status 2 entry is dropped.
                for (AppraiseUserListResult.DataEntity.AppraiseUserInfoEntity appraiseUserInfo : list) {
                    if (appraiseUserInfo.getAppraiseStatus() == 0) {
                        listNormal.add(appraiseUserInfo);
                    } else if (appraiseUserInfo.getAppraiseStatus() == 1) {
                        listWarning.add(appraiseUserInfo);
                    }
                }

                appraiseUserInfoList.addAll(listNormal);
                appraiseUserInfoList.addAll(listWarning);
            }

            List<AppraiseUserListResult.DataEntity.AppraiseUserInfoEntity> listPoint = appraiseUserListResult.getData().getAppraiseUserInfoed(); //点评完成的List

            if (listPoint != null) {
                // The second list is appended whole with no status check, so its entries always
                // follow the filtered first list.
                appraiseUserInfoList.addAll(listPoint);
            }

            if (appraiseUserInfoList == null || appraiseUserInfoList.isEmpty()) {
                // With no rows the adapter is detached and only the empty-state text is shown.
                lvStudentList.setAdapter(null);
                tvNoHomeworkInfo.setVisibility(View.VISIBLE);
            } else {
                tvNoHomeworkInfo.setVisibility(View.GONE);
                //列表为空时适配器被移除，有数据后重新设置
                if (lvStudentList.getAdapter() == null) {
                    lvStudentList.setAdapter(adapter);
                }
                // The adapter must be notified after the in-place refill, or the ListView would
                // keep drawing the old rows.
                adapter.notifyDataSetChanged();
            }
        } else {
            // A null result or missing data shows a toast. The list was already cleared
            // above, so the adapter is notified here.
            adapter.notifyDataSetChanged();
            // Reached when the reply could not be parsed or has no data; the cleared list leaves
            // the page empty.
            ToastUtil.showToast(mContext, getString(R.string.server_connection_exception_tips), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Reads the shared list live, so getCount changes as soon as the activity clears or refills
     * it.
     */
    private class MyListAdapter extends BaseAdapter {
        private List<AppraiseUserListResult.DataEntity.AppraiseUserInfoEntity> appraiseUserInfoEntities;

        public MyListAdapter(List<AppraiseUserListResult.DataEntity.AppraiseUserInfoEntity> appraiseUserInfoEntities) {
            this.appraiseUserInfoEntities = appraiseUserInfoEntities;
        }

        @Override
        public int getCount() {
            return appraiseUserInfoEntities.size();
        }

        @Override
        public Object getItem(int position) {
            return appraiseUserInfoEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they do not stay with a student across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row reuses the holder stored in its tag, so the child views are looked up
            // once per inflated row.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.lv_item_choose_student, null);
                viewHolder = new ViewHolder();
                viewHolder.rlChooseStudent = convertView.findViewById(R.id.rl_choose_student);
                viewHolder.tvStudenName = convertView.findViewById(R.id.tv_student_name);
                viewHolder.ivRightArrow = convertView.findViewById(R.id.iv_right_arrow);
                viewHolder.tvAppraiseStatus = convertView.findViewById(R.id.tv_appraise_status);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Final so the click listener created below captures this row's entity rather than
            // whatever the recycled view shows later.
            final AppraiseUserListResult.DataEntity.AppraiseUserInfoEntity appraiseUserInfoEntity = appraiseUserInfoEntities
                    .get(position);
            viewHolder.tvStudenName.setText(appraiseUserInfoEntity.getStudentName());
            //根据点评状态设置控件显示
            switch (appraiseUserInfoEntity.getAppraiseStatus()) {
                // Status 0 shows the arrow and hides the status text; status 1 shows the other
                // appraiser's name in the warning color; 2 to 4 show it in the normal appraise
                // color.
                case 0:
                    viewHolder.ivRightArrow.setVisibility(View.VISIBLE);
                    viewHolder.tvAppraiseStatus.setVisibility(View.GONE);
                    break;
                case 1:
                    viewHolder.ivRightArrow.setVisibility(View.GONE);
                    viewHolder.tvAppraiseStatus.setVisibility(View.VISIBLE);
                    viewHolder.tvAppraiseStatus.setTextColor(getResources().getColor(R.color.appraise_warning_text_color));
                    viewHolder.tvAppraiseStatus.setText(getString(R.string.other_appraising_tips, appraiseUserInfoEntity.getAppraiseUserName()));
                    break;
                case 2:
                case 3:
                case 4:
                    viewHolder.ivRightArrow.setVisibility(View.GONE);
                    viewHolder.tvAppraiseStatus.setVisibility(View.VISIBLE);
                    viewHolder.tvAppraiseStatus.setTextColor(getResources().getColor(R.color.appraise_text_color));
                    viewHolder.tvAppraiseStatus.setText(getString(R.string.appraised_tips, appraiseUserInfoEntity.getAppraiseUserName()));
                    break;
            }
            // A fresh listener is set on every bind, replacing the one a recycled row held, so a
            // tap always acts on the entity currently bound.
            viewHolder.rlChooseStudent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (appraiseUserInfoEntity.getAppraiseStatus()) {
                        case 0:
                            // For status 0 a row is opened unless its student id equals the
                            // current user's id, in which case only a toast is shown.
                            if (String.valueOf(appraiseUserInfoEntity.getStudentId()).equals(studentId)) {
                                ToastUtil.showToast(mContext, getString(R.string.homework_appraise_self_tips), Toast.LENGTH_SHORT);
                            } else {
                                getAppraiseHomeworkDetail(appraiseUserInfoEntity.getStudentId(),
                                        appraiseUserInfoEntity.getStudentName());
                            }
                            break;
                        case 1:
                            // For status 1 only the user named as appraiser on the row may reopen
                            // it; everyone else gets a toast.
                            if (String.valueOf(appraiseUserInfoEntity.getAppraiseUserId()).equals(studentId)) {
                                getAppraiseHomeworkDetail(appraiseUserInfoEntity.getStudentId(),
                                        appraiseUserInfoEntity.getStudentName());
                            } else {
                                ToastUtil.showToast(mContext, getString(R.string.appraising_tips), Toast.LENGTH_SHORT);
                            }
                            break;
                        case 2:
                        case 3:
                        case 4:
                            // Statuses 2 to 4 never open the detail; they only show a toast.
                            ToastUtil.showToast(mContext, getString(R.string.appraised_again_tips), Toast.LENGTH_SHORT);
                            break;
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tvStudenName;
            ImageView ivRightArrow;
            TextView tvAppraiseStatus;
            RelativeLayout rlChooseStudent;
        }
    }

    /**
     * 获取要点评的作业详情
     */
    private void getAppraiseHomeworkDetail(final int hwStudentId, final String hwStudentName) {
        // The network check comes before the progress dialog, so an offline tap leaves no dialog
        // open.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            //没网络
            ToastUtil.showToast(mContext, mContext.getString(R.string.error_msg_no_network), Toast.LENGTH_SHORT);
            return;
        }
        // Both callbacks dismiss this dialog, and the dialog's own back handler cancels the
        // request by the same tag used below.
        showProgressDialog();
        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> urlParams = new HashMap<>();
        // The current user goes in as studentid and the tapped row's student as hwstudentid, for
        // example studentid "7" and hwstudentid "15".
        urlParams.put("studentid", studentId);
        urlParams.put("hwstudentid", String.valueOf(hwStudentId));
        urlParams.put("homeworkid", String.valueOf(homeworkId));
        String url = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.appraiseHomeworkUrl, urlParams, null);

        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                dismissWaitDialog();
                final GetAppraiseHomeworkResult getAppraiseHomeworkResult = JsonUtil.parseJsonObject(data,
                        GetAppraiseHomeworkResult.class);
                // The row's id and name are passed through so they can be put into the answer
                // sheet intent.
                judgeAppraiseStatus(hwStudentId, hwStudentName, getAppraiseHomeworkResult);
            }

            @Override
            public void onError(String errorMsg) {
                // A failed request only closes the dialog; no message is shown here.
                dismissWaitDialog();
            }
        }, "get_appraise_homework_detail_request");
    }

    private void showProgressDialog() {
        // The dialog cannot be cancelled directly; a back press inside it cancels the pending
        // detail request by tag and closes it.
        showWaitDialog(getString(R.string.loading_tips)).setCancelable(false).setOnBackClickListener(new OnBackClickListener() {
            @Override
            public boolean onBackClick() {
                XyApplication.getInstance().cancelRequests((Object) "get_appraise_homework_detail_request");
                dismissWaitDialog();                //取消等待框
                return false;
            }
        });
    }

    /**
     * Business code 0 opens the answer sheet; any other code shows the server message and reloads
     * the list; a null result shows only a generic toast.
     */
    private void judgeAppraiseStatus(final int hwStudentId, final String hwStudentName,
            final GetAppraiseHomeworkResult getAppraiseHomeworkResult) {
        if (getAppraiseHomeworkResult != null) {
            if (getAppraiseHomeworkResult.getBussCode() == 0) {
                if (isContentSubjectQues(getAppraiseHomeworkResult.getData())) {
                    //主观题
                    //启动定时器
                    startCountdown();
                    // When the stored flag is true the answer sheet opens at once; otherwise it
                    // opens only from the notice dialog's sure button.
                    if (SharedPrefs.getBooleanWithDefault("xueyistudent_noMoreTips", false)) {
                        Intent intent = new Intent(mContext, AppraiseAnswerSheetActivity.class);
                        intent.putExtra("HW_STUDENT_ID", hwStudentId);
                        intent.putExtra("HW_STUDENT_NAME", hwStudentName);
                        intent.putExtra("HOMEWORK_DETAIL", getAppraiseHomeworkResult.getData());
                        startActivity(intent);
                    } else {
                        NoMoreTipsDialog dialog = NoMoreTipsDialog
                                .newInstance(getString(R.string.yuce_notice_title), getString(R.string.appraise_tips_content))
                                .setOnSureButtonClickListener(new NoMoreTipsDialog.OnSureButtonClickListener() {
                                    @Override
                                    public void onSureButtonClick() {
                                        Intent intent = new Intent(mContext, AppraiseAnswerSheetActivity.class);
                                        intent.putExtra("HW_STUDENT_ID", hwStudentId);
                                        intent.putExtra("HW_STUDENT_NAME", hwStudentName);
                                        intent.putExtra("HOMEWORK_DETAIL", getAppraiseHomeworkResult.getData());
                                        startActivity(intent);
                                    }
                                });
                        // The dialog is shown in a new fragment transaction with no tag.
                        dialog.show(getSupportFragmentManager().beginTransaction(), null);
                    }
                } else {
                    //客观题需要关闭定时器
                    stopCountdown();
                    // Homework made only of objective questions opens the answer sheet directly,
                    // with no notice and with any running countdown stopped.
                    Intent intent = new Intent(mContext, AppraiseAnswerSheetActivity.class);
                    intent.putExtra("HW_STUDENT_ID", hwStudentId);
                    intent.putExtra("HW_STUDENT_NAME", hwStudentName);
                    intent.putExtra("HOMEWORK_DETAIL", getAppraiseHomeworkResult.getData());
                    startActivity(intent);
                }
            } else {
                String errorMsg = getAppraiseHomeworkResult.getMessage();
                // A missing server message falls back to the generic connection text.
                if (errorMsg == null) {
                    errorMsg = getString(R.string.server_connection_exception_tips);
                }
                ToastUtil.showToast(mContext, errorMsg, Toast.LENGTH_SHORT);
                // The list is fetched again so each row's status matches the server after the
                // failed attempt.
                getAppraiseStudentList();
            }
        } else {
            ToastUtil.showToast(mContext, getString(R.string.server_connection_exception_tips), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too fast are ignored for every view routed here, though only the back
        // button is handled.
        if (ClickGuard.isRapidClick())//点击过快
        {
            return;
        }
        int resId = v.getId();
        if (resId == R.id.ll_back) {
            // The countdown is stopped before leaving so the shared thread does not outlive the
            // screen.
            stopCountdown();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event, with repeat count 0, stops the countdown and finishes;
        // repeats from a held key go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            stopCountdown();
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void finishRefresh() {
        // Both the refresh and the load-more states are ended, so the layout stops its animation
        // whichever one was active.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private boolean isContentSubjectQues(GetAppraiseHomeworkResult.DataEntity dataEntity) {
        // Question type ids listed here count as objective; any other type marks the homework as
        // subjective.
        Integer[] objectiveQuestionTypes = {2, 3, 4, 5, 6, 7}; //客观题的题型
        boolean isContentSubjectQues = false;
        if (dataEntity != null) {
            List<GetAppraiseHomeworkResult.DataEntity.QuestionEntity> questionEntities = dataEntity.getQuestion();
            if (questionEntities != null) {
                for (GetAppraiseHomeworkResult.DataEntity.QuestionEntity quesionEntiy : questionEntities) {
                    // Example: types [2, 8] return true at 8 and stop the loop; [3, 5] return
                    // false; a null or empty question list also returns false.
                    if (!Arrays.asList(objectiveQuestionTypes).contains(quesionEntiy.getQuesTypeID())) {
                        isContentSubjectQues = true;
                        break;
                    }
                }
            }
        }
        return isContentSubjectQues;
    }

    private void startCountdown() {
        // Any earlier thread is signalled with setRunning(false) and dropped before the new one
        // starts, so only one is referenced.
        if (countdownThread != null) {
            countdownThread.setRunning(false);
            countdownThread = null;
        }
        countdownThread = new TimeCountdownThread();
        countdownThread.start();
    }

    private void stopCountdown() {
        if (countdownThread != null) {
            countdownThread.setRunning(false);
            countdownThread = null;
        }
    }

    /**
     * A TimerBean event stops the countdown and closes this page.
     */
    public void onEvent(TimerBean timerBean) {
        //停止定时器，并且退出当前界面
        stopCountdown();
        finish();
    }

    @Override
    protected void onStop() {
        // Both request tags are cancelled when the page stops, whether or not either request is
        // still pending.
        XyApplication.getInstance().cancelRequests((Object) "appraise_homework_user_list_request");
        XyApplication.getInstance().cancelRequests((Object) "get_appraise_homework_detail_request");
        super.onStop();
    }
}
