/*
 * A practice-paper picker: the student chooses a subject, a textbook version and a textbook
 * volume, and sees that textbook's chapter tree, built from the local database. Clicking a chapter
 * asks the server, through the view model, for the next paper. A second signed request then gets
 * that paper's submit status, and the status decides which paper screen opens. onCreateView first
 * reads the stage, subjects and course, then binds views, then loads versions, textbooks and
 * catalog, in that order. Each choice is saved under a SYNC_* preference key so it comes back when
 * the screen is reopened.
 */
package com.callalio.hzhomework.students.view.famouspaper;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.callalio.hzhomewok.basemodule.bean.CatalogNodeBean;
import com.callalio.hzhomewok.basemodule.bean.CourseBean;
import com.callalio.hzhomewok.basemodule.bean.TextBookBean;
import com.callalio.hzhomewok.basemodule.bean.TextBookVersionBean;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.CatalogAdapter;
import com.callalio.hzhomework.students.base.BaseFragment;
import com.callalio.hzhomework.students.bean.CommonBean.IntDataBean;
import com.callalio.hzhomework.students.bean.GetSubjectRequest;
import com.callalio.hzhomework.students.bean.famouspaper.FilterDataBean;
import com.callalio.hzhomework.students.bean.famouspaper.NextPaperBean;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.db.CatalogNodeDao;
import com.callalio.hzhomework.students.db.CourseDao;
import com.callalio.hzhomework.students.db.TextBookDao;
import com.callalio.hzhomework.students.db.TextBookVersionDao;
import com.callalio.hzhomework.students.famousvideo.api.FamousPaperApi;
import com.callalio.hzhomework.students.http.RetrofitClient;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.tools.AnswerUtils;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.hzhomework.students.tools.ResourceOptions;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.viewhelper.DrawableTextView;
import com.callalio.hzhomework.students.viewhelper.GradeFilterPopup;
import com.callalio.hzhomework.students.viewhelper.SingleFilterPopup;
import com.callalio.hzhomework.students.viewmodel.FamousPaperViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 同步练习界面
 */
public class SyncPaperFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Created in findViewsAndSetListener; skipToPaperListActivity calls it, so the views must be
     * bound before any chapter can be clicked.
     */
    private FamousPaperViewModel famousPaperViewModel;
    private DrawableTextView subjectTV;//科目
    private DrawableTextView paperTypeFilterTV;//版本
    private DrawableTextView dateFilterTV;//教材
    private RelativeLayout mainHomeWorkPage;
    private RelativeLayout subjectRelativeLayout;//科目布局
    private RelativeLayout paperTypeRelativeLayout;//版本布局
    private RelativeLayout datefilterRelativeLayout;//教材布局
    /**
     * The three popups are created on the first click of their label and reused after that; only
     * one of them is shown at a time.
     */
    private GradeFilterPopup subjectListPopupWindow;//科目弹窗
    private SingleFilterPopup courseFilterPopupWindow;//版本弹窗
    private SingleFilterPopup gradeFilterPopupWindow;//教材弹窗
    private FrameLayout frameLayout;

    /**
     * One entry per textbook version of courseId, with version ids as filter ids. It is cleared
     * and refilled in place by initTextbookList, never reassigned, so the list handed to the
     * version popup stays the fragment's working list.
     */
    private List<FilterDataBean> courseFilterList = new ArrayList<>();   //版本列表
    /**
     * One entry per textbook of the selected version, named by its volume. It is refilled in place
     * by initVersionList and by the version popup's listener.
     */
    private List<FilterDataBean> gradeFilterList = new ArrayList<>(); //教材列表

    private Context mContext;

    /**
     * Bundle key under which newInstance stores the GradeLevel that getBasicData reads back.
     */
    public final static String SCHOOL_LEVEL = "SCHOOL_STAGE";
    public final static String SUBJECT_ID = "SUBJECT_ID";

    private RecyclerView rvCatalog;
    private String mSubjectName= null;//当前科目名称

    /**
     * Stays at its old value (0 at first) when CourseDao finds no course for the current subject
     * and stage; it is sent as courseid when a paper is requested.
     */
    private int courseId = 0;//当前课程Id
    /**
     * Set by the next-paper observer just before getPaperSubmitStatus, whose callback reads it to
     * build the screen launch.
     */
    private NextPaperBean.DataBean paperDataBean;
    /**
     * Set to the clicked chapter id in skipToPaperListActivity before it is passed to
     * PaperAnalysisActivity.
     */
    private int chooseNodeId = 0;//当前章节id
    private String chooseNodeName = "";//当前章节名称
    /**
     * Selected textbook, saved as SYNC_TEXTBOOK_ID. initTextbookList compares it with each
     * textbook while it still holds the previous choice.
     */
    private int checkedTextbookId = 0;
    /**
     * Replaced by the argument value in getBasicData; this default only stands until then.
     */
    private ServerUrls.GradeLevel schoolLevel = ServerUrls.GradeLevel.SENIOR_MIDDLE;
    /**
     * TextBookVersionBean items, each holding its TextBookBean sub items. The list is typed as
     * MultiItemEntity, so the code reads it through a raw List cast.
     */
    private List<MultiItemEntity> textbookData = new ArrayList<>();
    /**
     * Top-level (depth 1) chapter nodes, with children nested below them; it is the data passed to
     * CatalogAdapter.
     */
    private List<MultiItemEntity> catalogData = new ArrayList<>();
    /**
     * Flat node list for the current textbook, scanned by getChapterLevel to find children.
     */
    private List<CatalogNodeBean> catalogNodeBeanList;
    private int mSubjectId;
    /**
     * Stage name as matched in checkSyncSubject: "PRIMARY", "JUNIOR_MIDDLE" or anything else,
     * which is handled as senior.
     */
    private String mSyncStage;
    /**
     * One subject list per stage, built in initSubjectList and all passed to the subject popup so
     * it can switch stage.
     */
    private List<FilterDataBean> subjectPrimaryFilterList = new ArrayList<>();
    private List<FilterDataBean> subjectJuniorFilterList = new ArrayList<>();
    private List<FilterDataBean> subjectSeniorFilterList = new ArrayList<>();

    /**
     * The fragment must be created through this method, because getBasicData casts the
     * SCHOOL_LEVEL argument without a check.
     */
    public static SyncPaperFragment newInstance(ServerUrls.GradeLevel schoolLevel) {

        Bundle args = new Bundle();
        args.putSerializable(SCHOOL_LEVEL, schoolLevel);
        SyncPaperFragment fragment = new SyncPaperFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //获取用户当前筛选条件
    private void checkSyncSubject() {
        // Restores the saved subject and stage. When the saved stage equals the empty string, the
        // stage name of this fragment's schoolLevel is used instead.
        mSubjectId = SharedPrefs.getInt("SYNC_SUBJECT_ID");
        mSyncStage = SharedPrefs.getString("SYNC_SCHOOL_STAGE");
        if ("".equals(mSyncStage)) {
            mSyncStage = ResourceOptions.getStageName(schoolLevel);
        }
        boolean isChecked = false;
        // Each branch marks every entry whose id equals the saved subject id; the loop does not
        // stop at the first match. A stage name not matched by a case falls to default and uses
        // the senior list.
        switch (mSyncStage){
            case "PRIMARY":
                 for (FilterDataBean bean:subjectPrimaryFilterList){
                     if (bean.getFilterId() == mSubjectId){
                         bean.setChecked(true);
                         mSubjectName = bean.getFilterName();
                         isChecked = true;
                     }
                 }
                 // No saved subject in this stage, so the first subject is chosen and saved. For
                 // example, saved id 5 with a list whose first id is 2 makes mSubjectId 2. The
                 // stage's list must be non-empty here.
                 if(!isChecked){
                     subjectPrimaryFilterList.get(0).setChecked(true);
                     mSubjectId = subjectPrimaryFilterList.get(0).getFilterId();
                     mSubjectName = subjectPrimaryFilterList.get(0).getFilterName();
                     SharedPrefs.putInt("SYNC_SUBJECT_ID", mSubjectId);
                 }
                break;
            case "JUNIOR_MIDDLE":
                for (FilterDataBean bean:subjectJuniorFilterList){
                    if (bean.getFilterId() == mSubjectId){
                        bean.setChecked(true);
                        mSubjectName = bean.getFilterName();
                        isChecked = true;
                    }
                }
                if(!isChecked){
                    subjectJuniorFilterList.get(0).setChecked(true);
                    mSubjectId = subjectJuniorFilterList.get(0).getFilterId();
                    mSubjectName = subjectJuniorFilterList.get(0).getFilterName();
                    SharedPrefs.putInt("SYNC_SUBJECT_ID", mSubjectId);
                }
                break;
            case "SENIOR_MIDDLE":
            default:
                for (FilterDataBean bean:subjectSeniorFilterList){
                    if (bean.getFilterId() == mSubjectId){
                        bean.setChecked(true);
                        mSubjectName = bean.getFilterName();
                        isChecked = true;
                    }
                }
                if(!isChecked){
                    subjectSeniorFilterList.get(0).setChecked(true);
                    mSubjectId = subjectSeniorFilterList.get(0).getFilterId();
                    mSubjectName = subjectSeniorFilterList.get(0).getFilterName();
                    SharedPrefs.putInt("SYNC_SUBJECT_ID", mSubjectId);
                }
                break;
        }
    }

    private void findViewsAndSetListener(View view) {
        mainHomeWorkPage = view.findViewById(R.id.main_homework_page);
        subjectTV = view.findViewById(R.id.subject_tv);
        // mSubjectName must already be set by checkSyncSubject, which runs from getBasicData
        // before this method in onCreateView.
        subjectTV.setText(mSubjectName);
        frameLayout = view.findViewById(R.id.fl);
        paperTypeFilterTV = view.findViewById(R.id.paper_type_filter_tv);
        dateFilterTV = view.findViewById(R.id.date_filter_tv);
        subjectRelativeLayout = view.findViewById(R.id.subject_relative_layout);
        paperTypeRelativeLayout = view.findViewById(R.id.paper_type_relative_layout);
        datefilterRelativeLayout = view.findViewById(R.id.datefilter_relative_layout);
        subjectTV.setOnClickListener(this);
        paperTypeFilterTV.setOnClickListener(this);
        dateFilterTV.setOnClickListener(this);
        rvCatalog = view.findViewById(R.id.catalogs_rv);

        //数据变化监听
        famousPaperViewModel = new ViewModelProvider(this).get(FamousPaperViewModel.class);
        // The observer is bound to the view lifecycle, so results stop arriving once the view is
        // destroyed. bussCode 0 means the chapter has no paper, 1 means all its papers are done,
        // and any other code carries paper data.
        famousPaperViewModel.getNextPaper().observe(getViewLifecycleOwner(), dataBean -> {
            if (dataBean.getBussCode() == 0) {
                dismissWaitDialog();
                ToastUtil.showToast("该章节下没有同步练习，小编正在努力补充...");
            }else if (dataBean.getBussCode() == 1){
                dismissWaitDialog();
                ToastUtil.showToast("你已经做完了本章节的所有练习，换个章节进行练习吧！");
            } else {
                // The wait dialog stays open here; getPaperSubmitStatus closes it when its reply
                // arrives.
                paperDataBean = dataBean.getData();
                getPaperSubmitStatus();
            }
        });
    }

    //获取Arguments传来的数据
    private void getBasicData() {
        // initSubjectList must run before getCourseId, because checkSyncSubject sets the
        // mSubjectId and mSyncStage that the course lookup needs.
        schoolLevel = (ServerUrls.GradeLevel) getArguments().getSerializable(SCHOOL_LEVEL);
        initSubjectList();
        getCourseId();
    }

    //获取目录数据
    private void getCatalogData(int textbookId) {
        // Builds the tree from a fresh flat list. Each depth-1 node has its sub items cleared and
        // is collapsed before its children are attached. Example: A(id 1, depth 1), B(id 2, parent
        // 1), C(id 3, parent 2) gives catalogData [A], with A→B→C.
        catalogData.clear();
        if (catalogNodeBeanList != null) catalogNodeBeanList = null;
        catalogNodeBeanList = new CatalogNodeDao(context).getCatalogNodes(textbookId);
        for (CatalogNodeBean baseNodeBean : catalogNodeBeanList) {
            if (baseNodeBean.getDepth() == 1) {
                baseNodeBean.setSubItems(null);
                baseNodeBean.setExpanded(false);
                List<CatalogNodeBean> secList = getChapterLevel(baseNodeBean);
                for (CatalogNodeBean nodeBean : secList) {
                    baseNodeBean.addSubItem(nodeBean);
                }
                catalogData.add(baseNodeBean);
            }
        }
    }

    //递归组装二级章节
    private List<CatalogNodeBean> getChapterLevel(CatalogNodeBean baseNodeBean) {
        // Returns the direct children of baseNodeBean in database order, each with its own subtree
        // attached by recursion. Every call scans the whole flat list.
        List<CatalogNodeBean> secList = new ArrayList<>();
        for (CatalogNodeBean nodeBean : catalogNodeBeanList) {
            if (baseNodeBean.getId() == nodeBean.getParentId()) {
                nodeBean.setSubItems(null);
                nodeBean.setExpanded(false);
                List<CatalogNodeBean> chapterList = getChapterLevel(nodeBean);
                for (CatalogNodeBean bean : chapterList) {
                    nodeBean.addSubItem(bean);
                }
                secList.add(nodeBean);
            }
        }
        return secList;
    }

    private void getCourseId() {
        // When no course matches, courseId keeps its previous value.
        CourseBean courseBean = new CourseDao(mContext).findCourse(mSubjectId, mSyncStage);
        if (courseBean != null) {
            courseId = courseBean.getCoursesId();
        }
    }

    //获取本试卷完成状态
    private void getPaperSubmitStatus() {
        // The sign is computed over the paper id and timestamp before it is added, so it does not
        // cover itself.
        Map<String, String> map = new HashMap<>();
        map.put("orginalpaperid", String.valueOf(paperDataBean.getOrginalPaperId()));
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("sign", SignUtil.generateSign(map));
        RetrofitClient.getInstance().create(FamousPaperApi.class).
                getPaperSubmitStatus(map).
                enqueue(new BaseCallback<IntDataBean>() {
                    @Override
                    public void onSuccess(IntDataBean intDataBean) {
                        // Closes the dialog opened in skipToPaperListActivity, whatever the status
                        // turns out to be.
                        dismissWaitDialog();
                        if (intDataBean != null) {
                            int data = intDataBean.getData();
                            // Status 0 opens a fresh attempt with the chosen chapter, 1 opens the
                            // finished answer sheet, and any other value resumes the paper in
                            // PaperQuesActivity.
                            if (data == 0) {//去答题
                                PaperAnalysisActivity.jumpToMe(mContext, paperDataBean.getOrginalPaperId(), paperDataBean.getTitle(), courseId, chooseNodeId, chooseNodeName, paperDataBean.isIsCllect(), data, 1,paperDataBean.getTypeId());
                            } else if (data == 1) {//看解析
                                FinishedPaperSheetActivity.jumpToMe(mContext, paperDataBean.getOrginalPaperId(), paperDataBean.getTitle(), paperDataBean.isIsCllect(),paperDataBean.getTypeId());
                            } else {//继续答题
                                PaperQuesActivity.jumpToMe(mContext, paperDataBean.getOrginalPaperId(), paperDataBean.getTitle(), 0, paperDataBean.isIsCllect(),paperDataBean.getTypeId());
                            }
                        } else {
                            // A null body is reported as a network error, and no screen is opened.
                            ToastUtil.showToast(mContext, getString(R.string.net_error));
                        }
                    }
                });
    }

    //初始化教材列表
    private void initBookList(boolean updateCheckedItem) {
        // With updateCheckedItem set, the saved textbook is restored if it is in gradeFilterList;
        // otherwise the first entry is used. Example: saved 42 with ids [40, 41] picks 40. If the
        // list is empty, the previous checkedTextbookId is kept and saved again.
        int cachedTextbookId = SharedPrefs.getInt("SYNC_TEXTBOOK_ID");
        boolean isChecked = false;
        if (updateCheckedItem) {
            for (FilterDataBean gradeFilterBean : gradeFilterList) {
                if (gradeFilterBean.getFilterId() == cachedTextbookId) {
                    isChecked = true;
                    gradeFilterBean.setChecked(true);
                    checkedTextbookId = gradeFilterBean.getFilterId();
                    // Label text is cut to 5 characters by AnswerUtils.truncate.
                    dateFilterTV.setText(AnswerUtils.truncate(gradeFilterBean.getFilterName(), 5));
                    break;
                }
            }
        }
        if (!isChecked) {
            if (!gradeFilterList.isEmpty()&&gradeFilterList.get(0) != null) {
                checkedTextbookId = gradeFilterList.get(0).getFilterId();
                gradeFilterList.get(0).setChecked(true);
                dateFilterTV.setText(AnswerUtils.truncate(gradeFilterList.get(0).getFilterName(), 5));
            }
        }
        SharedPrefs.putInt("SYNC_TEXTBOOK_ID", checkedTextbookId);
    }

    //初始化科目列表
    private void initSubjectList() {
        // Clearing first keeps repeated calls from adding duplicate subjects. checkSyncSubject at
        // the end needs all three lists filled.
        subjectPrimaryFilterList.clear();
        subjectJuniorFilterList.clear();
        subjectSeniorFilterList.clear();
        List<GetSubjectRequest.DataEntity> primarySubjects = ResourceOptions.getSubjectsByStage(mContext, ServerUrls.GradeLevel.PRIMARY);
        for (GetSubjectRequest.DataEntity subject : primarySubjects) {
            FilterDataBean filterDataBean = new FilterDataBean();
            filterDataBean.setFilterType(GradeFilterPopup.DEFAULT_TYPE);
            filterDataBean.setFilterId(subject.getSubjectId());
            filterDataBean.setFilterName(subject.getSubjectName());
            subjectPrimaryFilterList.add(filterDataBean);
        }
        List<GetSubjectRequest.DataEntity> juniorSubjects = ResourceOptions.getSubjectsByStage(mContext, ServerUrls.GradeLevel.JUNIOR_MIDDLE);
        for (GetSubjectRequest.DataEntity subject : juniorSubjects) {
            FilterDataBean filterDataBean = new FilterDataBean();
            filterDataBean.setFilterType(GradeFilterPopup.DEFAULT_TYPE);
            filterDataBean.setFilterId(subject.getSubjectId());
            filterDataBean.setFilterName(subject.getSubjectName());
            subjectJuniorFilterList.add(filterDataBean);
        }
        List<GetSubjectRequest.DataEntity> seniorSubjects = ResourceOptions.getSubjectsByStage(mContext, ServerUrls.GradeLevel.SENIOR_MIDDLE);
        for (GetSubjectRequest.DataEntity subject : seniorSubjects) {
            FilterDataBean filterDataBean = new FilterDataBean();
            filterDataBean.setFilterType(GradeFilterPopup.DEFAULT_TYPE);
            filterDataBean.setFilterId(subject.getSubjectId());
            filterDataBean.setFilterName(subject.getSubjectName());
            subjectSeniorFilterList.add(filterDataBean);
        }
        checkSyncSubject();
    }

    //初始化教材列表
    private void initTextbookList(boolean updateCheckedItem) {
        // Loads every version of courseId with its textbooks. Then initVersionList has to run
        // before initBookList, because it fills gradeFilterList, and the catalog is loaded for the
        // textbook that results. updateCheckedItem is true on first creation to restore saved
        // choices; it is false after a subject change, so the first entries are taken.
        courseFilterList.clear();
        gradeFilterList.clear();
        textbookData.clear();
        List<TextBookVersionBean> versionBeans = new TextBookVersionDao(mContext).getVersions(courseId);
        for (TextBookVersionBean versionBean : versionBeans) {
            List<TextBookBean> textBookBeanList = new TextBookDao(mContext).getTextBooks(versionBean.getCourseId(), versionBean.getId());
            for (TextBookBean textBookBean : textBookBeanList) {
                textBookBean.setVersionName(versionBean.getName());
                // checkedTextbookId still holds the previous choice here; initBookList may change
                // it later.
                textBookBean.setChecked(textBookBean.getId() == checkedTextbookId);
                versionBean.addSubItem(textBookBean);
            }
            textbookData.add(versionBean);
        }
        for (TextBookVersionBean textBookVersionBean : ((List<TextBookVersionBean>) (List) textbookData)) {
            FilterDataBean filterDataBean = new FilterDataBean();
            filterDataBean.setFilterId(textBookVersionBean.getId());
            filterDataBean.setFilterType(SingleFilterPopup.FILTER_VERSION);
            filterDataBean.setFilterName(textBookVersionBean.getName());
            courseFilterList.add(filterDataBean);
        }
        initVersionList(updateCheckedItem);
        initBookList(updateCheckedItem);
        getCatalogData(checkedTextbookId);
        showCatalog();
        rvCatalog.setVisibility(View.VISIBLE);
    }

    //初始化版本列表
    private void initVersionList(boolean updateCheckedItem) {
        // Restores the saved version. selectedIndex records which version's textbooks go into
        // gradeFilterList and stays 0 when nothing matches. Example: versions [7, 9] with saved id
        // 9 gives index 1 and the textbooks of version 9.
        int cachedVersionId = SharedPrefs.getInt("SYNC_VERSION_ID");
        int selectedIndex = 0;
        boolean isChecked = false;
        if (updateCheckedItem) {
            for (int index = 0; index < courseFilterList.size(); index++) {
                FilterDataBean courseFilterBean = courseFilterList.get(index);
                if (courseFilterBean.getFilterId() == cachedVersionId) {
                    isChecked = true;
                    selectedIndex = index;
                    courseFilterBean.setChecked(true);
                    chooseNodeId = courseFilterBean.getFilterId();
                    paperTypeFilterTV.setText(AnswerUtils.truncate(courseFilterBean.getFilterName(), 5));
                    break;
                }
            }
        }
        if (!isChecked) {
            if (!courseFilterList.isEmpty() && courseFilterList.get(0) != null) {
                chooseNodeId = courseFilterList.get(0).getFilterId();
                courseFilterList.get(0).setChecked(true);
                paperTypeFilterTV.setText(AnswerUtils.truncate(courseFilterList.get(0).getFilterName(), 5));
            }
        }
        // The value held in chooseNodeId is saved as the version. If courseFilterList is empty, it
        // is whatever the field held before.
        SharedPrefs.putInt("SYNC_VERSION_ID", chooseNodeId);
        // Guards against textbookData being empty when the course has no versions.
        if (selectedIndex < textbookData.size()) {
            List<TextBookBean> textBookBeanList = ((TextBookVersionBean) textbookData.get(selectedIndex)).getSubItems();
            for (TextBookBean textBookBean : textBookBeanList) {
                FilterDataBean courseFilterBean = new FilterDataBean();
                courseFilterBean.setFilterId(textBookBean.getId());
                courseFilterBean.setFilterName(textBookBean.getVolume());
                courseFilterBean.setFilterType(SingleFilterPopup.FILTER_TEXTBOOK);
                gradeFilterList.add(courseFilterBean);
            }
        }
    }

    //显示目录
    private void showCatalog() {
        // A new adapter is made on each call and replaces the old one, so changes to catalogData
        // only show after this runs again.
        CatalogAdapter catalogAdapter = new CatalogAdapter(catalogData);
        // A click always starts the next-paper request. Only when the adapter reports isChecked is
        // the node marked in the database.
        catalogAdapter.setListener((id, name, isChecked) -> {
            skipToPaperListActivity(id, name);
            if (isChecked) {
                //更新章节Item选中状态
                updateCatalogNodeChecked(id);
            }
        });
        // A grid with one span lays the chapters out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 1);
        rvCatalog.setAdapter(catalogAdapter);
        rvCatalog.setLayoutManager(gridLayoutManager);
    }

    //显示教材列表弹窗
    private void showGradeFilterWindow() {
        // Closes the other two popups first, so only one filter is shown at a time.
        if (subjectListPopupWindow != null && subjectListPopupWindow.isShowing()) {
            subjectListPopupWindow.dismiss();
        }
        if (courseFilterPopupWindow != null && courseFilterPopupWindow.isShowing()) {
            courseFilterPopupWindow.dismiss();
        }
        if (gradeFilterPopupWindow == null) {
            gradeFilterPopupWindow = new SingleFilterPopup(getContext(), gradeFilterList);
            gradeFilterPopupWindow.setOutsideTouchable(false);
            gradeFilterPopupWindow.setFocusable(false);
            // Choosing a textbook saves it and rebuilds the chapter tree for it; the version list
            // is left as it is.
            gradeFilterPopupWindow.setOnFilterSelectedListener(filterBean -> {
                checkedTextbookId = filterBean.getFilterId();
                SharedPrefs.putInt("SYNC_TEXTBOOK_ID", checkedTextbookId);
                getCatalogData(filterBean.getFilterId());
                showCatalog();
                rvCatalog.setVisibility(View.VISIBLE);
            });
        }
        gradeFilterPopupWindow.showAt(mainHomeWorkPage, datefilterRelativeLayout, dateFilterTV, frameLayout, 5);
    }

    //显示版本列表弹窗
    private void showPaperCourseFilterWindow() {
        if (subjectListPopupWindow != null && subjectListPopupWindow.isShowing()) {
            subjectListPopupWindow.dismiss();
        }
        if (gradeFilterPopupWindow != null && gradeFilterPopupWindow.isShowing()) {
            gradeFilterPopupWindow.dismiss();
        }
        if (courseFilterPopupWindow == null) {
            courseFilterPopupWindow = new SingleFilterPopup(getContext(), courseFilterList);
            courseFilterPopupWindow.setOutsideTouchable(false);
            courseFilterPopupWindow.setFocusable(false);
            // Choosing a version rebuilds the textbook list from that version's cached sub items
            // and selects its first textbook. If the version has no textbooks, the textbook label
            // and the catalog stay as they were.
            courseFilterPopupWindow.setOnFilterSelectedListener(filterBean -> {
                chooseNodeId = filterBean.getFilterId();
                SharedPrefs.putInt("SYNC_VERSION_ID", chooseNodeId);
                if (courseFilterList != null && courseFilterList.size() > 0) {
                    gradeFilterList.clear();
                    for (TextBookVersionBean textBookVersionBean : ((List<TextBookVersionBean>) (List) textbookData)) {
                        if (textBookVersionBean.getId() == chooseNodeId) {
                            List<TextBookBean> textBookBeanList = textBookVersionBean.getSubItems();
                            for (TextBookBean textBookBean : textBookBeanList) {
                                FilterDataBean courseFilterBean = new FilterDataBean();
                                courseFilterBean.setFilterId(textBookBean.getId());
                                courseFilterBean.setFilterName(textBookBean.getVolume());
                                courseFilterBean.setFilterType(SingleFilterPopup.FILTER_TEXTBOOK);
                                gradeFilterList.add(courseFilterBean);
                            }
                        }
                    }
                }
                if (!gradeFilterList.isEmpty() && gradeFilterList.get(0) != null) {
                    gradeFilterList.get(0).setChecked(true);
                    checkedTextbookId = gradeFilterList.get(0).getFilterId();
                    SharedPrefs.putInt("SYNC_TEXTBOOK_ID", checkedTextbookId);
                    dateFilterTV.setText(AnswerUtils.truncate(gradeFilterList.get(0).getFilterName(), 5));
                    getCatalogData(checkedTextbookId);
                    showCatalog();
                    rvCatalog.setVisibility(View.VISIBLE);
                }
            });
        }
        courseFilterPopupWindow.showAt(mainHomeWorkPage, paperTypeRelativeLayout, paperTypeFilterTV, frameLayout, 5);
    }

    private void showProgressDialog() {
        // The dialog cannot be cancelled. Pressing back instead finishes the host activity, which
        // must be a PaperHomeActivity for the cast to hold.
        showWaitDialog().setCancelable(false).setOnBackClickListener(() -> {
            ((PaperHomeActivity) mContext).finish();
            return false;
        });
    }

    //显示科目列表弹窗
    private void showSubjectListWindow() {
        // Closes the version and textbook popups before the subject popup is shown.
        if (courseFilterPopupWindow != null && courseFilterPopupWindow.isShowing()) {
            courseFilterPopupWindow.dismiss();
        }
        if (gradeFilterPopupWindow != null && gradeFilterPopupWindow.isShowing()) {
            gradeFilterPopupWindow.dismiss();
        }
        if (subjectListPopupWindow == null) {
            subjectListPopupWindow = new GradeFilterPopup(getContext(),mSyncStage,subjectPrimaryFilterList,subjectJuniorFilterList,subjectSeniorFilterList);
            subjectListPopupWindow.setOutsideTouchable(false);
            subjectListPopupWindow.setFocusable(false);
            // A new subject and stage are saved, courseId is looked up again, and the lists are
            // rebuilt with updateCheckedItem false, so the first version and textbook are
            // selected.
            subjectListPopupWindow.setOnFilterSelectedListener((bean,stage) -> {
                mSubjectId = bean.getFilterId();
                SharedPrefs.putInt("SYNC_SUBJECT_ID", mSubjectId);
                mSyncStage = stage;
                SharedPrefs.putString("SYNC_SCHOOL_STAGE", mSyncStage);
                getCourseId();
                initTextbookList(false);
            });
        }
        subjectListPopupWindow.toggleDropDown(mainHomeWorkPage, subjectRelativeLayout, subjectTV, frameLayout);
    }

    // 跳转试卷列表页面
    private void skipToPaperListActivity(int nodeId, String nodeName) {
        // The chapter is recorded before the network check, so it changes even when no request is
        // sent.
        chooseNodeId = nodeId;
        chooseNodeName = nodeName;
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.network_connect_failed), Toast.LENGTH_SHORT);
            return;
        }
        showProgressDialog();
        Map<String, String> parameters = new HashMap<>();
        // Paper id 0 and type id 0 go with the course and chapter. The sign covers these four
        // values, and the result arrives through the observer set in findViewsAndSetListener.
        parameters.put("orginalpaperid", String.valueOf(0));
        parameters.put("courseid", String.valueOf(courseId));
        parameters.put("nodeid", String.valueOf(nodeId));
        parameters.put("typeid", String.valueOf(0));
        parameters.put("sign", SignUtil.generateSign(parameters));
        famousPaperViewModel.loadNextPaper(parameters);

    }

    /**
     * 章节点击后更新本地数据库
     * @param nodeId 被点击章节ID
     */
    private void updateCatalogNodeChecked(int nodeId) {
        // The database write runs on a separate thread so that it stays off the main thread;
        // catalogData in memory is not changed.
        new Thread() {
            @Override
            public void run() {
                super.run();
                new CatalogNodeDao(context).markChecked(nodeId);
            }
        }.start();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored here because onCreateView, which runs later, passes mContext to the DAOs and the
        // subject lookup.
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }




    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: arguments and subjects are read first, then views are bound and labelled,
        // then the textbook lists and catalog, which write into those views, are loaded.
        View view = inflater.inflate(R.layout.fragment_sync_paper, container, false);
        getBasicData();
        findViewsAndSetListener(view);
        initTextbookList(true);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Only the three filter labels have this listener; any other id is ignored.
        switch (view.getId()) {
            case R.id.subject_tv:
                showSubjectListWindow();
                break;
            case R.id.paper_type_filter_tv:
                showPaperCourseFilterWindow();
                break;
            case R.id.date_filter_tv:
                showGradeFilterWindow();
                break;
        }
    }
}
