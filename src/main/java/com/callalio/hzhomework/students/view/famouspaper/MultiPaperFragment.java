/*
 * Shows a row of subject tabs above a ViewPager of paper lists. newInstance packs the filter
 * values into arguments, and onCreate reads them back. onCreateView then builds the subject list
 * from a string array chosen by school level and creates one PaperListFragment per subject. It
 * also binds a MagicIndicator title bar to the pager. Selecting a page reports that subject's id
 * to the optional listener, and a ReportSummary event posted on EventBus replaces the filter
 * fields and rebuilds the pages when a view exists.
 */
package com.callalio.hzhomework.students.view.famouspaper;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragment;
import com.callalio.hzhomework.students.bean.GetSubjectRequest;
import com.callalio.hzhomework.students.constant.ServerUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.event.ReportSummary;
import com.callalio.hzhomework.students.gallery.filter.SubjectPagerAdapter;
import com.callalio.hzhomework.photosearch.view.ScaleTransitionPagerTitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class MultiPaperFragment extends BaseFragment {

    public static final String SUBJECT_ID = "SUBJECT_ID";
    public static final String SCHOOL_SYSTEM = "SCHOOL_SYSTEM";
    public static final String GRADE_ID = "GRADE_ID";
    public static final String ALL_PAPER_COUNT = "ALL_PAPER_COUNT";
    public static final String TODAY_PAPER_COUNT = "TODAY_PAPER_COUNT";
    public static final String SCHOOL_LEVEL = "SCHOOL_STAGE";


    /**
     * Stored under this key is the value newInstance receives as isFree, which getBasicData reads
     * back into mIsFree.
     */
    public static final String PAPER_TYPE_ID = "PAPER_TYPE_ID";
    public static final String PAPER_LEVEL_ID = "PAPER_LEVEL_ID";
    public static final String PAPER_YEAR = "PAPER_YEAR";
    public static final String AREA_ID = "AREA_ID";
    private int allPaperCount;

    private OnSwitchPaperListListener onSwitchPaperListListener;

    /**
     * Returns this so the call can be chained after newInstance; the listener may stay null, which
     * onPageSelected checks.
     */
    public MultiPaperFragment setOnSwitchPaperListListener(OnSwitchPaperListListener onSwitchPaperListListener) {
        this.onSwitchPaperListListener = onSwitchPaperListListener;
        return this;
    }

    /**
     * This is the position in mSubjectList whose id equals subjectId. getSubjectList never resets
     * it, so if no entry matches, the previous value (0 at first) is kept.
     */
    private int mCurIndex = 0;
    private int mIsFree;
    private String mAreaId;
    private int mGradeId;
    private int mPaperYear;
    private int mPaperTypeId;
    private int subjectId;
    private int todayPaperCount;
    private int schoolSystem;
    /**
     * This default is overwritten in getBasicData by the serialized argument.
     */
    private ServerUrls.GradeLevel schoolLevel = ServerUrls.GradeLevel.SENIOR_MIDDLE;

    private List<GetSubjectRequest.DataEntity> mSubjectList = new ArrayList<>();

    private List<Fragment> mFragments = new ArrayList<>();

    private ViewPager vpPagerList;
    private Context mContext;
    private MagicIndicator tlSubjects;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy rather than the view's lifetime, so events can
        // arrive while no view exists; onEvent checks for that.
        EventBus.getDefault().register(this);
        // Arguments must have been set, as newInstance does; any missing int key reads as 0.
        getBasicData();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_multi_paper, container, false);
        findViewsAndSetListener(view);
        // Clearing first keeps a recreated view, for example after returning from the back stack,
        // from appending a second set of page fragments.
        mFragments.clear();
        // This must follow findViewsAndSetListener, because it uses vpPagerList and tlSubjects.
        showSubjectPaperList();
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void findViewsAndSetListener(View view) {
        tlSubjects = view.findViewById(R.id.tl_subjects);
        vpPagerList = view.findViewById(R.id.vp_pager_list);
        vpPagerList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions match mSubjectList indices because the adapter is built from
                // that list. The local subjectId shadows the field and leaves it unchanged.
                int subjectId = mSubjectList.get(position).getSubjectId();
                if (onSwitchPaperListListener != null) {
                    onSwitchPaperListListener.onSwitchSubject(subjectId);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void getBasicData() {
        subjectId = getArguments().getInt(SUBJECT_ID);
        schoolSystem = getArguments().getInt(SCHOOL_SYSTEM);
        mGradeId = getArguments().getInt(GRADE_ID);
        allPaperCount = getArguments().getInt(ALL_PAPER_COUNT);
        todayPaperCount = getArguments().getInt(TODAY_PAPER_COUNT);
        schoolLevel = (ServerUrls.GradeLevel) getArguments().getSerializable(SCHOOL_LEVEL);
        mPaperTypeId = getArguments().getInt(PAPER_TYPE_ID);
        mIsFree = getArguments().getInt(PAPER_LEVEL_ID);
        mPaperYear = getArguments().getInt(PAPER_YEAR);
        mAreaId = getArguments().getString(AREA_ID);
    }

    private void getSubjectList() {
        mSubjectList.clear();
        String[] subjectNames;
        // Any level other than PRIMARY or JUNIOR_MIDDLE falls through to the senior array.
        switch (schoolLevel) {
            case PRIMARY:
                subjectNames = getResources().getStringArray(R.array.primary_school_subject_array);
                break;
            case JUNIOR_MIDDLE:
                subjectNames = getResources().getStringArray(R.array.junior_school_subject_array);
                break;
            case SENIOR_MIDDLE:
            default:
                subjectNames = getResources().getStringArray(R.array.senior_school_subject_array);
                break;
        }
        // each entry is "<subjectId>#<subjectName>"
        for (int i = 0; i < subjectNames.length; i++) {
            // Entry "3#X" gives id 3 and name "X". An entry without "#" or with a non-numeric id
            // makes this loop throw.
            String[] subjects = subjectNames[i].split("#");
            int subjectId = Integer.parseInt(subjects[0]);
            String subjectName = subjects[1];
            GetSubjectRequest.DataEntity subjectInfo = new GetSubjectRequest.DataEntity();
            subjectInfo.setSubjectId(subjectId);
            subjectInfo.setSubjectName(subjectName);
            // this.subjectId is the requested subject; the unqualified name is the id parsed from
            // the current entry.
            if (this.subjectId == subjectId) {
                mCurIndex = i;
            }

            mSubjectList.add(subjectInfo);
        }

    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setScrollPivotX(0.5f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The title count follows mSubjectList, so it must be filled before the navigator
                // is built.
                return mSubjectList == null ? 0 : mSubjectList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTransitionPagerTitleView.setMinScale(0.9f);
                scaleTransitionPagerTitleView.setText(mSubjectList.get(index).getSubjectName());
                scaleTransitionPagerTitleView.setTextSize(14);
                scaleTransitionPagerTitleView.setNormalColor(Color.parseColor("#2C2C2C"));
                scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor("#69D76F"));
                // Tapping a title moves the pager; the reverse direction is handled by
                // ViewPagerHelper.bind below.
                scaleTransitionPagerTitleView.setOnClickListener(v -> vpPagerList.setCurrentItem(index));
                return scaleTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn, so the selected tab shows only through the title's color
                // and scale change.
                return null;
            }
        });
        tlSubjects.setNavigator(commonNavigator);
        // This forwards the pager's scroll and selection callbacks to the indicator so the
        // highlighted title follows swipes.
        ViewPagerHelper.bind(tlSubjects, vpPagerList);
    }

    /**
     * Filters go through the arguments Bundle instead of fields, so getBasicData can read them
     * again when the fragment is recreated from saved state.
     */
    public static MultiPaperFragment newInstance(int subjectId, int schoolSystem, int gradeId, int allPaperCount, int todayPaperCount, ServerUrls.GradeLevel level, int paperType, int isFree, int paperYear, String areaId) {
        Bundle args = new Bundle();
        args.putInt(SUBJECT_ID, subjectId);
        args.putInt(SCHOOL_SYSTEM, schoolSystem);
        args.putInt(GRADE_ID, gradeId);
        args.putInt(ALL_PAPER_COUNT, allPaperCount);
        args.putInt(TODAY_PAPER_COUNT, todayPaperCount);
        args.putSerializable(SCHOOL_LEVEL, level);

        args.putInt(PAPER_TYPE_ID, paperType);
        args.putInt(PAPER_LEVEL_ID, isFree);
        args.putInt(PAPER_YEAR, paperYear);
        args.putString(AREA_ID, areaId);
        MultiPaperFragment fragment = new MultiPaperFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showSubjectPaperList() {
        getSubjectList();
        for (GetSubjectRequest.DataEntity subjectData : mSubjectList) {
            // Every page gets the same filters and counts; only the subject id differs.
            mFragments.add(PaperListFragment.newInstance(subjectData.getSubjectId(), schoolSystem, mPaperTypeId, mIsFree, mPaperYear, mGradeId, allPaperCount, todayPaperCount, mAreaId));
        }
        // Child fragment manager is used because the pages live inside this fragment.
        SubjectPagerAdapter pagerAdapter = new SubjectPagerAdapter(getChildFragmentManager(), mFragments, mSubjectList);
        vpPagerList.setAdapter(pagerAdapter);
        initMagicIndicator();

        // Set after the indicator is bound, so the listener registered by ViewPagerHelper sees the
        // move to the requested subject if the page changes.
        vpPagerList.setCurrentItem(mCurIndex);
    }

    @Override
    public void onStop() {
        // Pending requests tagged with this string are cancelled whenever the fragment stops.
        XyApplication.getInstance().cancelRequests((Object) "GET_SYNTHESIS_PAPER_LIST_REQUEST");
        super.onStop();
    }

    /**
     * EventBus finds this handler by its onEvent name and ReportSummary parameter. The summary's
     * getters are copied into the grade, subject, paper type, free flag, year, area and school
     * level fields in that order.
     */
    public void onEvent(ReportSummary summary) {
        mGradeId = summary.getTotal();
        subjectId = summary.getCount();
        mPaperTypeId = summary.getScore();
        mIsFree = summary.getCorrect();
        mPaperYear = summary.getRank();
        mAreaId = summary.getLabel();
        schoolLevel = summary.getStyle();
        // Fields are updated even when there is no view, so the next onCreateView builds its pages
        // from the new values.
        if (getView() == null) {
            return;
        }
        // Old fragments are dropped and showSubjectPaperList sets a new adapter, re-derives
        // mCurIndex and rebuilds the title bar.
        mFragments.clear();
        showSubjectPaperList();
    }

    /**
     * The listener receives the subject id of each page the pager selects.
     */
    public interface OnSwitchPaperListListener {
        void onSwitchSubject(int subjectId);
    }
}
