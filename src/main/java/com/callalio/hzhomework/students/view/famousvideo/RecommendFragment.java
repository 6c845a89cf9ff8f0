/*
 * Shows one video page per subject of the stored grade, with a row of subject titles above a
 * ViewPager. onCreate fills the subject list once, from the grade id in SharedPrefs and
 * SubjectProvider. The pager adapter and the title navigator are built later, in onCreateView, and
 * both read that same list by index. Tapping a title moves the pager to that index, and
 * ViewPagerHelper makes the title colors follow the pager as it is swiped. Each page is a
 * VideoListFragment built from that subject's id.
 */
package com.callalio.hzhomework.students.view.famousvideo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragment;
import com.callalio.hzhomework.students.bean.SubjectBean;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.SubjectProvider;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 名校视频界面
 */
public class RecommendFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shared by the pager adapter and the title navigator, so position i means the same subject in
     * both; only getBasicData adds to it.
     */
    private List<SubjectBean> mSubjectList;
    private ViewPager vpVideoList;
    /**
     * Set in onAttach, which runs before onCreate, so getBasicData and the navigator built in
     * onCreateView can both use it.
     */
    private Context mContext;


    public RecommendFragment() {
        mSubjectList = new ArrayList<>();
    }

    private void findViewsAndSetListener(View rootView) {
        vpVideoList = rootView.findViewById(R.id.vp_video_list);
        // The child fragment manager is used because the page fragments live inside this fragment
        // rather than directly in the activity.
        vpVideoList.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        // Must run after vpVideoList is assigned, because the title click handlers and
        // ViewPagerHelper.bind both use it.
        initMagicIndicator(rootView);
    }


    /**
     * 获取基础信息
     */
    private void getBasicData() {
        //获取当前的年级id
        int gradeID = SharedPrefs.getInt("GRADE_ID");
        //获取对应年级下的所有学科列表
        mSubjectList.addAll(SubjectProvider.getSubjects(mContext, gradeID));
        //设置首页默认的学科选中状态
        mSubjectList.get(0).setChecked(true);
    }

    /**
     * 初始化顶部的学科导航
     */
    private void initMagicIndicator(View rootView) {
        MagicIndicator magicIndicator = rootView.findViewById(R.id.magic_indicator);

        // The count and the titles come straight from mSubjectList, so the list must already be
        // filled; onCreate does this before onCreateView runs.
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mSubjectList == null ? 0 : mSubjectList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(mSubjectList.get(index).getSubjectName());
                colorTransitionPagerTitleView.setTextSize(14);
                // ColorTransitionPagerTitleView blends between these two colors as the pager
                // scrolls, so the selected subject's title turns blue.
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.font_name_gray));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.font_name_blue));
                colorTransitionPagerTitleView.setOnClickListener(view -> {
                    //视图所在位置和子项一致，故利用此机制跳转ViewPager
                    vpVideoList.setCurrentItem(index);


                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is supplied, so only the title color marks the selected subject.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so the highlight
        // follows swipes as well as title taps.
        ViewPagerHelper.bind(magicIndicator, vpVideoList);
    }


    class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mSubjectList.size();
        }

        @Override
        public Fragment getItem(int position) {
            SubjectBean subjectBean = mSubjectList.get(position);
            // Each page is built from only the subject id at the same position the navigator uses
            // for its title.
            return VideoListFragment.newInstance(subjectBean.getSubjectId());
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the ViewPager treat every existing page as changed on
            // notifyDataSetChanged, so all pages are rebuilt from the current list.
            return POSITION_NONE;
        }
    }

    /**
     * 创建Fragment实例
     */
    public static RecommendFragment newInstance() {
        return new RecommendFragment();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the subject list before onCreateView builds the pager and the navigator that read
        // it; it relies on mContext, which onAttach has already set.
        getBasicData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_recommend, container, false);
        findViewsAndSetListener(view);
        return view;
    }


}
