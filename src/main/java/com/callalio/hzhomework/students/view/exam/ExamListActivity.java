/*
 * Shows the student's exam banners and a paged exam list, and routes a tapped exam by its state
 * either to answering it or to its result. onCreate loads the banners once, while onResume resets
 * to page 1 and reloads the list each time the screen comes back; pull-to-refresh does the same,
 * and load-more advances pageIndex and appends. Both requests are tagged so onStop can cancel
 * them. examList is shared by the list callbacks, the adapter and the click handler, so rows and
 * taps always refer to what the last response left there.
 */
package com.callalio.hzhomework.students.view.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.ExamBannerListResult;
import com.callalio.hzhomework.students.bean.HomeWorkListResult;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.http.HttpClient;
import com.callalio.hzhomework.students.http.SignedUrlBuilder;
import com.callalio.hzhomework.students.tools.ExamBannerImageLoader;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.common.WebRunningAty;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The student's exams (opened from the home tiles and the "local:daliankao" banners): the exam
 * banners on top, below them the paged exam list. An exam not yet handed in opens
 * ExamQuesActivity to answer it; a handed-in one opens ExamCorrectDetailActivity with its result.
 * The list is loaded again whenever the page shows, so a just handed-in exam lists as done.
 */
public class ExamListActivity extends BaseFragActivity implements View.OnClickListener {

    /**
     * Exam states (StateId), the same codes as the homework list.
     */
    private static final int NOT_SUBMIT = 0;
    private static final int NOT_CORRECT = 1;
    private static final int ALREADY_FINISHED = 2;
    /**
     * States 3 and 4 only show a hint when tapped and, with 5, take the normal colour in the list.
     */
    private static final int NOT_START = 3;
    private static final int ALREADY_CLOSED = 4;
    private static final int ANSWER_NOT_OPEN = 5;

    /**
     * Sent as pagesize with every list request, so each load-more appends at most one page of this
     * size.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * One-based. Refresh resets it to 1, and load-more advances it before its request is built.
     */
    private int pageIndex = 1;

    private Context mContext;
    private LinearLayout llLoading;
    private TextView tvNoExam;
    private SmartRefreshLayout refreshLayout;
    private Banner banner;
    private ExamListAdapter examListAdapter;
    /**
     * Rows the adapter shows; a refresh clears it only once the first page arrives with data, so
     * the old rows stay visible until then.
     */
    private final List<HomeWorkListResult.DataEntity> examList = new ArrayList<>();
    /**
     * Sorted after each banner load, and the banner is given this same list, so a click position
     * indexes the order the banner shows.
     */
    private final List<ExamBannerListResult.DataBean> bannerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_list);
        mContext = this;
        // Banners are fetched only here, once per creation; the list is first fetched in onResume,
        // which runs right after onCreate.
        findViewsAndSetListener();
        getExamBanners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to 1 keeps onResume from requesting whatever page load-more had reached, since
        // getExamList(true) replaces the whole list with that page.
        pageIndex = 1;
        getExamList(true);
    }

    @Override
    protected void onStop() {
        // The tags match those passed to HttpClient.get in getExamList and getExamBanners;
        // onResume issues the list request again when the screen returns.
        XyApplication.getInstance().cancelRequests((Object) "get_exam_list_request");
        XyApplication.getInstance().cancelRequests((Object) "get_exam_banner_request");
        super.onStop();
    }

    private void findViewsAndSetListener() {
        LinearLayout llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.exam_list_title));

        banner = findViewById(R.id.exam_banner);
        banner.setImageLoader(new ExamBannerImageLoader());
        // position indexes bannerList in its sorted order; a banner without a link does nothing
        // when tapped.
        banner.setOnBannerListener(position -> {
            String link = bannerList.get(position).getUrlPath();
            if (TextUtils.isEmpty(link)) {
                return;
            }
            Intent intent = new Intent(mContext, WebRunningAty.class);
            intent.putExtra("URL", link);
            startActivity(intent);
        });

        llLoading = findViewById(R.id.ll_loading);
        tvNoExam = findViewById(R.id.tv_no_exam);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                pageIndex = 1;
                getExamList(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Advanced before the request so getExamList sends the next page; getExamList
                // takes it back if the request can't be made or fails. E.g. at page 2, load-more
                // asks for page 3, and a failure returns pageIndex to 2 so the next attempt asks
                // for page 3 again.
                pageIndex++;
                getExamList(false);
            }
        });

        ListView lvExamList = findViewById(R.id.lv_exam_list);
        examListAdapter = new ExamListAdapter();
        lvExamList.setAdapter(examListAdapter);
        lvExamList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rapid repeat taps are dropped so one exam is not opened twice.
                if (ClickGuard.isRapidClick()) {
                    return;
                }
                // The row position is the examList index, since the adapter reads rows straight
                // from that list.
                openExam(examList.get(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }

    /**
     * Not handed in: answer it; handed in: its result (1 not corrected yet, 2 corrected, 7 answers
     * not open yet, as the homework list passes them); not started or closed: a hint only.
     */
    private void openExam(HomeWorkListResult.DataEntity exam) {
        // Chooses by StateId: 0 answers the exam, 1, 2 and 5 open the result, 3 and 4 only toast,
        // and any other value does nothing.
        switch (exam.getStateId()) {
            case NOT_SUBMIT:
                // The ids, name and due date are passed so ExamQuesActivity can load and hand in
                // this exam.
                Intent intent = new Intent(mContext, ExamQuesActivity.class);
                intent.putExtra(ExamQuesActivity.BASE_HOMEWORK_ID, exam.getBaseHomworkId());
                intent.putExtra(ExamQuesActivity.HOMEWORK_ID, exam.getHomeWorkId());
                intent.putExtra(ExamQuesActivity.HOMEWORK_NAME, exam.getHomeWorkName());
                intent.putExtra(ExamQuesActivity.CLASS_ID, exam.getClassId());
                intent.putExtra(ExamQuesActivity.GRADE_ID, exam.getGradeId());
                intent.putExtra(ExamQuesActivity.SUBJECT_ID, exam.getSubjectId());
                intent.putExtra(ExamQuesActivity.COMPLETE_DATE, exam.getCompleteDate());
                startActivity(intent);
                break;
            case NOT_CORRECT:
                // from_which tells ExamCorrectDetailActivity which case it shows: state 1 passes
                // 1, state 2 passes 2, state 5 passes 7.
                skipToCorrectDetail(1, exam);
                break;
            case ALREADY_FINISHED:
                skipToCorrectDetail(2, exam);
                break;
            case ANSWER_NOT_OPEN:
                skipToCorrectDetail(7, exam);
                break;
            case NOT_START:
                ToastUtil.showToast(mContext, getString(R.string.homework_not_start));
                break;
            case ALREADY_CLOSED:
                ToastUtil.showToast(mContext, getString(R.string.homework_closed));
                break;
            default:
                break;
        }
    }

    private void skipToCorrectDetail(int fromWhich, HomeWorkListResult.DataEntity exam) {
        Intent intent = new Intent(mContext, ExamCorrectDetailActivity.class);
        intent.putExtra("from_which", fromWhich);
        intent.putExtra(ExamCorrectDetailActivity.SHOW_WATCH_VIDEO, true);
        intent.putExtra("HOMEWORK_ID", exam.getHomeWorkId());
        intent.putExtra("HOMEWORK_NAME", exam.getHomeWorkName());
        // The student id is the user id kept in SharedPrefs, the same value sent as studentid with
        // the list and banner requests.
        intent.putExtra("STUDENT_ID", SharedPrefs.getString("xueyihzstudent_userId"));
        intent.putExtra("CLASS_ID", exam.getClassId());
        startActivity(intent);
    }

    /**
     * Ends both the refresh and the load-more animation, since callers do not track which gesture
     * started the request.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * The exam banners, highest ImgIndex first. No banner hides the banner view.
     */
    private void getExamBanners() {
        // Offline, no request is made and the banner area stays hidden until the screen is created
        // again.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            banner.setVisibility(View.GONE);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("studentid", SharedPrefs.getString("xueyihzstudent_userId"));
        String url = new SignedUrlBuilder().buildSignedUrl(ServerUrls.ApiUrls.examinationBannerUrl, params, null);
        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ExamBannerListResult bannerResult = JsonUtil.parseJsonObject(result, ExamBannerListResult.class);
                // Cleared before the result is checked, so a response that fails to parse or has
                // no data leaves no old banners and hides the view.
                bannerList.clear();
                if (bannerResult != null && bannerResult.getData() != null) {
                    bannerList.addAll(bannerResult.getData());
                }
                if (bannerList.isEmpty()) {
                    banner.setVisibility(View.GONE);
                    return;
                }
                // Sorted by the DataBean's own comparison before being handed to the banner.
                Collections.sort(bannerList);
                banner.setVisibility(View.VISIBLE);
                banner.setImages(bannerList);
                banner.start();
            }

            @Override
            public void onError(String errorMsg) {
                banner.setVisibility(View.GONE);
            }
        }, "get_exam_banner_request");
    }

    /**
     * @param clearCache true for the first page (replaces the list), false for load-more
     */
    private void getExamList(final boolean clearCache) {
        // Offline, the spinner and gesture animations stop at once; for load-more the page counter
        // is taken back, since onLoadMore already advanced it.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, getString(R.string.network_error), Toast.LENGTH_SHORT);
            llLoading.setVisibility(View.GONE);
            finishRefresh();
            if (!clearCache) {
                pageIndex--;
            }
            return;
        }
        // Captures the page this request asks for, so onError can tell whether pageIndex has since
        // been reset by a refresh or onResume.
        final int requestedPage = pageIndex;
        Map<String, String> params = new HashMap<>();
        params.put("studentid", SharedPrefs.getString("xueyihzstudent_userId"));
        params.put("pageindex", String.valueOf(pageIndex));
        params.put("pagesize", String.valueOf(PAGE_SIZE));
        String url = new SignedUrlBuilder().buildSignedUrl(ServerUrls.ApiUrls.examinationHomeworkListUrl, params, null);
        HttpClient.get(mContext, url, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                finishRefresh();
                llLoading.setVisibility(View.GONE);
                HomeWorkListResult listResult = JsonUtil.parseJsonObject(result, HomeWorkListResult.class);
                if (listResult != null && listResult.getData() != null) {
                    // On refresh, a null or unparsable response keeps the old rows; only a
                    // response with data clears and refills them.
                    if (clearCache) {
                        examList.clear();
                    }
                    examList.addAll(listResult.getData());
                }
                examListAdapter.notifyDataSetChanged();
                // The empty hint shows only when the list holds nothing after this response.
                tvNoExam.setVisibility(examList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String errorMsg) {
                finishRefresh();
                llLoading.setVisibility(View.GONE);
                // Rolled back only for load-more and only if pageIndex still holds this request's
                // page. E.g. load-more asks for page 3 and fails: pageIndex goes from 3 to 2. If a
                // refresh set it to 1 before the failure arrived, 1 differs from 3 and it stays 1.
                if (!clearCache && pageIndex == requestedPage) {
                    pageIndex--;
                }
                examListAdapter.notifyDataSetChanged();
                tvNoExam.setVisibility(examList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, "get_exam_list_request");
    }

    private class ExamListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return examList.size();
        }

        @Override
        public Object getItem(int position) {
            return examList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and then reused with the holder kept in the tag, so
            // findViewById runs only for new rows.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_homework_list_view, null);
                holder = new ViewHolder();
                holder.tvExamName = convertView.findViewById(R.id.tv_choose_homework);
                holder.tvStateName = convertView.findViewById(R.id.tv_state_name);
                holder.tvExamTime = convertView.findViewById(R.id.tv_homework_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            HomeWorkListResult.DataEntity exam = examList.get(position);
            holder.tvExamName.setText(exam.getHomeWorkName());
            holder.tvStateName.setText(exam.getStateName());
            int color;
            // States 0, 1 and 2 get their own colours; 3, 4, 5 and any other value take
            // normal_color.
            switch (exam.getStateId()) {
                case NOT_SUBMIT:
                    color = R.color.submit_color;
                    break;
                case NOT_CORRECT:
                    color = R.color.not_correct_color;
                    break;
                case ALREADY_FINISHED:
                    color = R.color.finished_color;
                    break;
                default:
                    color = R.color.normal_color;
                    break;
            }
            holder.tvStateName.setTextColor(getResources().getColor(color));
            // The start and complete dates fill the two placeholders of homework_time.
            holder.tvExamTime.setText(getString(R.string.homework_time, exam.getStartDate(), exam.getCompleteDate()));
            return convertView;
        }
    }

    /**
     * Holds the three text views of one row so a recycled row is not searched again.
     */
    private static class ViewHolder {
        TextView tvExamName;
        TextView tvStateName;
        TextView tvExamTime;
    }
}
