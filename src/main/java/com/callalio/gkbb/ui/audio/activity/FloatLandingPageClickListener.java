/*
 * Click handler for FloatLandingPageAty: any click writes true under the preference key
 * "isFloatLandingPage" through the application context, then finishes the activity.
 */
package com.callalio.gkbb.ui.audio.activity;

import android.view.View;

import com.callalio.gkbb.helper.BehaviorPrefs;

/**
 *描    述：引导页点击事件监听器
 */

class FloatLandingPageClickListener implements View.OnClickListener{

    final FloatLandingPageAty activity;

    FloatLandingPageClickListener(FloatLandingPageAty aty) {
        this.activity = aty;
    }

    @Override
    public void onClick(View view) {
        // 关闭引导页
        BehaviorPrefs.putBoolean(activity.getApplicationContext(),"isFloatLandingPage",true);
        activity.finish();
    }
}
