/*
 * Shows a student's answer photos for one homework in a grid and lets the student add more by
 * camera, by a guided camera step or from the album. Each new photo is copied, processed and
 * uploaded before it joins the list. The shared imageList holds the real images and also one
 * add-button entry, kept last, while there is room. Each method that changes the list removes and
 * re-adds that entry so it stays last. Camera results go through a media scan and a crop, album
 * results go straight to upload, and a successful upload is stored in the local database. Leaving
 * by the back control or the back key returns the list without the add-button entry.
 */
package com.callalio.hzhomework.students.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.bean.LocalImageBean;
import com.callalio.hzhomework.students.bean.UploadImagesResult;
import com.callalio.hzhomework.students.constant.ApiUrls;
import com.callalio.hzhomework.students.constant.AppConstants;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.db.LocalImageDao;
import com.callalio.hzhomework.students.dialog.AnswerImageDialog;
import com.callalio.hzhomework.students.tools.FileUtils;
import com.callalio.hzhomework.students.tools.ImageUploadRequest;
import com.callalio.hzhomework.students.tools.ImageUtils;
import com.callalio.hzhomework.students.tools.NetworkUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class UploadAnswerImgActivity extends BaseFragActivity implements OnClickListener {

	Context context;
	
	private GridView gridView;
	private AnswerImgAdapter adapter;
	private ProgressDialog progressDialog;

	private int studentId;
	private int homeworkId;
	
	/**
	 * Path of the file the camera is told to write to; createImageUri sets it, and scanMediaFile
	 * and cropImage read it after the camera returns.
	 */
	private String currentImagePath;
	
	/**
	 * Images shown by the grid; addButtonBean is appended last whenever the list holds fewer than
	 * nine entries before appending.
	 */
	List<LocalImageBean> imageList = new ArrayList<LocalImageBean>();
	/**
	 * One shared instance for the '+' cell, so remove(addButtonBean) and the isAddBtn checks all
	 * refer to this same entry.
	 */
	private LocalImageBean addButtonBean = new LocalImageBean(true);
	
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; each must stay
	 * distinct.
	 */
	private final int REQUEST_CAMERA = 0;
	private final int REQUEST_CROP = 1;
	private final int REQUEST_ALBUM = 2;
	/**
	 * Cap on grid entries; the list sizes compared against it include the '+' entry when present.
	 */
	private final int MAX_IMAGE_COUNT = 9;
	private final int REQUEST_HAND_GUIDE = 5;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_answer_img);
		
		context = this;
		
		// Both ids default to 0 when the caller leaves them out; onUploadSuccess stores them with
		// each uploaded image.
		studentId = getIntent().getIntExtra("STUDENT_ID", 0);
		homeworkId = getIntent().getIntExtra("HOMEWORK_ID", 0);
		
		//显示上一个界面传递过来的图片，不足9张时追加添加按钮
		imageList = (List<LocalImageBean>) getIntent().getSerializableExtra("UPLOAD_IMAGE_LIST");
		// The incoming list becomes the grid's backing list; with 8 images it grows to 9 entries
		// including '+', and with 9 images it gets no '+'.
		if(imageList.size() < 9)
			imageList.add(addButtonBean);
		
		initViews();
	}
	
	private void initViews() {
		//顶部
		LinearLayout back = (LinearLayout) findViewById(R.id.back_LL);
		back.setOnClickListener(this);
		
		Button next = (Button) findViewById(R.id.next_BTN);
		next.setVisibility(View.GONE);
		
		TextView title = (TextView) findViewById(R.id.title_TV);
		title.setText(getString(R.string.subjective_ques));
		
		//图片列表
		gridView = (GridView) findViewById(R.id.answer_imgs_GV);
		adapter = new AnswerImgAdapter(this);
		gridView.setAdapter(adapter);
		// Grid taps pass the tapped position straight to previewImage, where it indexes imageList
		// directly.
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				previewImage(position);
			}
		});
	}
	
	/**
	 * Tapping '+' opens the source chooser; tapping a photo opens ImagePaperActivity with every
	 * real image path and the tapped index. With three photos plus '+', the list size is 4 and the
	 * array length is 3, and tapping the second photo sends position 1.
	 */
	private void previewImage(int position) {
		if(imageList.get(position).isAddBtn())
			showImageSourceDialog();
		else {
			//收集所有图片的路径
			String[] imageArray;
			
			//如果最后一张图片为“+”按钮，去掉，保留实际有的图片
			if(imageList.get(imageList.size()-1).isAddBtn())
				imageArray = new String[imageList.size()-1];
			else imageArray = new String[imageList.size()];
			
			for(int i = 0; i < imageArray.length; i++) {
				// Starting from an empty string keeps each array slot filled, so indexes stay
				// aligned with grid positions.
				String url = "";
				try {
					url = imageList.get(i).getPath();
				} catch (Exception e) {
					//出错时使用空路径
				}
				imageArray[i] = url;
			}
			
			//显示当前的页码
			Intent intent = new Intent(context, ImagePaperActivity.class);
			intent.putExtra("IMAGE_URLS", imageArray);
			intent.putExtra("POSITION", position);
			startActivity(intent);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_LL:
				finishWithResult();
				break;
		}
	}
	
	/**
	 * Drops the '+' entry before handing the list back so the caller gets only real images; the
	 * result code passed is 1.
	 */
	private void finishWithResult() {
		imageList.remove(addButtonBean);
		Intent intent = new Intent();
		intent.putExtra("UPLOAD_IMAGE_LIST", (Serializable)imageList);
		setResult(1, intent);
		finish();
	}
	
	//显示上传图片的渠道
	private void showImageSourceDialog() {
		AnswerImageDialog dialog = new AnswerImageDialog();
		FragmentTransaction fTrans = getSupportFragmentManager().beginTransaction();
		dialog.show(fTrans, "QUES_ANSWER_IMG");
		dialog.setImageSourceListener(new AnswerImgSourceListener(this));
	}
	
	public void openCamera() {
		// The size checked here counts the '+' entry when it is in the list.
		if(imageList.size() > MAX_IMAGE_COUNT) {
			ToastUtil.show(context, getString(R.string.max_count_is_nine), 0);
			return;
		}
		
		//保存图片到SD卡中
		Uri imageUri = createImageUri();
		
		//能创建保存路径时才拍照，否则提示错误
		if(imageUri != null) {
			//照相
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full-size picture to imageUri; createImageUri has already
			// stored that path in currentImagePath for the later scan and crop.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, REQUEST_CAMERA);
		} else {
			ToastUtil.show(context, getString(R.string.read_sdcard_error), 1);
		}
	}
	
	/**
	 * Opens the hand-answer guide first; a RESULT_OK return from it goes on to openCamera in
	 * onActivityResult.
	 */
	public void openAnswerGuideCamera() {
		Intent intent = new Intent(UploadAnswerImgActivity.this, HandAnswerGuideActivity.class);
		startActivityForResult(intent, REQUEST_HAND_GUIDE);
	}
	
	public void openAlbum() {
		if(imageList.size() > MAX_IMAGE_COUNT) {
			ToastUtil.show(context, getString(R.string.max_count_is_nine), 0);
			return;
		}
		
		//打开相册选择相片上传
		StringBuilder sb = new StringBuilder();
		for(LocalImageBean image : imageList) {
			if(!image.isAddBtn()) {
				sb.append("_").append(image.getId()).append("_");
			}
		}
		
		Intent intent = new Intent(context, AlbumActivity.class);
		intent.putExtra("CHOOSED_IMAGES", sb.toString());
		startActivityForResult(intent, REQUEST_ALBUM);
	}
	
	//这里删除
	public void deleteImage(int location) {
		// Removes the database row before the list entry, so location must point at a real image.
		// '+' is then re-added if the list is under nine and does not already end with it;
		// deleting one of nine photos leaves eight, so '+' is appended to make nine.
		new LocalImageDao(context).delete(imageList.get(location));
		imageList.remove(location);
		
		if(imageList.size() < MAX_IMAGE_COUNT && (imageList.isEmpty() || !imageList.get(imageList.size() - 1).isAddBtn()))
			imageList.add(imageList.size(), addButtonBean);
		
		adapter.notifyDataSetChanged();
	}
	
	@Nullable
	private Uri createImageUri() {
		Uri imageFileUri;
		
		//保存图片的指定文件夹
		File f = new File(AppConstants.CAMERA_IMAGE_DIR);
		//如果目标文件夹不存在，创建这个文件夹
		if (!f.exists() && !f.mkdirs()) {
			return null;
		}
		
		currentImagePath = AppConstants.CAMERA_IMAGE_DIR + createImageFileName();
		imageFileUri = Uri.fromFile(new File(currentImagePath));
		
		return imageFileUri;
	}
	
	private String createImageFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Quoted IMG is literal text, so a picture taken at 14:05:09 ends in _140509.jpg after an
		// eight-digit date part; two captures in the same second get the same name.
		SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		String fileName = format.format(date);
		fileName += ".jpg";
		return fileName;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera results are scanned into the media store and then cropped. Crop and album results
		// both carry the chosen file in the imagepath extra and go to upload, and the guide result
		// reopens the camera. Results other than RESULT_OK are ignored in every case.
		switch (requestCode) {
			case REQUEST_CAMERA:
				if(resultCode == RESULT_OK) {
					//把照片保存到相册
					scanMediaFile();
					cropImage();	//裁切图片
				}
				break;
				
			case REQUEST_CROP:
				if(resultCode == RESULT_OK) {
					String path = data.getStringExtra("imagepath");
					uploadImage(path);
				}
				break;
				
			case REQUEST_ALBUM:
				if(resultCode == RESULT_OK) {
					String path = data.getStringExtra("imagepath");
					uploadImage(path);
				}
				break;
				
			case REQUEST_HAND_GUIDE:
				if(resultCode == RESULT_OK) {
					openCamera();
				}
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Sends the camera file path to CropImageActivity; its return arrives under REQUEST_CROP.
	 */
	private void cropImage() {
		Intent intent = new Intent(context, CropImageActivity.class);
		intent.putExtra("IMAGE_PATH", currentImagePath);
		startActivityForResult(intent, REQUEST_CROP);
	}
	
	//扫描SD卡中，最新的图片，把它存到相册当中去
	private void scanMediaFile() {
		File imageFile = new File(currentImagePath);
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri imageFileUri = Uri.fromFile(imageFile);
		scanIntent.setData(imageFileUri);
		sendBroadcast(scanIntent);
	}
	
	/* 上传图片到服务器 */
	private void uploadImage(String imagePath) {
		//网络判断
		if (!NetworkUtil.isConnected(context)) {
			ToastUtil.show(context, getString(R.string.net_notconnect), 0);
			return;
		}
		
		HashMap<String, String> params = new HashMap<>();
		String url = ApiUrls.UPLOAD_IMAGE_URL;

		List<File> files = prepareUploadFiles(imagePath);
		
		if(files != null && files.size() > 0) {
			// prepareUploadFiles always returns exactly one file, so checking the first covers the
			// whole upload.
			if(ImageUtils.isOverSize(files.get(0))) {
				ToastUtil.showDefault(context, getString(R.string.img_is_large));
				return;
			}
		}
		
		showUploadProgress();
		
		// UploadSuccessListener3 is given the original imagePath, not the copied path.
		ImageUploadRequest request = new ImageUploadRequest(url, files, params, new UploadSuccessListener3(this, imagePath), new UploadErrorListener3(this));
		request.setRetryPolicy(new DefaultRetryPolicy(30*1000, 1, 1.0f));
		XyApplication.getInstance().addToRequestQueue(request, "upload_picture_request");
	}
	
	/**
	 * Copies the picture into UPLOAD_IMAGE_DIR under its own file name and runs
	 * ImageUtils.processImage on the copy. For /a/b/IMG_1.jpg the copy is UPLOAD_IMAGE_DIR +
	 * IMG_1.jpg; a path with no slash is used whole, since lastIndexOf gives -1 and the substring
	 * starts at 0.
	 */
	private List<File> prepareUploadFiles(String imagePath) {
		// check if the directory exists, if it is not, create the directory
		List<File> files = new ArrayList<>();
		File f = new File(AppConstants.UPLOAD_IMAGE_DIR);
		if(!f.exists())
			f.mkdirs();

		String path = AppConstants.UPLOAD_IMAGE_DIR + imagePath.substring(imagePath.lastIndexOf("/") + 1);
		File uploadFile = new File(path);
		if(!uploadFile.exists()) {
			try {
				// A failed createNewFile is only logged; the copy is still attempted.
				uploadFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		//copy the image to the new path;
		FileUtils.copyFile(imagePath, path);
		
		ImageUtils.processImage(path, context);
		
		files.add(new File(path));
		
		return files;
	}
	
	/**
	 * Package access. Takes the '+' entry out, appends the new image, saves it through
	 * LocalImageDao, and re-adds '+' only while under nine entries. With eight photos plus '+',
	 * the new photo makes nine and no '+' comes back.
	 */
	final void onUploadSuccess(String localPath, UploadImagesResult.DataEntity dataEntity) {
		//保存数据库
		LocalImageBean image = new LocalImageBean(studentId, homeworkId, localPath, dataEntity);
		
		imageList.remove(addButtonBean);
		imageList.add(image);
		new LocalImageDao(context).insert(image);
		
		if(imageList.size() < MAX_IMAGE_COUNT)
			imageList.add(addButtonBean);
		
		//notify the adapter to refresh the ui if there are data inserted
		if(adapter == null) {
			adapter = new AnswerImgAdapter(this);
			gridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	private void showUploadProgress() {
		// A new dialog is made for each upload; cancelling it with back cancels the queued request
		// by tag, while touches outside it do not cancel.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(getString(R.string.uploading_image));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				XyApplication.getInstance().cancelPendingRequests("upload_picture_request");
			}
		});
		
		progressDialog.show();
	}
	
	/**
	 * Does nothing when no dialog is showing; after dismissing, it clears the field.
	 */
	final void dismissUploadProgress() {
		if(progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key-down returns the image list like the back control and consumes the event, so
		// the default back handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finishWithResult();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Cancels any upload still in flight whenever the screen stops, which includes another
		// activity covering it.
		XyApplication.getInstance().cancelPendingRequests("upload_picture_request");
	}
	
}
