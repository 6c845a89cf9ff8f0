/*
 * Shows one homework's questions for review and lets the student page through them in a ViewPager.
 * onCreate reads the homework, class and user ids, builds the views and requests the homework
 * detail. parseQuestions turns the returned questions into entries of the static quesDetailList:
 * one entry per plain question, and one per child question. loadStudentAnswers then attaches
 * locally saved answers by question id, so it only has effect after parsing. While the loading
 * layout is visible, the detail counts as not loaded: onStop cancels the tagged request and
 * onRestart sends it again.
 */
package com.callalio.hzhomework.students.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetHomeWrokDetailRequest.DataEntity.QuestionEntity;
import com.callalio.hzhomework.students.bean.QuesDetail;
import com.callalio.hzhomework.students.bean.StudentAnswerBean;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.db.StudentAnswerDao;
import com.callalio.hzhomework.students.dialog.ExitConfirmDialog;
import com.callalio.hzhomework.students.dialog.NoteDialog;
import com.callalio.hzhomework.students.network.RequestBuilder;
import com.callalio.hzhomework.students.network.RequestSender;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.FixedSpeedScroller;
import com.callalio.hzhomework.students.view.MyQuesView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both the back button and the back key go through a confirm dialog. The answer sheet is opened
 * for a result and can either move the pager to a page or close this screen.
 */
public class QuesParseFragAty extends BaseFragActivity implements
		View.OnClickListener {

	LinearLayout quesLayout;
	private TextView pageNumText;// 页码
	TextView homeworkNameText;
	TextView notesText;
	TextView parentTypeText;
	RelativeLayout previewVideoLayout;// 播放预习视频的控件
	private Button answerCardButton;// 答题卡按钮
	MyQuesView quesView;// 展示试题的
	RelativeLayout loadingLayout;
	ViewPager viewPager;// 分页组件
	Context context;
	ScrollView scrollView;
	LinearLayout splitLayout;
	/**
	 * Passed to startVideo when the preview layout is clicked; onCreate does not assign it, so it
	 * stays 0 until set.
	 */
	int videoId;// 预习视频ID
	private int classId;// 班级ID
	int homeworkId;
	/**
	 * Forwarded unchanged to the answer sheet as REVIEW_VIDEO; starts at 0.
	 */
	int reviewVideo;
	PageChangeHelper helper;
	String homeworkName;
	private String userId;
	
	/**
	 * Static and public, so the list outlives any one instance and other classes can reach it;
	 * parseQuestions appends to it and onDestroy clears it.
	 */
	public static List<QuesDetail> quesDetailList = new ArrayList<QuesDetail>();
	/**
	 * Fallback for integer intent extras that are absent.
	 */
	private final int defaultValue = 0;
	/**
	 * Zero-based; updatePageNumber displays it plus one.
	 */
	int currentPage = 0;//当前页
	boolean flag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ques_parse);

		context = this;
		// Must run before initViews, which puts homeworkName into its text view, and before the
		// request, which sends userId and the ids.
		readIntentExtras();
		initViews();
		loadHomeworkDetail();
	}

	// 获取上一个页面传递过来的数据
	private void readIntentExtras() {
		// A missing extra leaves the id at 0, and 0 is then sent to the server as is.
		homeworkId = getIntent().getIntExtra("HOMEWORK_ID", defaultValue);
		homeworkName = getIntent().getStringExtra("HOMEWORK_NAME");
		classId = getIntent().getIntExtra("CLASS_ID", defaultValue);
		// Taken from shared preferences, not the intent; loadStudentAnswers parses it with
		// Integer.valueOf, so it must hold a decimal integer.
		userId = SharedPrefs.getString("xueyihzstudent_userId");
	}

	private void initViews() {
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.back_LL);// 返回按钮
		backLayout.setOnClickListener(this);

		TextView titleText = (TextView) findViewById(R.id.title_TV);// 标题
		titleText.setText(getString(R.string.ques_parse_title));

		pageNumText = (TextView) findViewById(R.id.ques_pageNum_TV);// 页码

		homeworkNameText = (TextView) findViewById(R.id.homeworkname_TV);// 作业名称
		homeworkNameText.setText(homeworkName);

		notesText = (TextView) findViewById(R.id.homework_notes_TV);// 作业说明
		notesText.setOnClickListener(this);
		
		quesLayout = (LinearLayout) findViewById(R.id.ques_layout);
		parentTypeText=(TextView) findViewById(R.id.txtParentType);
		LinearLayout linearLout = (LinearLayout) findViewById(R.id.ques_parent_body_LL);
		// The question view is built in code with the application context and added to the body
		// layout; onDestroy detaches and destroys it.
		quesView = new MyQuesView(this
				.getApplicationContext());
		quesView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		quesView.setTag(0);
		quesView.setScrollBarSize(0);
		linearLout.addView(quesView);
		scrollView=(ScrollView) findViewById(R.id.sView);
		ImageView imgSplit = (ImageView) findViewById(R.id.btnSplit);
		imgSplit.setOnTouchListener(new splitTouchListener(this));
		splitLayout = (LinearLayout) findViewById(R.id.linerSplit);
		viewPager = (ViewPager) findViewById(R.id.paper_detail_viewpager);// 分页组件
		answerCardButton = (Button) findViewById(R.id.answer_card_BTN);// 展示答题卡
		answerCardButton.setOnClickListener(this);
		loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);// 加载的动画
		// Shown before the request starts; only the offline branch of loadHomeworkDetail hides it
		// here.
		loadingLayout.setVisibility(View.VISIBLE);// 展示loading动画
		previewVideoLayout = (RelativeLayout) findViewById(R.id.play_preview_video_RL);// 预习视频控件
		previewVideoLayout.setOnClickListener(this);

		// Swaps the pager's scroller before any paging happens, giving 500 ms per page change.
		setPagerScrollDuration(viewPager, 500);// 设置viewpager左右滑动的时间
		viewPager.addOnPageChangeListener(new pageChangeListener(this));
	}
	
	// 获取作业详情
	private void loadHomeworkDetail() {
		if (NetworkUtil.isConnected(context)) {
			RequestBuilder builder = new RequestBuilder();
			Map<String, String> param = new HashMap<String, String>();
			param.put("studentid", userId);
			param.put("homeworkid", String.valueOf(homeworkId));
			param.put("classid", String.valueOf(classId));
			String url = builder.buildUrl(ApiUrls.GET_HOMEWORK_DETAIL, param, null);
			// The tag must match the one cancelled in onStop, or the request would stay alive
			// after the screen stops.
			RequestSender.sendRequest(context, url, new homeworkDetailCallback(this),
					"get_homework_detail_request");
		} else {
			// 展示网络连接的提示信息
			ToastUtil.showToast(context, getString(R.string.net_notconnect),
					Toast.LENGTH_SHORT);
			// Offline, no request is sent and the loading layout is hidden, so onRestart will not
			// retry either.
			loadingLayout.setVisibility(View.GONE);
		}
	}

	// 播放预习视频
	private void startVideo(int videoId, int videoType) {
		// IS_QUES 0 and IS_DO_HOMEWORK true are fixed for every launch; the homework id travels
		// under CLOSE_ID, not HOMEWORK_ID.
		Intent nativeParseIntent = new Intent(context,
				HomeworkVideoActivity.class);
		nativeParseIntent.putExtra("IS_QUES", 0);
		nativeParseIntent.putExtra("CLOSE_ID", homeworkId);
		nativeParseIntent.putExtra("VIDEO_ID", videoId);
		nativeParseIntent.putExtra("VIDEO_TYPE", videoType);
		nativeParseIntent.putExtra("IS_DO_HOMEWORK", true);
		startActivity(nativeParseIntent);
	}

	// 解析试题数据
	final void parseQuestions(List<QuestionEntity> quesList) {
		// A null list adds nothing. Entries are only appended, so calling this twice without
		// clearing the list adds every question again.
		if (quesList != null) {
			for (QuestionEntity quesEntity : quesList) {
				// 0 means a standalone question with one entry. Any other value is read as having
				// children, and each child becomes its own entry.
				if (quesEntity.getHasChildQues() == 0) {
					// 不带小题的试题
					QuesDetail detail = new QuesDetail();
					detail.setId(quesEntity.getQuesID());
					detail.setQuesType(quesEntity.getQuesType());
					detail.setQuesTypeId(quesEntity.getQuesTypeID());
					// Drops the question-text label and turns full-width spaces (U+3000) into
					// &nbsp; so the HTML keeps them.
					detail.setQuesBody(quesEntity.getQuesBody().replace("【题文】", "").replace("　", "&nbsp;"));
					detail.setQuesAnswer(quesEntity.getQuesAnswer().replace("【答案】", "").replace("　", "&nbsp;"));
					// Unlike the body and the answer, the parse text gets no label removed, only
					// the space conversion.
					detail.setQuesParse(quesEntity.getQuesParse().replace("　", "&nbsp;"));
					// Each option is stored only when present, with its <br/> tags removed; an
					// absent option keeps whatever default QuesDetail has.
					if (quesEntity.getOption().getA() != null)
						detail.setOptionA(quesEntity.getOption().getA().replace("<br/>", ""));
					if (quesEntity.getOption().getB() != null)
						detail.setOptionB(quesEntity.getOption().getB().replace("<br/>", ""));
					if (quesEntity.getOption().getC() != null)
						detail.setOptionC(quesEntity.getOption().getC().replace("<br/>", ""));
					if (quesEntity.getOption().getD() != null)
						detail.setOptionD(quesEntity.getOption().getD().replace("<br/>", ""));
					if (quesEntity.getOption().getE() != null)
						detail.setOptionE(quesEntity.getOption().getE().replace("<br/>", ""));
					if (quesEntity.getOption().getF() != null)
						detail.setOptionF(quesEntity.getOption().getF().replace("<br/>", ""));
					if (quesEntity.getOption().getG() != null)
						detail.setOptionG(quesEntity.getOption().getG().replace("<br/>", ""));
					// A missing answer is stored as an empty string, never as null.
					detail.setStudentAnswer((quesEntity.getUAnswer() == null ? "": quesEntity.getUAnswer()));
					detail.setOrderNumber(quesEntity.getOrderNumber());
					detail.setPoint((float) quesEntity.getPoint());
					detail.setScore((float) quesEntity.getScore());
					detail.setVideoPath(quesEntity.getVideoPath());
					detail.setAudioPath(quesEntity.getAudioPath());
					// Only the value 1 counts as difficult; 0 or any other value gives false.
					detail.setIsDifficult((quesEntity.getIsDifficult() == 1));
					detail.setVideoIds(quesEntity.getVideoIds());
					quesDetailList.add(detail);
				} else {
					// 带小题的试题
					List<QuestionEntity> childList = quesEntity.getChildQues();
					// A parent with a null or empty child list adds no entry at all, not even one
					// for itself.
					if (childList != null && !childList.isEmpty()) {
						for (int i = 0; i < childList.size(); i++) {
							QuestionEntity childQuestion = childList.get(i);
							QuesDetail detail = new QuesDetail();
							detail.setId(childQuestion.getQuesID());
							detail.setQuesType(childQuestion.getQuesType());
							detail.setQuesTypeId(childQuestion.getQuesTypeID());
							// Child text gets the same label removal and space conversion as a
							// standalone question.
							detail.setQuesBody(childQuestion.getQuesBody().replace("【题文】", "").replace("　", "&nbsp;"));
							detail.setQuesAnswer(childQuestion.getQuesAnswer().replace("【答案】", "").replace("　", "&nbsp;"));
							detail.setQuesParse(childQuestion.getQuesParse().replace("　", "&nbsp;"));
							if (childQuestion.getOption().getA() != null)
								detail.setOptionA(childQuestion.getOption().getA().replace("<br/>", ""));
							if (childQuestion.getOption().getB() != null)
								detail.setOptionB(childQuestion.getOption().getB().replace("<br/>", ""));
							if (childQuestion.getOption().getC() != null)
								detail.setOptionC(childQuestion.getOption().getC().replace("<br/>", ""));
							if (childQuestion.getOption().getD() != null)
								detail.setOptionD(childQuestion.getOption().getD().replace("<br/>", ""));
							if (childQuestion.getOption().getE() != null)
								detail.setOptionE(childQuestion.getOption().getE().replace("<br/>", ""));
							if (childQuestion.getOption().getF() != null)
								detail.setOptionF(childQuestion.getOption().getF().replace("<br/>", ""));
							if (childQuestion.getOption().getG() != null)
								detail.setOptionG(childQuestion.getOption().getG().replace("<br/>", ""));
							detail.setStudentAnswer((childQuestion.getUAnswer() == null ? "" : childQuestion.getUAnswer()));
							detail.setOrderNumber(childQuestion.getOrderNumber());
							detail.setPoint((float) childQuestion.getPoint());
							detail.setScore((float) childQuestion.getScore());
							detail.setVideoPath(childQuestion.getVideoPath());
							detail.setAudioPath(childQuestion.getAudioPath());
							detail.setIsDifficult((childQuestion.getIsDifficult() == 1));
							detail.setParentId(quesEntity.getQuesID());
							// The parent body is copied raw, without the clean-up applied to the
							// child's own text.
							detail.setParentQuesBody(quesEntity.getQuesBody());
							detail.setParentQuesType(quesEntity.getQuesType());
							// One-based position inside the parent; for example, the third child
							// gets 3.
							detail.setQuesNumber(i + 1);
							// Video ids come from the parent, not the child, so every child of one
							// parent carries the same ids.
							detail.setVideoIds(quesEntity.getVideoIds());
							quesDetailList.add(detail);
						}
					}
				}
			}
		}
	}

	// 获取本地保存的学生的答案
	final void loadStudentAnswers() {
		StudentAnswerDao answerDao = new StudentAnswerDao(context);
		// Integer.valueOf throws NumberFormatException if userId is null or not a number.
		List<StudentAnswerBean> answerList = answerDao.getStudentAnswers(Integer.valueOf(userId), homeworkId);
		// 根据试题ID来向试题中填充学生答案
		for (QuesDetail detail : quesDetailList) {
			// Every saved answer is checked against every question. If two saved answers share a
			// question id, the later one in the list wins, and a question with no saved answer
			// keeps its previous value.
			for (StudentAnswerBean answer : answerList) {
				if (detail.getId() == answer.getQuesId()) {
					detail.setQuesDoneAnswer(answer.getStudentAnswer());
				}
			}
		}
	}

	// 更新页码
	final void updatePageNumber() {
		// The total is one more than the question count: with 5 questions and currentPage 0, this
		// shows "1/6".
		pageNumText.setText((currentPage + 1) + "/"
				+ (quesDetailList.size() + 1));
	}

	// 跳转到答题卡页面
	final void openAnswerSheet() {
		Intent openAnswerSheetIntent = new Intent(context,
				AnswerSheetActivity.class);
		openAnswerSheetIntent.putExtra("HOMEWORK_NAME", homeworkName);
		openAnswerSheetIntent.putExtra("HOMEWORK_ID", homeworkId);
		openAnswerSheetIntent.putExtra("CLASS_ID", classId);
		openAnswerSheetIntent.putExtra("REVIEW_VIDEO", reviewVideo);
		// Request code 0 is the value onActivityResult matches to handle the sheet's reply.
		startActivityForResult(openAnswerSheetIntent, 0);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as leaving the sheet with back, is ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				// 从答题卡返回数据，展示答题卡按钮
				answerCardButton.setVisibility(View.VISIBLE);
				// POSITION -1 closes this screen. Any other value selects that pager page, and a
				// missing extra selects page 0.
				int position = data.getIntExtra("POSITION", 0);
				if (position == -1) {
					finish();
				} else {
					viewPager.setCurrentItem(position);
				}
				break;
			}
		}

	}

	// 设置切换的时间
	private void setPagerScrollDuration(ViewPager viewPager, int duration) {
		try {
			// Reflection on ViewPager's private mScroller field. If the field is absent or cannot
			// be set, the exception is printed and the pager keeps its default speed.
			Field f = ViewPager.class.getDeclaredField("mScroller");
			f.setAccessible(true);
			// 创建使用AccelerateInterpolator的自定义Scroller
			FixedSpeedScroller scroller = new FixedSpeedScroller(
					viewPager.getContext(), new AccelerateInterpolator());
			// 用自定义的Scroller替换ViewPager私有的mScroller
			f.set(viewPager, scroller);
			// 设置切换时长
			scroller.setmDuration(duration);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		// 按钮防暴点击
		if (ClickGuard.isFastClick()) {
			return;
		}
		switch (view.getId()) {
		case R.id.back_LL:// 返回
			showExitDialog();
			break;
		case R.id.homework_notes_TV:// 作业说明
			// The dialog shows whatever text the notes view currently holds.
			String notes = ((TextView) view).getText().toString();
			NoteDialog noteDialog = new NoteDialog(notes);
			noteDialog.show(getSupportFragmentManager()
					.beginTransaction(), "");
			break;
		case R.id.answer_card_BTN:// 显示答题卡
			openAnswerSheet();
			break;
		case R.id.play_preview_video_RL:// 播放预习视频
			// Preview playback always passes video type 1.
			startVideo(videoId, 1);
			break;
		}
	}

	// 退出提示
	private void showExitDialog() {
		// What happens on confirm is decided by exitDialogListener, which is given this activity;
		// this method only shows the dialog.
		ExitConfirmDialog dialog = new ExitConfirmDialog();
		dialog.setDialogListener(new exitDialogListener(this));
		dialog.setMessage(getString(R.string.sure_to_exit));
		dialog.show(
				getSupportFragmentManager().beginTransaction(),
				null);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is caught, and auto-repeat events from a held key fall
		// through. Returning true stops the default back action from closing the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			showExitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		// 取消请求
		XyApplication.getInstance().cancelPendingRequests("get_homework_detail_request");
		// A request cancelled here is sent again in onRestart while the loading animation shows.
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
			loadHomeworkDetail();
		}
	}

	@Override
	protected void onDestroy() {
		if (quesView != null) {
			// The view is removed from its parent before destroy runs, so the layout no longer
			// holds it.
			ViewParent parent = quesView.getParent();
			if (parent != null) {
				ViewGroup group = ((ViewGroup) parent);
				group.removeView(quesView);
			}
			quesView.removeAllViews();
			quesView.destroy();
		}
		// Cleared because the list is static and parseQuestions only appends; without this, the
		// next opening would also show the old questions.
		if (quesDetailList != null) {
			// 清空试题列表
			quesDetailList.clear();
		}
		super.onDestroy();
	}

}
