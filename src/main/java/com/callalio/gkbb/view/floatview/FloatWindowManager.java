/*
 * Keeps at most one floating audio view on screen, holding it, its layout params and the system
 * WindowManager in static fields. show builds the view only when none exists and attaches
 * FloatCloseListener so a long press closes it. It then adds the view with overlay-type params
 * placed near the bottom centre. dismiss removes the view and clears the instance so the next show
 * creates a new one, and isShowing only checks that field.
 */
package com.callalio.gkbb.view.floatview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.helper.device.navbar.NavBarHelper;
import com.callalio.gkbb.utils.DensityUtils;
import com.callalio.gkbb.utils.ScreenUtils;

/**
 * @className: FloatWindowManager
 * @classDescription: 小悬浮窗管理器
 */
public class FloatWindowManager {
    /**
     * 小悬浮窗View的实例
     */
    public static FloatWindowSmallView instance;
    /**
     * 小悬浮窗View的参数
     */
    private static LayoutParams layoutParams;
    /**
     * 用于控制在屏幕上添加或移除悬浮窗
     */
    private static WindowManager windowManager;

    /**
     * 获取WindowManager。
     */
    private static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * 显示播放音频小悬浮窗
     */
    public static boolean show(Context context) {
        WindowManager windowManager = FloatWindowManager.getWindowManager(context);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        // Height adds the navigation bar height, which getNavigationBarHeight reports only in the
        // cases it checks, otherwise 0.
        int screenHeight = windowManager.getDefaultDisplay().getHeight()
                + getNavigationBarHeight(AudioApplication.appContext);
        if (instance == null) {
            // 创建音频小悬浮窗的实例
            try {
                instance = new FloatWindowSmallView(context);
                instance.setOnLongClickFloat(new FloatCloseListener(context));
                // Params are created once and shared with every later view through setParams, so a
                // position dragged earlier persists across dismiss and show.
                if (layoutParams == null) {
                    layoutParams = new LayoutParams();
                    // Below Android O the system alert type is used; from O on, overlays must use
                    // TYPE_APPLICATION_OVERLAY.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
                    } else {
                        layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY; //8.0新特性
                    }
                    layoutParams.format = PixelFormat.RGBA_8888;
                    // Not focusable and not touch-modal, so key events and touches outside the
                    // window reach whatever is beneath.
                    layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;
                    layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                    layoutParams.width = FloatWindowSmallView.viewWidth;
                    layoutParams.height = FloatWindowSmallView.viewHeight;
                    // E.g. a 1080 px wide screen with 25 dp = 75 px at density 3 gives x = 465.
                    layoutParams.x = screenWidth / 2 - DensityUtils.dpToPx(context, 25);
                    layoutParams.y = screenHeight - DensityUtils.dpToPx(context, 55) - ScreenUtils.getStatusBarHeight(context);
                }
                instance.setParams(layoutParams);
                windowManager.addView(instance, layoutParams);
                return true;
            } catch (Exception e) {
                // On any failure, such as the overlay window being refused, the instance is
                // dropped and false returned, so a later call tries again.
                instance = null;
                return false;
            }
        }
        // Already showing: nothing is re-added and the call still reports success.
        return true;
    }

    public static int getNavigationBarHeight(Context context) {
        boolean hasNaviBar = NavBarHelper.hasNavBar();
        int result = 0;
        if (hasNaviBar) {
            boolean isNavigationAtBottom = false;
            // The bar is counted only below API 17 or when the global setting force_fsg_nav_bar is
            // non-zero.
            if (Build.VERSION.SDK_INT < 17
                    || Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
                isNavigationAtBottom = true;
            }
            if (isNavigationAtBottom) {
                Resources resources = context.getResources();
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                // getIdentifier returns 0 when the dimen is absent, leaving the result at 0.
                if (resourceId > 0) {
                    result = resources.getDimensionPixelSize(resourceId);
                }
            }
        }
        return result;
    }

    /**
     * 将小悬浮窗从屏幕上移除。
     */
    public static void dismiss(Context context) {
        if (instance != null) {
            WindowManager windowManager = getWindowManager(context);
            windowManager.removeView(instance);
            // Cleared so isShowing turns false and show builds a fresh view.
            instance = null;
        }
    }

    /**
     * 是否有悬浮窗显示在屏幕上。
     *
     * @return 有悬浮窗显示在桌面上返回true，没有的话返回false。
     */
    public static boolean isShowing() {
        return instance != null;
    }

}
