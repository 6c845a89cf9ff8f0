/*
 * Lets a student choose how to do one homework: one button opens OnlineSubmitActivity with the
 * homework and class ids, and the other opens QuesParseFragAty with those ids plus the homework
 * name. The three values come from this activity's own intent extras and are passed on unchanged.
 * The screen closes itself once a HomeworkSubmittedEvent reaches onEvent.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.event.HomeworkSubmittedEvent;

/**
 * <p>
 * Description:做作业选择提交结果还是在线
 * </p>
 */

public class DoHomeworkTranslateActivity extends BaseFragActivity implements
		View.OnClickListener {
	private Context context;
	private int homeworkId;
	private int classId;
	private String homeworkName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dohomework_translate);
		context = this;
		readIntentExtras();
		initViews();
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		// Missing integer extras default to 0 and a missing name to null; nothing here rejects
		// them.
		homeworkId = intent.getIntExtra("HOMEWORK_ID", 0);
		homeworkName = intent.getStringExtra("HOMEWORK_NAME");
		classId = intent.getIntExtra("CLASS_ID", 0);
	}

	private void initViews() {
		((LinearLayout) findViewById(R.id.back_LL)).setOnClickListener(this);
		((TextView) findViewById(R.id.title_TV))
				.setText(getString(R.string.do_homework_type));
		((Button) findViewById(R.id.submit_result_BTN))
				.setOnClickListener(this);
		((Button) findViewById(R.id.submit_online_BTN))
				.setOnClickListener(this);
	}

	/**
	 * Finishes this chooser after a submission, so back navigation does not return to it.
	 */
	public void onEvent(HomeworkSubmittedEvent event) {
		finish();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back_LL:
			finish();
			break;

		case R.id.submit_result_BTN:
			// Only the ids are forwarded on this path; the homework name goes only to
			// QuesParseFragAty.
			intent = new Intent(context, OnlineSubmitActivity.class);
			intent.putExtra("HOMEWORK_ID", homeworkId);
			intent.putExtra("CLASS_ID", classId);
			startActivity(intent);
			break;

		case R.id.submit_online_BTN:
			intent = new Intent(context, QuesParseFragAty.class);
			intent.putExtra("HOMEWORK_ID", homeworkId);
			intent.putExtra("HOMEWORK_NAME", homeworkName);
			intent.putExtra("CLASS_ID", classId);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
