/*
 * Shows the school report for one homework under two tabs, full-paper ranking and
 * objective-question ranking, each backed by its own fragment in the same container. initViews
 * places the full-ranking fragment first. Each tab tap restyles the tab bar and makes the selected
 * tab unclickable. It then replaces the container with a new fragment carrying the homework id and
 * name.
 */
package com.callalio.hzhomework.students.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.listeners.ObjectiveReportFragment;
import com.callalio.hzhomework.students.listeners.SchoolReportFragment;

public class SchoolReportActivity extends BaseFragActivity implements
		View.OnClickListener {

	private int homeworkId;// 作业ID
	private String homeworkName;
	private LinearLayout titleLayout;// 排序切换标题栏
	private TextView fullSortText;// 全卷排序
	private TextView objectiveSortText;// 客观题排序
	private SchoolReportFragment reportFragment;
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_report);

		readIntentExtras();
		initViews();
	}

	private void readIntentExtras() {
		// The incoming keys are lowercase, while the fragments receive the same values under
		// uppercase HOMEWORK_ID and HOMEWORK_NAME; a missing id becomes 0.
		homeworkId = getIntent().getIntExtra("homeworkid", 0);
		homeworkName = getIntent().getStringExtra("homeworkname");
	}

	private void initViews() {
		TextView titleText = (TextView) findViewById(R.id.title_TV);
		titleText.setText(getString(R.string.analysecard_title));

		// The shared title bar's next button is not used on this screen.
		Button btn = (Button) findViewById(R.id.next_BTN);
		btn.setVisibility(View.GONE);

		LinearLayout backLayout = (LinearLayout) findViewById(R.id.back_LL);
		backLayout.setOnClickListener(this);

		titleLayout = (LinearLayout) findViewById(R.id.view_list_title_LL);// 排序切换标题栏

		fullSortText = (TextView) findViewById(R.id.view_full_sort_TV);
		fullSortText.setOnClickListener(this);

		objectiveSortText = (TextView) findViewById(R.id.view_objective_ques_sort_TV);
		objectiveSortText.setOnClickListener(this);

		// Same arguments that showFullSort builds; the tab bar's starting look comes from the
		// layout, not from this code.
		Bundle bundle = new Bundle();
		bundle.putInt("HOMEWORK_ID", homeworkId);
		bundle.putString("HOMEWORK_NAME", homeworkName);
		reportFragment = new SchoolReportFragment();
		reportFragment.setArguments(bundle);
		fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction()
				.replace(R.id.view_school_report_list_LL, reportFragment)
				.commit();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_LL:
			finish();
			break;
		case R.id.view_full_sort_TV:// 显示全卷排序
			showFullSort();
			break;
		case R.id.view_objective_ques_sort_TV:// 显示客观题排序
			showObjectiveSort();
			break;
		}
	}

	/**
	 * The active tab is made unclickable, so tapping it again does not rebuild the fragment it
	 * already shows.
	 */
	private void showFullSort() {
		titleLayout
				.setBackgroundResource(R.drawable.view_list_left);
		fullSortText.setTextColor(Color.WHITE);
		objectiveSortText.setTextColor(Color.BLACK);
		fullSortText.setClickable(false);
		objectiveSortText.setClickable(true);

		Bundle bundle = new Bundle();
		bundle.putInt("HOMEWORK_ID", homeworkId);
		bundle.putString("HOMEWORK_NAME", homeworkName);
		// A new fragment is built on every switch, so the previous tab's fragment is dropped, not
		// reused.
		reportFragment = new SchoolReportFragment();
		reportFragment.setArguments(bundle);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.view_school_report_list_LL, reportFragment);
		transaction.commit();
	}

	/**
	 * Mirrors showFullSort with the colours and clickability swapped, and places
	 * ObjectiveReportFragment in the same container instead.
	 */
	private void showObjectiveSort() {
		titleLayout
				.setBackgroundResource(R.drawable.view_list_right);
		fullSortText.setTextColor(Color.BLACK);
		objectiveSortText.setTextColor(Color.WHITE);
		fullSortText.setClickable(true);
		objectiveSortText.setClickable(false);

		Bundle bundle = new Bundle();
		bundle.putInt("HOMEWORK_ID", homeworkId);
		bundle.putString("HOMEWORK_NAME", homeworkName);
		ObjectiveReportFragment objectiveReportFragment=new ObjectiveReportFragment();
		objectiveReportFragment.setArguments(bundle);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.view_school_report_list_LL, objectiveReportFragment);
		transaction.commit();
	}

}
