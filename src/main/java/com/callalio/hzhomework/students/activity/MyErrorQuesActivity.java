/*
 * Shows the student's list of saved wrong questions for one subject at a time, and lets the
 * student switch subjects or delete an entry. On create it builds the views and requests the
 * subject list; choosing a subject, at start or through the popup or a SubjectChangedEvent, resets
 * to page 1 and requests that subject's mistakes 20 per page. Results fill mistakeList, which the
 * adapter shows, through callback objects that get this activity. Each request carries a string
 * tag that onStop uses to cancel whatever is still pending.
 */
package com.callalio.hzhomework.students.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetMistakeObjListResult;
import com.callalio.hzhomework.students.bean.GetSubjectRequest;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.events.SubjectChangedEvent;
import com.callalio.hzhomework.students.network.RequestBuilder;
import com.callalio.hzhomework.students.network.RequestSender;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.SubjectListPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyErrorQuesActivity extends BaseFragActivity implements OnClickListener {
    Context context;

    private ProgressDialog progressDialog;
    private int subjectId;
    MistakeListAdapter adapter;
    /**
     * One-based page number sent as "pageindex"; selectSubject puts it back to 1 whenever the
     * subject changes.
     */
    int pageIndex = 1;

    /**
     * The same list instance is handed to the adapter in initViews, so entries must be changed in
     * this list rather than replaced by a new list, or the ListView would no longer see them.
     */
    List<GetMistakeObjListResult.DataEntity> mistakeList = new ArrayList<>();

    private RelativeLayout favoriteTopLayout;
    Button subjectBtn;
    /**
     * Stays null until the subject response arrives; onClick checks for null and empty before the
     * popup may use it.
     */
    List<GetSubjectRequest.DataEntity> subjects;

    LinearLayout loadingLayout;
    TextView noHomeworkInfo;

    private SmartRefreshLayout refreshLayout;
    ListView homeworkListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_error_ques);

        context = this;

        initViews();
        // Subjects load only after initViews, because the loading path shows a dialog and later
        // fills views set up there.
        loadSubjects();
    }

    private void initViews() {
        TextView titleTV = findViewById(R.id.title_TV);
        titleTV.setText(getString(R.string.myerrorques_title));
        findViewById(R.id.next_BTN).setVisibility(View.GONE);
        findViewById(R.id.back_LL).setOnClickListener(this);
        favoriteTopLayout = findViewById(R.id.myfavorite_frag_top);
        findViewById(R.id.tool_BTN).setVisibility(View.GONE);
        subjectBtn = findViewById(R.id.subject_BTN);
        subjectBtn.setVisibility(View.VISIBLE);
        subjectBtn.setOnClickListener(this);

        loadingLayout = findViewById(R.id.loading_homework_LL);
        // Starts visible, so a loading state is shown before any mistake data has arrived.
        loadingLayout.setVisibility(View.VISIBLE);
        noHomeworkInfo = findViewById(R.id.no_homework_info_TV);

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.a(new MistakeRefreshListener(this));
        refreshLayout.a(new MistakeLoadMoreListener(this));

        homeworkListView = findViewById(R.id.lv_choose_homework);
        homeworkListView.setOnItemClickListener(new MistakeItemClickListener(this));
        adapter = new MistakeListAdapter(this, mistakeList);
        homeworkListView.setAdapter(adapter);
    }

    final void finishRefreshing() {
        refreshLayout.m();
        refreshLayout.n();
    }

    private void showProgressDialog(String msg) {
        // Any dialog still showing is closed first, so only one progress dialog is on screen at a
        // time.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        // Touches outside the dialog do not close it, but the back key can still cancel it, and
        // that case goes to the cancel listener.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new ProgressCancelListener3(this));
        progressDialog.show();
    }

    final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private void loadSubjects() {
        // When offline, a toast is shown and no dialog or request is started.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showToast(
                    context,
                    context.getString(R.string.net_notconnect),
                    Toast.LENGTH_SHORT);
            return;
        }

        showProgressDialog(getString(R.string.is_loading_subject));

        // The stored student id is sent as "studentid"; the server's answer goes to
        // SubjectsResponseCallback under the tag cancelled in onStop.
        String studentId = SharedPrefs.getString("xueyihzstudent_userId");

        RequestBuilder requestBuilder = new RequestBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("studentid", studentId);
        String requestUrl = requestBuilder.buildUrl(ApiUrls.mistakeSubjectsUrl, params, null);
        RequestSender.sendRequest(context, requestUrl, new SubjectsResponseCallback(this), "get_mistakesubjects_list_request");
    }

    public void selectCurrentSubject() {
        // Walks every subject and, for each one whose isChoosed flag is set, puts its name on the
        // button and reloads the list for its id.
        for (GetSubjectRequest.DataEntity subjectBean : subjects) {
            if (subjectBean.isChoosed()) {
                subjectBtn.setText(subjectBean.getSubjectName());
                selectSubject(subjectBean.getSubjectId());
            }
        }
    }

    public void selectSubject(int subjectId) {
        this.subjectId = subjectId;
        // Going back to page 1 with isFirst true marks this as a fresh load, not a next page.
        pageIndex = 1;
        loadMistakeList(true);
    }

    private void loadMistakeList(boolean isFirst) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showToast(
                    context,
                    context.getString(R.string.net_notconnect),
                    Toast.LENGTH_SHORT);
            // The offline path still calls finishRefreshing, so an active refresh or load-more
            // does not stay open when no request goes out.
            finishRefreshing();
            return;
        }

        String studentId = SharedPrefs.getString("xueyihzstudent_userId");

        RequestBuilder requestBuilder = new RequestBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("studentid", studentId);
        // Example: subject 3 on page 2 sends subjectid=3, pageindex=2, pagesize=20, which asks for
        // items 21 to 40.
        params.put("subjectid", String.valueOf(subjectId));
        params.put("pageindex", String.valueOf(pageIndex));
        params.put("pagesize", String.valueOf(20));
        String requestUrl = requestBuilder.buildUrl(ApiUrls.mistakeObjListUrl, params, null);
        RequestSender.sendRequest(context, requestUrl, new MistakeListResponseCallback(this, isFirst), "get_mistakeobj_list_request");
    }

    /**
     * 删除错题
     */
    final void deleteMistake(int mistakeIndex) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showToast(context,
                    context.getString(R.string.net_notconnect),
                    Toast.LENGTH_SHORT);
            return;
        }

        showProgressDialog(getString(R.string.is_deleting));

        RequestBuilder requestBuilder = new RequestBuilder();
        Map<String, String> params = new HashMap<>();
        // mistakeIndex must be a valid position in mistakeList, or List.get throws
        // IndexOutOfBoundsException before any request is made; the row's ID is sent as a string,
        // for example 57 becomes "57".
        int id = mistakeList.get(mistakeIndex).getID();
        params.put("id", id + "");

        String requestUrl = requestBuilder.buildUrl(ApiUrls.deleteMistakeUrl, params, null);
        // The same index goes to the callback, so it refers to the row's position when the delete
        // was requested.
        RequestSender.sendRequest(context, requestUrl, new DeleteResponseCallback(this, mistakeIndex), "delete_mistake_byid_request");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_LL:
                finish();
                break;
            case R.id.subject_BTN:
                // The subject popup opens only after a non-empty subject list has arrived; before
                // that, taps on the button do nothing.
                if (subjects != null && !subjects.isEmpty()) {
                    showSubjectPopup();
                }
                break;

        }
    }

    private void showSubjectPopup() {
        SubjectListPopupWindow subjectPopup = new SubjectListPopupWindow(context, subjects);
        // The transparent background together with outside touch and focus lets a touch outside
        // the popup close it.
        subjectPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        subjectPopup.setOutsideTouchable(true);
        subjectPopup.setFocusable(true);
        subjectPopup.setOnChangeSubjcetListener(new SubjectChangeListener(this));
        subjectPopup.showPopupWindow(favoriteTopLayout);
    }

    public void onEvent(SubjectChangedEvent event) {
        // Reloads using whichever subjects are now flagged as chosen in the shared subjects list.
        selectCurrentSubject();
    }

    @Override
    protected void onStop() {
        // These tags must match the ones passed to sendRequest above, or responses could still
        // reach this activity after it stops.
        XyApplication.getInstance().cancelPendingRequests((Object) "get_mistakesubjects_list_request");
        XyApplication.getInstance().cancelPendingRequests((Object) "get_mistakeobj_list_request");
        XyApplication.getInstance().cancelPendingRequests((Object) "delete_mistake_byid_request");
        super.onStop();
    }
}
