/*
 * Shows a student's papers in three tabs, one list fragment per tab, inside a ViewPager that stays
 * in step with a tab bar. It also offers three drop-down filters: subject with school stage, paper
 * type, and date. Each filter choice is broadcast on EventBus as a FilterState. The chosen subject
 * id and stage are saved in SharedPrefs and restored each time the view is created. onAttach must
 * run first, because it stores the Context that the ResourceOptions lookups in getBasicData need.
 * getBasicData must also run before findViewsAndSetListener, since it fills the fragment list, the
 * tab entities and the subject label.
 */
package com.callalio.hzhomework.students.view.famouspaper;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.FragmentListPagerAdapter;
import com.callalio.hzhomework.students.adapter.PaperTabEntity;
import com.callalio.hzhomework.students.base.BaseFragment;
import com.callalio.hzhomework.students.bean.GetSubjectRequest;
import com.callalio.hzhomework.students.bean.PaperTypeBean;
import com.callalio.hzhomework.students.bean.famouspaper.FilterDataBean;
import com.callalio.hzhomework.students.constant.ServerUrls.GradeLevel;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.event.FilterState;
import com.callalio.hzhomework.students.tools.ResourceOptions;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.viewhelper.CalendarFilterPopupWindow;
import com.callalio.hzhomework.students.viewhelper.DrawableTextView;
import com.callalio.hzhomework.students.viewhelper.SingleFilterPopup;
import com.callalio.hzhomework.students.viewhelper.GradeFilterPopup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的试卷fragment
 */
public class MyPaperFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Key under which newInstance stores the grade level in the arguments bundle, and under which
     * getBasicData reads it back.
     */
    public static final String SCHOOL_LEVEL = "SCHOOL_STAGE";
    public static final String SUBJECT_ID = "SUBJECT_ID";
    /**
     * Tab titles (completed, unfinished, favorited); their order pairs with the list fragments
     * built in initFragment, which receive 2, 1 and 3 as their third argument.
     */
    private String[] mTitles = {"已完成", "未完成", "已收藏"};
    /**
     * Rebuilt in initFragment from mTitles and handed to the tab bar in findViewsAndSetListener.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private FragmentListPagerAdapter mAdapter;
    private Context mContext;
    private RelativeLayout mainHomeWorkPage;
    private DrawableTextView subjectTV;
    /**
     * Stage name matched by the switch in checkSyncSubject, such as "PRIMARY"; restored from
     * prefs, or derived from schoolLevel when prefs hold an empty string.
     */
    private String mMyStage;
    private String mSubjectName;
    /**
     * Selected subject id, passed to every list fragment and persisted as "MY_SUBJECT_ID".
     */
    private int mSubjectId;
    private RelativeLayout subjectRelativeLayout;
    private RelativeLayout paperTypeRelativeLayout;
    private RelativeLayout datefilterRelativeLayout;

    private DrawableTextView paperTypeFilterTV;
    private DrawableTextView dateFilterTV;

    private CalendarFilterPopupWindow calendarFilterPopupWindow;

    private FrameLayout frameLayout;
    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * Filter kinds stamped on each FilterDataBean, so a FilterState receiver can tell which filter
     * produced it.
     */
    public static int FILTER_SUBJECT = 0;
    public static int FILTER_PAPERTYPE = 1;
    public static int FILTER_DATE = 2;

    private GradeFilterPopup subjectListPopupWindow;

    /**
     * One subject list per stage, handed to GradeFilterPopup when it is first created.
     */
    private List<FilterDataBean> subjectPrimaryFilterList = new ArrayList<>();
    private List<FilterDataBean> subjectJuniorFilterList = new ArrayList<>();
    private List<FilterDataBean> subjectSeniorFilterList = new ArrayList<>();
    /**
     * Paper-type options for the current stage, always headed by an "All" entry with id 0.
     */
    private List<FilterDataBean> paperTypeFilterList = new ArrayList<>();

    private SingleFilterPopup paperTypeFilterPopupWindow;

    /**
     * Default only; getBasicData replaces it with the value from the arguments.
     */
    private GradeLevel schoolLevel = GradeLevel.SENIOR_MIDDLE;

    /**
     * Stores the grade level as a Serializable argument. getBasicData dereferences getArguments()
     * without a null check, so a fragment created without arguments throws a NullPointerException
     * when its view is built.
     */
    public static MyPaperFragment newInstance(GradeLevel schoolLevel) {

        Bundle args = new Bundle();

        args.putSerializable(SCHOOL_LEVEL, schoolLevel);
        MyPaperFragment fragment = new MyPaperFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Cancels pending requests queued under this tag when the fragment stops, before the
     * superclass handles the stop.
     */
    @Override
    public void onStop() {
        XyApplication.getInstance().cancelRequests((Object) "GET_DONE_PAPER_LIST_REQUEST");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mypaper, container, false);
        getBasicData();
        findViewsAndSetListener(view);
        return view;
    }

    /**
     * initSubjectList runs first because its checkSyncSubject call sets mSubjectId and mMyStage,
     * which initFragment and initPaperTypeDate both read. Passing false skips the label update,
     * because paperTypeFilterTV has not been looked up yet.
     */
    private void getBasicData() {
        schoolLevel = (GradeLevel) getArguments().getSerializable(SCHOOL_LEVEL);
        initSubjectList();
        initFragment();
        initPaperTypeDate(false);
    }

    private void findViewsAndSetListener(View view) {
        final CommonTabLayout tlMyPaper = view.findViewById(R.id.user_paper_tablayout);
        final ViewPager vpMyPaper = view.findViewById(R.id.user_paper_viewpager);
        //使用适配器将ViewPager与Fragment绑定在一起
        vpMyPaper.setOffscreenPageLimit(2);

        mAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), mFragments);
        vpMyPaper.setAdapter(mAdapter);
        tlMyPaper.setTabData(mTabEntities);
        // Selecting a tab moves the pager and closes whichever filter popup is open, so no popup
        // stays over the new page.
        tlMyPaper.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {


                vpMyPaper.setCurrentItem(position);
                if (subjectListPopupWindow != null && subjectListPopupWindow.isShowing()) {
                    subjectListPopupWindow.dismiss();
                }
                if (paperTypeFilterPopupWindow != null && paperTypeFilterPopupWindow.isShowing()) {
                    paperTypeFilterPopupWindow.dismiss();
                }
                if (calendarFilterPopupWindow != null && calendarFilterPopupWindow.isShowing()) {
                    calendarFilterPopupWindow.dismiss();
                }
            }

            @Override
            public void onTabReselect(int position) {


            }
        });

        //ViewPager切换回调
        vpMyPaper.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step when the user swipes pages instead of tapping tabs.
                tlMyPaper.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        vpMyPaper.setCurrentItem(0);
        mainHomeWorkPage = view.findViewById(R.id.main_homework_page);

        subjectTV = view.findViewById(R.id.subject_tv);
        // mSubjectName was set by checkSyncSubject during getBasicData.
        subjectTV.setText(mSubjectName);
        frameLayout = view.findViewById(R.id.frameLayout);
        paperTypeFilterTV = view.findViewById(R.id.paper_type_filter_tv);
        dateFilterTV = view.findViewById(R.id.date_filter_tv);
        subjectRelativeLayout = view.findViewById(R.id.subject_relative_layout);
        paperTypeRelativeLayout = view.findViewById(R.id.paper_type_relative_layout);
        datefilterRelativeLayout = view.findViewById(R.id.date_filter_relative_layout);
        // Clicks are taken on the text views, not the surrounding layouts, and all three are
        // routed to onClick.
        subjectTV.setOnClickListener(this);
        paperTypeFilterTV.setOnClickListener(this);
        dateFilterTV.setOnClickListener(this);

    }

    /**
     * Clearing both lists first means a repeated call rebuilds three pages and three tabs rather
     * than adding duplicates. Each list fragment receives the subject and stage that are current
     * at this moment.
     */
    private void initFragment() {
        mFragments.clear();
        mTabEntities.clear();
        mFragments.add(MyPaperListFragment.newInstance(mSubjectId, mMyStage, 2));
        mFragments.add(MyPaperListFragment.newInstance(mSubjectId, mMyStage, 1));
        mFragments.add(MyPaperListFragment.newInstance(mSubjectId, mMyStage, 3));
        for (String mTitle : mTitles) {
            mTabEntities.add(new PaperTabEntity(mTitle, R.drawable.ic_paper_tab_selected, R.drawable.ic_paper_tab_unselected));
        }

    }

    /**
     * Builds the paper-type options for mMyStage. For a stage with types A and B, the list becomes
     * [All (id 0, checked), A, B]. If the lookup returns null or empty, the method returns early
     * and the previous list and label are left unchanged. isUpdateText is true only after a
     * subject change, which resets the visible label to "All".
     */
    private void initPaperTypeDate(boolean isUpdateText) {
        List<PaperTypeBean> paperTypeBeens = ResourceOptions.getPaperTypesByStageName(mContext, mMyStage);
        if (paperTypeBeens == null || paperTypeBeens.isEmpty()) {
            return;
        }
        paperTypeFilterList.clear();
        FilterDataBean bean = new FilterDataBean();
        bean.setFilterId(0);
        bean.setChecked(true);
        bean.setFilterType(FILTER_PAPERTYPE);
        bean.setFilterName("全部");
        if (isUpdateText) {
            paperTypeFilterTV.setText(bean.getFilterName());
        }
        paperTypeFilterList.add(bean);
        for (PaperTypeBean paperTypeBean : paperTypeBeens) {
            bean = new FilterDataBean();
            bean.setFilterType(FILTER_PAPERTYPE);
            bean.setFilterId(paperTypeBean.getId());
            bean.setFilterName(paperTypeBean.getName());
            paperTypeFilterList.add(bean);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored; only the three filter labels register this listener.
        switch (v.getId()) {
            case R.id.subject_tv:
                showSubjectListWindow();
                break;
            case R.id.paper_type_filter_tv:

                showPaperTypeFilterWindow();
                break;
            case R.id.date_filter_tv:
                showDateFilterWindow();
                break;
        }
    }

    /**
     * Closes the other two popups first so only one filter is open. The calendar popup is created
     * once on the first click and reused afterwards, and each date choice is posted as a
     * FilterState.
     */
    private void showDateFilterWindow() {
        if (subjectListPopupWindow != null && subjectListPopupWindow.isShowing()) {
            subjectListPopupWindow.dismiss();
        }
        if (paperTypeFilterPopupWindow != null && paperTypeFilterPopupWindow.isShowing()) {
            paperTypeFilterPopupWindow.dismiss();
        }
        if (calendarFilterPopupWindow == null) {
            calendarFilterPopupWindow = new CalendarFilterPopupWindow(getContext());
            calendarFilterPopupWindow.setOutsideTouchable(false);
            calendarFilterPopupWindow.setFocusable(false);

            calendarFilterPopupWindow.setListener(bean -> {
                EventBus.getDefault().post(new FilterState(bean));
            });
        }
        calendarFilterPopupWindow.show(mainHomeWorkPage, datefilterRelativeLayout, dateFilterTV, frameLayout);
    }

    /**
     * Like the date filter, this closes the other popups, creates its popup lazily with
     * paperTypeFilterList, and posts each selection on EventBus.
     */
    private void showPaperTypeFilterWindow() {

        if (subjectListPopupWindow != null && subjectListPopupWindow.isShowing()) {
            subjectListPopupWindow.dismiss();
        }

        if (calendarFilterPopupWindow != null && calendarFilterPopupWindow.isShowing()) {
            calendarFilterPopupWindow.dismiss();
        }

        if (paperTypeFilterPopupWindow == null) {
            paperTypeFilterPopupWindow = new SingleFilterPopup(getContext(), paperTypeFilterList);
            paperTypeFilterPopupWindow.setOutsideTouchable(false);
            paperTypeFilterPopupWindow.setFocusable(false);
            paperTypeFilterPopupWindow.setOnFilterSelectedListener(bean -> EventBus.getDefault().post(new FilterState(bean)));
        }
        // Called on every click, anchored to the same page, layout, label and frame that the other
        // filters use.
        paperTypeFilterPopupWindow.toggleDropDown(mainHomeWorkPage, paperTypeRelativeLayout, paperTypeFilterTV, frameLayout);
    }

    /**
     * 选择学科弹窗
     */
    private void showSubjectListWindow() {
        if (paperTypeFilterPopupWindow != null && paperTypeFilterPopupWindow.isShowing()) {
            paperTypeFilterPopupWindow.dismiss();
        }
        if (calendarFilterPopupWindow != null && calendarFilterPopupWindow.isShowing()) {
            calendarFilterPopupWindow.dismiss();
        }
        if (subjectListPopupWindow == null) {
            subjectListPopupWindow = new GradeFilterPopup(getContext(), mMyStage, subjectPrimaryFilterList, subjectJuniorFilterList, subjectSeniorFilterList);
            subjectListPopupWindow.setOutsideTouchable(false);
            subjectListPopupWindow.setFocusable(false);
            // A subject choice updates and persists both the subject id and the stage. It posts a
            // FilterState carrying the stage as its keyword, then rebuilds the paper-type options
            // for the new stage and resets their label.
            subjectListPopupWindow.setOnFilterSelectedListener((bean, selectedStageName) -> {

                this.mSubjectId = bean.getFilterId();
                SharedPrefs.putInt("MY_SUBJECT_ID", mSubjectId);
                this.mMyStage = selectedStageName;
                SharedPrefs.putString("MY_SCHOOL_STAGE", mMyStage);
                FilterState filterState = new FilterState(bean);
                filterState.setKeyword(mMyStage);

                EventBus.getDefault().post(filterState);
                initPaperTypeDate(true);
            });
        }
        subjectListPopupWindow.toggleDropDown(mainHomeWorkPage, subjectRelativeLayout, subjectTV, frameLayout);
    }

    /**
     * Builds the three per-stage subject lists, each entry tagged FILTER_SUBJECT, and then calls
     * checkSyncSubject, which must come after because it searches these lists.
     */
    private void initSubjectList() {
        subjectPrimaryFilterList.clear();
        subjectJuniorFilterList.clear();
        subjectSeniorFilterList.clear();

        for (GetSubjectRequest.DataEntity entity : ResourceOptions.getSubjectsByStage(mContext, GradeLevel.PRIMARY)) {
            FilterDataBean bean = new FilterDataBean();
            bean.setFilterType(FILTER_SUBJECT);
            bean.setFilterId(entity.getSubjectId());
            bean.setFilterName(entity.getSubjectName());
            subjectPrimaryFilterList.add(bean);
        }

        for (GetSubjectRequest.DataEntity entity : ResourceOptions.getSubjectsByStage(mContext, GradeLevel.JUNIOR_MIDDLE)) {
            FilterDataBean bean = new FilterDataBean();
            bean.setFilterType(FILTER_SUBJECT);
            bean.setFilterId(entity.getSubjectId());
            bean.setFilterName(entity.getSubjectName());
            subjectJuniorFilterList.add(bean);
        }

        for (GetSubjectRequest.DataEntity entity : ResourceOptions.getSubjectsByStage(mContext, GradeLevel.SENIOR_MIDDLE)) {
            FilterDataBean bean = new FilterDataBean();
            bean.setFilterType(FILTER_SUBJECT);
            bean.setFilterId(entity.getSubjectId());
            bean.setFilterName(entity.getSubjectName());
            subjectSeniorFilterList.add(bean);
        }

        checkSyncSubject();
    }

    /**
     * Restores the saved subject and stage. If the saved stage is an empty string, it falls back
     * to the stage name for schoolLevel, and that fallback is not written back to prefs here. Any
     * stage string other than "PRIMARY" or "JUNIOR_MIDDLE" uses the senior list.
     */
    private void checkSyncSubject() {
        mSubjectId = SharedPrefs.getInt("MY_SUBJECT_ID");
        mMyStage = SharedPrefs.getString("MY_SCHOOL_STAGE");
        if ("".equals(mMyStage)) {
            mMyStage = ResourceOptions.getStageName(schoolLevel);
        }
        boolean needSync = false;
        // Example: with saved id 5 and PRIMARY ids [3, 5, 7], entry 5 is checked and its name
        // becomes the label. With saved id 9, entry 3 is checked and 3 is saved. The loop does not
        // break, so if ids repeat, every match is checked and the last name wins. An empty stage
        // list makes get(0) throw IndexOutOfBoundsException.
        switch (mMyStage) {
            case "PRIMARY":
                for (FilterDataBean bean : subjectPrimaryFilterList) {
                    if (bean.getFilterId() == mSubjectId) {
                        bean.setChecked(true);
                        mSubjectName = bean.getFilterName();
                        needSync = true;
                    }
                }

                // No saved id matched, so the first subject of the stage becomes the selection and
                // is persisted.
                if (!needSync) {
                    subjectPrimaryFilterList.get(0).setChecked(true);
                    mSubjectId = subjectPrimaryFilterList.get(0).getFilterId();
                    mSubjectName = subjectPrimaryFilterList.get(0).getFilterName();
                    SharedPrefs.putInt("MY_SUBJECT_ID", mSubjectId);
                }
                break;
            case "JUNIOR_MIDDLE":
                for (FilterDataBean bean : subjectJuniorFilterList) {
                    if (bean.getFilterId() == mSubjectId) {
                        bean.setChecked(true);
                        mSubjectName = bean.getFilterName();
                        needSync = true;
                    }
                }

                // Same fallback for the junior list, where the first entry is chosen and its id
                // saved.
                if (!needSync) {
                    subjectJuniorFilterList.get(0).setChecked(true);
                    mSubjectId = subjectJuniorFilterList.get(0).getFilterId();
                    mSubjectName = subjectJuniorFilterList.get(0).getFilterName();
                    SharedPrefs.putInt("MY_SUBJECT_ID", mSubjectId);
                }
                break;
            case "SENIOR_MIDDLE":
            // Senior handling doubles as the default for any other stage string.
            default:
                for (FilterDataBean bean : subjectSeniorFilterList) {
                    if (bean.getFilterId() == mSubjectId) {
                        bean.setChecked(true);
                        mSubjectName = bean.getFilterName();
                        needSync = true;
                    }
                }

                // Same fallback for the senior list, where the first entry is chosen and its id
                // saved.
                if (!needSync) {
                    subjectSeniorFilterList.get(0).setChecked(true);
                    mSubjectId = subjectSeniorFilterList.get(0).getFilterId();
                    mSubjectName = subjectSeniorFilterList.get(0).getFilterName();
                    SharedPrefs.putInt("MY_SUBJECT_ID", mSubjectId);
                }
                break;
        }

    }
}
