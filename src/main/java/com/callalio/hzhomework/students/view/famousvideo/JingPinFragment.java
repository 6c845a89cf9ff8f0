/*
 * Builds the subject tabs and pager of the video section. onCreateView registers an observer on
 * FamousVideoViewModel.getSubjects, then requests subjects with vtypeid 0 through loadSubjects. A
 * success result (code 1200) goes to initSubjectDatas. It rebuilds mSubjectList without repeated
 * course ids, marks the first tab checked and attaches the pager adapter and indicator. Each page
 * is a JingPinVideoListFragment for one subject id. vpVideoList is first set inside
 * initSubjectDatas, so the pager and tabs exist only after a successful result.
 */
package com.callalio.hzhomework.students.view.famousvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragment;
import com.callalio.hzhomework.students.bean.SubjectBean;
import com.callalio.hzhomework.students.bean.famousvideo.FamousSubjectBean;
import com.callalio.hzhomework.students.viewmodel.FamousVideoViewModel;
import com.callalio.hzhomework.students.http.common.SignUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.gkbb.utils.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.jetbrains.annotations.NotNull;

/**
 * 学习视频界面中的视频界面
 */

public class JingPinFragment extends BaseFragment implements View.OnClickListener {

    private Context mContext;
    private ViewPager vpVideoList;
    private List<SubjectBean> mSubjectList = new ArrayList<>();
    private FamousVideoViewModel famousVideoViewModel;
    /**
     * Latest subjects result, stored by the observer and read by initSubjectDatas.
     */
    private FamousSubjectBean getFamousSubjectBeanResult;

    private void findViewsAndSetListener(View view) {
        // Scoped to this fragment, so the view model and its LiveData survive while the fragment
        // does.
        famousVideoViewModel = new ViewModelProvider(this).get(FamousVideoViewModel.class);
        // Bound to the view lifecycle. The lambda captures the root view so the tabs are built
        // into it.
        famousVideoViewModel.getSubjects().observe(getViewLifecycleOwner(), result -> {
            getFamousSubjectBeanResult = result;
            // A null or non-1200 result shows a toast and leaves the existing tabs as they are.
            if (getFamousSubjectBeanResult == null || getFamousSubjectBeanResult.getCode() != 1200) {
                ToastUtil.showToast(mContext, getString(R.string.loadSubjectFailed));
                return;
            }
            initSubjectDatas(view);
        });
    }

    private void getJingpinSubject() {
        // When offline, only a toast is shown; no request is made, so no tabs appear until the
        // view is created again.
        if (!CommonUtil.isNetworkConnected(mContext)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.net_error), Toast.LENGTH_SHORT);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("vtypeid", String.valueOf(0));
        // The sign is computed over the vtypeid entry already in the map.
        params.put("sign", SignUtil.generateSign(params));
        famousVideoViewModel.loadSubjects(params);
    }

    private void initMagicIndicator(View view) {
        MagicIndicator magicIndicator = view.findViewById(R.id.magic_indicator);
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
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.gray5));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.blue2));
                colorTransitionPagerTitleView.setOnClickListener(view -> vpVideoList.setCurrentItem(index));
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, vpVideoList);
    }

    private void initSubjectDatas(View view) {
        // Cleared first, so a repeated result replaces the tabs instead of adding to them.
        mSubjectList.clear();
        for (FamousSubjectBean.DataBean subject : getFamousSubjectBeanResult.getData()) {
            // Drops repeated course ids and keeps the first name: ids 3, 5, 3 give two tabs, 3 and
            // 5.
            if (!isInSubjectList(subject)) {
                String subjectName = subject.getSubjectName();
                SubjectBean subjectBean = new SubjectBean(subject.getCourseId(), subjectName, false);
                mSubjectList.add(subjectBean);
            }
        }
        // The first tab is marked checked; an empty result marks nothing and gives an empty pager.
        if (mSubjectList.size() > 0) {
            mSubjectList.get(0).setChecked(true);
        }

        // The pager is looked up here rather than when the view is made, so title taps can only
        // run after this point.
        vpVideoList = view.findViewById(R.id.viewpager);
        // A child fragment manager is used because the pages are nested inside this fragment.
        vpVideoList.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        initMagicIndicator(view);

    }

    private boolean isInSubjectList(FamousSubjectBean.DataBean subject) {
        for (SubjectBean subjectBean : mSubjectList) {
            if (subjectBean.getSubjectId() == subject.getCourseId()) {
                return true;
            }
        }
        return false;
    }

    public static JingPinFragment newInstance() {
        return new JingPinFragment();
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

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_jingpin, container, false);
        findViewsAndSetListener(rootView);
        getJingpinSubject();

        return rootView;
    }

    @Override
    public void onClick(View v) {

    }

    class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            // The one-argument constructor uses the default behaviour,
            // BEHAVIOR_SET_USER_VISIBLE_HINT.
            super(fm);
        }

        @Override
        public int getCount() {
            return mSubjectList.size();
        }

        @NotNull
        @Override
        public Fragment getItem(int i) {
            SubjectBean subjectBean = mSubjectList.get(i);
            return JingPinVideoListFragment.newInstance(subjectBean.getSubjectId());
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so all pages are recreated when the adapter is
            // notified of a change.
            return -2;
        }
    }
}
