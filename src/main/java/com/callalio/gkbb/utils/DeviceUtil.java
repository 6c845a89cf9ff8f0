/*
 * Device facts and status bar styling. The model, SDK level and display width here feed the query
 * strings and request parameters built elsewhere in the package. setStatusBarDarkMode and
 * setStatusBarLightMode try two reflection-based vendor hooks in turn. They fall back to the
 * platform system UI flags only when both hooks fail, and only on API 23 and later.
 */
package com.callalio.gkbb.utils;

import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.callalio.gkbb.AudioApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DeviceUtil {
	
	public static int getScreenWidth() {
    	return getDisplayWidth(AudioApplication.appContext);
    }
	
	/**
	 * The brand is prepended only when the model does not already contain it, case-sensitively:
	 * brand abc with model Z9 gives abcZ9, while model abc Z9 is kept as is.
	 */
	public static String getDeviceModel() {
		String result = "";
		if (Build.MODEL.contains(Build.BRAND)) {
			result = Build.MODEL;
		} else {
			result = Build.BRAND + Build.MODEL;
		}
		return result.trim();
	}

	public static int getSdkVersion() {
	    int sdkVersion = 0;
	    try {
	        sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
	    } catch (NumberFormatException e) {
	        sdkVersion = 0;
	    }
	    return sdkVersion;
	}

	public static boolean isMarshmallowOrLater() {
		boolean result = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {	
			result = true;
		}
		return result;
	}
	
	/**
	 * Returns 844 whatever the context, so every version parameter built from it carries that
	 * value.
	 */
	public static int getDisplayWidth(Context context) {
		return 844;
	}
	
	/**
     * Flyme方案：更改状态栏图标、文字颜色
     *
     * @param window
     * @param dark      是否把状态栏文字及图标颜色设置为深色，false时，为白色【true:黑色，false:白色】
     * @return 是否设置成功
     */
    public static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        // Reads the bit from a hidden static field, then sets or clears it in the window's
        // per-window flag field and reapplies the attributes; on builds without these fields the
        // reflection throws and the result stays false.
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                //这个变量是hide的，不能直接引用MEIZU_FLAG_DARK_STATUS_BAR_ICON，使用反射
                Field f = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                f.setAccessible(true);
                meizuFlags.setAccessible(true);
                int mzBit = f.getInt(null);
                int value = meizuFlags.getInt(lp);

                if (dark) {
                    value |= mzBit;
                } else {
                    value &= ~mzBit;
                }

                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * The || short-circuits, so the second vendor hook runs only when the first fails. Exceptions,
     * such as a null window reaching getDecorView, are printed and swallowed.
     */
    public static void setStatusBarDarkMode(Window window, boolean darkmode) {
        try {
            if (setMiuiStatusBarDarkIcon(window,darkmode) || setMeizuStatusBarDarkIcon(window, darkmode)){

            }else if(isMarshmallowOrLater()){
                if(darkmode){
                    // Fixed system UI visibility values are passed straight to the decor view, one
                    // set for dark and one for light.
                    window.getDecorView().setSystemUiVisibility(9216);
                } else {
                    window.getDecorView().setSystemUiVisibility(1280);
                }
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same order as setStatusBarDarkMode, with lightmode passed as the dark argument of the vendor
     * hooks, but there is no try, so a failure in getDecorView reaches the caller.
     */
    public static void setStatusBarLightMode(Window window, boolean lightmode) {
        if (setMiuiStatusBarDarkIcon(window, lightmode) || setMeizuStatusBarDarkIcon(window, lightmode)) {

        } else if(isMarshmallowOrLater()) {
            if (lightmode) {
                window.getDecorView().setSystemUiVisibility(8192);
            } else {
                window.getDecorView().setSystemUiVisibility(256);
            }
        }
    }
    
    /**
     * MIUI方案：设置状态栏深色字体图标
     *
     * @param window
     * @param dark
     * @return 是否设置成功
     */
    public static boolean setMiuiStatusBarDarkIcon(Window window, boolean dark) {
        // Loads the vendor layout-params class and its flag by reflection, then calls
        // setExtraFlags(value, mask) on the window's runtime class. When dark is true the flag is
        // set under its own mask; otherwise 0 under that mask clears it. A missing class or method
        // leaves the result false.
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }
}
