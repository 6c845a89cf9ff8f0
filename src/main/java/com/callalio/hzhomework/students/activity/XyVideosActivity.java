/*
 * Shows two video tabs, excellent videos and mini-class videos, over a ViewPager. Tapping a tab
 * header calls selectExcellent or selectMiniClass, which restyle both headers and move the pager
 * to page 0 or 1; page changes are reported to a VideosPageChangeListener that is given this
 * activity. Activity results are passed on to the third-party and social-login managers.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.listeners.SocialLoginManager;
import com.callalio.hzhomework.students.listeners.ThirdPartyManager;

public class XyVideosActivity extends BaseFragActivity implements
		View.OnClickListener {
	private Context context;

	private RelativeLayout excellentLayout, miniClassLayout;
	private TextView excellentText, miniClassText;
	private ViewPager videosPager;

	/**
	 * Singletons kept in fields so that onActivityResult can forward each result to them.
	 */
	ThirdPartyManager thirdPartyManager = ThirdPartyManager.getInstance();
	SocialLoginManager socialLoginManager = SocialLoginManager.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xy_videos);
		context = this;
		initViews();
	}

	private void initViews() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.back_LL);
		backLayout.setOnClickListener(this);
		Button mainRightButton = (Button) findViewById(R.id.next_BTN);
		mainRightButton.setVisibility(View.GONE);
		TextView titleTextView = (TextView) findViewById(R.id.title_TV);
		titleTextView.setText(getString(R.string.xueyi_video));

		excellentLayout = (RelativeLayout) findViewById(R.id.excellent_video_RL);
		excellentLayout.setOnClickListener(this);
		excellentText = (TextView) findViewById(R.id.tv_excellent_video);

		miniClassLayout = (RelativeLayout) findViewById(R.id.mini_class_video_RL);
		miniClassLayout.setOnClickListener(this);
		miniClassText = (TextView) findViewById(R.id.tv_mini_class_video);

		videosPager = (ViewPager) findViewById(R.id.xy_videos_VP);
		VideosPagerAdapter pagerAdapter = new VideosPagerAdapter(this,
				getSupportFragmentManager());
		videosPager.setAdapter(pagerAdapter);
		videosPager.addOnPageChangeListener(new VideosPageChangeListener(this));
		// The screen opens on page 0, with its header styled as selected.
		selectExcellent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_LL:
			finish();
			break;
		case R.id.excellent_video_RL:
			selectExcellent();
			break;
		case R.id.mini_class_video_RL:
			selectMiniClass();
			break;
		default:
			break;
		}
	}

	/**
	 * Marks the first header as checked and the second as unchecked, then shows page 0;
	 * selectMiniClass mirrors this for page 1, so exactly one header looks selected.
	 */
	final void selectExcellent() {
		excellentLayout.setBackgroundResource(R.drawable.notice_list_checked);
		excellentText.setTextColor(getResources().getColor(R.color.main_color));
		miniClassLayout
				.setBackgroundResource(R.drawable.notice_list_unchecked);
		miniClassText.setTextColor(getResources().getColor(R.color.black));
		videosPager.setCurrentItem(0);
	}

	final void selectMiniClass() {
		excellentLayout
				.setBackgroundResource(R.drawable.notice_list_unchecked);
		excellentText.setTextColor(getResources().getColor(R.color.black));
		miniClassLayout.setBackgroundResource(R.drawable.notice_list_checked);
		miniClassText.setTextColor(getResources().getColor(R.color.main_color));
		videosPager.setCurrentItem(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each result goes to both managers whatever its request code.
		super.onActivityResult(requestCode, resultCode, data);
		thirdPartyManager.onActivityResult(requestCode, resultCode, data);
		socialLoginManager.onActivityResult(requestCode, resultCode, data);
	}
}
