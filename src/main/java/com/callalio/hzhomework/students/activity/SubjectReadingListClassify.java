/*
 * Shows one tab per reading class of a subject. The class list, channel id, title and starting tab
 * come from the intent. Classes are sorted, a ClassReadingFragment is made for each one, and the
 * pager is published through the static viewPager field. onDestroy clears that field only if it
 * still points at this page's own pager.
 */
package com.callalio.hzhomework.students.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.viewpagerindicator.TabPageIndicator;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.FragmentAty;
import com.callalio.hzhomework.students.bean.ClassNameInfo;
import com.callalio.hzhomework.students.fragment.ClassReadingFragment;
import com.callalio.hzhomework.students.customize.TouchViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 阅读分类页面
 */
public class SubjectReadingListClassify extends FragmentAty {

	/**
	 * This field is static, so a second instance overwrites it. The identity check in onDestroy
	 * stops an older page that is closing from clearing a newer page's pager.
	 */
	public static TouchViewPager viewPager = null;
	List<String> titleList = new ArrayList<String>();
	List<ClassReadingFragment> fragments = new ArrayList<ClassReadingFragment>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.moni_list_fragaty);

		initTitleViews();
		titleLeftLayout.setOnClickListener(new BackClickListener2(this));
		titleText.setText(getIntent().getStringExtra("SubjectName"));
		titleText.setVisibility(View.VISIBLE);
		List<ClassNameInfo> classNameList = (ArrayList<ClassNameInfo>) getIntent().getSerializableExtra(
				"classNameList");
		String channelId = getIntent().getStringExtra("mChannelID");
		// Tabs follow ClassNameInfo's own ordering, not the order in which the list arrived.
		Collections.sort(classNameList);
		for(ClassNameInfo classInfo : classNameList){
			if(classInfo!=null){
				titleList.add(classInfo.getClassName().trim());
				// The class id is parsed as an int, so a non-numeric id throws
				// NumberFormatException here.
				fragments.add(ClassReadingFragment.newInstance(Integer.parseInt(classInfo.getClassID()), classNameList, channelId, this));
			}
		}
	    int intExtra = getIntent().getIntExtra("position",0);

		// 设置可左右滑动的view
		viewPager = (TouchViewPager) findViewById(R.id.moni_list_viewpager);
		ClassifyPagerAdapter pagerAdapter = new ClassifyPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		TabPageIndicator handIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		handIndicator.setViewPager(viewPager);
		// The starting tab is selected after the adapter and indicator are attached. position
		// defaults to 0, the first class after sorting.
		viewPager.setCurrentItem(intExtra);

		// 设置ViewPager触摸监听
		setupTouchListener();
	}

	@Override
	protected void onResume() {		
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (viewPager == findViewById(R.id.moni_list_viewpager)) {
			viewPager = null;
		}
		super.onDestroy();
	}

	/**
	 * 设置ViewPager触摸监听
	 */
	public void setupTouchListener() {
		viewPager.setOnTouchListener(new PagerTouchListener(this));
	}


}
