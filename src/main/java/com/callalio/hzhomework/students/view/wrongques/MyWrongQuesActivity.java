/*
 * Shows the student's wrong-question homework entries for one subject at a time, with
 * pull-to-refresh and paged load-more. onCreate calls loadSubject. When that succeeds, the first
 * subject is marked chosen and changeSubject fetches page 1 of that subject's entries. Choosing a
 * subject in the popup, or receiving a ScoreBean event, goes through setSubject, which reloads the
 * list for the chosen entry. homeworkBeanList is the one list the activity changes and the adapter
 * draws, so clears, appends and removals show on screen after notifyDataSetChanged. Each request
 * carries a string tag, and onStop and the progress dialog's back key cancel requests by those
 * tags.
 */
package com.callalio.hzhomework.students.view.wrongques;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.CommonBean.IntDataBean;
import com.callalio.hzhomework.students.bean.GetMistakeObjListResult;
import com.callalio.hzhomework.students.bean.GetSubjectRequest;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.event.ScoreBean;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.ErrorToastHelper;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.viewhelper.ClassPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的错题
 */
public class MyWrongQuesActivity extends BaseFragActivity implements View.OnClickListener {

    /**
     * Anchor view for the subject popup shown by showSubjectListWindow.
     */
    private RelativeLayout llMainPageTop;
    private Button btnSubject;
    private LinearLayout llLoadingHomework;
    private TextView tvNoHomeworkInfo;

    private SmartRefreshLayout refreshLayout;
    private ListView lvChooseHomework;
    private HomeworkListViewAdapter homeworkListViewAdapter;

    private Context mContext;
    /**
     * Page numbers start at 1. Load-more raises this before sending the request, and
     * getHomeworkList lowers it again if that request cannot be sent or fails.
     */
    private int pageIndex = 1;
    /**
     * Set only by changeSubject, so it stays 0 until a subject has been chosen.
     */
    private int subjectId;//根据课程和页码请求数据
    /**
     * Stays null until loadSubject gets a non-empty list. setSubject reads each entry's chosen
     * flag from it.
     */
    private List<GetSubjectRequest.DataEntity> subjectList;
    /**
     * This same instance is handed to the adapter and is never reassigned, so the adapter always
     * draws its current contents.
     */
    private List<GetMistakeObjListResult.DataEntity> homeworkBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_subject);
        mContext = this;
        findViewsAndSetListener();
        // Subjects must load first, because the homework request needs a subjectId; the list
        // request is only sent from loadSubject's success path.
        loadSubject();
    }

    @Override
    protected void onStop() {
        // Cancels each of the three request tags this screen uses, including the list request,
        // which the dialog's back key does not cancel.
        XyApplication.getInstance().cancelRequests(
                (Object) "get_mistakesubjects_list_request");
        XyApplication.getInstance()
                .cancelRequests((Object) "get_mistakeobj_list_request");
        XyApplication.getInstance()
                .cancelRequests((Object) "delete_mistake_byid_request");
        super.onStop();
    }

    private void findViewsAndSetListener() {
        TextView tvMainPageTitle = findViewById(R.id.tv_main_page_title);
        tvMainPageTitle.setText(getString(R.string.my_wrong_questions));
        Button btnMainPage = findViewById(R.id.btn_main_page);
        btnMainPage.setVisibility(View.GONE);
        LinearLayout llReturn = findViewById(R.id.ll_return);
        llReturn.setOnClickListener(this);
        llMainPageTop = findViewById(R.id.ll_main_page_top);

        Button btnMoreHomework = findViewById(R.id.btn_more_homework);
        btnMoreHomework.setVisibility(View.GONE);

        btnSubject = findViewById(R.id.btn_subject);
        btnSubject.setVisibility(View.VISIBLE);
        btnSubject.setOnClickListener(this);

        llLoadingHomework = findViewById(R.id.ll_loading_homework);

        // The loading view starts visible and is hidden by the first subject or list response that
        // ends loading.
        llLoadingHomework.setVisibility(View.VISIBLE);

        tvNoHomeworkInfo = findViewById(R.id.tv_no_homework_info);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                tvNoHomeworkInfo.setVisibility(View.GONE);
                // A refresh restarts at page 1 and passes isClear=true, so onSuccess replaces the
                // list instead of appending to it.
                pageIndex = 1;
                getHomeworkList(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // For example, on page 2 load-more sets 3. If that request fails, getHomeworkList
                // sets it back to 2, so the next load-more asks for page 3 again.
                pageIndex++;
                getHomeworkList(false);
            }
        });

        lvChooseHomework = findViewById(R.id.lv_choose_homework);
        lvChooseHomework.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Ignores taps that come too quickly after the last one, so the detail screen is
                // not started twice.
                if (ClickGuard.isRapidClick()) {
                    return;
                }

                GetMistakeObjListResult.DataEntity homeworkBean = homeworkBeanList.get(position);
                // Only entries with answers opened start WrongQuesListActivity. For the others, a
                // toast says the analysis is not open.
                if (homeworkBean.isOpenAnswer()) {

                    Intent intent = new Intent(mContext, WrongQuesListActivity.class);
                    intent.putExtra("from_which", 4);
                    intent.putExtra("ID", homeworkBean.getID());
                    intent.putExtra("HOMEWORK_ID", homeworkBean.getHomeWorkId());
                    intent.putExtra("HOMEWORK_NAME",
                            homeworkBean.getTrHomeWorkName());
                    intent.putExtra("SUBJECT_ID", homeworkBean.getSubjectID());
                    intent.putExtra("CLASS_ID", homeworkBean.getClassId());
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(mContext, getString(R.string.not_open_analysis));
                }
            }
        });
        // The adapter shares the activity's list instance instead of a copy.
        homeworkListViewAdapter = new HomeworkListViewAdapter(homeworkBeanList);
        //为listview设置适配器
        lvChooseHomework.setAdapter(homeworkListViewAdapter);

    }

    /**
     * Applies the currently chosen subject again, which reloads page 1 of its list.
     */
    public void onEvent(ScoreBean scoreBean) {
        setSubject();
    }

    /**
     * Expects subjectList to be loaded. Every entry flagged as chosen sets the button text and
     * starts a reload, so with one chosen entry there is exactly one reload.
     */
    public void setSubject() {
        for (GetSubjectRequest.DataEntity dataEntity : subjectList) {
            if (dataEntity.isChoosed()) {
                btnSubject.setText(dataEntity.getSubjectName());
                changeSubject(dataEntity.getSubjectId());
            }
        }
    }

    /**
     * Clears the shown items and shows the loader before fetching. Items from the previous subject
     * are gone before the new subject's page 1 arrives.
     */
    public void changeSubject(int subjectId) {
        this.subjectId = subjectId;
        pageIndex = 1;
        showLoadView();
        getHomeworkList(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.ll_return:
                finish();
                break;
            case R.id.btn_subject:
                // Until loadSubject has produced subjects, tapping the subject button does
                // nothing.
                if (subjectList == null || subjectList.isEmpty()) {
                    return;
                }
                showSubjectListWindow();
                break;
            default:
                break;
        }
    }

    private void showSubjectListWindow() {
        ClassPopupWindow window = new ClassPopupWindow(mContext, subjectList);
        // The transparent background drawable together with outside-touchable and focusable lets a
        // tap outside the popup close it.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        // After a pick, setSubject finds the new subject through the chosen flags in the shared
        // subjectList.
        window.setOnClassChangedListener(new ClassPopupWindow.OnClassChangedListener() {
            @Override
            public void onSubjectChanged() {
                setSubject();
            }
        });

        window.toggleRightAligned(llMainPageTop);
    }

    /**
     * Used only when the subject changes. Pull-to-refresh instead keeps the old items until the
     * new page arrives.
     */
    private void showLoadView() {
        tvNoHomeworkInfo.setVisibility(View.GONE);
        llLoadingHomework.setVisibility(View.VISIBLE);
        homeworkBeanList.clear();
        homeworkListViewAdapter.notifyDataSetChanged();
    }

    /**
     * isClear=true means page 1 replaces the list. false means the next page is appended to it.
     */
    private void getHomeworkList(final boolean isClear) {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.no_network), Toast.LENGTH_SHORT);
            // Only load-more rolls back pageIndex. A refresh has already set it to 1.
            if (!isClear) {
                pageIndex--;
            }
            // Ends both the refresh and load-more indicators, whichever one is running.
            finishRefresh();
            return;
        }
        String userId = SharedPrefs.getString("xueyihzstudent_userId");

        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("studentid", userId);
        paramMap.put("subjectid", String.valueOf(subjectId));
        paramMap.put("pageindex", String.valueOf(pageIndex));
        // Fixed page size of 20 entries per request.
        paramMap.put("pagesize", String.valueOf(20));
        // The studentid, subjectid, pageindex and pagesize parameters are signed into the URL by
        // SignedUrlBuilder.
        String url = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.mistakeObjListUrl, paramMap, null);

        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onError(String error) {
                if (!isClear) {
                    pageIndex--;
                }
                finishRefresh();
                llLoadingHomework.setVisibility(View.GONE);
                // Switches to the empty-state text only if nothing has loaded. Items already shown
                // stay visible after a failed page.
                if (homeworkBeanList.isEmpty()) {
                    lvChooseHomework.setVisibility(View.GONE);
                    tvNoHomeworkInfo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(String response) {
                finishRefresh();
                llLoadingHomework.setVisibility(View.GONE);

                // If parsing returns null, only the indicators change, and the list and empty text
                // keep their previous state.
                GetMistakeObjListResult erroHomeworkRequest = JsonUtil.parseJsonObject(response, GetMistakeObjListResult.class);
                if (erroHomeworkRequest != null) {
                    // Clearing here, after a successful response, lets a pull-to-refresh keep the
                    // old items on screen while it waits.
                    if (isClear) {
                        homeworkBeanList.clear();
                    }
                    List<GetMistakeObjListResult.DataEntity> data = erroHomeworkRequest.getData();
                    if (data != null) {
                        homeworkBeanList.addAll(data);
                    }
                    // Whether the merged list is empty decides between the list view and the empty
                    // text. A later page with no data leaves the existing items shown.
                    if (!homeworkBeanList.isEmpty()) {
                        lvChooseHomework.setVisibility(View.VISIBLE);
                        tvNoHomeworkInfo.setVisibility(View.GONE);
                        homeworkListViewAdapter.notifyDataSetChanged();
                    } else {
                        lvChooseHomework.setVisibility(View.GONE);
                        tvNoHomeworkInfo.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, "get_mistakeobj_list_request");
    }

    /**
     * Called on every exit path of getHomeworkList, so neither indicator is left spinning.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Draws one row per entry of the shared list, with a delete label on each row.
     */
    private class HomeworkListViewAdapter extends BaseAdapter {

        private List<GetMistakeObjListResult.DataEntity> homeworkBeanList;

        public HomeworkListViewAdapter(List<GetMistakeObjListResult.DataEntity> homeworkBeanList) {
            this.homeworkBeanList = homeworkBeanList;
        }

        public int getCount() {
            return homeworkBeanList.size();
        }

        public Object getItem(int position) {
            return homeworkBeanList.get(position);
        }

        public long getItemId(int position) {
            // The row position is used as the item id.
            return position;
        }

        /**
         * Recycles rows through the ViewHolder kept in the view tag, so findViewById runs only
         * when a row is first inflated.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_choose_homework,
                        null);
                viewHolder = new ViewHolder();
                viewHolder.tvChooseHomework = convertView
                        .findViewById(R.id.tv_choose_homework);
                viewHolder.tvStateName = convertView
                        .findViewById(R.id.tv_state_name);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            GetMistakeObjListResult.DataEntity dataEntity = homeworkBeanList.get(position);
            viewHolder.tvChooseHomework.setText(dataEntity.getTrHomeWorkName());
            // The state label is reused as a red delete action on every row.
            viewHolder.tvStateName.setTextColor(Color.RED);
            viewHolder.tvStateName.setText(getString(R.string.delete));
            // The listener is set again on every bind, so a recycled row deletes the position it
            // currently shows, not the one it was made for.
            viewHolder.tvStateName.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    deleteErrorHomework(position);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tvChooseHomework;
            TextView tvStateName;
        }
    }

    /**
     * 根据id删除错题集
     *
     * @param position 作业的位置
     */
    private void deleteErrorHomework(final int position) {
        // Without a network connection it only shows a toast. No dialog is shown and no request is
        // sent.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.no_network), Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog(getString(R.string.deleting));
        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> paramMap = new HashMap<>();
        // The entry's ID is read from the list at the moment of the tap, and that entry's position
        // is kept for the local removal.
        paramMap.put("id", homeworkBeanList.get(position).getID() + "");
        String url = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.deleteMistakeByIdUrl, paramMap, null);

        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onError(String error) {
                dismissWaitDialog();
            }

            @Override
            public void onSuccess(String response) {
                dismissWaitDialog();

                // Any response that parses into IntDataBean counts as a success. The toast then
                // shows the server's message text.
                IntDataBean intDataBean = JsonUtil.parseJsonObject(response, IntDataBean.class);
                if (intDataBean != null) {
                    // Removes the row locally, so the list is not fetched again after a delete.
                    homeworkBeanList.remove(position);
                    homeworkListViewAdapter.notifyDataSetChanged();
                    ToastUtil.showToast(mContext, intDataBean.getMessage(), Toast.LENGTH_SHORT);
                } else {
                    // ErrorToastHelper gets the raw response and a fallback message for when the
                    // response cannot be parsed.
                    ErrorToastHelper.showErrorToast(mContext, response, getString(R.string.get_data_error));
                }
            }
        }, "delete_mistake_byid_request");

    }

    /**
     * 加载课程列表
     */
    private void loadSubject() {
        // Without a network connection no subject is ever chosen, so the loading view stays
        // visible and the subject button does nothing.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.no_network), Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog(getString(R.string.loading_data));

        String userId = SharedPrefs.getString("xueyihzstudent_userId");
        SignedUrlBuilder signedUrlBuilder = new SignedUrlBuilder();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("studentid", userId);
        String url = signedUrlBuilder.buildSignedUrl(ServerUrls.ApiUrls.mistakeSubjectsUrl, paramMap, null);

        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onError(String error) {
                dismissWaitDialog();
            }

            @Override
            public void onSuccess(String response) {
                dismissWaitDialog();

                GetSubjectRequest subjectRequestBean = JsonUtil.parseJsonObject(response, GetSubjectRequest.class);

                // Both a failed parse and a null data list lead to the generic error toast below.
                if (subjectRequestBean != null && subjectRequestBean.getData() != null) {
                    List<GetSubjectRequest.DataEntity> data = subjectRequestBean.getData();
                    if (data != null && !data.isEmpty()) {
                        subjectList = data;
                        // The first subject is chosen by default. Setting its flag lets setSubject
                        // and the popup see it as the current one.
                        GetSubjectRequest.DataEntity dataEntity = subjectList.get(0);
                        dataEntity.setChoosed(true);
                        btnSubject.setText(dataEntity.getSubjectName());
                        changeSubject(dataEntity.getSubjectId());

                    } else {
                        ToastUtil.showToast(mContext, getString(R.string.no_subject), Toast.LENGTH_SHORT);
                        // No list request follows, so the loading view has to be hidden here.
                        llLoadingHomework.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showToast(mContext, getString(R.string.get_data_error), Toast.LENGTH_SHORT);
                    llLoadingHomework.setVisibility(View.GONE);
                }
            }
        }, "get_mistakesubjects_list_request");

    }

    /**
     * The dialog cannot be cancelled by touch. The back key cancels the subject and delete
     * requests, then closes the dialog. An ongoing list request is left running.
     */
    private void showProgressDialog(String msg) {
        showWaitDialog(msg)
                .setCancelable(false)
                .setOnBackClickListener(new OnBackClickListener() {
                    public boolean onBackClick() {
                        XyApplication.getInstance()
                                .cancelRequests(
                                        (Object) "get_mistakesubjects_list_request");
                        XyApplication.getInstance()
                                .cancelRequests(
                                        (Object) "delete_mistake_byid_request");
                        dismissWaitDialog();
                        return false;
                    }
                });
    }
}
