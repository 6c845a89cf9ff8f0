/*
 * Shows the answer sheet for one homework and manages the answer photos a student attaches to it.
 * Question state is read from the static QuesParseFragAty.quesDetailList. Photos live in
 * localImages, which is loaded from LocalImageDao for the current user and homework and kept in
 * step with that store when images are added or deleted. A photo comes in through the camera (then
 * CropImageActivity) or AlbumActivity and returns in onActivityResult. It is then copied and
 * compressed into the upload cache and sent by a tagged Volley request whose listeners receive the
 * result. The hand-in button first checks completeness, then shows a confirmation dialog; onStop
 * cancels both tagged requests.
 */
package com.callalio.hzhomework.students.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.HomeworkSubmitResult;
import com.callalio.hzhomework.students.bean.LocalImageBean;
import com.callalio.hzhomework.students.bean.QuesDetail;
import com.callalio.hzhomework.students.bean.UploadImagesResult;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.AppConstants;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.db.LocalImageDao;
import com.callalio.hzhomework.students.dialog.AnswerImageDialog;
import com.callalio.hzhomework.students.dialog.HandScoreTipDialog;
import com.callalio.hzhomework.students.dialog.ReviewVideoDialog;
import com.callalio.hzhomework.students.events.HomeworkSubmittedEvent;
import com.callalio.hzhomework.students.network.RequestBuilder;
import com.callalio.hzhomework.students.network.RequestSender;
import com.callalio.hzhomework.students.tools.ClickGuard;
import com.callalio.hzhomework.students.tools.CommonUtils;
import com.callalio.hzhomework.students.tools.FileUtils;
import com.callalio.hzhomework.students.tools.ImageUploadRequest;
import com.callalio.hzhomework.students.tools.ImageUtils;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.MyGridView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerSheetActivity extends BaseFragActivity implements
        View.OnClickListener {
	Context context;

	private String homeworkName;
	int homeworkId;
	int classId;
	int reviewVideo;
	String userId;
	private MyGridView imagesGridView;
	private GestureDetector gestureDetector;
	private ImageAdapter imageAdapter;
	// 拍照请求码
	private final int requestCamera = 0;
	// 裁剪请求码
	private final int requestCrop = 1;
	/**
	 * Path the camera app is asked to write to. createImageUri sets it, onSaveInstanceState saves
	 * it and onCreate restores it. scanMediaFile and launchCrop read it after the camera returns.
	 */
	private String pendingImagePath;
	ProgressDialog progressDialog;
	/**
	 * Attached answer images for this user and homework, in display order. Positions in this list
	 * are the indexes deleteImage receives. loadLocalImages replaces the whole list.
	 */
	List<LocalImageBean> localImages = new ArrayList<LocalImageBean>();
	private final int optionCamera = 0;
	private final int optionAlbum = 1;
	/**
	 * Used as the request code when starting AlbumActivity in pickAlbum, so album picks return
	 * through the optionCrop case of onActivityResult.
	 */
	private final int optionCrop = 2;
	// 最大上传图片数
	private final int maxImageCount = 9;
	// 相册选择请求码
	private final int requestAlbumPick = 4;
	// 手写解答指南请求码
	private final int requestHandGuide = 5;
	// 未回答完的提示消息
	private String notAnsweredMessage = "";
	private GestureDetector.OnGestureListener gestureListener = new SheetGestureListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_sheet);
		context = AnswerSheetActivity.this;
		// Restored before initData, so the camera result can still find the photo's path after the
		// activity is recreated while the camera app is open.
		if (savedInstanceState != null) {
			pendingImagePath = savedInstanceState.getString("PENDING_IMAGE_PATH");
		}
		initData();
		initViews();
	}

	private void initData() {
		homeworkName = getIntent().getStringExtra("HOMEWORK_NAME");
		homeworkId = getIntent().getIntExtra("HOMEWORK_ID", 0);
		classId = getIntent().getIntExtra("CLASS_ID", 0);
		reviewVideo = getIntent().getIntExtra("REVIEW_VIDEO", 0);
		// Must hold a numeric string, because loadLocalImages and addUploadedImage parse it with
		// Integer.valueOf, which throws NumberFormatException otherwise.
		userId = SharedPrefs.getString("xueyihzstudent_userId");
		loadLocalImages();
	}

	private void loadLocalImages() {
		LocalImageDao dao = new LocalImageDao(context);
		localImages = dao.getImages(Integer.valueOf(userId), homeworkId);
	}

	private void initViews() {
		gestureDetector = new GestureDetector(context, gestureListener);
		((LinearLayout) findViewById(R.id.back_LL)).setOnClickListener(this);
		((TextView) findViewById(R.id.title_TV))
				.setText(getString(R.string.answersheet_title));
		((TextView) findViewById(R.id.homework_name_TV))
				.setText(homeworkName);
		((Button) findViewById(R.id.hand_BTN)).setOnClickListener(this);
		MyGridView quesSheetView = (MyGridView) findViewById(R.id.answersheet_GV);
		// The adapter works directly on the static question list shared with QuesParseFragAty, not
		// on a copy made here.
		quesSheetView.setAdapter(new QuesSheetAdapter(this,
				QuesParseFragAty.quesDetailList));
		imagesGridView = (MyGridView) findViewById(R.id.answerimgs_GV);
		// The image grid appears only when at least one question is subjective; objective-only
		// homework hides it.
		imagesGridView
				.setVisibility(existSubjectiveQuestion() ? View.VISIBLE
						: View.GONE);
		imageAdapter = new ImageAdapter(this, localImages);
		imagesGridView.setAdapter(imageAdapter);
		imagesGridView.setOnItemClickListener(new ImageItemClickListener3(this));
	}

	/**
	 * Returns true at the first question whose type CommonUtils.isObjectiveType rejects. An empty
	 * question list gives false.
	 */
	private boolean existSubjectiveQuestion() {
		for (QuesDetail ques : QuesParseFragAty.quesDetailList) {
			if (!CommonUtils.isObjectiveType(ques.getQuesTypeId())) {
				return true;
			}
		}

		return false;
	}

	final void showAnswerImageDialog() {
		AnswerImageDialog answerImageDialog = new AnswerImageDialog();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		answerImageDialog.show(transaction, "QUES_ANSWER_IMG");
		answerImageDialog
				.setCallback(new AnswerImageDialogCallback(this));
	}

	/**
	 * 删除图片
	 *
	 * @param index
	 *            要删除的图片在localImages中的索引
	 */
	public void deleteImage(int index) {
		// The index must be valid in localImages. The stored row is deleted using the bean before
		// that bean is removed from the list, and the adapter is then told to redraw.
		LocalImageDao dao = new LocalImageDao(context);
		dao.delete(localImages.get(index));
		localImages.remove(index);
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * 打开手写解答指南界面
	 */
	public void openHandAnswerGuide() {
		Intent intent = new Intent(context, HandAnswerGuideActivity.class);
		startActivityForResult(intent, requestHandGuide);
	}

	/**
	 * 拍照上传答案图片
	 */
	public void takePhoto() {
		if (localImages.size() < maxImageCount) {
			// createImageUri also records pendingImagePath as a side effect. Null means the photo
			// folder was missing and could not be created.
			Uri imageUri = createImageUri();
			if (imageUri != null) {
				Intent takePictureIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				takePictureIntent
						.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(takePictureIntent, requestCamera);
			} else {
				ToastUtil.show(context,
						getString(R.string.read_sdcard_error), Toast.LENGTH_LONG);
			}
		} else {
			ToastUtil.show(context,
					getString(R.string.max_count_is_nine), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 从相册选取
	 */
	public void pickAlbum() {
		if (localImages.size() < maxImageCount) {
			// Each id is wrapped in underscores on both sides, so ids 3 and 12 become "_3__12_".
			// An empty list sends an empty string.
			StringBuilder imageIds = new StringBuilder();
			for (LocalImageBean image : localImages) {
				imageIds.append("_").append(image.getId()).append("_");
			}
			Intent intent = new Intent(this, AlbumActivity.class);
			intent.putExtra("CHOOSED_IMAGES", imageIds.toString());
			startActivityForResult(intent, optionCrop);
		} else {
			ToastUtil.show(context,
					getString(R.string.max_count_is_nine), Toast.LENGTH_SHORT);
		}
	}

	@Nullable
	private Uri createImageUri() {
		File folder = new File(AppConstants.PHOTO_PATH);
		// Fails only when the folder is missing and mkdirs cannot create it.
		if (!folder.exists() && !folder.mkdirs()) {
			return null;
		}

		pendingImagePath = AppConstants.PHOTO_PATH
				+ createImageFileName();
		return Uri.fromFile(new File(pendingImagePath));
	}

	private String createImageFileName() {
		Date date = new Date(System.currentTimeMillis());
		// The quoted 'IMG' is literal text, so the name takes the form IMG_yyyyMMdd_HHmmss.jpg,
		// built from the current local time to the second.
		SimpleDateFormat fileNameFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		String fileName = fileNameFormat.format(date) + ".jpg";
		return fileName;
	}

	/**
	 * 调用接口提交作业
	 *
	 * @param map
	 *            参数
	 */
	private void submitHomework(Map map, String messageForUser) {
		// When offline, no request is sent, so any open progress dialog is closed here; no
		// callback would arrive to close it.
		if (!NetworkUtil.isConnected(context)) {
			ToastUtil.show(context, getString(R.string.net_notconnect),
					Toast.LENGTH_SHORT);
			dismissProgress();
		} else {
			// The same map is passed to buildUrl and sent as the POST body. The tag lets onStop
			// cancel this request.
			String url = new RequestBuilder().buildUrl(ApiUrls.SUBMIT_HOMEWORK, null, map);
			RequestSender.post(context, url, map, new SubmitCallback2(this),
					"post_homeworksubmit_request");
		}
	}

	final void startBackgroundWork() {
		new BackgroundWorkThread(this).start();
	}

	final void showReviewVideoDialog() {
		ReviewVideoDialog reviewVideoDialog = new ReviewVideoDialog();
		reviewVideoDialog
				.setCallback(new ReviewVideoCallback(this));
		reviewVideoDialog.setMessage(getString(R.string.show_review_video));
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		reviewVideoDialog.show(transaction, null);
	}

	/**
	 * A null entity skips the toast but still sets RESULT_OK with POSITION -1, posts
	 * HomeworkSubmittedEvent on the default EventBus and finishes.
	 */
	private void finishWithResult(HomeworkSubmitResult entity) {
		if (entity != null) {
			ToastUtil.show(context, entity.getMessage(),
					Toast.LENGTH_LONG);
		}
		Intent intent = new Intent();
		intent.putExtra("POSITION", -1);
		setResult(RESULT_OK, intent);
		EventBus.getDefault().post(new HomeworkSubmittedEvent());
		finish();
	}

	/**
	 * 打开作业视频
	 */
	private void openVideo(int videoId, int videoType) {
		Intent intent = new Intent(context, HomeworkVideoActivity.class);
		intent.putExtra("IS_QUES", 0);
		intent.putExtra("CLOSE_ID", homeworkId);
		intent.putExtra("VIDEO_ID", videoId);
		intent.putExtra("VIDEO_TYPE", videoType);
		intent.putExtra("IS_DO_HOMEWORK", true);
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		// Rapid repeated taps are dropped before any view id is examined.
		if (ClickGuard.isFastClick()) {
			return;
		}
		switch (view.getId()) {
		case R.id.back_LL:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case R.id.hand_BTN:
			// isAllQuesFinished must run before notAnsweredMessage is read, because it is what
			// sets that message; the ternary evaluates its condition first.
			String message = isAllQuesFinished() ? getString(R.string.upload_info_message)
					: notAnsweredMessage;
			showHandScoreTip(message);
			break;
		default:
			break;
		}
	}

	/**
	 * Objective questions are scanned first, so when both kinds are unanswered the
	 * objective-question message wins. A subjective question counts as done if its text answer is
	 * non-empty, or if the answer is empty and at least one image is attached. A null answer is
	 * never done. Example: answer "" with two images gives true; answer null gives false whatever
	 * the images.
	 */
	private boolean isAllQuesFinished() {
		for (QuesDetail ques : QuesParseFragAty.quesDetailList) {
			if (CommonUtils.isObjectiveType(ques.getQuesTypeId())
					&& (ques.getQuesDoneAnswer() == null || ques
					.getQuesDoneAnswer().equals(""))) {
				notAnsweredMessage = "有选择题未完成，确定要交作业？";
				return false;
			}
		}

		for (QuesDetail ques : QuesParseFragAty.quesDetailList) {
			if (!CommonUtils.isObjectiveType(ques.getQuesTypeId())
					&& (ques.getQuesDoneAnswer() == null || (ques
					.getQuesDoneAnswer().equals("") && localImages.size() == 0))) {
				notAnsweredMessage = "有主观题未完成，确定要交作业？";
				return false;
			}
		}
		return true;
	}

	private void showHandScoreTip(String message) {
		HandScoreTipDialog tipDialog = new HandScoreTipDialog();
		tipDialog.setCallback(new HandScoreCallback(this));
		tipDialog.setMessage(message);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		tipDialog.show(transaction, "handscoreTipFragment");
	}

	/**
	 * Copies the file into UPLOAD_CACHE_PATH under its base name (the text after the last "/"),
	 * compresses that copy in place and returns it as a one-element list. Example:
	 * ".../DCIM/x.jpg" becomes UPLOAD_CACHE_PATH + "x.jpg". A path with no "/" keeps its whole
	 * name, because lastIndexOf returns -1.
	 */
	private List<File> prepareUploadFiles(String path) {
		List<File> fileList = new ArrayList<File>();
		File file = null;
		File cacheFolder = new File(AppConstants.UPLOAD_CACHE_PATH);
		if (!cacheFolder.exists()) {
			cacheFolder.mkdirs();
		}
		String cachePath = AppConstants.UPLOAD_CACHE_PATH
				+ path.substring(path.lastIndexOf("/") + 1);
		File cacheFile = new File(cachePath);
		if (!cacheFile.exists()) {
			try {
				// A creation failure is only logged, and the copy is still attempted.
				cacheFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileUtils.copyFile(path, cachePath);
		ImageUtils.compressImage(cachePath, this);
		file = new File(cachePath);
		fileList.add(file);
		return fileList;
	}

	/**
	 * Closes any current dialog first so only one is on screen. Because it cannot be cancelled, it
	 * stays until dismissProgress is called.
	 */
	final void showSubmitProgress() {
		dismissProgress();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(getString(R.string.is_uploading_answer));
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	private void showUploadProgress() {
		// Unlike the submit dialog, this one can be cancelled with back, which calls
		// UploadCancelListener3; touches outside it are ignored.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(getString(R.string.uploading_image));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new UploadCancelListener3(this));
		progressDialog.show();
	}

	final void dismissProgress() {
		// The field is cleared only when the dialog was showing; a dialog that exists but is
		// hidden stays referenced.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case requestCamera:
			// The new file at pendingImagePath is first announced to the media scanner and then
			// opened for cropping.
			if (resultCode == RESULT_OK) {
				scanMediaFile();
				launchCrop();
			}
			break;
		case requestCrop:
			if (resultCode == RESULT_OK) {
				String imagePath = data.getStringExtra("imagepath");
				uploadImage(imagePath);
			}
			break;
		// Album picks return here, and the chosen path is uploaded the same way as a cropped
		// photo.
		case optionCrop:
			if (resultCode == RESULT_OK) {
				String imagePath = data.getStringExtra("imagepath");
				uploadImage(imagePath);
			}
			break;
		case requestAlbumPick:
			if (resultCode == RESULT_OK) {
				pickAlbum();
			}
			break;
		case requestHandGuide:
			// Returning OK from the handwriting guide goes straight on to the camera.
			if (resultCode == RESULT_OK) {
				takePhoto();
			}
			break;
		default:
			break;
		}
	}

	private void launchCrop() {
		Intent intent = new Intent(AnswerSheetActivity.this,
				CropImageActivity.class);
		intent.putExtra("IMAGE_PATH", pendingImagePath);
		startActivityForResult(intent, requestCrop);
	}

	private void scanMediaFile() {
		File file = new File(pendingImagePath);
		Uri contentUri = Uri.fromFile(file);
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
		sendBroadcast(mediaScanIntent);
	}

	private void addUploadedImage(String localPath,
			UploadImagesResult.DataEntity dataEntity) {
		LocalImageBean localImage = new LocalImageBean(
				Integer.valueOf(userId), homeworkId, localPath, dataEntity);
		localImages.add(localImage);

		LocalImageDao dao = new LocalImageDao(context);
		dao.insert(localImage);

		// A new adapter is set instead of notifying the old one, so imageAdapter always refers to
		// the adapter on screen when deleteImage calls notifyDataSetChanged.
		imageAdapter = new ImageAdapter(this, localImages);
		imagesGridView.setAdapter(imageAdapter);
	}

	private void uploadImage(String localPath) {
		// The network is checked before any file work. After that, an over-large compressed copy
		// is rejected with a toast before any progress dialog appears.
		if (!NetworkUtil.isConnected(this)) {
			ToastUtil.show(this, getString(R.string.net_notconnect),
					Toast.LENGTH_SHORT);
			return;
		}

		Map<String, String> requestMap = new HashMap<String, String>();
		List<File> files = prepareUploadFiles(localPath);
		if (files != null && files.size() > 0) {
			if (ImageUtils.isTooLarge(files.get(0))) {
				ToastUtil.showMessage(context, getString(R.string.img_is_large));
				return;
			}
		}

		showUploadProgress();
		String url = ApiUrls.UPLOAD_IMAGE;

		ImageUploadRequest imageUploadRequest = new ImageUploadRequest(url,
				files, requestMap, new UploadSuccessListener4(
				this, localPath), new UploadErrorListener4(
				this));
		// 30000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry also waits up
		// to 30000 ms.
		imageUploadRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
				1, 1.0F));
		// onStop cancels by this tag.
		XyApplication.getInstance().addToRequestQueue(imageUploadRequest,
				"upload_picture_request");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is consumed; auto-repeated events fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		default:
			break;
		}
		// Every touch is handed to the gesture detector in dispatchTouchEvent, whatever its action.
		return super.onTouchEvent(event);
	}

	public void onDialogChoice(int resultCode) {
		// Codes 0 and 1 both close the screen with the slide-back animation; any other code is
		// ignored.
		switch (resultCode) {
		case 0:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		case 1:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector's return value is ignored, so normal dispatch goes ahead unchanged.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera target path so it survives recreation while the camera app is in front.
		outState.putString("PENDING_IMAGE_PATH", pendingImagePath);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping cancels any in-flight upload or submit by tag and closes the progress dialog,
		// so no dialog is left over a stopped activity.
		XyApplication.getInstance().cancelAll(
				"upload_picture_request");
		XyApplication.getInstance().cancelAll(
				"post_homeworksubmit_request");
		dismissProgress();
	}
}
