/*
 * Serves a fixed list of BaseFragment pages to a ViewPager by index. A null list counts as zero
 * pages, and every page is reported as moved, so a data refresh rebuilds them all.
 */
package com.callalio.hzhomework.students.adapter;

import androidx.fragment.app.Fragment;

import com.callalio.hzhomework.students.base.BaseFragment;

import java.util.List;

public class BaseFragmentPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    public BaseFragmentPagerAdapter(androidx.fragment.app.FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return (fragments == null) ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The pager only asks for indices below getCount, so with a null list this is never
        // reached.
        return fragments.get(position);
    }

    // 返回 POSITION_NONE，刷新数据时重新创建所有页面
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
