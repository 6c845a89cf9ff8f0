/*
 * Shows a swipeable pager of images whose addresses arrive as a string array in the intent,
 * starting at a given index, with a "page of total" indicator in the title bar. getBasicData reads
 * the extras, a saved state may override the start page, and initViews then wires the adapter, the
 * page listener and the back button. The current page is saved in onSaveInstanceState and restored
 * in onCreate, so the activity stays on that page after it is recreated.
 */
package com.callalio.hzhomework.students.view.common;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.GalleryPagerAdapter;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.binding.PagerBaseBinding;

public class ImagePaperActivity extends BaseFragActivity {

    private PagerBaseBinding imagePagerBinding;
    private String[] imgsUrls;
    private int position;
    private Context mContext;

    public static final String EXTRA_IMAGE_URLS = "IMAGE_URLS";
    public static final String EXTRA_POSITION = "POSITION";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePagerBinding = DataBindingUtil.setContentView(this, R.layout.activity_image_pager);
        mContext = this;
        getBasicData();
        // After recreation, the saved page overrides the intent's start index; the intent value
        // serves as the default.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("STATE_POSITION", position);
        }
        initViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the page shown now under the key that onCreate reads back.
        outState.putInt("STATE_POSITION", imagePagerBinding.viewPager.getCurrentItem());
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        imagePagerBinding.titleBar.closeButton.setVisibility(View.GONE);
        imagePagerBinding.titleBar.messageText.setVisibility(View.GONE);
        imagePagerBinding.titleBar.iconView.setBackgroundResource(R.drawable.icon_back_image_pager);
        GalleryPagerAdapter adapter = new GalleryPagerAdapter(mContext, imgsUrls);
        imagePagerBinding.viewPager.setAdapter(adapter);
        imagePagerBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages count from zero, while the indicator counts from one: page 0 of 5 passes 1
                // and 5 to the format string.
                String indicatorText = getString(R.string.viewpager_indicator, position + 1,
                        imagePagerBinding.viewPager.getAdapter().getCount());
                imagePagerBinding.titleBar.titleText.setText(indicatorText);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        imagePagerBinding.viewPager.setCurrentItem(position);
        // Set directly because selecting the page that is already current, such as 0 on a new
        // adapter, triggers no onPageSelected.
        String indicatorText = getString(R.string.viewpager_indicator, position + 1,
                imagePagerBinding.viewPager.getAdapter().getCount());
        imagePagerBinding.titleBar.titleText.setText(indicatorText);
        imagePagerBinding.titleBar.setClickListener(view -> {
            // The title bar listener reacts only to the back area; other clicks are ignored.
            if (view.getId() == R.id.ll_title_back) {
                finish();
            }
        });
    }

    /**
     * 获取基本数据
     */
    private void getBasicData() {
        imgsUrls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
