/*
 * Feeds a ViewPager from two parallel lists: getCount and getItem read the fragment list, and
 * getPageTitle reads the subject name at the same index.
 */
package com.photosearch.lib.core.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.callalio.hzhomework.photosearch.bean.famouspaper.SearchSubjectBean;

import java.util.List;

/**
 * Pages of the search records, one per subject; fragment i belongs to subject i.
 */
public class SubjectPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<SearchSubjectBean.DataBean> subjects;

    public SubjectPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<SearchSubjectBean.DataBean> subjects) {
        // Only the page on screen reaches the resumed state. Neighbouring pages stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.subjects = subjects;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Only the fragment list sets the count. The subjects list needs at least as many entries,
        // or getPageTitle throws for the last pages.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return subjects.get(position).getSubjectName();
    }
}
