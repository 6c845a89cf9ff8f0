/*
 * Shows a two-level tab filter, grade then subject, above a two-column grid of video nodes, with
 * data coming through FamousVideoViewModel LiveData. On first resume both ids are 0, so it
 * requests the subject catalogue; on later resumes it reloads the grid with the current selection.
 * A catalogue reply builds the distinct grades and selects the first, which builds that grade's
 * subjects, selects the first, and requests the video list. Tapping a tab reruns the chain from
 * that level down. Nodes with no videos are dropped, an empty view shows if none remain, and
 * tapping a video opens the player.
 */
package com.callalio.hzhomework.students.view.famousvideo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter2.FamousVideoAdapter;
import com.callalio.hzhomework.students.base.BaseFragment;
import com.callalio.hzhomework.students.binding.AbstractRecyclerBinding;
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

public class BuBianFragment extends BaseFragment {
    /**
     * Inflated in onCreateView; it must exist before findViewsAndSetListener, which sets up all
     * three lists through it.
     */
    private AbstractRecyclerBinding fragmentBubianBinding;
    //第一个标签栏
    private BaseQuickAdapter gradeBaseQuickAdapter;
    //第二个标签栏
    private BaseQuickAdapter subjectBaseQuickAdapter;
    //视频列表
    private FamousVideoAdapter famousJingPinVideoAdapter;

    /**
     * The three lists are passed by reference to their adapters and refilled in place, so
     * notifyDataSetChanged shows the new content.
     */
    private List<GradeBean> gradeBeanList = new ArrayList<>();
    private List<SubjectBean> subjectBeanList = new ArrayList<>();
    private List<JingpinFirstNode.DataBean> videoBeanList = new ArrayList<>();
    /**
     * Latest catalogue reply; initGradeDatas and initSubjectDatas loop over its data, so they can
     * only run after the subjects observer has stored a non-null result.
     */
    private FamousSubjectBean getFamousSubjectBeanResult;
    /**
     * 0 means nothing chosen yet; onResume fetches the catalogue only while both ids are still 0.
     */
    private int gradeId = 0;
    private int subjectId = 0;
    private FamousVideoViewModel famousVideoViewModel;
    private Context mContext;

    private void findViewsAndSetListener() {
        // 年级标签栏
        initGradeTabView();
        //科目标签栏
        initSubjectTabView();

        //视频列表
        initVideoList();
        famousVideoViewModel = new ViewModelProvider(this).get(FamousVideoViewModel.class);
        // The lambda parameter shadows the field, hence the explicit this. Code 1200 is treated as
        // success; any other non-null reply shows its message, and a null reply is ignored.
        famousVideoViewModel.getSubjects().observe(getViewLifecycleOwner(), getFamousSubjectBeanResult -> {
            this.getFamousSubjectBeanResult = getFamousSubjectBeanResult;
            if (this.getFamousSubjectBeanResult != null && this.getFamousSubjectBeanResult.getCode() == 1200) {
                //初始年级标签栏数据
                initGradeDatas();
            } else if (this.getFamousSubjectBeanResult != null) {
                ToastUtil.showToast(mContext, this.getFamousSubjectBeanResult.getMessage());
            }
        });
        // Observers use the view lifecycle owner, so they are removed when the view is destroyed
        // and not doubled when onCreateView runs again.
        famousVideoViewModel.getBubianFirstNode().observe(getViewLifecycleOwner(), node -> {
            if (node != null && node.getCode() == 1200) {
                videoBeanList.clear();
                for (JingpinFirstNode.DataBean dataBean : node.getData()) {
                    // Example: nodes with video counts 5, 0 and 2 leave two cards in the grid.
                    if (dataBean.getVideoCount() == 0) {
                        //过滤掉目录视频数为0的
                    } else {
                        videoBeanList.add(dataBean);
                    }
                }
                if (videoBeanList.size() != 0) {
                    famousJingPinVideoAdapter.notifyDataSetChanged();
                } else {
                    // Inflated with no parent and set again each time the filtered list comes back
                    // empty.
                    View emptyView = LayoutInflater.from(mContext).inflate(R.layout.famous_video_item_no, null);
                    famousJingPinVideoAdapter.setEmptyView(emptyView);
                    famousJingPinVideoAdapter.notifyDataSetChanged();
                }
            } else if (node != null && node.getMessage() != null) {
                ToastUtil.showToast(mContext, node.getMessage());
            }

        });
    }

    private void getBuBianList() {
        // With no network, it shows a toast and sends nothing, leaving the current grid as it is.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.msg_title_net_error), Toast.LENGTH_SHORT);
            return;
        }
        // Capacity 3 covers the two ids plus the sign, which is computed over the ids before being
        // added.
        Map<String, String> params = new HashMap<>(3);
        params.put("subjectid", String.valueOf(subjectId));
        params.put("gradeid", String.valueOf(gradeId));

        String sign = SignUtil.generateSign(params);
        params.put("sign", sign);
        famousVideoViewModel.loadBubianFirstNode(params);
    }

    /**
     * 获取视频科目年级
     */
    private void getBuBianSubject() {
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.msg_title_net_error), Toast.LENGTH_SHORT);
            return;
        }
        Map<String, String> params = new HashMap<>(2);
        // vtypeid is fixed at 2 for this fragment's catalogue request.
        params.put("vtypeid", String.valueOf(2));
        String sign = SignUtil.generateSign(params);
        params.put("sign", sign);
        famousVideoViewModel.loadSubjects(params);
    }

    /**
     * 初始化年级数据集合
     */
    private void initGradeDatas() {
        gradeBeanList.clear();
        // Grades are deduplicated in order of first appearance. Example: entries with grades 7, 7,
        // 8 give tabs 7 then 8.
        for (FamousSubjectBean.DataBean dataBean : getFamousSubjectBeanResult.getData()) {
            if (!isInGradeList(dataBean)) {
                GradeBean gradeBean = new GradeBean(dataBean.getGrade(), dataBean.getGradeName(), "", false);
                gradeBeanList.add(gradeBean);
            }
        }
        // An empty catalogue leaves gradeId at its old value and no subjects are built, so a fresh
        // fragment will fetch the catalogue again on its next resume.
        if (gradeBeanList.size() > 0) {
            gradeBeanList.get(0).setChecked(true);
            gradeId = gradeBeanList.get(0).getGradeId();
            gradeBaseQuickAdapter.notifyDataSetChanged();
            //初始化科目标签栏
            initSubjectDatas(gradeId);
        }
    }

    /**
     * 初始化年级标签栏
     */
    private void initGradeTabView() {
        LinearLayoutManager linearLayoutManager = new WrapLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fragmentBubianBinding.firstList.setLayoutManager(linearLayoutManager);
        // The click listener is set again on each bind, and captures the item bound at that
        // moment.
        gradeBaseQuickAdapter = new BaseQuickAdapter<GradeBean, BaseViewHolder>(R.layout.bubian_item_tab_view, gradeBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, GradeBean item) {
                TextView tvTabView = helper.getView(R.id.tv_tab_view_text);
                tvTabView.setText(item.getGradeName());
                if (item.isChecked()) {
                    tvTabView.setTextColor(getResources().getColor(R.color.blue_color));
                } else {
                    tvTabView.setTextColor(getResources().getColor(R.color.default_text_color));
                }
                // Single selection: every grade is unchecked, the tapped one is checked, and its
                // subjects are rebuilt, which also requests a new video list.
                helper.itemView.setOnClickListener(v -> {
                    for (GradeBean grade : gradeBeanList) {
                        grade.setChecked(false);
                    }
                    item.setChecked(true);
                    gradeId = item.getGradeId();
                    gradeBaseQuickAdapter.notifyDataSetChanged();
                    //初始化科目标签栏
                    initSubjectDatas(item.getGradeId());
                });
            }
        };
        fragmentBubianBinding.firstList.setAdapter(gradeBaseQuickAdapter);
    }

    private void initSubjectDatas(int gradeId) {
        subjectBeanList.clear();
        for (FamousSubjectBean.DataBean dataBean : getFamousSubjectBeanResult.getData()) {
            // Each catalogue entry for this grade becomes one subject tab, with its courseId used
            // as the subject id.
            if (gradeId == dataBean.getGrade()) {
                String subjectName = dataBean.getSubjectName();
                SubjectBean subjectBean = new SubjectBean(dataBean.getCourseId(), subjectName, false);
                subjectBeanList.add(subjectBean);
            }
        }
        // If the grade has no subjects, subjectId keeps its previous value and no video request is
        // sent.
        if (subjectBeanList.size() > 0) {
            subjectBeanList.get(0).setChecked(true);
            subjectId = subjectBeanList.get(0).getSubjectId();
            subjectBaseQuickAdapter.notifyDataSetChanged();
            getBuBianList();
        }
    }

    /**
     * 初始化科目标签栏
     */
    private void initSubjectTabView() {
        // The icon is hidden but keeps its space, because INVISIBLE does not collapse the layout.
        fragmentBubianBinding.icon.setVisibility(View.INVISIBLE);
        LinearLayoutManager linearLayoutManager = new WrapLinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fragmentBubianBinding.secondList.setLayoutManager(linearLayoutManager);
        subjectBaseQuickAdapter = new BaseQuickAdapter<SubjectBean, BaseViewHolder>(R.layout.bubian_item_tab_view, subjectBeanList) {
            @Override
            protected void convert(BaseViewHolder helper, SubjectBean item) {
                TextView tvTabView = helper.getView(R.id.tv_tab_view_text);
                tvTabView.setText(item.getSubjectName());
                if (item.isChecked()) {
                    tvTabView.setTextColor(getResources().getColor(R.color.blue_color));
                } else {
                    tvTabView.setTextColor(getResources().getColor(R.color.default_text_color));
                }
                // Single selection as for grades; the video list is requested with the current
                // gradeId and the tapped subject's id.
                helper.itemView.setOnClickListener(v -> {
                    for (SubjectBean subject : subjectBeanList) {
                        subject.setChecked(false);
                    }
                    item.setChecked(true);
                    subjectId = item.getSubjectId();
                    subjectBaseQuickAdapter.notifyDataSetChanged();
                    getBuBianList();
                });
            }
        };
        fragmentBubianBinding.secondList.setAdapter(subjectBaseQuickAdapter);
    }

    /**
     * 初始化视频列表
     */
    private void initVideoList() {
        // Video cards are laid out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        fragmentBubianBinding.thirdList.setLayoutManager(gridLayoutManager);
        famousJingPinVideoAdapter = new FamousVideoAdapter(videoBeanList, 4);
        // position indexes videoBeanList, which holds only the nodes left after filtering.
        famousJingPinVideoAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!ClickGuard.isRapidClick()) {
                JingpinFirstNode.DataBean dataBean = videoBeanList.get(position);
                //跳转至播放视频页面
                PlayVideoActivity.jumpToMe(mContext, dataBean.getTid(), dataBean.getName());
            }
        });
        famousJingPinVideoAdapter.bindToRecyclerView(fragmentBubianBinding.thirdList);
    }

    /**
     * Linear scan of the grades already added; initGradeDatas calls it once per catalogue entry to
     * skip repeats.
     */
    private boolean isInGradeList(FamousSubjectBean.DataBean dataBean) {
        for (GradeBean grade : gradeBeanList) {
            if (grade.getGradeId() == dataBean.getGrade()) {
                return true;
            }
        }
        return false;
    }

    public static BuBianFragment newInstance() {
        return new BuBianFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored here because onAttach runs before onCreateView, where view setup and requests use
        // mContext.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentBubianBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_bubian, container, false);
        findViewsAndSetListener();
        return fragmentBubianBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both ids still 0 means no catalogue has been loaded and applied yet; otherwise the
        // current grade and subject are kept and only the grid is refreshed.
        if (gradeId == 0 && subjectId == 0) {
            getBuBianSubject();
        } else {
            getBuBianList();
        }
    }
}
