/*
 * Base for the app's activities. On create it keeps the screen on, styles the status bar according
 * to the subclass and builds a loading animation. Five subclasses (LockScreen, AudioPlayAty,
 * SpecialAlbumAty, KnowSubjectAty, ImageBrowseActivity) get a transparent bar drawn over their
 * content. Other subclasses get the main color on 5.0 and later. As a ScreenOnListener, it lets
 * callers switch the keep-screen-on flag later through setKeepScreenOn.
 */
package com.callalio.gkbb.ui.audio.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.helper.listener.ScreenOnListener;
import com.callalio.gkbb.ui.knowledge.activity.ImageBrowseActivity;
import com.callalio.gkbb.ui.knowledge.activity.KnowSubjectAty;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.gkbb.utils.DeviceUtil;
import com.callalio.gkbb.utils.LoadAnimationUtil;
import com.callalio.gkbb.utils.Logger;
import com.callalio.gkbb.utils.PrefsHelper;

/**
 * 基础类
 */
public class BaseActivity extends AppCompatActivity implements ScreenOnListener {
    private LoadAnimationUtil loadingAnimation;
    private String className;// 当前类名


    private String newsUrl = AppConfig.webBaseUrl+"/support/JsonNews.aspx";

    /**
     * 当前app是否处于前台显示状态
     */
    public boolean isAppInForeground(Context context) {
        try {
            // Asks only for the single top task and compares that task's top activity package with
            // this app's package. Having no tasks, or any exception, yields false.
            ActivityManager automRunningAppManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (automRunningAppManager.getRunningTasks(1).size() > 0) {
                ComponentName oComponentName = ((ActivityManager.RunningTaskInfo) automRunningAppManager
                        .getRunningTasks(1).get(0)).topActivity;
                String packageName = oComponentName.getPackageName();
                if (null != packageName && packageName.equals(getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void clickFinish(View v) {
        finish();
        Logger.error("退出 ============= 1");

    }

    private boolean enabled = true;

    public void resetNightMode() {
        PrefsHelper.getBoolean("is_night_mode", false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window carries the flag from the start; setKeepScreenOn
        // can clear it afterwards.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        resetNightMode();
        super.onCreate(savedInstanceState);
        Logger.error("activityName=" + this.getClass().getSimpleName());
        className = getClass().getSimpleName();
        //修改状态栏
        if (this instanceof LockScreen || this instanceof AudioPlayAty || this instanceof SpecialAlbumAty || this instanceof KnowSubjectAty || this instanceof ImageBrowseActivity){
            //系统4.4版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                // On 5.0 and later the translucent flags are removed, and the layout flags let
                // content extend under the status bar, which then only needs a transparent color.
                // 4.4 has no status bar color, so it falls back to the translucent flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // 先清掉半透明标记，再把状态栏设为透明色
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    // Without this flag the window ignores setStatusBarColor.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(getResources().getColor(ColorResourceIds.transparency));
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
            // Icon style follows the night-mode setting for these content-under-bar screens.
            DeviceUtil.setStatusBarDarkMode(getWindow(),CommonUtil.isNightMode());
        }else{
            //系统5.0版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                try {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // Any failure here leaves the default status bar color in place.
                    getWindow().setStatusBarColor(getResources().getColor(ColorResourceIds.jqzy_main_color));
                }catch (Exception e){

                }
            }


            // FloatLandingPageAty sets its own status bar color after this call, so it is left out
            // here.
            if (!(this instanceof FloatLandingPageAty)) {
                DeviceUtil.setStatusBarLightMode(getWindow(), CommonUtil.isNightMode());
            }
        }
        loadingAnimation = new LoadAnimationUtil(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // This is only a hint to the runtime; a collection is not guaranteed.
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Alpha runs from 0, fully transparent, to 1, opaque. The attributes are written back because
     * changing the object alone does not update the window.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = alpha;
        this.getWindow().setAttributes(lp);
    }

    @Override
    public void setKeepScreenOn(boolean on) {

        // Backs ScreenOnListener: true re-adds the flag set in onCreate, and false clears it so
        // the display may sleep.
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

}
