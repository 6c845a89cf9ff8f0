/*
 * Shows the students whose homework can be appraised for one homework and class, and opens a
 * chosen student's answer sheet. onCreate reads the homework and class ids and requests the
 * student list. A separate callback class passes the result to showUserList, which fills the list
 * that the adapter shares. loadHomeworkDetail requests one student's homework. Its callback passes
 * the result to handleHomeworkDetail, which either opens AppraiseAnswerSheetActivity or shows an
 * error and reloads the list. A static keep-alive registry is started only for homework that has
 * question types outside 2–7, and it is stopped on every exit path.
 */
package com.callalio.hzhomework.students.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.AppraiseUserListResult;
import com.callalio.hzhomework.students.bean.GetAppraiseHomeworkResult;
import com.callalio.hzhomework.students.event.CloseAppraisePageEvent;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.dialog.ConfirmDialogFragment;
import com.callalio.hzhomework.students.network.RequestBuilder;
import com.callalio.hzhomework.students.network.RequestSender;
import com.callalio.hzhomework.students.tools.ActivityEventRegistry;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppraiseStudentListActivity extends BaseFragActivity implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    LinearLayout loadingLayout;
    Context context;
    private ListView studentListView;
    /**
     * The adapter is built on this same list instance. showUserList clears and refills it in place
     * so that notifyDataSetChanged picks up the changes; assigning a new list would leave the
     * adapter showing stale data.
     */
    private List<AppraiseUserListResult.DataEntity.AppraiseUserInfoEntity> userInfoList = new ArrayList<>();
    private StudentListAdapter adapter;
    TextView noHomeworkInfo;
    private ProgressDialog progressDialog;
    String userId;
    private int homeworkId;
    private int classId;
    /**
     * Static, so it is shared by every instance of this screen. startKeepAlive and stopKeepAlive
     * set it to false-running and null it before replacing it, so at most one instance stays
     * referenced here.
     */
    public static ActivityEventRegistry refreshThread = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);

        context = this;

        initViews();

        // This must run before loadUserList because the request reads homeworkId and classId. A
        // missing extra leaves the id at 0, and 0 is sent as is.
        readIntentExtras();

        loadUserList();
    }

    private void initViews() {
        ((LinearLayout) findViewById(R.id.back_LL)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_TV)).setText(getString(R.string.student_list));

        loadingLayout = (LinearLayout) findViewById(R.id.loading_homework_LL);
        // The loading layout is visible from the start. In this class, only the offline branch of
        // loadUserList hides it.
        loadingLayout.setVisibility(View.VISIBLE);

        noHomeworkInfo = (TextView) findViewById(R.id.no_homework_info_TV);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.a(new RefreshListener(this));

        studentListView = (ListView) findViewById(R.id.lv_student_list);
        adapter = new StudentListAdapter(this, userInfoList);
        studentListView.setAdapter(adapter);
    }

    final void stopRefreshing() {
        refreshLayout.m();
        refreshLayout.n();
    }

    @Override
    public void onClick(View view) {
        // ClickGuard drops clicks that come too soon after the previous one, so a double tap on
        // back cannot run stopKeepAlive and finish twice.
        if (!ClickGuard.isFastClick()) {
            switch (view.getId()) {
                case R.id.back_LL:
                    stopKeepAlive();
                    finish();
                    break;
            }
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();

        homeworkId = intent.getIntExtra("HOMEWORK_ID", 0);
        classId = intent.getIntExtra("CLASS_ID", 0);

        // The stored user id is sent later as the studentid parameter of the homework detail
        // request.
        userId = SharedPrefs.getString("xueyihzstudent_userId");
    }

    /**
     * Receives CloseAppraisePageEvent. It stops the keep-alive registry before finishing, just as
     * the back button and back key do, so the static field is not left pointing at a running
     * instance.
     */
    public void onEvent(CloseAppraisePageEvent event) {
        stopKeepAlive();
        finish();
    }

    public void loadUserList() {
        // When offline, this ends the refresh, hides the loading layout and shows a toast, and no
        // request is sent.
        if (!NetworkUtil.isConnected(context)) {
            stopRefreshing();
            loadingLayout.setVisibility(View.GONE);
            ToastUtil.show(context, context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
            return;
        }

        RequestBuilder builder = new RequestBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("homeworkid", String.valueOf(homeworkId));
        params.put("classid", String.valueOf(classId));
        String url = builder.buildUrl(ApiUrls.APPRAISE_USER_LIST, params, null);

        // The tag must match the one that onStop cancels, or a pending list request would survive
        // the stop.
        RequestSender.send(context, url, new UserListCallback(this), "appraise_homework_user_list_request");
    }

    private void showUserList(AppraiseUserListResult result) {
        // The list is cleared before the null check, so a null result or null data also empties
        // the backing list before the failure toast.
        userInfoList.clear();
        if (result != null && result.getData() != null) {
            List<AppraiseUserListResult.DataEntity.AppraiseUserInfoEntity> userInfoingList =
                    result.getData().getAppraiseUserInfoing();

            if (userInfoingList != null) {
                List<AppraiseUserListResult.DataEntity.AppraiseUserInfoEntity> tempUserInfoList1 = new ArrayList<>();
                List<AppraiseUserListResult.DataEntity.AppraiseUserInfoEntity> tempUserInfoList2 = new ArrayList<>();

                // Status 0 entries come first, then status 1; other statuses are skipped
                for (AppraiseUserListResult.DataEntity.AppraiseUserInfoEntity userInfo : userInfoingList) {
                    if (userInfo.getAppraiseStatus() == 0) {
                        tempUserInfoList1.add(userInfo);
                    } else if (userInfo.getAppraiseStatus() == 1) {
                        tempUserInfoList2.add(userInfo);
                    }
                }

                userInfoList.addAll(tempUserInfoList1);
                userInfoList.addAll(tempUserInfoList2);
            }

            List<AppraiseUserListResult.DataEntity.AppraiseUserInfoEntity> userInfoedList =
                    result.getData().getAppraiseUserInfoed();

            if (userInfoedList != null) {
                // Entries from the finished list are appended after the in-progress ones without
                // any status filter.
                userInfoList.addAll(userInfoedList);
            }

            // When the list is empty, the adapter is detached and the empty message is shown. When
            // entries exist, the adapter is reattached if an earlier empty result removed it.
            if (userInfoList == null || userInfoList.isEmpty()) {
                studentListView.setAdapter(null);
                noHomeworkInfo.setVisibility(View.VISIBLE);
            } else {
                noHomeworkInfo.setVisibility(View.GONE);
                if (studentListView.getAdapter() == null) {
                    studentListView.setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            ToastUtil.show(context, getString(R.string.get_data_failure), Toast.LENGTH_SHORT);
        }
    }

    /**
     * When offline, this only shows a toast. Otherwise it shows the progress dialog and sends the
     * request. The callback keeps hwStudentId and studentName so that handleHomeworkDetail gets
     * them back with the result.
     */
    final void loadHomeworkDetail(int hwStudentId, String studentName) {
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.show(context, context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
            return;
        }

        showLoadingDialog();

        RequestBuilder builder = new RequestBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("studentid", userId);
        params.put("hwstudentid", String.valueOf(hwStudentId));
        params.put("homeworkid", String.valueOf(homeworkId));
        String url = builder.buildUrl(ApiUrls.APPRAISE_HOMEWORK_DETAIL, params, null);

        RequestSender.send(context, url, new HomeworkDetailCallback(this, hwStudentId, studentName), "get_appraise_homework_detail_request");
    }

    final void handleHomeworkDetail(int hwStudentId, String studentName, GetAppraiseHomeworkResult result) {
        if (result == null) {
            ToastUtil.show(context, getString(R.string.get_data_failure), Toast.LENGTH_SHORT);
            return;
        }

        // A bussCode of 0 means the detail is usable. Any other code shows the server message, or
        // a fallback when it is null, and then reloads the student list.
        switch (result.getBussCode()) {
            case 0:
                // Homework with an unlisted question type starts the keep-alive first. It then
                // opens the answer sheet at once if the stored no-more-tips flag is set; otherwise
                // a confirm dialog is shown, and its callback holds the student and result it
                // needs to continue.
                if (hasOtherQuestionType(result.getData())) {
                    startKeepAlive();

                    boolean noMoreTips = SharedPrefs.getBoolean("xueyistudent_noMoreTips", false);

                    if (noMoreTips) {
                        Intent it = new Intent(context, AppraiseAnswerSheetActivity.class);
                        it.putExtra("HW_STUDENT_ID", hwStudentId);
                        it.putExtra("HW_STUDENT_NAME", studentName);
                        it.putExtra("HOMEWORK_DETAIL", result.getData());
                        startActivity(it);
                    } else {
                        ConfirmDialogFragment dialog = new ConfirmDialogFragment(context,
                                getString(R.string.time_limit_message), getString(R.string.not_record_message));
                        dialog.setCallback(new NoMoreTipsDialogCallback(this, hwStudentId, studentName, result));
                        dialog.show(getSupportFragmentManager().beginTransaction(), "");
                    }
                } else {
                    // Homework with only the listed types stops any running keep-alive and goes
                    // straight to the answer sheet, with no dialog.
                    stopKeepAlive();
                    Intent it = new Intent(context, AppraiseAnswerSheetActivity.class);
                    it.putExtra("HW_STUDENT_ID", hwStudentId);
                    it.putExtra("HW_STUDENT_NAME", studentName);
                    it.putExtra("HOMEWORK_DETAIL", result.getData());
                    startActivity(it);
                }
                break;
            default:
                String message = result.getMessage();
                if (message == null) {
                    message = getString(R.string.get_data_failure);
                }
                ToastUtil.show(context, message, Toast.LENGTH_SHORT);

                loadUserList();
                break;
        }
    }

    // True if any question has a type outside the listed ones
    private boolean hasOtherQuestionType(GetAppraiseHomeworkResult.DataEntity data) {
        // Example: question types [2, 5, 9] return true because 9 is not listed. Types [3, 7]
        // return false, and so do null data, a null question list and an empty question list.
        Integer[] showQuestionTypes = {2, 3, 4, 5, 6, 7};

        if (data != null) {
            List<GetAppraiseHomeworkResult.DataEntity.QuestionEntity> questionList = data.getQuestion();

            if (questionList != null) {
                for (GetAppraiseHomeworkResult.DataEntity.QuestionEntity question : questionList) {
                    if (!Arrays.asList(showQuestionTypes).contains(question.getQuesTypeID())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    private void showLoadingDialog() {
        // Any earlier dialog is dismissed first, so only one progress dialog is referenced at a
        // time. Cancelling the dialog goes to ProgressCancelListener with this activity.
        dismissLoadingDialog();

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.is_getting_homework));
        progressDialog.setOnCancelListener(new ProgressCancelListener(this));
        progressDialog.show();
    }

    final void dismissLoadingDialog() {
        // The field is nulled only when the dialog was still showing. A dialog that was already
        // dismissed keeps its reference until the next showLoadingDialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void startKeepAlive() {
        // Any previous instance is stopped before a new one is started, so repeated calls never
        // leave two instances referenced by this field.
        if (refreshThread != null) {
            refreshThread.setRunning(false);
            refreshThread = null;
        }

        refreshThread = new ActivityEventRegistry();
        refreshThread.start();
    }

    private void stopKeepAlive() {
        if (refreshThread != null) {
            refreshThread.setRunning(false);
            refreshThread = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with a repeat count of 0, is handled here. Other keys and
        // auto-repeated back events go to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
            return super.onKeyDown(keyCode, event);
        }

        stopKeepAlive();
        finish();
        return true;
    }

    @Override
    protected void onStop() {
        // Both request tags are cancelled on stop, so requests still pending when the screen stops
        // are dropped through the application's queue.
        XyApplication.getInstance().cancelPendingRequests((Object) "appraise_homework_user_list_request");
        XyApplication.getInstance().cancelPendingRequests((Object) "get_appraise_homework_detail_request");

        super.onStop();
    }
}
