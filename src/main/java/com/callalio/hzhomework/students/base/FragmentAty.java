/*
 * Serves as a base activity that keeps each subclass registered with the application object from
 * onCreate to onDestroy, and reports every resume and pause to ActivityTracker. Subclasses that
 * use the shared title bar call initTitleViews. It binds the left, right, right-left and center
 * title views and the info layout into protected or public fields, and it hides the timer icon.
 */
package com.callalio.hzhomework.students.base;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.tools.ActivityTracker;

public class FragmentAty extends FragmentActivity {
    /**
     * Every view field stays null until initTitleViews runs, so a subclass must not touch them
     * before that call.
     */
    protected RelativeLayout titleLeftLayout;
    public RelativeLayout titleRightLayout;

    protected TextView titleText;
    protected TextView titleLeftText;

    protected TextView titleRightText;

    protected TextView titleRightLeftText;

    public TextView titleCenterText;
    protected ImageView titleLeftImage, titleRightImage,
            titleRightIcon, titleRightLeftImage,timerImage;

    protected RelativeLayout myInfoLayout;

    protected RelativeLayout titleCenterLayout;

    protected RelativeLayout titleRightLeftLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is added here and removed in onDestroy, so the application's list holds it
        // only between creation and destruction.
        XyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both page calls pass getClass().getName(), the runtime subclass name, so each screen
        // reports under its own fully qualified name rather than FragmentAty.
        ActivityTracker.pageResume(getClass().getName());
        ActivityTracker.activityResume(this);
    }

    @Override
    protected void onPause() {
        // Here the tracker calls run before super.onPause(), while in onResume they run after
        // super.onResume().
        ActivityTracker.pagePause(getClass().getName());
        ActivityTracker.activityPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        XyApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Call this after setContentView with a layout that holds these ids. findViewById returns null
     * for an absent id, and a missing imgtimer would throw at setVisibility.
     */
    protected void initTitleViews() {
        titleText = findViewById(R.id.basic_text_title);

        titleLeftLayout = findViewById(R.id.basic_btn_title_left_layout);
        titleLeftImage = findViewById(R.id.basic_btn_title_left_imgV);
        titleLeftText = findViewById(R.id.basic_btn_title_left_text);

        titleRightLayout = findViewById(R.id.basic_btn_title_right_layout);
        titleRightImage = findViewById(R.id.basic_btn_title_right_imgV);
        titleRightIcon = findViewById(R.id.basic_imv_title_right_text);
        titleRightText = findViewById(R.id.basic_btn_title_right_text);

        titleRightLeftLayout = findViewById(R.id.basic_btn_title_right_left_layout);
        titleRightLeftImage = findViewById(R.id.basic_btn_title_right_left_imgV);
        titleRightLeftText = findViewById(R.id.basic_btn_title_right_left_text);

        myInfoLayout = findViewById(R.id.my_info_RL);

        titleCenterLayout = findViewById(R.id.basic_btn_title_center);
        timerImage = findViewById(R.id.imgtimer);
        // The timer icon starts hidden, and a subclass must make it visible itself.
        timerImage.setVisibility(View.GONE);
        titleCenterText = findViewById(R.id.basic_txt_title_center);
    }
}
