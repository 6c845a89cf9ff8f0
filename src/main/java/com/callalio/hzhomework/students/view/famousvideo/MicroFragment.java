/*
 * Shows grade tabs, subject tabs for the chosen grade, and a two-column grid of micro-lesson
 * videos for the chosen grade and subject. A single tag request returns rows that each carry a
 * grade and a subject. Grades are collected from those rows without duplicates, and subjects are
 * filtered by the chosen grade. Choosing a grade selects its first subject and requests the
 * videos; choosing a subject requests them directly. gradeId and subjectId hold the current
 * choice, and every adapter shares its list with the fragment, which refills the lists in place.
 */
package com.callalio.hzhomework.students.view.famousvideo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter2.FamousVideoAdapter;
import com.callalio.hzhomework.students.base.BaseFragment;
import com.callalio.hzhomework.students.bean.GradeBean;
import com.callalio.hzhomework.students.bean.SubjectBean;
import com.callalio.hzhomework.students.bean.famousvideo.FamousSubjectBean;
import com.callalio.hzhomework.students.bean.famousvideo.JingpinFirstNode;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.viewhelper.WrapLinearLayoutManager;
import com.callalio.hzhomework.students.viewmodel.FamousVideoViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 精品微课Fragment，显示年级、学科标签和视频列表
 * 根据选中的年级和学科区分显示的data
 */
public class MicroFragment extends BaseFragment implements View.OnClickListener {

    private Context mContext;

    private RecyclerView famousVideoList;
    /**
     * Latest tag reply; initSubjectDatas rereads its rows on every grade choice, and grade tabs
     * exist only after it is set.
     */
    private FamousSubjectBean famousSubjectBean;//微课分类接口返回数据
    private FamousVideoViewModel famousVideoViewModel;
    //年级列表
    private RecyclerView gradelistRecyclerView;
    /**
     * Shared with the grade adapter; isInGradeList keeps each grade id in it only once.
     */
    private List<GradeBean> gradeBeanList = new ArrayList<>();
    private BaseQuickAdapter gradeBaseQuickAdapter;
    //学科列表
    private RecyclerView subjectlistRecyclerView;
    private List<SubjectBean> subjectBeanList = new ArrayList<>();
    private BaseQuickAdapter subjectBaseQuickAdapter;
    //视频列表
    private List<JingpinFirstNode.DataBean> videoBeanList = new ArrayList<>();
    private FamousVideoAdapter famousJingPinVideoAdapter;

    //选中的年级和学科
    private int gradeId = 0, subjectId = 0;

    public MicroFragment() {
        // Required empty public constructor
    }

    public static MicroFragment newInstance() {
        return new MicroFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_fw_video_list, container, false);
        findViewsAndSetListener(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first visit both are 0, so the tags are requested and their reply chooses a grade
        // and subject and loads videos. On a later resume with both set, only the videos are
        // reloaded and the current choice is kept.
        if (gradeId == 0 || subjectId == 0) {
            getMicroSubject();
        } else {
            getMicroList();
        }
    }

    @Override
    public void onClick(View v) {
    }

    private void findViewsAndSetListener(View rootView) {
        initGradeTabView(rootView);
        initSubjectTabView(rootView);
        initVideoList(rootView);
        //接收服务器返回的数据
        famousVideoViewModel = new ViewModelProvider(this).get(FamousVideoViewModel.class);
        famousVideoViewModel.getSubjects().observe(getViewLifecycleOwner(), famousSubject -> {
            famousSubjectBean = famousSubject;
            // Only code 1200 rebuilds the tabs; otherwise the reply's message is shown.
            if (famousSubjectBean != null && famousSubjectBean.getCode() == 1200) {
                initGradeDatas();
            } else {
                ToastUtil.showToast(mContext, famousSubjectBean.getMessage());
            }
        });
        famousVideoViewModel.getVkFirstNode().observe(getViewLifecycleOwner(), dataBean -> {
            // A null reply is ignored; code 1200 replaces the grid contents, and an empty data
            // list shows the empty view.
            if (dataBean != null) {
                if (dataBean.getCode() == 1200) {
                    // Cleared before the size check, so an empty reply also removes the previous
                    // subject's videos.
                    videoBeanList.clear();
                    if (dataBean.getData() != null && dataBean.getData().size() > 0) {
                        videoBeanList.addAll(dataBean.getData());
                        famousJingPinVideoAdapter.notifyDataSetChanged();
                    } else {
                        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.empty, null);
                        famousJingPinVideoAdapter.setEmptyView(emptyView);
                        famousJingPinVideoAdapter.notifyDataSetChanged();
                    }

                } else {
                    if(dataBean!=null&&dataBean.getMessage()!=null){
                        ToastUtil.showToast(mContext, dataBean.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 请求精品微课的数据
     */
    private void getMicroList() {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.netErr), Toast.LENGTH_SHORT);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("subjectid", String.valueOf(subjectId));
        params.put("gradeid", String.valueOf(gradeId));
        // The sign is computed over subjectid and gradeid, so it is put last.
        params.put("sign", SignUtil.generateSign(params));
        famousVideoViewModel.loadVkFirstNode(params);
    }

    /**
     * 请求精品微课的年级和学科标签
     */
    private void getMicroSubject() {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.netErr), Toast.LENGTH_SHORT);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("vtypeid", String.valueOf(1));
        params.put("sign", SignUtil.generateSign(params));
        famousVideoViewModel.loadSubjects(params);
    }

    private void initGradeDatas() {
        // Cleared because each resume with an id still 0 requests the tags again; without this the
        // grade tabs would repeat.
        gradeBeanList.clear();
        for (FamousSubjectBean.DataBean tagInfoOneBean : famousSubjectBean.getData()) {
            // For example, rows (7, math), (7, physics), (8, math) give two grade tabs, 7 and 8,
            // in order of first appearance.
            if (!isInGradeList(tagInfoOneBean)) {
                GradeBean gradeBean = new GradeBean(
                        tagInfoOneBean.getGrade(),
                        tagInfoOneBean.getGradeName(),
                        "", false);
                // Grades are added unchecked; only the first is checked below.
                gradeBeanList.add(gradeBean);
            }
        }
        if (gradeBeanList.size() > 0) {
            // Checking the first grade and calling initSubjectDatas chains straight into a video
            // request. If the reply has no rows, nothing is chosen, the ids stay 0, and the next
            // resume asks for the tags again.
            gradeBeanList.get(0).setChecked(true);
            //获取此年级下的学科
            gradeId = gradeBeanList.get(0).getGradeId();
            gradeBaseQuickAdapter.notifyDataSetChanged();
            initSubjectDatas(gradeId);
        }
    }

    private void initGradeTabView(View rootView) {
        gradelistRecyclerView = rootView.findViewById(R.id.request_tag_tab_list);
        LinearLayoutManager linearLayoutManager = new WrapLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        gradelistRecyclerView.setLayoutManager(linearLayoutManager);
        // convert runs on every bind; the text color reflects the checked flag, and the click
        // listener is set again on each bind, capturing the item bound at that moment.
        gradeBaseQuickAdapter = new BaseQuickAdapter<GradeBean, BaseViewHolder>(R.layout.item_tab_request_homework, gradeBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, GradeBean item) {
                TextView titleView = helper.getView(R.id.item_tv_tab_text);
                titleView.setText(item.getGradeName());
                if (item.isChecked()) {
                    titleView.setTextColor(getResources().getColor(R.color.xxc));
                } else {
                    titleView.setTextColor(getResources().getColor(R.color.app_desc_color));
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All grades are unchecked before the tapped one is checked, so exactly
                        // one tab stays highlighted.
                        for (GradeBean gradeBean : gradeBeanList) {
                            gradeBean.setChecked(false);
                        }
                        item.setChecked(true);
                        // The field is updated before initSubjectDatas, so the video request it
                        // may send carries the new grade.
                        gradeId = item.getGradeId();
                        gradeBaseQuickAdapter.notifyDataSetChanged();
                        //获取此年级的学科
                        initSubjectDatas(item.getGradeId());
                    }
                });
            }
        };
        gradelistRecyclerView.setAdapter(gradeBaseQuickAdapter);
    }

    /**
     * The parameter shadows the gradeId field; both callers pass the value they have just stored
     * in that field.
     */
    private void initSubjectDatas(int gradeId) {
        subjectBeanList.clear();
        for (FamousSubjectBean.DataBean tagInfoOneBean : famousSubjectBean.getData()) {
            // Continuing the example above, grade 7 yields the subjects math and physics, in reply
            // order.
            if (gradeId == tagInfoOneBean.getGrade()) {
                String subjectName = tagInfoOneBean.getSubjectName();
                SubjectBean subjectBean = new SubjectBean(
                        tagInfoOneBean.getCourseId(),
                        subjectName,
                        false);
                subjectBeanList.add(subjectBean);
            }
        }
        if (subjectBaseQuickAdapter != null) {
            subjectBaseQuickAdapter.notifyDataSetChanged();
        }
        // When the chosen grade has no subjects, the list is left empty, subjectId keeps its
        // previous value, and no request is sent, so the grid keeps the videos it already shows.
        if (subjectBeanList.size() > 0) {
            subjectBeanList.get(0).setChecked(true);
            subjectId = subjectBeanList.get(0).getSubjectId();
            subjectBaseQuickAdapter.notifyDataSetChanged();
            //此时ID准备就绪，开始请求数据
            getMicroList();
        }
    }

    private void initSubjectTabView(View rootView) {
        subjectlistRecyclerView = rootView.findViewById(R.id.request_subject_tab_list);
        LinearLayoutManager layoutManager = new WrapLinearLayoutManager(mContext);
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        subjectlistRecyclerView.setLayoutManager(layoutManager);
        subjectBaseQuickAdapter = new BaseQuickAdapter<SubjectBean, BaseViewHolder>(R.layout.item_tab_request_homework, subjectBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, SubjectBean item) {
                TextView titleView = helper.getView(R.id.item_tv_tab_text);
                titleView.setText(item.getSubjectName());
                if (item.isChecked()) {
                    titleView.setTextColor(getResources().getColor(R.color.xxc));
                } else {
                    titleView.setTextColor(getResources().getColor(R.color.app_desc_color));
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As with grades, everything is unchecked first so only one subject is
                        // highlighted; gradeId is left unchanged.
                        for (SubjectBean subjectBean : subjectBeanList) {
                            subjectBean.setChecked(false);
                        }
                        item.setChecked(true);
                        subjectId = item.getSubjectId();
                        subjectBaseQuickAdapter.notifyDataSetChanged();
                        //开始请求数据
                        getMicroList();
                    }
                });
            }
        };
        subjectlistRecyclerView.setAdapter(subjectBaseQuickAdapter);
    }

    private void initVideoList(View rootView) {
        famousVideoList = rootView.findViewById(R.id.famous_video_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),
                2);
        famousVideoList.setLayoutManager(gridLayoutManager);

        famousJingPinVideoAdapter = new FamousVideoAdapter(videoBeanList, 3);
        famousJingPinVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!ClickGuard.isRapidClick()) {
                    // The position indexes videoBeanList directly because it is the adapter's
                    // backing list, and rapid repeat taps are dropped.
                    JingpinFirstNode.DataBean dataBean = videoBeanList.get(position);
                    PlayVideoActivity.jumpToMe(mContext, dataBean.getTid(), dataBean.getName());
                }
            }
        });
        famousJingPinVideoAdapter.bindToRecyclerView(famousVideoList);
    }


    /**
     * Compares the row's grade with every grade collected so far, so the first row for a grade
     * adds the tab and later rows for it are skipped.
     */
    private boolean isInGradeList(FamousSubjectBean.DataBean tagInfoOneBean) {
        for (GradeBean gradeBean : gradeBeanList) {
            if (gradeBean.getGradeId() == tagInfoOneBean.getGrade()) {
                return true;
            }
        }
        return false;
    }
}
