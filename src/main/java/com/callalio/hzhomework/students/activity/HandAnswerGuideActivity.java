/*
 * Shows a swipeable guide of three images with a row of dot indicators. initViews builds one
 * ImageView per resource and one dot per page, then hands the image list to GuidePagerAdapter and
 * this activity to GuidePageChangeListener for page changes. The sure button stores a flag in
 * SharedPrefs and returns RESULT_OK. The back key returns RESULT_CANCELED instead, so the caller
 * can tell the two exits apart.
 */
package com.callalio.hzhomework.students.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.tools.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

public class HandAnswerGuideActivity extends BaseFragActivity implements
		View.OnClickListener {
	LinearLayout dotContainer; // 点的容器
    private Button sureButton;
	private int[] imgIds = { R.drawable.img_guide_1,
			R.drawable.img_guide_2, R.drawable.img_guide_3 };  //引导页资源列表
	List<ImageView> imageViews; // 图片容器

	LinearLayout lastContainer; // 最后一页的容器

	/**
	 * Starts at 0, so the first dot is drawn green when the dots are created.
	 */
	int currentPage = 0; // 当前的页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		initViews();
	}

	private void initViews() {
		ViewPager viewPager = (ViewPager) findViewById(R.id.vp_guide); // 找到viewpager

		dotContainer = (LinearLayout) findViewById(R.id.ll_container); // 找到放置点的容器
		lastContainer = (LinearLayout) findViewById(R.id.last_container);
        noShowCheckBox = (CheckBox)findViewById(R.id.next_noshow_CB);
        sureButton = (Button) findViewById(R.id.sure_BTN);
        sureButton.setOnClickListener(this);
		imageViews = new ArrayList<ImageView>();
		// Each resource id gets one page image and one dot, so adding an id to imgIds adds both.
		for (int i = 0; i < imgIds.length; i++) {
			// 初始化引导页的显示页面（imageview）
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(imgIds[i]);
			imageViews.add(imageView);

			// 初始化页面切换的小圆点
			ImageView dotView = new ImageView(this);
			if (i == currentPage) {
				dotView.setImageResource(R.drawable.dot_green);
			} else {
				dotView.setImageResource(R.drawable.dot_gray);
			}

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Dots after the first get a left margin of 10 (in pixels, as LayoutParams margins
			// are), so the spacing falls only between dots.
			if (i > 0) {
				lp.leftMargin = 10;// 设置小圆点的间距
			}
			dotView.setLayoutParams(lp);
			dotContainer.addView(dotView);
		}

		// The adapter receives the same list that the loop filled, so page order follows imgIds.
		GuidePagerAdapter guidePagerAdapter = new GuidePagerAdapter(this,imageViews);

		// 设置Viewpager的适配器
		viewPager.setAdapter(guidePagerAdapter);
		// 设置Viewpager的界面切换监听器
		viewPager.addOnPageChangeListener(new GuidePageChangeListener(this));

	}
    private CheckBox noShowCheckBox;
    @Override
    public void onClick(View v) {
        // Compares by reference to the sureButton found in initViews; clicks from any other view
        // are ignored.
        if(v==sureButton){
            // 储存是否下次显示引导页的参数
            SharedPrefs.put("guidepage_isshow_nexttime", Boolean.valueOf(true));
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press is handled; repeats from a held key go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
            setResult(RESULT_CANCELED);
			this.finish();
            // Returning true consumes the key, so the default back handling does not run as well.
            return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
