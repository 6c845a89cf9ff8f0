/*
 * Runs a full-screen screen for a student's self-set homework. It reads the homework and class ids
 * from the launching intent and the student id from shared preferences, then requests the homework
 * detail over GET. Questions are held as flat QuesDetail entries in quesDetails and paged through
 * a TouchViewPager bound to a SwitchQuesIndicator. loadStudentAnswers merges locally saved answers
 * into those entries by question id and then reloads uploaded images, which the upload screen can
 * also replace. Handing in first checks completeness to choose a confirmation message, and
 * submitHomework posts when online; pending requests are cancelled in onStop by their tags.
 */
package com.callalio.hzhomework.students.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.SwitchQuesIndicator;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.GetHomeWrokDetailRequest.DataEntity.QuestionEntity;
import com.callalio.hzhomework.students.bean.HomeworkSubmitResult;
import com.callalio.hzhomework.students.bean.LocalImageBean;
import com.callalio.hzhomework.students.bean.QuesDetail;
import com.callalio.hzhomework.students.bean.StudentAnswerBean;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.customize.TouchViewPager;
import com.callalio.hzhomework.students.db.LocalImageDao;
import com.callalio.hzhomework.students.db.StudentAnswerDao;
import com.callalio.hzhomework.students.dialog.ExitConfirmDialog;
import com.callalio.hzhomework.students.dialog.HandScoreTipDialog;
import com.callalio.hzhomework.students.dialog.ReviewVideoDialog;
import com.callalio.hzhomework.students.events.HomeworkSubmittedEvent;
import com.callalio.hzhomework.students.listeners.QuesNavigationListener;
import com.callalio.hzhomework.students.network.RequestBuilder;
import com.callalio.hzhomework.students.network.RequestSender;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.CommonUtils;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.FixedSpeedScroller;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfHWSubmitActivity extends BaseFragActivity implements View.OnClickListener, QuesNavigationListener {
	/**
	 * Set to this activity in onCreate and used wherever a Context is passed to dialogs, DAOs,
	 * toasts and requests.
	 */
	Context context;
	RelativeLayout contentLayout;
	LinearLayout loadingLayout;
	private SwitchQuesIndicator quesIndicator;
	private TouchViewPager quesPager;
	private WebView webView;
	RelativeLayout playVideoLayout;
	Button handButton;

	private RelativeLayout uploadImgLayout;
	/**
	 * Replaced as a whole, either by loadUploadedImages or by the list the upload screen returns;
	 * checkAllAnswered lets any image here count for every subjective question.
	 */
	List<LocalImageBean> uploadedImages = new ArrayList<LocalImageBean>();

	ProgressDialog progressDialog;
	
	int homeworkId;
	int classId;
	String studentId;
	int videoId;
	
	List<QuesDetail> quesDetails = new ArrayList<>();
	/**
	 * Filled by checkAllAnswered with the reason shown when something is unanswered, and read by
	 * onClick right after that call.
	 */
	private String confirmMessage = "";
	int index;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_hw_submit);
		context = this;
		
		// Views come first and the intent extras second, but both run before loadHomeworkDetail,
		// because the detail request is built from homeworkId, classId and studentId.
		initViews();
		readIntentExtras();
		loadHomeworkDetail();
	}
	
	private void readIntentExtras(){
		homeworkId = getIntent().getIntExtra("HOMEWORK_ID", 0);
		classId = getIntent().getIntExtra("CLASS_ID", 0);
		// Later code parses this with Integer.valueOf, so the stored user id must be a decimal
		// integer string or those calls throw NumberFormatException.
		studentId = SharedPrefs.getString("xueyihzstudent_userId");
	}
	
	private void initViews(){
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		((LinearLayout)findViewById(R.id.back_LL)).setOnClickListener(this);
		((TextView)findViewById(R.id.title_TV)).setText(getString(R.string.self_homework));
		
		playVideoLayout = (RelativeLayout)findViewById(R.id.play_video_RL);
		playVideoLayout.setOnClickListener(this);
		
		handButton = (Button)findViewById(R.id.hand_BTN);
		handButton.setOnClickListener(this);

		loadingLayout = (LinearLayout)findViewById(R.id.loading_homework_LL);
		contentLayout = (RelativeLayout)findViewById(R.id.self_hw_content_RL);
		
		LinearLayout quesBodyLayout = (LinearLayout)findViewById(R.id.ques_body_LL);
		// The WebView is built in code from the application context rather than inflated, so
		// releaseWebView must detach and destroy it by hand.
		webView = new WebView(getApplicationContext());
		webView.getSettings().setJavaScriptEnabled(true);
		// 启用内置缩放装置
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		quesBodyLayout.addView(webView);
		
		quesIndicator = (SwitchQuesIndicator)findViewById(R.id.ques_order_TPI);
		quesPager = (TouchViewPager)findViewById(R.id.ques_detail_TVP);
		// Each animated page switch takes 500 ms, provided the reflective scroller swap succeeds.
		setScrollerDuration(quesPager,500);
		
		uploadImgLayout = (RelativeLayout)findViewById(R.id.upload_img_RL);
		((Button)findViewById(R.id.upload_img_BTN)).setOnClickListener(this);
	}

	@Override
	public void nextQuestion() {
		int curIndex = quesPager.getCurrentItem();
		// Stops at the last page. With 5 questions, index 4 is not below 4, so nothing moves; with
		// an empty list the bound is -1 and the call does nothing.
		if(curIndex < quesDetails.size() -1){
			quesPager.setCurrentItem(curIndex + 1);
		}
	}

	@Override
	public void showUploadLayout() {
		uploadImgLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideUploadLayout() {
		uploadImgLayout.setVisibility(View.GONE);
	}
	
	private void loadHomeworkDetail(){
		RequestBuilder requestBuilder = new RequestBuilder();
		Map<String,String> requestParams = new HashMap<String, String>();
		requestParams.put("studentid", studentId);
		requestParams.put("homeworkid", String.valueOf(homeworkId));
		requestParams.put("classid", String.valueOf(classId));
		// The parameters go in buildUrl's second argument here, while submitHomework passes its
		// map as the third argument and also as the POST body.
		String url = requestBuilder.buildUrl(ApiUrls.HOMEWORK_DETAIL, requestParams, null);
		// The tag must match the one onStop cancels, or this request survives the activity
		// stopping.
		RequestSender.sendGet(context, url, new HomeworkDetailListener(this), "get_homework_detail_request");
	}
	
	private void loadUrl(String url) {
		webView.loadUrl(url);
	}
	
	final void setupQuesPager(){
		quesIndicator.setVisibility(View.VISIBLE);
		
		// The adapter is attached before the indicator is bound, so the indicator sees a pager
		// that already has pages.
		QuesPagerAdapter quesAdapter = new QuesPagerAdapter(SelfHWSubmitActivity.this, getSupportFragmentManager());
		quesPager.setAdapter(quesAdapter);
		quesIndicator.setViewPager(quesPager);
	}

	final void showReviewVideoDialog(){
		ReviewVideoDialog videoDialog = new ReviewVideoDialog();
		videoDialog.setListener(new ReviewVideoListener(this));
		videoDialog.setMessage(getString(R.string.show_review_video));
		videoDialog.show(getSupportFragmentManager().beginTransaction(), null);
	}
	
	private void onSubmitResult(HomeworkSubmitResult result){
		if(result != null){
			ToastUtil.show(context, result.getMessage(), 1);
		}
		Intent intent = new Intent();
		intent.putExtra("POSITION", -1);
		setResult(RESULT_OK,intent);
		EventBus.getDefault().post(new HomeworkSubmittedEvent());
		finish();
	}
	
	private void openVideo(int videoId, int videoType){
		Intent intent = new Intent(context,HomeworkVideoActivity.class);
		intent.putExtra("IS_QUES", 0);
		intent.putExtra("CLOSE_ID", homeworkId);
		intent.putExtra("VIDEO_ID", videoId);
		intent.putExtra("VIDEO_TYPE", videoType);
		intent.putExtra("IS_DO_HOMEWORK", true);
		startActivity(intent);
	}
	
	/**
	 * Flattens the server list into quesDetails. A question with hasChildQues 0 becomes one entry,
	 * and a compound question becomes one entry per child. Each child entry carries the parent's
	 * id and unstripped body and a 1-based quesNumber. For example, [single, parent with 3
	 * children] gives 4 entries, with the children numbered 1, 2, 3. A parent whose child list is
	 * null or empty adds nothing.
	 */
	private void parseQuestions(List<QuestionEntity> questionList){
		if(questionList != null){
			for(QuestionEntity question : questionList){
				if(question.getHasChildQues() == 0){
					QuesDetail quesDetail = new QuesDetail();
					quesDetail.setId(question.getQuesID());
					quesDetail.setQuesType(question.getQuesType());
					quesDetail.setQuesTypeId(question.getQuesTypeID());
					// The body and answer strip their bracketed label and must be non-null, as
					// must getOption(); null options are left unset and have their <br/> tags
					// removed otherwise.
					quesDetail.setQuesBody(question.getQuesBody().replace("【题文】", ""));
					quesDetail.setQuesAnswer(question.getQuesAnswer().replace("【答案】", ""));
					quesDetail.setQuesParse(question.getQuesParse());
					if(question.getOption().getA() != null){
						quesDetail.setOptionA(question.getOption().getA().replace("<br/>", ""));
					}
					if(question.getOption().getB() != null){
						quesDetail.setOptionB(question.getOption().getB().replace("<br/>", ""));
					}
					if(question.getOption().getC() != null){
						quesDetail.setOptionC(question.getOption().getC().replace("<br/>", ""));
					}
					if(question.getOption().getD() != null){
						quesDetail.setOptionD(question.getOption().getD().replace("<br/>", ""));
					}
					// A missing server answer becomes an empty string, so later code need not
					// handle null here.
					quesDetail.setStudentAnswer(question.getUAnswer()==null ? "" : question.getUAnswer());
					quesDetail.setOrderNumber(question.getOrderNumber());
					quesDetail.setPoint((float)question.getPoint());
					quesDetail.setScore((float)question.getScore());
					quesDetail.setVideoPath(question.getVideoPath());
					quesDetail.setAudioPath(question.getAudioPath());
					quesDetail.setIsDifficult(question.getIsDifficult() == 1);
					quesDetails.add(quesDetail);
				}else{
					List<QuestionEntity> childList = question.getChildQues();
					if(childList == null || childList.isEmpty()){ continue; }
					for(int j = 0; j < childList.size(); j++){
						QuestionEntity childQuestion = childList.get(j);
						QuesDetail quesDetail = new QuesDetail();
						quesDetail.setId(childQuestion.getQuesID());
						quesDetail.setQuesType(childQuestion.getQuesType());
						quesDetail.setQuesTypeId(childQuestion.getQuesTypeID());
						quesDetail.setQuesBody(childQuestion.getQuesBody().replace("【题文】", ""));
						quesDetail.setQuesAnswer(childQuestion.getQuesAnswer().replace("【答案】", ""));
						quesDetail.setQuesParse(childQuestion.getQuesParse());
						if(childQuestion.getOption().getA() != null){
							quesDetail.setOptionA(childQuestion.getOption().getA().replace("<br/>", ""));
						}
						if(childQuestion.getOption().getB() != null){
							quesDetail.setOptionB(childQuestion.getOption().getB().replace("<br/>", ""));
						}
						if(childQuestion.getOption().getC() != null){
							quesDetail.setOptionC(childQuestion.getOption().getC().replace("<br/>", ""));
						}
						if(childQuestion.getOption().getD() != null){
							quesDetail.setOptionD(childQuestion.getOption().getD().replace("<br/>", ""));
						}
						quesDetail.setStudentAnswer(childQuestion.getUAnswer()==null ? "" : childQuestion.getUAnswer());
						quesDetail.setOrderNumber(childQuestion.getOrderNumber());
						quesDetail.setPoint((float)childQuestion.getPoint());
						quesDetail.setScore((float)childQuestion.getScore());
						quesDetail.setVideoPath(childQuestion.getVideoPath());
						quesDetail.setAudioPath(childQuestion.getAudioPath());
						quesDetail.setIsDifficult(childQuestion.getIsDifficult() == 1);
						quesDetail.setParentId(question.getQuesID());
						quesDetail.setParentQuesBody(question.getQuesBody());
						quesDetail.setQuesNumber(j+1);	
						quesDetails.add(quesDetail);
					}
				}
			}
		}
	}
	
	final void loadStudentAnswers(){
		StudentAnswerDao studentAnswerDao = new StudentAnswerDao(context);
		List<StudentAnswerBean> localAnswers = studentAnswerDao.queryAnswers(Integer.valueOf(studentId), homeworkId);
		for(QuesDetail quesDetail : quesDetails){
			// Nested scan over every saved answer for each question. If several saved rows share a
			// question id, the last one in localAnswers wins.
			for(StudentAnswerBean answerBean : localAnswers){
				if(quesDetail.getId() == answerBean.getQuesId()){
					quesDetail.setQuesDoneAnswer(answerBean.getStudentAnswer());
				}
			}
		}	
		// Images are reloaded only after answers are merged, so both are current before the
		// hand-in check reads them.
		loadUploadedImages();
	}

	private void loadUploadedImages(){
		LocalImageDao imageDao = new LocalImageDao(context);
		uploadedImages = imageDao.queryImages(Integer.valueOf(studentId), homeworkId);
	}
	
	private void submitHomework(Map requestParams, String tag){
		// When offline the call only shows a toast and returns, so no request is sent and no
		// listener is invoked.
		if(!NetworkUtil.isConnected(context)){
			ToastUtil.show(context, getString(R.string.net_notconnect), 0);
			return;
		}
		RequestBuilder requestBuilder = new RequestBuilder();
		String url = requestBuilder.buildUrl(ApiUrls.HOMEWORK_SUBMIT, null, requestParams);
		RequestSender.sendPost(context, url, requestParams, new HomeworkSubmitListener(this), "post_homeworksubmit_request");
	}
	
	final void startBackgroundThread(){
		new SubmitAnswerThread(this).start();
	}
	
	@Override
	public void onClick(View v) {
		// Rapid repeat taps are dropped before any case is handled, so one tap cannot open two
		// dialogs or two screens.
		if(ClickGuard.isFastClick()){return;}
		switch (v.getId()) {
		case R.id.hand_BTN:
			// Hand-in is ignored until questions have been loaded.
			if(quesDetails == null || quesDetails.isEmpty()){return;}
			// checkAllAnswered runs before confirmMessage is read, so the message always matches
			// the current answers.
			showConfirmDialog(checkAllAnswered() ? getString(R.string.upload_info_message) : confirmMessage);
			break;
		case R.id.back_LL:
			confirmExit();
			
			break;
		case R.id.upload_img_BTN:
			openUploadImage();
			break;
		case R.id.play_video_RL:
			openVideo(videoId, 1);
			break;
		default:
			break;
		}
	}
	
	private void openUploadImage(){
		Intent intent = new Intent(context, UploadAnswerImgActivity.class);
		intent.putExtra("STUDENT_ID", Integer.valueOf(studentId));
		intent.putExtra("HOMEWORK_ID", homeworkId);
		// The cast relies on the list being Serializable, which holds for the ArrayList created at
		// field initialisation.
		intent.putExtra("UPLOAD_IMAGE_LIST", (Serializable)uploadedImages);
		// Request code 0 is the one onActivityResult matches to take back the updated image list.
		startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// Any result for request 0 replaces uploadedImages with the list returned under
			// UPLOAD_IMAGE_LIST, whatever the resultCode.
			uploadedImages = (List<LocalImageBean>)data.getSerializableExtra("UPLOAD_IMAGE_LIST");
			break;
		}
	}
	
	/**
	 * Runs two passes so the choice-question message takes priority. If one choice question is
	 * blank and one subjective question is blank, the first pass returns the choice message. An
	 * answer counts as blank when null or only whitespace. A subjective question also passes when
	 * any image has been uploaded. Returns true without touching confirmMessage when all pass.
	 */
	private boolean checkAllAnswered(){
		for(QuesDetail quesDetail : quesDetails){
			if(CommonUtils.isChoiceQues(quesDetail.getQuesTypeId())){
				if(quesDetail.getQuesDoneAnswer() == null || quesDetail.getQuesDoneAnswer().trim().equals("")){
					confirmMessage = "有选择题未完成，确定要交作业？";
					return false;
				}
			}
		}
		for(QuesDetail quesDetail : quesDetails){
			if(!CommonUtils.isChoiceQues(quesDetail.getQuesTypeId())){
				if((quesDetail.getQuesDoneAnswer() == null || quesDetail.getQuesDoneAnswer().trim().equals("")) &&
						uploadedImages.isEmpty()){
					confirmMessage = "有主观题未完成，确定要交作业？";
					return false;
				}
			}
		}
		return true;
	}
	
	private void showConfirmDialog(String message){
		HandScoreTipDialog handScoreTipDialog = new HandScoreTipDialog();
		handScoreTipDialog.setListener(new HandConfirmListener(this));
		handScoreTipDialog.setMessage(message);
		handScoreTipDialog.show(getSupportFragmentManager().beginTransaction(), null);
	}
	
	// Swaps the ViewPager's private scroller to control the page switch duration
	private void setScrollerDuration(ViewPager viewpager, int scrollerDuration){
		try {
			// mScroller is a private support-library field. If the lookup or set throws, the
			// exception is only printed and the pager keeps its own scroller and timing.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			Context ctx = viewpager.getContext();
			FixedSpeedScroller mScroller = new FixedSpeedScroller(ctx,new AccelerateInterpolator());
			field.set(viewpager, mScroller);
			mScroller.setmDuration(scrollerDuration);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void confirmExit(){
		ExitConfirmDialog dialog = new ExitConfirmDialog();
		dialog.setMessage(getString(R.string.sure_to_exit));
		dialog.setListener(new ExitConfirmListener(this));
		dialog.show(getSupportFragmentManager().beginTransaction(), null);
	}

	final void showProgress(){
		// Any earlier dialog is dismissed first, so at most one progress dialog is tracked at a
		// time.
		dismissProgress();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(getString(R.string.is_uploading_answer));
		// Not cancelable, so the user cannot dismiss it while the answers are uploading.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	
	final void dismissProgress(){
		// The reference is cleared only when the dialog was showing; a dialog that is not showing
		// is left as it is.
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press opens the exit dialog, so holding the key does
		// not stack dialogs. Returning true consumes the event, so back never finishes the
		// activity directly.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			confirmExit();
			return true;
		}			
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// These tags must match the ones used by submitHomework and loadHomeworkDetail.
		XyApplication.getInstance().cancelPendingRequests((Object) "post_homeworksubmit_request");
		XyApplication.getInstance().cancelPendingRequests((Object) "get_homework_detail_request");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onStop cancels the detail request, so if the loading view is still showing on return,
		// the data never arrived and is requested again.
		if (loadingLayout.getVisibility() == View.VISIBLE) {
			loadHomeworkDetail();
		}
	}
	
	@Override
	protected void onDestroy() {
		// The WebView is released before super.onDestroy.
		releaseWebView();
		super.onDestroy();
	}
	
	private void releaseWebView(){
		if(webView != null){
			ViewParent parent = webView.getParent();
			// The view is detached from its parent before destroy.
			if (parent != null) {
				((ViewGroup) parent).removeView(webView);
			}
			webView.removeAllViews();
			webView.destroy();
		}
	}
}
