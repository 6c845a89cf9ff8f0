/*
 * Decodes the image file whose path arrives in the "IMAGE_URL" extra and shows it in a single
 * ImageView that takes a custom touch listener.
 */
package com.callalio.hzhomework.students.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;

/**
 * 显示指定路径的图片
 */
public class ViewCurrentImageActivity extends BaseFragActivity{
	
	ImageView imageView;
	
	/**
	 * initViews must come before loadImage, since loadImage writes into the imageView field that
	 * initViews assigns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_current_image);
		initViews();
		loadImage();
	}
	
	private void initViews(){
		imageView = (ImageView)findViewById(R.id.imageView);
		imageView.setOnTouchListener(new ImageTouchListener(this));
	}
	
	private void loadImage(){
		String imageUrl = getIntent().getStringExtra("IMAGE_URL");
		// decodeFile returns null when the path is missing or undecodable, and the view then shows
		// no image.
		Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
		imageView.setImageBitmap(bitmap);
	}

}
