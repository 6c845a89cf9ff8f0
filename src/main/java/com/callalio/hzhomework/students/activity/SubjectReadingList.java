/*
 * Builds a swipeable tab page of reading resources for one subject. loadReadingItems finds two
 * resource arrays by reflection and creates one ReadingFragment and one tab title per entry.
 * setupPager then connects ReadingPagerAdapter, the TouchViewPager and a TabPageIndicator. The
 * lists must be filled before setupPager runs, because it sizes the off-screen limit from them.
 */
package com.callalio.hzhomework.students.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.viewpagerindicator.TabPageIndicator;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.ReadingResources;
import com.callalio.hzhomework.students.base.FragmentAty;
import com.callalio.hzhomework.students.fragment.ReadingFragment;
import com.callalio.hzhomework.students.customize.TouchViewPager;

import java.util.ArrayList;
import java.util.List;

public class SubjectReadingList extends FragmentAty implements View.OnClickListener {

	List<String> titleList = new ArrayList<String>();
	List<ReadingFragment> fragments = new ArrayList<ReadingFragment>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.moni_list_fragaty);
		loadReadingItems();
		setupPager();
	}

	private void setupPager() {
		initTitleViews();
		titleLeftLayout.setOnClickListener(this);
		titleText.setText(getString(R.string.information_list));
		titleText.setVisibility(View.VISIBLE);		
		ReadingPagerAdapter pagerAdapter = new ReadingPagerAdapter(this, getSupportFragmentManager());
		TouchViewPager viewPager = (TouchViewPager) findViewById(R.id.moni_list_viewpager);
		// This keeps every page alive. With an empty list the value is below 1, and ViewPager
		// replaces it with its default of 1.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setAdapter(pagerAdapter);
		TabPageIndicator handIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		handIndicator.setViewPager(viewPager);
	}

	/**
	 * 取资源名资源id
	 */
	private void loadReadingItems() {
		try {
			// 取频道ID
			String channelID = getIntent().getExtras().getString("channel");
			// 取所选学科
			String subjectName = getIntent().getExtras().getString("subject");

			// The field name is built from the subject extra. For example, subject Math reads the
			// int in IDSubjectReadingMath as an integer-array resource id, and the titles come in
			// the same way from lblSubjectReadingMath.
			int[] resId = getResources().getIntArray(ReadingResources.class.getDeclaredField("IDSubjectReading"+ subjectName).getInt(ReadingResources.class));
			String[] resName = getResources().getStringArray(ReadingResources.class.getDeclaredField("lblSubjectReading" + subjectName).getInt(ReadingResources.class));
			// 设置title名，资源名，资源id
			for (int i = 0; i < resId.length; i++) {
				titleList.add(resName[i].toString().trim());
				fragments.add(ReadingFragment.newInstance(resName[i].toString(), resId[i], channelID, this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.basic_btn_title_left_layout:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
