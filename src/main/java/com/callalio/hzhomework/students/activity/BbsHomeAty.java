/*
 * Shows the discussion topics of one of the user's classes, a page at a time. onCreate requests
 * the user's classes, and the callback class hands them to showClassList. showClassList fills a
 * spinner with names made from the grade and class, and attaches a selection listener.
 * loadTopicList requests one page using the current classId, pageIndex and pageSize. The refresh,
 * scroll, item-click, selection and callback classes all take this activity and work with these
 * shared fields. The post button opens BbsPostAty for the current class, and returning to the
 * screen resets paging and reloads.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetBbsTopicListResult;
import com.callalio.hzhomework.students.bean.UserClassListResult;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.network.RequestBuilder;
import com.callalio.hzhomework.students.network.RequestSender;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BbsHomeAty extends BaseFragActivity implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    LinearLayout loadingLayout;
    TextView noHomeworkInfo;
    ListView topicListView;

    Context context;
    List<GetBbsTopicListResult.DataEntity> topicList = new ArrayList<>();
    TopicListAdapter topicAdapter;

    /**
     * Paging state sent with each topic request, starting at page 1 with 10 topics per page.
     * onRestart puts these fields back to these starting values.
     */
    int pageIndex = 1;
    int pageSize = 10;
    int loadedCount = 0;

    /**
     * Grows as showClassList appends names. onRestart uses its emptiness to decide whether the
     * classes must be fetched again or only the topics reloaded.
     */
    private List<String> classNames = new ArrayList<>();
    List<UserClassListResult.DataEntity> classList;
    Spinner categorySpinner;

    /**
     * Defaults to 0. It is sent as classid in the topic request and handed to BbsPostAty as
     * CLASS_ID.
     */
    int classId;
    Button postButton;
    LinearLayout loadingClassListLayout;
    TextView noClassListInfo;
    RelativeLayout topicListLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_homelist);

        context = this;

        initViews();

        loadUserClasses();
    }

    private void initViews() {
        ((LinearLayout) findViewById(R.id.back_LL)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_TV)).setText(getString(R.string.bbs_home_title));
        postButton = (Button) findViewById(R.id.next_BTN);
        postButton.setVisibility(View.VISIBLE);
        postButton.setText(getString(R.string.bbs_post));
        postButton.setOnClickListener(this);

        loadingClassListLayout = (LinearLayout) findViewById(R.id.loading_class_list_LL);
        noClassListInfo = (TextView) findViewById(R.id.no_class_list_TV);
        categorySpinner = (Spinner) findViewById(R.id.category_SP);
        topicListLayout = (RelativeLayout) findViewById(R.id.bbs_topic_list_RL);

        loadingLayout = (LinearLayout) findViewById(R.id.loading_homework_LL);
        noHomeworkInfo = (TextView) findViewById(R.id.no_homework_info_TV);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.a(new TopicRefreshListener(this));

        topicListView = (ListView) findViewById(R.id.lv_topic_home);
        topicListView.setOnScrollListener(new TopicScrollListener(this));
        topicListView.setOnItemClickListener(new TopicItemClickListener(this));
    }

    final void stopRefreshing() {
        refreshLayout.m();
        refreshLayout.n();
    }

    private void loadUserClasses() {
        // When offline, this shows only a toast, and neither loading layout is made visible.
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.show(context, getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
            return;
        }

        loadingClassListLayout.setVisibility(View.VISIBLE);

        String userId = SharedPrefs.getString("xueyihzstudent_userId");
        RequestBuilder builder = new RequestBuilder();
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        String url = builder.buildUrl(ApiUrls.USER_CLASS_LIST, params, null);

        // The tag matches the one cancelled in onStop.
        RequestSender.send(context, url, new UserClassListCallback(this), "GET_USER_CLASS_LIST_REQUEST");
    }

    final void showClassList(List<UserClassListResult.DataEntity> classList) {
        int classPosition = 0;

        categorySpinner.setVisibility(View.VISIBLE);

        for (UserClassListResult.DataEntity classInfo : classList) {
            StringBuilder sb = new StringBuilder();
            // Grade and class names are joined with no separator. For example, "Grade 7" and
            // "Class 2" give "Grade 7Class 2".
            sb.append(classInfo.getGradeName()).append(classInfo.getClassName());
            // Names are appended to whatever classNames already holds; the list is not cleared
            // here.
            classNames.add(sb.toString());
        }

        ClassSpinnerAdapter adapter = new ClassSpinnerAdapter(this, classNames);
        categorySpinner.setAdapter(adapter);
        // The selection listener is attached before setSelection, so the listener is in place when
        // the initial selection is made.
        categorySpinner.setOnItemSelectedListener(new ClassSelectedListener(this));
        if (classPosition < classNames.size()) {
            categorySpinner.setSelection(classPosition, true);
        } else {
            categorySpinner.setSelection(0, true);
        }
    }

    public void loadTopicList() {
        if (!NetworkUtil.isConnected(context)) {
            ToastUtil.show(context, context.getString(R.string.net_notconnect), Toast.LENGTH_SHORT);
            return;
        }

        // The loading layout is shown before the request; this method does not hide it.
        loadingLayout.setVisibility(View.VISIBLE);

        RequestBuilder builder = new RequestBuilder();
        String userId = SharedPrefs.getString("xueyihzstudent_userId");
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("classid", String.valueOf(classId));
        params.put("pageindex", String.valueOf(pageIndex));
        params.put("pagesize", String.valueOf(pageSize));
        String url = builder.buildUrl(ApiUrls.BBS_TOPIC_LIST, params, null);

        // The tag matches the one cancelled in onStop.
        RequestSender.send(context, url, new TopicListCallback(this), "GET_BBS_TOPICLIST_REQUEST");
    }

    @Override
    public void onClick(View view) {
        // ClickGuard drops clicks that come too soon after the previous one, so a quick double tap
        // on post does not open BbsPostAty twice.
        if (!ClickGuard.isFastClick()) {
            switch (view.getId()) {
                case R.id.back_LL:
                    finish();
                    break;
                case R.id.next_BTN:
                    Intent it = new Intent(context, BbsPostAty.class);
                    it.putExtra("CLASS_ID", classId);
                    startActivity(it);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Returning to the screen hides the empty message and resets paging to page 1. It then
        // fetches the classes when none were loaded, or otherwise only the first page of topics
        // for the current classId.
        noHomeworkInfo.setVisibility(View.GONE);
        pageIndex = 1;
        pageSize = 10;
        loadedCount = 0;

        if (classNames.isEmpty()) {
            loadUserClasses();
        } else {
            loadTopicList();
        }
    }

    @Override
    protected void onStop() {
        // Both tagged requests are cancelled when the screen stops. The topic reload on restart
        // sends a fresh request.
        XyApplication.getInstance().cancelPendingRequests((Object) "GET_USER_CLASS_LIST_REQUEST");
        XyApplication.getInstance().cancelPendingRequests((Object) "GET_BBS_TOPICLIST_REQUEST");

        super.onStop();
    }
}
