/*
 * Serves a fixed list of fragments to a ViewPager by position.
 */
package com.callalio.hzhomework.students.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * ViewPager的Fragment适配器
 *
 */
public class FragmentListPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    /**
     * The caller's list is kept as is, not copied, so changes to it show on the next getCount.
     */
    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments){
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * POSITION_NONE tells the pager that every page may have moved, so notifyDataSetChanged makes
     * it recheck all pages.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
