/*
 * Lets the user pick images from the device's media store and hands the ticked ones back to the
 * calling screen. onCreate must run readIntentExtras before loadImages, because loadImages marks
 * images as already chosen by checking each path against the passed-in chosenImages string. The
 * images list is filled newest ID first, and the grid adapter and item listener are built from
 * this activity. Tapping the confirm button returns every bean whose isChecked is true, as a
 * Serializable list under "CHOOSED_IMGS" with RESULT_OK. Tapping back finishes without setting a
 * result.
 */
package com.callalio.homework.bbsmodule.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalio.homework.bbsmodule.R;
import com.callalio.hzhomewok.basemodule.bean.LocalImageBean;
import com.callalio.homework.bbsmodule.common.AppManager;
import com.callalio.homework.bbsmodule.util.StatsUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends Activity implements View.OnClickListener {
	Context context;
	List<LocalImageBean> images = new ArrayList<LocalImageBean>();
	AlbumImageAdapter imageAdapter;
	int imagesCount;
	private String chosenImages;
	private final int maxCount = 6; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with AppManager here; onDestroy removes it again.
		AppManager.getInstance().addActivity(this);
		context = this;
		setContentView(R.layout.activity_bbs_album);
		// Extras must be read first so that chosenImages is set when loadImages compares paths
		// against it.
		readIntentExtras();
		loadImages();
		initViews();
	}

	private void initViews() {
		LinearLayout back = findViewById(R.id.back_LL);
		back.setOnClickListener(this);
		TextView title = findViewById(R.id.title_TV);
		title.setText(getString(R.string.choose_imgs));
		Button right = findViewById(R.id.next_BTN);
		right.setVisibility(View.VISIBLE);
		right.setText(getString(R.string.sure));
		right.setOnClickListener(this);
		imageAdapter = new AlbumImageAdapter(this);
		GridView imageGrid = findViewById(R.id.local_image_GV);
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(new AlbumItemClickListener(this));
		
	}
	
	private void readIntentExtras() {
		// Null when the caller sends no such extra, and then no image starts out checked.
		chosenImages = getIntent().getStringExtra("CHOOSED_IMAGES");
		// Falls back to 0 when the extra is absent.
		imagesCount = getIntent().getIntExtra("IMAGES_COUNT", 0); //已选择的图片个数
	}
	
	private void loadImages() {
		images.clear();

		if (context == null) {
			return;
		}

		final ContentResolver cr = context.getContentResolver();
		// A null projection returns every column, and sorting by _ID DESC puts the highest
		// (newest) IDs first.
		Cursor cursor = cr.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
				null, null, MediaStore.Images.Media._ID + " DESC");

		if (cursor != null) {
			while (cursor.moveToNext()) {
				// getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks any
				// of these columns.
				int id = cursor.getInt(cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
				String title = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.TITLE));
				String display_name = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME));
				String mime_type = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.MIME_TYPE));
				String data = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
				long size = cursor.getLong(cursor
						.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE));
				int width = cursor.getInt(cursor
						.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.WIDTH));
				int height = cursor.getInt(cursor
						.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.HEIGHT));
				
				boolean isChecked = false;
				
				// chosen image paths are passed in as "^path^" entries
				if (chosenImages != null && chosenImages.contains("^" + data + "^")) {
					isChecked = true;
				}
				
				LocalImageBean image = new LocalImageBean(id, title, display_name, mime_type, data, size, isChecked, width, height);
				images.add(image);
			}
			// A null cursor leaves images empty, so the grid has nothing to show.
			cursor.close();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_LL) {
			this.finish();
		} else if (id == R.id.next_BTN) {
			returnChosenImages();
		}
	}

	/**
	 * Walks images in query order, so the result keeps newest-first order; with nothing ticked an
	 * empty list is still returned with RESULT_OK.
	 */
	private void returnChosenImages() {
		List<LocalImageBean> checkedImages = new ArrayList<LocalImageBean>();

		for (LocalImageBean image : images) {
			if (image.isChecked()) {
				checkedImages.add(image);
			}
		}

		Intent data = new Intent();
		data.putExtra("CHOOSED_IMGS", (Serializable)checkedImages);
		setResult(Activity.RESULT_OK, data);
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page statistics start here and are closed in onPause.
		StatsUtils.onPageStart(this.getClass().getName());
		StatsUtils.onResume(this);
	}
	
	@Override
	protected void onPause() {
		StatsUtils.onPageEnd(this.getClass().getName());
		StatsUtils.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		AppManager.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
