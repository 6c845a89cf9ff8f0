/*
 * FragmentStatePagerAdapter over a list of ready-made fragments, with each page title taken from
 * the subject at the same index. The two lists must stay aligned, and subjects must be at least as
 * long as fragments, or getPageTitle throws.
 */
package com.callalio.hzhomework.students.gallery.filter;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.callalio.hzhomework.students.bean.GetSubjectRequest;

import java.util.List;

public class SubjectPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragments;
    private List<GetSubjectRequest.DataEntity> subjects;
    public SubjectPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<GetSubjectRequest.DataEntity> subjects) {
        super(fm);
        this.mFragments = fragments;
        this.subjects = subjects;

    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Page n's title is subject n's name, so reordering one list without the other mislabels
        // the tabs.
        return subjects.get(position).getSubjectName();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so changes to
        // either list always show up.
        return POSITION_NONE;
    }
}
