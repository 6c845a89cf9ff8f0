/*
 * Full-screen, translucent guide page shown over the app. It sets a day or night status bar color,
 * paints a white oval behind the circle image and hands clicks on the known image to
 * FloatLandingPageClickListener. The back key is swallowed.
 */
package com.callalio.gkbb.ui.audio.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.LayoutRes;
import com.callalio.gkbb.ResourceIds;
import com.callalio.gkbb.utils.CommonUtil;

/**
 * 说明：悬浮引导页面
 */
public class FloatLandingPageAty extends BaseActivity {
    private ImageView circleImage, knownImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTheme(android.R.style.Theme_Translucent);
        setContentView(LayoutRes.float_landingpage);
        try {
            // Replaces the main color BaseActivity set, choosing the guide color by night mode; a
            // missing platform method is caught below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (CommonUtil.isNightMode()){
                    getWindow().setStatusBarColor(getResources().getColor(ColorResourceIds.radio_guide_night));
                }else{
                    getWindow().setStatusBarColor(getResources().getColor(ColorResourceIds.radio_guide_day));
                }
            }
        }catch (NoSuchMethodError e){
            e.printStackTrace();
        }


        circleImage = findViewById(ResourceIds.img_circle);
        knownImage = findViewById(ResourceIds.img_known);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);

        drawable.setColor(Color.WHITE);
        circleImage.setBackgroundDrawable(drawable);
        knownImage.setOnClickListener(new FloatLandingPageClickListener(this));
    }

    /**
     * Back does nothing and super is not called, so the back key does not close this page.
     */
    @Override
    public void onBackPressed() {

    }
}
