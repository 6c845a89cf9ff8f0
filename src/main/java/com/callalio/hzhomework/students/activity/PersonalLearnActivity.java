/*
 * Fetches the student's per-subject score percentages, draws them as a column chart and sorts them
 * into three tappable grids. onCreate reads the name, binds views and starts the request;
 * drawChart and bindSubjectGrids both read the subjects list, so they can run only after it has
 * been set from the server reply. The chart puts subject i at x = i for both its column and its
 * label, and the y axis is labelled in percent. bindSubjectGrids sorts a copy of the subjects and
 * splits it by rank into the week, common and good grids, hiding any empty group. Tapping any grid
 * item marks that subject as checked and hands the whole list to SubjectLearnActivity.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.SubjectGridAdapter2;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetSubjectPercentResult;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.network.RequestBuilder;
import com.callalio.hzhomework.students.network.RequestSender;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.MyGridView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.ComboLineColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ComboLineColumnChartView;

public class PersonalLearnActivity extends BaseFragActivity implements
		View.OnClickListener {
	Context context;
	LinearLayout loadingLayout;
	ScrollView subjectPercentScroll;
	TextView notSubmitHomeworkText;
	private ComboLineColumnChartView chart;
	String trueName;
	/**
	 * Server result list; nothing in this class assigns it, so it stays null until a reply sets
	 * it, and onRestart uses that null to decide whether to request again. Every chart and grid
	 * method iterates it, so calling them while it is null throws NullPointerException.
	 */
	List<GetSubjectPercentResult.DataEntity> subjects;
	private LinearLayout weekSubjectLayout, commonSubjectLayout,
			goodSubjectLayout;
	private MyGridView weekSubjectGrid, commonSubjectGrid, goodSubjectGrid;
	/**
	 * Filled by bindSubjectGrids with the first two ranks; the next two lists take ranks three and
	 * four and all the remaining ones.
	 */
	List<GetSubjectPercentResult.DataEntity> weekSubjects = new ArrayList<GetSubjectPercentResult.DataEntity>();
	List<GetSubjectPercentResult.DataEntity> commonSubjects = new ArrayList<GetSubjectPercentResult.DataEntity>();
	List<GetSubjectPercentResult.DataEntity> goodSubjects = new ArrayList<GetSubjectPercentResult.DataEntity>();
	/**
	 * Shared gray for both axes' lines and label text.
	 */
	private final int scoreColor = Color.parseColor("#5F5F5F");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_learn);
		context = this;
		loadTrueName();
		initViews();
		requestSubjectPercent();
	}

	private void loadTrueName() {
		trueName = SharedPrefs.get("xueyihzstudent_trueName");
	}

	private void initViews() {
		((LinearLayout) findViewById(R.id.back_LL)).setOnClickListener(this);
		((TextView) findViewById(R.id.title_TV)).setText(getString(R.string.personal_learn));
		loadingLayout = (LinearLayout) findViewById(R.id.loading_LL);
		subjectPercentScroll = (ScrollView) findViewById(R.id.subject_percent_SV);
		notSubmitHomeworkText = (TextView) findViewById(R.id.not_submit_homework_TV);
		chart = (ComboLineColumnChartView) findViewById(R.id.chart);
		// Value touch and zoom are turned off, so the chart stays a fixed picture.
		chart.setValueTouchEnabled(false);
		chart.setZoomEnabled(false);
		((TextView) findViewById(R.id.dear_student_TV)).setText(getString(
				R.string.dear_student, trueName));
		weekSubjectLayout = (LinearLayout) findViewById(R.id.week_subjcet_LL);
		commonSubjectLayout = (LinearLayout) findViewById(R.id.common_subjcet_LL);
		goodSubjectLayout = (LinearLayout) findViewById(R.id.good_subjcet_LL);
		weekSubjectGrid = (MyGridView) findViewById(R.id.week_subjcet_GV);
		weekSubjectGrid.setOnItemClickListener(new WeekSubjectItemClickListener(this));
		commonSubjectGrid = (MyGridView) findViewById(R.id.common_subjcet_GV);
		commonSubjectGrid.setOnItemClickListener(new CommonSubjectItemClickListener(this));
		goodSubjectGrid = (MyGridView) findViewById(R.id.good_subjcet_GV);
		goodSubjectGrid.setOnItemClickListener(new GoodSubjectItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_LL:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Marks as checked only the entry whose subject id equals the tapped one and unchecks the
	 * rest, then passes that same list so the next screen sees which subject was picked. The
	 * Serializable cast needs the runtime list class to implement Serializable, otherwise it
	 * throws ClassCastException.
	 */
	private void openSubjectLearn(GetSubjectPercentResult.DataEntity subjectID) {
		for (GetSubjectPercentResult.DataEntity subject : subjects) {
			subject.setChecked(subjectID.getSubjectId() == subject
					.getSubjectId());
		}
		Intent subjectLearnIntent = new Intent(context,
				SubjectLearnActivity.class);
		subjectLearnIntent.putExtra("SUBJECT_LIST", (Serializable) subjects);
		startActivity(subjectLearnIntent);
	}

	/**
	 * 发送请求到服务器，从服务器获取学生的学习状态
	 */
	private void requestSubjectPercent() {
		// Offline: a toast is shown and the loading view hidden, but subjects stays null so
		// onRestart will try again.
		if (!NetworkUtil.isConnected(context)) {
			ToastUtil.show(context,
					getString(R.string.net_notconnect));
			loadingLayout.setVisibility(View.GONE);
		} else {
			String userId = SharedPrefs.get("xueyihzstudent_userId");
			RequestBuilder builder = new RequestBuilder();
			Map<String, String> params = new HashMap<>();
			params.put("userid", userId);
			String requestUrl = builder.build(ApiUrls.SUBJECT_PERCENT_URL,
					params, null);
			// The reply goes to SubjectPercentCallback; the tag is the one onStop cancels.
			RequestSender.send(context, requestUrl, new SubjectPercentCallback(
					this), "get_subject_percent_list_request");
		}
	}

	/**
	 * 绘制图表
	 */
	final void drawChart() {
		// Only column data is supplied; the line layer is null.
		ComboLineColumnChartData subjectData = new ComboLineColumnChartData(buildColumnData(), null);
		Axis subjectAxisX = new Axis()
				.setLineColor(scoreColor).setTextColor(scoreColor);
		setXAxisLabels(subjectAxisX);

		Axis subjectAxisY = new Axis()
				.setName(getString(R.string.scoring_average)).setHasLines(true).setMaxLabelChars(5)
				.setLineColor(scoreColor).setTextColor(scoreColor);
		setYAxisLabels(subjectAxisY);
		subjectData.setAxisXBottom(subjectAxisX);
		subjectData.setAxisYLeft(subjectAxisY);
		chart.setComboLineColumnChartData(subjectData);

		// Starts from the chart's maximum viewport and fixes y to 0..110, leaving room above the
		// 100% tick. The current viewport then shows x from -0.5 to 9, so the first column is not
		// cut at the left edge and indices 0 to 9, about ten subjects, fit on screen.
		Viewport v = new Viewport(chart.getMaximumViewport());
		v.bottom = 0;
		v.top = 110;
		chart.setMaximumViewport(v);
		v.left = -0.5f;
		v.right = 9;
		chart.setCurrentViewport(v);
	}

	/**
	 * Label i is placed at x = i in the same order buildColumnData adds columns, so each name sits
	 * under its own bar; the third subject, for example, gets x = 2.
	 */
	private void setXAxisLabels(Axis subjectAxisX) {
		List<AxisValue> subjectAxisValuesX = new ArrayList<AxisValue>();
		int count = 0;
		for (GetSubjectPercentResult.DataEntity subject : subjects) {
			subjectAxisValuesX.add(new AxisValue(count).setLabel(subject
					.getSubjectName()));
			count++;
		}
		subjectAxisX.setValues(subjectAxisValuesX);
	}

	private void setYAxisLabels(Axis subjectAxisY) {
		List<AxisValue> subjectAxisValuesY = new ArrayList<AxisValue>();
		// Each setValue overrides the constructor value, so ticks sit at 0, 20, 40 up to 100 on
		// the same scale as the percent bars.
		subjectAxisValuesY.add(new AxisValue(0).setValue(0).setLabel("0%"));
		subjectAxisValuesY.add(new AxisValue(2).setValue(20).setLabel("20%"));
		subjectAxisValuesY.add(new AxisValue(4).setValue(40).setLabel("40%"));
		subjectAxisValuesY.add(new AxisValue(6).setValue(60).setLabel("60%"));
		subjectAxisValuesY.add(new AxisValue(8).setValue(80).setLabel("80%"));
		subjectAxisValuesY.add(new AxisValue(10).setValue(100).setLabel("100%"));
		subjectAxisY.setValues(subjectAxisValuesY);
	}

	private ColumnChartData buildColumnData() {
		List<Column> columns = new ArrayList<Column>();
		for (GetSubjectPercentResult.DataEntity subject : subjects) {
			List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
			// One subcolumn per column, its height equal to the subject's percent, all drawn in
			// one blue.
			values.add(new SubcolumnValue(subject
					.getPercent(), Color.parseColor("#4472C4")));
			columns.add(new Column(values));
		}
		ColumnChartData columnChartData = new ColumnChartData(columns);
		return columnChartData;
	}
	
	/**
	 * 绑定数据到九宫格，根据能力分为三个表
	 */
	final void bindSubjectGrids() {
		// Sorts a copy so the order of subjects, which the chart and SubjectLearnActivity use,
		// stays as received.
		List<GetSubjectPercentResult.DataEntity> baseSubjects = new ArrayList<GetSubjectPercentResult.DataEntity>();
		for(GetSubjectPercentResult.DataEntity subject : subjects){
			baseSubjects.add(subject);
		}
		// Order comes from DataEntity's own compareTo.
		Collections.sort(baseSubjects);
		for(int i = 0; i < baseSubjects.size(); i++){
			GetSubjectPercentResult.DataEntity subject = baseSubjects.get(i);
			// Ranks 0-1 go to week, 2-3 to common and the rest to good; five subjects give groups
			// of 2, 2 and 1, while three subjects give 2, 1 and 0, which hides the good section.
			if(i == 0 || i == 1){
				weekSubjects.add(subject);
			}else if(i == 2 || i == 3){
				commonSubjects.add(subject);
			}else{
				goodSubjects.add(subject);
			}
		}
		// An empty group hides its whole section instead of showing an empty grid; each non-empty
		// group passes its own index 0, 1 or 2 to SubjectGridAdapter2.
		if(weekSubjects.isEmpty()){
			weekSubjectLayout.setVisibility(View.GONE);
		}else{
			SubjectGridAdapter2 weekAdapter = new SubjectGridAdapter2(context,
					weekSubjects, 0);
			weekSubjectGrid.setAdapter(weekAdapter);
		}
		if(commonSubjects.isEmpty()){
			commonSubjectLayout.setVisibility(View.GONE);
		}else{
			SubjectGridAdapter2 commonAdapter = new SubjectGridAdapter2(context,
					commonSubjects, 1);
			commonSubjectGrid.setAdapter(commonAdapter);
		}
		if(goodSubjects.isEmpty()){
			goodSubjectLayout.setVisibility(View.GONE);
		}else{
			SubjectGridAdapter2 goodAdapter = new SubjectGridAdapter2(context,
					goodSubjects, 2);
			goodSubjectGrid.setAdapter(goodAdapter);
		}
	}

	/**
	 * One of three matching listeners, one per grid; each reads the tapped entry from its own
	 * grid's adapter and, after the fast-click guard, opens the subject screen with it.
	 */
	class WeekSubjectItemClickListener implements AdapterView.OnItemClickListener{
		WeakReference<PersonalLearnActivity> outerReference;
		PersonalLearnActivity outer;

		public WeekSubjectItemClickListener(PersonalLearnActivity outerM) {
			super();
			outerReference = new WeakReference<>(outerM);
			outer = outerReference.get();
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(ClickGuard.isFastClick()){
				return;
			}
			GetSubjectPercentResult.DataEntity subjectID = (GetSubjectPercentResult.DataEntity) parent
					.getItemAtPosition(position);
			outer.openSubjectLearn(subjectID);
		}
	}

	/**
	 * Same steps as the week listener, for the common grid.
	 */
	class CommonSubjectItemClickListener implements AdapterView.OnItemClickListener{
		WeakReference<PersonalLearnActivity> outerReference;
		PersonalLearnActivity outer;

		public CommonSubjectItemClickListener(PersonalLearnActivity outerM) {
			super();
			outerReference = new WeakReference<>(outerM);
			outer = outerReference.get();
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(ClickGuard.isFastClick()){
				return;
			}
			GetSubjectPercentResult.DataEntity subjectID = (GetSubjectPercentResult.DataEntity) parent
					.getItemAtPosition(position);
			outer.openSubjectLearn(subjectID);
		}
	}

	/**
	 * Same steps as the week listener, for the good grid.
	 */
	class GoodSubjectItemClickListener implements AdapterView.OnItemClickListener{
		WeakReference<PersonalLearnActivity> outerReference;
		PersonalLearnActivity outer;

		public GoodSubjectItemClickListener(PersonalLearnActivity outerM) {
			super();
			outerReference = new WeakReference<>(outerM);
			outer = outerReference.get();
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(ClickGuard.isFastClick()){
				return;
			}
			GetSubjectPercentResult.DataEntity subjectID = (GetSubjectPercentResult.DataEntity) parent
					.getItemAtPosition(position);
			outer.openSubjectLearn(subjectID);
		}
	}
	
	@Override
	protected void onStop() {
		// Cancelling here means a reply may never arrive; onRestart then requests again while
		// subjects is still null.
		XyApplication.getInstance().cancelPendingRequests(
				(Object) "get_subject_percent_list_request");
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Send the subject-percent request again if no result arrived before the screen stopped.
		if (subjects == null) {
			requestSubjectPercent();
		}
	}

}
