/*
 * Hosts a VideoListFragment under a title bar and refreshes that list when a result with request
 * code 0 comes back. The title bar fields come from FragmentAty and are set up by initTitleViews
 * before they are used.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.FragmentAty;
import com.callalio.hzhomework.students.listeners.VideoListFragment;

public class ShiPinListFoldAty extends FragmentAty implements View.OnClickListener{

	private final int defaultCode = 0;
	private VideoListFragment listFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_video);
		initTitleBar();
		
		listFragment = new VideoListFragment();
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
		// Because this transaction is on the back stack, the default back handling would pop it
		// and leave the container empty; onBackPressed finishes instead.
		mTransaction.addToBackStack(null);// 将当前Fragment加入到返回堆栈
		mTransaction.replace(R.id.fragment, listFragment).commit();
	}

	private void initTitleBar() {
		initTitleViews();
		titleText.setText(getString(R.string.xueyi_video));
		titleLeftLayout.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		finish();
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		// Any result with request code 0 reloads the list, whatever the resultCode.
		case defaultCode:
			listFragment.refresh();
			break;
		default:
			break;
		}
	}

	
	
}
