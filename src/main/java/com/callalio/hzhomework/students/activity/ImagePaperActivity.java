/*
 * Shows a set of images by URL in a swipeable pager, opening at a given index and titling the
 * screen with the current number and the total. The URLs and start index come from the intent.
 * After recreation, the index saved in onSaveInstanceState from the pager's current item replaces
 * it. The back area closes the screen, and the bound views are released in onDestroy.
 */
package com.callalio.hzhomework.students.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.adapter.ImagePagerAdapter;
import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.view.HackyViewPager;

public class ImagePaperActivity extends BaseFragActivity {

    private Context context;
    private String[] imageUrls;
    private int position;

    @Bind(R.id.title_TV)
    TextView titleTV;
    @Bind(R.id.tool_BTN)
    Button toolBTN;
    @Bind(R.id.next_BTN)
    Button nextBTN;
    @Bind(R.id.pager)
    HackyViewPager pager;
    @Bind(R.id.back_IV)
    ImageView ansercloseIV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        ButterKnife.bind(this);
        context = this;
        readIntentExtras();
        // The intent index is read first, so it stays the default when the saved bundle lacks the
        // key.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("STATE_POSITION", position);
        }
        setupPager();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        imageUrls = intent.getStringArrayExtra("IMAGE_URLS");
        position = intent.getIntExtra("POSITION", 0);
    }

    private void setupPager() {
        // Next and tool buttons are hidden; only back and the pager are used here.
        nextBTN.setVisibility(View.GONE);
        toolBTN.setVisibility(View.GONE);

        //设置返回的背景
        ansercloseIV.setBackgroundResource(R.drawable.iv_answerclose_selector);

        //加载图片
        ImagePagerAdapter adapter = new ImagePagerAdapter(context, imageUrls);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new PageChangeListener2(this));
        pager.setCurrentItem(position);
        // The indicator is one-based: with position 0 and five URLs the format receives 1 and 5.
        String indicatorText = getString(R.string.viewpager_indicator, position + 1, pager.getAdapter().getCount());
        titleTV.setText(indicatorText);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("STATE_POSITION", pager.getCurrentItem());
    }

    @OnClick(R.id.back_LL)
    public void onClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the bound fields before the base teardown.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
