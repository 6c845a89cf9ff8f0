/*
 * Shows an image, whose file path arrives in the IMAGE_PATH extra, inside a crop view; on "use it"
 * it crops the image and writes the result as a JPEG into AppConstants.imageDirectory. onCreate
 * must measure the screen before loading, since the decode is sampled to the screen size. The save
 * runs on a SaveImageThread built with this activity, behind a non-cancelable progress dialog.
 * saveCroppedImage, scanMediaFile, dismissProgressDialog and recycleBitmaps are package-private
 * rather than private, so other classes in the package can call them. The bitmaps are shared with
 * a running save, so onDestroy does not recycle them while the save thread is still alive.
 */
package com.callalio.hzhomework.students.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.constant.AppConstants;
import com.callalio.hzhomework.students.tools.BitmapUtils;
import com.callalio.hzhomework.students.tools.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CropImageActivity extends BaseFragActivity implements View.OnClickListener {
	private CropImageView cropImageView;
	private ProgressDialog progressDialog;
	private TextView rightTextView;
	/**
	 * Set on each "use it" tap; onDestroy checks isAlive on it to decide whether to recycle the
	 * bitmaps itself.
	 */
	private Thread saveThread;
	/**
	 * sourceBitmap is the decoded input and croppedBitmap the last crop taken by saveCroppedImage;
	 * recycleBitmaps frees both.
	 */
	private Bitmap sourceBitmap, croppedBitmap;
	private int screenWidth, screenHeight;
	private File imageFile = null;
	String imagePath;
	Context context;
	private final int codeOne = 1;
	private final int codeTwo = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_crop_image);
		context = this;
		// Views come first because loadImage writes into cropImageView and rightTextView.
		initViews();
		initScreenSize();
		loadImage();
	}

	private void initViews() {
		((LinearLayout) findViewById(R.id.back_LL)).setOnClickListener(this);
		rightTextView = (TextView) findViewById(R.id.title_bar_right_TV);
		rightTextView.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title_TV))
				.setText(getString(R.string.crop_imgs_title));
		rightTextView.setText(getString(R.string.use_it));
		rightTextView.setOnClickListener(this);
		cropImageView = (CropImageView) findViewById(R.id.crop_image_CIV);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_LL:
			recycleBitmaps();
			finish();
			break;

		case R.id.title_bar_right_TV:
			// The dialog goes up before the thread starts, so it is showing for the whole save.
			showProgressDialog();
			startSaveThread();
			break;
		default:
			break;
		}
	}

	private void startSaveThread() {
		saveThread = new SaveImageThread(this);
		saveThread.start();
	}

	private void initScreenSize() {
		WindowManager windowManager = getWindowManager();
		Point size = new Point();
		windowManager.getDefaultDisplay().getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;
	}

	private void loadImage() {
		Intent data = getIntent();
		String imagePath = data.getStringExtra("IMAGE_PATH");
		// Decoded at a sampled size bounded by the screen dimensions to limit memory; a null
		// result is treated as a load failure.
		sourceBitmap = BitmapUtils.decodeSampledBitmap(imagePath, screenWidth,
				screenHeight);
		if (sourceBitmap != null) {
			cropImageView.setImageBitmap(sourceBitmap);
		} else {
			ToastUtil.show(context, getString(R.string.load_image_error),
					Toast.LENGTH_SHORT);
			// Hiding the use-it button keeps a save from starting when no image is loaded.
			rightTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true once compress ran without an IOException. Both bitmaps are recycled only after
	 * a successful save, so after a failure the view's image can be cropped and saved again.
	 */
	final boolean saveCroppedImage() {
		boolean saved = false;
		FileOutputStream out = null;
		croppedBitmap = cropImageView.getCroppedImage();
		// Sets imagePath and imageFile for this save; scanMediaFile later reads imagePath.
		createImageFile();
		try {
			out = new FileOutputStream(imageFile);
			// Quality 100 is the highest JPEG quality that compress accepts.
			croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			saved = true;
		} catch (IOException e) {
			saved = false;
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
				// Freed only on success; after a failure onDestroy frees them.
				if (saved)
					recycleBitmaps();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return saved;
	}

	private Uri createImageFile() {
		try {
			String dir = AppConstants.imageDirectory;
			File file = new File(dir);
			if (!file.exists()) {
				file.mkdirs();
			}
			// The file name is appended straight to the directory string, so the directory value
			// must supply its own trailing separator.
			imagePath = dir + generateFileName();
			imageFile = new File(imagePath);
			// Two saves within the same second get the same name; the existing file is then reused
			// and FileOutputStream overwrites it.
			if (!imageFile.exists()) {
				imageFile.createNewFile();
			}
			return Uri.fromFile(imageFile);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String generateFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");

		return dateFormat.format(date) + ".jpg";
	}

	final void scanMediaFile() {
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		// Relies on the imagePath set by createImageFile, so call this only after saveCroppedImage
		// has run.
		File file = new File(imagePath);
		Uri contentUri = Uri.fromFile(file);
		mediaScanIntent.setData(contentUri);
		// ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to add the saved file to the media
		// store.
		this.sendBroadcast(mediaScanIntent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first back event of a press, not the auto-repeats
		// of a held key.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			recycleBitmaps();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	final void recycleBitmaps() {
		// The isRecycled checks let this run from back, save and onDestroy without recycling a
		// bitmap twice.
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
		}
		if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
			croppedBitmap.recycle();
		}
		System.gc();
	}

	private void showProgressDialog() {
		progressDialog = new ProgressDialog(context);
		// Not cancelable, so the user cannot dismiss it mid-save; only dismissProgressDialog
		// removes it.
		progressDialog.setCancelable(false);
		progressDialog.setMessage(getString(R.string.crop_save_image));
		progressDialog.show();
	}

	final void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Nulled so that a second call does nothing.
			progressDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		// Drops every pending message and callback on the handler, so none runs against a
		// destroyed activity.
		handler.removeCallbacksAndMessages(null);
		// A save still running uses the bitmaps, and recycles them itself if it succeeds.
		if (saveThread != null && saveThread.isAlive()) {
			saveThread.interrupt();
			saveThread = null;
		} else {
			recycleBitmaps();
		}
		super.onDestroy();
	}

	/**
	 * Created with this activity; onDestroy clears its queue.
	 */
	Handler handler = new CropHandler(this);

}
