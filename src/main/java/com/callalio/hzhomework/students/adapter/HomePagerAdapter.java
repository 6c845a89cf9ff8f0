/*
 * Serves a fixed list of fragments to a ViewPager by index. Unlike BaseFragmentPagerAdapter, it
 * keeps the default item-position behavior, so existing pages survive data changes.
 */
package com.callalio.hzhomework.students.adapter;

import androidx.fragment.app.Fragment;

import java.util.List;

public class HomePagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
	private List<Fragment> fragments;

	public HomePagerAdapter(androidx.fragment.app.FragmentManager fm, List<Fragment> fragments) {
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
}
