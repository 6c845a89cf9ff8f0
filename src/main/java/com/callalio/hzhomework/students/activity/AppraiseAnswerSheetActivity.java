/*
 * Shows one student's submitted homework for appraisal: a grid of questions, the attached answer
 * images and a total score. All of it comes from the serialized HOMEWORK_DETAIL intent extra.
 * During loading, every question's points are added to totalScore, and questions whose type id is
 * outside 2 to 7 are collected into objectiveQuestions. A Handler is registered with the static
 * registry held by AppraiseStudentListActivity when that registry exists. Leaving by the back
 * button or the back key sends an exit-appraise request and finishes at once, without waiting for
 * the reply.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetAppraiseHomeworkResult;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.events.AppraiseDoneEvent;
import com.callalio.hzhomework.students.network.RequestBuilder;
import com.callalio.hzhomework.students.network.RequestSender;
import com.callalio.hzhomework.students.tools.ActivityEventRegistry;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppraiseAnswerSheetActivity extends BaseFragActivity implements
		View.OnClickListener {
	Context context;
	int studentId;
	private String studentName;
	int homeworkId;
	int paperFlag;
	List<String> answerImagePaths;
	TextView titleBarRightText;
	private List<GetAppraiseHomeworkResult.DataEntity.QuestionEntity> questions;
	List<GetAppraiseHomeworkResult.DataEntity.QuestionEntity> objectiveQuestions = new ArrayList<GetAppraiseHomeworkResult.DataEntity.QuestionEntity>();
	private float totalScore = 0;
	// 不加入objectiveQuestions的题目类型ID列表
	private Integer[] excludedTypeIds = new Integer[] { 2, 3, 4, 5, 6, 7 };
	String pathAnswer;
	Handler handler = new AppraiseHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appraise_answer_sheet);
		context = AppraiseAnswerSheetActivity.this;
		loadHomeworkData();
		initViews();
		registerHandler();
	}

	private void loadHomeworkData() {
		studentId = getIntent().getIntExtra("HW_STUDENT_ID", 0);
		studentName = getIntent().getStringExtra("HW_STUDENT_NAME");
		GetAppraiseHomeworkResult.DataEntity entity = (GetAppraiseHomeworkResult.DataEntity) getIntent()
				.getSerializableExtra("HOMEWORK_DETAIL");
		// When the extra is missing, only a toast is shown. questions and answerImagePaths stay
		// null and are handed to the adapters as they are, and totalScore stays 0.
		if (entity != null) {
			homeworkId = entity.getTRHomeWorkID();
			paperFlag = entity.getPFlag();
			questions = entity.getQuestion();
			if (questions != null) {
				for (GetAppraiseHomeworkResult.DataEntity.QuestionEntity question : questions) {
					// Example: points 2, 3.5 and 4.5 add up to 10.0, which initViews shows through
					// the student_score format string.
					totalScore += question.getPoint();
					if (!Arrays.asList(excludedTypeIds).contains(
							question.getQuesTypeID())) {
						objectiveQuestions.add(question);
					}
				}
			}
			answerImagePaths = entity.getImgAnwers();
			pathAnswer = entity.getPathAnswer();
		} else {
			// A duration of 0 is the value of Toast.LENGTH_SHORT.
			ToastUtil.show(context, getString(R.string.get_data_failure),0);
		}
	}

	private void initViews() {
		((LinearLayout) findViewById(R.id.back_LL)).setOnClickListener(this);
		((TextView) findViewById(R.id.title_TV))
				.setText(getString(R.string.homework_title));
		titleBarRightText = (TextView) findViewById(R.id.title_bar_right_TV);
		titleBarRightText.setVisibility(View.VISIBLE);

		((TextView) findViewById(R.id.student_name_TV)).setText(studentName);
		((TextView) findViewById(R.id.student_score_TV))
				.setText(getString(R.string.student_score, totalScore));
		MyGridView answerSheetView = (MyGridView) findViewById(R.id.answer_sheet_GV);
		answerSheetView.setAdapter(new AppraiseQuesSheetAdapter(this,
				questions));

		MyGridView answerImageView = (MyGridView) findViewById(R.id.answer_imgs_GV);
		AnswerImageAdapter adapter = new AnswerImageAdapter(
				this, answerImagePaths);
		answerImageView.setAdapter(adapter);
	}

	/**
	 * Closes this screen whenever an AppraiseDoneEvent is delivered to this method.
	 */
	public void onEvent(AppraiseDoneEvent event) {
		finish();
	}

	@Override
	public void onClick(View view) {
		if (ClickGuard.isFastClick()) {
			return;
		}
		switch (view.getId()) {
		case R.id.back_LL:
			// The request is only queued: finish runs straight after, so ExitRequestCallback gets
			// its result after this screen has begun closing. When offline, a toast is shown and
			// the screen still closes.
			exitAppraise();
			finish();
			break;
		}
	}

	private void registerHandler() {
		ActivityEventRegistry registry = AppraiseStudentListActivity.refreshThread;
		// The registry is a static field on another activity and may be null, in which case no
		// handler is registered.
		if (registry != null) {
			registry.register(handler);
		}
	}

	private void exitAppraise() {
		if (!NetworkUtil.isConnected(context)) {
			ToastUtil.show(context, context.getString(R.string.net_notconnect),Toast.LENGTH_SHORT);
		} else {
			RequestBuilder builder = new RequestBuilder();
			Map<String, String> requestMap = new HashMap<String, String>();
			requestMap.put("hwstudentid", String.valueOf(studentId));
			requestMap.put("homeworkid", String.valueOf(homeworkId));
			String url = builder.buildUrl(ApiUrls.EXIT_APPRAISE, requestMap, null);
			RequestSender.get(context, url,
					new ExitRequestCallback(this),
					"exit_appraise_request");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue;
		// Only the first back-key event triggers the exit request; auto-repeated events go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitAppraise();
			finish();
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event is also passed to onTouchEvent before normal dispatch, whatever its action.
		onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
