/*
 * Full-screen image viewer: reads an image URL from the "IMG_URL" extra, loads it with Glide into
 * a zoomable PhotoView with a loading placeholder, and closes when the image is tapped.
 * getBasicData runs before findViewsAndSetListener because the Glide load reads imageUrl.
 */
package com.callalio.hzhomework.photosearch.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.photosearch.lib.core.R;

import com.bumptech.glide.Glide;
import com.callalio.gkbb.view.photoview.PhotoView;

/**
 * 显示图片
 */
public class ShowImageActivity extends FragmentActivity implements View.OnClickListener {
    //图片url
    private String imageUrl;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photosearch_activity_show_image);
        context = this;
        getBasicData();//获取基本数据
        findViewsAndSetListener();//寻找视图并设置监听
    }
    /**
     * 寻找视图并设置监听
     */
    private void findViewsAndSetListener(){
        final PhotoView imgShow = findViewById(R.id.iv_show_img);
        imgShow.setOnClickListener(this);//图片点击事件
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.photosearch_image_loading)
                .into(imgShow);
    }
    /**
     * 获取基本数据
     */
    private void getBasicData(){
        imageUrl = getIntent().getStringExtra("IMG_URL");
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // Tapping the image is the only way this screen closes itself.
        if (id == R.id.iv_show_img) {
            finish();
        }
    }
}
