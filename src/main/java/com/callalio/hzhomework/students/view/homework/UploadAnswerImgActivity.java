/*
 * Lets a student manage the images for a homework answer. A grid shows the list held in
 * SelfHWSubmitActivity plus a trailing add tile. Tapping an image opens a pager viewer, and
 * tapping the add tile offers the album or the camera. Album picks are uploaded directly, while
 * camera shots are announced to the media scanner, cropped, then uploaded. Each successful upload
 * is appended to the list and saved through AnswerImgDao, and a delete removes it from both. The
 * add tile is removed before finishing, and pending upload requests are cancelled on stop.
 */
package com.callalio.hzhomework.students.view.homework;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.callalio.hzhomewok.basemodule.bean.LocalImageBean;
import com.callalio.hzhomewok.basemodule.bean.UploadImagesResult;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.camera.CameraActivity;
import com.callalio.hzhomework.students.camera.TakeImageUri;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.db.AnswerImgDao;
import com.callalio.hzhomework.students.dialog.PhotoPickDialog;
import com.callalio.hzhomework.students.http.ImageUploader;
import com.callalio.hzhomework.students.tools.PermissionUtils;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;
import com.callalio.hzhomework.students.view.common.AlbumActivity;
import com.callalio.hzhomework.students.view.common.CropImageActivity;
import com.callalio.hzhomework.students.view.common.ImagePaperActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadAnswerImgActivity extends BaseFragActivity implements View.OnClickListener {

	private Context mContext;
	private int studentId;
	private int homeworkId;
	private GridView gvAnswerImgs;
	/**
	 * Image URI string from TakeImageUri, stored before the camera starts so scanImgFile and
	 * skipToCropActivity can use it once the camera returns.
	 */
	private String mPhotoPath;

	/**
	 * getBasicData replaces this with the list from SelfHWSubmitActivity, so every add and remove
	 * made here also changes that activity's list.
	 */
	private List<LocalImageBean> localImageBeanList = new ArrayList<>();
	/**
	 * The one add-tile instance; remove(Object) calls depend on this being the same object that
	 * was appended.
	 */
	private LocalImageBean localImageBeanAdd = new LocalImageBean(true);
	private ImageGridViewAdapter imgGridViewAdapter;

	/**
	 * Request codes for startActivityForResult, dispatched in onActivityResult.
	 */
	private final int TAKE_PHOTO_REQUEST_CODE = 0;
	private final int CROP_IMAGE_REQUEST_CODE = 1;
	private final int CHOOSE_IMGS_REQUEST_CODE = 2;
	/**
	 * Limit on list entries; the add tile is appended only while the size is below it, so 25 real
	 * images leave no tile.
	 */
	private final int MAX_CHOOSED_IMAGES_COUNT = 25;
	/**
	 * Permission request codes, routed to the matching action in onRequestPermissionsResult.
	 */
	private final int CAMERA_REQUEST_CODE = 101;
	private final int EXTERNAL_STORAGE_REQUEST_CODE = 102;
	public static final String STUDENT_ID = "STUDENT_ID";
	public static final String HOMEWORK_ID = "HOMEWORK_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answersheet);
		mContext = this;
		getBasicData();
		findViewsAndSetListener();
	}

	/**
	 * Missing extras leave both ids at 0.
	 */
	private void getBasicData() {
		studentId = getIntent().getIntExtra(STUDENT_ID, 0);
		homeworkId = getIntent().getIntExtra(HOMEWORK_ID, 0);
		localImageBeanList = SelfHWSubmitActivity.mLocalImageBeanList;
		// For example, 3 images become 3 images plus the tile, while 25 images get no tile.
		if (localImageBeanList.size() < MAX_CHOOSED_IMAGES_COUNT) {
			localImageBeanList.add(localImageBeanAdd);
		}
	}

	private void findViewsAndSetListener() {
		LinearLayout llBack = findViewById(R.id.ll_topbar_back);
		llBack.setOnClickListener(this);
		((Button) findViewById(R.id.btn_rightbar)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_topbar_title)).setText(getString(R.string.answer_img_title));
		gvAnswerImgs = findViewById(R.id.gv_answer_imgs);
		imgGridViewAdapter = new ImageGridViewAdapter();
		gvAnswerImgs.setAdapter(imgGridViewAdapter);
		gvAnswerImgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showChoosedImg(position);
			}
		});
	}

	/**
	 * 有带有已选择图片的列表页面
	 */
	private class ImageGridViewAdapter extends BaseAdapter {
		/**
		 * getItem returns the position itself rather than the bean, and no code here relies on it.
		 */
		@Override
		public int getCount() {
			return localImageBeanList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LogUtil.logDebug("AnswersheetAty", "*******   " + position);
			final ViewHolder holder;
			// Row views are recycled, so every visibility and listener below must be set on each
			// bind to clear the previous row's state.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.item_answersheet, null);
				holder.ivDocument = convertView.findViewById(R.id.iv_document);
				holder.ivAdd = convertView.findViewById(R.id.iv_add);
				holder.ivDelete = convertView.findViewById(R.id.iv_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			LocalImageBean localImageBean = localImageBeanList.get(position);
			// Real images show a thumbnail and a delete icon. The add tile shows only the add
			// icon.
			if (!localImageBean.isAddBtn()) {
				holder.ivDocument.setVisibility(View.VISIBLE);
				holder.ivAdd.setVisibility(View.GONE);
				File mImageFile = new File(localImageBean.getPath());
				Glide.with(mContext)
						.asBitmap()
						.load(mImageFile)
						.placeholder(android.R.drawable.ic_menu_rotate)
						.error(android.R.drawable.ic_delete)
						.into(holder.ivDocument);
				holder.ivDelete.setVisibility(View.VISIBLE);
				// The listener is replaced on each bind so that the captured position matches the
				// row now shown.
				holder.ivDelete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						removeImage(position);
					}
				});
			} else {
				holder.ivDocument.setVisibility(View.GONE);
				holder.ivAdd.setVisibility(View.VISIBLE);
				holder.ivAdd.setImageResource(R.drawable.album_add_image_btn);
				holder.ivDelete.setVisibility(View.GONE);
			}
			return convertView;
		}

		public final class ViewHolder {
			private ImageView ivDocument;
			private ImageView ivAdd;
			private ImageView ivDelete;
		}

	}

	/**
	 * Deletes the bean from the DAO first, then from the list. The tile is re-appended if the list
	 * is below the limit and does not already end with it; for example, 25 images with no tile
	 * drop to 24 and gain the tile.
	 */
	public void removeImage(int position) {
		AnswerImgDao dao = new AnswerImgDao(mContext);
		dao.deleteImage(localImageBeanList.get(position));
		localImageBeanList.remove(position);
		if (localImageBeanList.size() < MAX_CHOOSED_IMAGES_COUNT &&
				!localImageBeanList.get(localImageBeanList.size() - 1).isAddBtn()) {
			localImageBeanList.add(localImageBeanList.size(), localImageBeanAdd);
		}
		imgGridViewAdapter.notifyDataSetChanged();
	}

	/**
	 * 查看大图
	 */
	private void showChoosedImg(int position) {
		// Paths are gathered in list order with the trailing tile left out, so the tapped position
		// indexes the same image in the viewer.
		if (localImageBeanList.get(position).isAddBtn()) {
			showGetImgTypeDialog();
		} else {
			String[] strs;
			if (localImageBeanList.get(localImageBeanList.size() - 1).isAddBtn()) {
				strs = new String[localImageBeanList.size() - 1];
			} else {
				strs = new String[localImageBeanList.size()];
			}
			for (int i = 0; i < strs.length; i++) {
				String str = "";
				try {
					str = localImageBeanList.get(i).getPath();
				} catch (Exception ignored) {
				}
				strs[i] = str;
			}
			Intent intent = new Intent(mContext, ImagePaperActivity.class);
			intent.putExtra("IMAGE_URLS", strs);
			intent.putExtra("POSITION", position);
			startActivity(intent);
		}
	}

	/**
	 * Drops the add tile so the shared list returns to SelfHWSubmitActivity holding only uploaded
	 * images.
	 */
	private void backToSubmitActivity() {
		localImageBeanList.remove(localImageBeanAdd);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Only ACTION_DOWN is handled here, and it consumes the key so the base class
				// never sees that press.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					backToSubmitActivity();
					return true;
				}
				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_topbar_back:
				backToSubmitActivity();
				break;
			default:
				break;
		}
	}

	/**
	 * 显示获取照片的来源
	 */
	private void showGetImgTypeDialog() {
		PhotoPickDialog.newInstance().setListener(new PhotoPickDialog.OnPhotoPickListener() {
			@Override
			public void onChooseImgs() {
				skipToAlbumActivity();
			}

			@Override
			public void onTakePhoto() {
				skipToCameraPage();
			}
		}).show(getSupportFragmentManager().beginTransaction(), null);
	}

	/**
	 * 跳转到相册页面
	 */
	private void skipToAlbumActivity() {
		String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		// When this returns false, the action is run again from onRequestPermissionsResult under
		// the same request code once the permissions are granted.
		if (PermissionUtils.checkPermissions((Activity) mContext, permissions, EXTERNAL_STORAGE_REQUEST_CODE)) {
			chooseImgs();
		}
	}

	/**
	 * 跳转到拍照页面
	 */
	private void skipToCameraPage() {
		String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (PermissionUtils.checkPermissions((Activity) mContext, permissions, CAMERA_REQUEST_CODE)) {
			takePhoto();
		}
	}

	/**
	 * The size test counts the add tile, so 24 images plus the tile make 25 entries and still
	 * pass.
	 */
	public void chooseImgs() {
		if (localImageBeanList.size() <= MAX_CHOOSED_IMAGES_COUNT) {
			StringBuilder strBuilder = new StringBuilder();
			// Each real image id is wrapped as "_id_", so ids 3 and 7 give "_3__7_".
			for (LocalImageBean localImageBean : localImageBeanList) {
				if (!localImageBean.isAddBtn()) {
					strBuilder.append("_");
					strBuilder.append(localImageBean.getId());
					strBuilder.append("_");
				}
			}
			Intent intent = new Intent(mContext, AlbumActivity.class);
			intent.putExtra("CHOOSED_IMAGES", strBuilder.toString());
			intent.putExtra("FROM_WHERE", 1);
			startActivityForResult(intent, CHOOSE_IMGS_REQUEST_CODE);
		} else {
			ToastUtil.showToast(mContext, getString(R.string.max_choosed_image_count), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * The image URI arrives asynchronously; the callback stores it before launching the camera,
	 * because the later steps read mPhotoPath.
	 */
	public void takePhoto() {
		if (localImageBeanList.size() <= MAX_CHOOSED_IMAGES_COUNT) {
			TakeImageUri takeImageUri = new TakeImageUri(mContext);
			takeImageUri.setListener(new TakeImageUri.ImageUriCallback() {
				@Override
				public void onGetImgUri(String imgUri) {
					mPhotoPath = imgUri;
					startCamera(imgUri);
				}
			}).requestImageUri();
		} else {
			ToastUtil.showToast(mContext, getString(R.string.max_choosed_image_count));
		}
	}

	private void startCamera(String imgUri) {
		Intent intent = new Intent(mContext, CameraActivity.class);
		intent.putExtra("IMG_URI", imgUri);
		startActivityForResult(intent, TAKE_PHOTO_REQUEST_CODE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// A grant re-runs the action tied to the request code. Any denial shows the denied
		// permissions instead.
		if (PermissionUtils.isAllGranted(grantResults)) {
			switch (requestCode) {
				case CAMERA_REQUEST_CODE:
					takePhoto();
					break;
				case EXTERNAL_STORAGE_REQUEST_CODE:
					chooseImgs();
					break;
				default:
					break;
			}
		} else {
			PermissionUtils.showPermissionDenied((Activity) mContext, permissions);
		}
	}

	/**
	 * 通知媒体库更新
	 */
	private void scanImgFile() {
		// Broadcasts a media-scanner request for the taken photo so it is added to the media
		// library.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(new File(mPhotoPath));
		intent.setData(uri);
		sendBroadcast(intent);
	}

	/**
	 * Crops the photo at mPhotoPath and expects the resulting path back under "imagepath".
	 */
	private void skipToCropActivity() {
		Intent intent = new Intent(mContext, CropImageActivity.class);
		intent.putExtra("IMAGE_PATH", mPhotoPath);
		intent.putExtra("REMOVE_IMAGE", true);
		intent.putExtra("FROM_WHERE", 1);
		startActivityForResult(intent, CROP_IMAGE_REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera results go on to cropping, while album and crop results are both uploaded from
		// their "imagepath" extra. Cancelled results do nothing.
		switch (requestCode) {
			case TAKE_PHOTO_REQUEST_CODE:
				if (resultCode == RESULT_OK) {
					scanImgFile();
					skipToCropActivity();
				}
				break;
			case CHOOSE_IMGS_REQUEST_CODE:
				if (resultCode == RESULT_OK) {
					uploadImages(data.getStringExtra("imagepath"));
				}
				break;
			case CROP_IMAGE_REQUEST_CODE:
				if (resultCode == RESULT_OK) {
					uploadImages(data.getStringExtra("imagepath"));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * A wait dialog is shown on start. On success the image is added with the server's data, and
	 * on failure the dialog is only dismissed, leaving the list unchanged.
	 */
	private void uploadImages(String imgPath) {
		new ImageUploader(mContext, imgPath, String.valueOf(homeworkId), String.valueOf(studentId), new ImageUploader.ImageUploadCallback() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(UploadImagesResult.DataEntity dataEntity) {
				dismissWaitDialog();
				addPhoto(imgPath, dataEntity);
			}

			@Override
			public void onFailure() {
				dismissWaitDialog();
			}
		}).prepareUpload();
	}

	/**
	 * The dialog cannot be cancelled. Pressing back in it cancels requests under the
	 * "upload_picture_request" tag and closes it.
	 */
	private void showProgressDialog() {
		showWaitDialog(getString(R.string.upload_img_hint))
				.setCancelable(false)
				.setOnBackClickListener(new OnBackClickListener() {
					@Override
					public boolean onBackClick() {
						XyApplication.getInstance().cancelRequests((Object) "upload_picture_request");
						dismissWaitDialog();
						return false;
					}
				});
	}

	/**
	 * 添加照片路径
	 */
	private void addPhoto(String filePath, UploadImagesResult.DataEntity dataEntity) {
		// The tile is removed before appending so it stays last. For example, 23 images plus the
		// tile become 24 images plus the tile, but 24 plus the tile become 25 images and no tile.
		LocalImageBean localImageBean = new LocalImageBean(studentId, homeworkId, filePath, dataEntity);
		localImageBeanList.remove(localImageBeanAdd);
		localImageBeanList.add(localImageBean);
		AnswerImgDao dao = new AnswerImgDao(mContext);
		dao.saveImage(localImageBean);
		if (localImageBeanList.size() < MAX_CHOOSED_IMAGES_COUNT) {
			localImageBeanList.add(localImageBeanAdd);
		}
		// The adapter is created in onCreate, so the null branch only matters if this runs before
		// the views are set up.
		if (imgGridViewAdapter == null) {
			imgGridViewAdapter = new ImageGridViewAdapter();
			gvAnswerImgs.setAdapter(imgGridViewAdapter);
		} else {
			imgGridViewAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Cancels tagged upload requests whenever the screen stops, so no upload result arrives after
	 * the user has left.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		XyApplication.getInstance().cancelRequests((Object) "upload_picture_request");
	}
}
