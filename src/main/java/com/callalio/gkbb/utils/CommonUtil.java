/*
 * Static helpers shared across the app: building query strings and URLs that describe the device,
 * reading status bar height and network state, formatting durations and counts, building drawables
 * and color lists for pressed and focused states, and sending Volley requests whose outcome is
 * ignored or only logged. Most helpers read the application context from
 * AudioApplication.appContext, so that field must be set before they run. The query builders take
 * their width from DeviceUtil.getDisplayWidth and their model from DeviceUtil.getDeviceModel. The
 * two report helpers hand their work to ParamsRequest and DataPostRequest on the shared request
 * queue.
 */
package com.callalio.gkbb.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.ColorResourceIds;
import com.callalio.gkbb.helper.AppConfig;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {

	/**
	 * Returns a new solid shape filled with color; r is the corner radius in pixels, applied to
	 * all four corners.
	 */
	public static GradientDrawable createRoundedDrawable(int color, int r) {
		GradientDrawable gw = new GradientDrawable();
		gw.setColor(color);
		gw.setCornerRadius(r);
		return gw;
	}
	
	public static int getAppStatusBarHeight() {
		return getStatusBarHeight(AudioApplication.appContext);
	}
	
	/**
	 * Picks the night or day text color resource; because isNightMode returns false, the day color
	 * txtcolor_1 is the one returned.
	 */
	public static int getPrimaryTextColor() {
		return isNightMode() ? ContextCompat.getColor(AudioApplication.appContext,
				ColorResourceIds.txtcolor_1_night) : ContextCompat.getColor(
				AudioApplication.appContext, ColorResourceIds.txtcolor_1);
	}
	
	/**
	 * Starts with version= and no leading '&', so it must begin a query; with getDisplayWidth
	 * returning 844 the result is version=844&appName=highschool&userId=0, and userId is always 0.
	 */
	public static String getHighSchoolQueryString() {
		int width = DeviceUtil.getDisplayWidth(AudioApplication.appContext);
		return "version=" + width + "&appName=highschool&userId=" + 0;
	}
	
	/**
	 * Fixed at false, so every caller takes the day branch and buildAppUrl sends isNight=0.
	 */
	public static boolean isNightMode() {
		return false;
	}

	public static String buildAppUrl() {
		String model = "";
		if (Build.MODEL.contains(Build.BRAND)) {
			model = Build.MODEL;
		} else {
			model = Build.BRAND + Build.MODEL;
		}

		// The model sent is DeviceUtil.getDeviceModel() URL-encoded as UTF-8, so spaces become
		// '+'; if encoding throws, the stack trace is printed and model keeps the brand and model
		// string built just above.
		try {
			model = URLEncoder.encode(DeviceUtil.getDeviceModel(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Example with width 844 and model abcZ9:
		// &version=844&appName=jqzy&userId=0&PhoneModel=abcZ9&isNight=0&platform=and&PlatformChannel=jqzy;
		// the leading '&' comes from getJqzyQueryString, so the caller supplies whatever goes
		// before it.
		String url = getJqzyQueryString() + "&PhoneModel=" + model + "&isNight="
				+ (isNightMode() ? 1 : 0) + "&platform=and&PlatformChannel=jqzy";
		return url;
	}

	/**
	 * Same model handling as buildAppUrl, but only a lower-case phoneModel key is added to the
	 * jqzy query.
	 */
	public static String buildPhoneModelUrl() {
		String model = "";
		if (Build.MODEL.contains(Build.BRAND)) {
			model = Build.MODEL;
		} else {
			model = Build.BRAND + Build.MODEL;
		}

		try {
			model = URLEncoder.encode(DeviceUtil.getDeviceModel(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return getJqzyQueryString() + "&phoneModel=" + model;
	}
	
	/**
	 * Adds the encoded model under the phoneMobile key to the highschool query, which has no
	 * leading '&'.
	 */
	public static String buildPhoneMobileUrl() {
		String model = "";
		if (Build.MODEL.contains(Build.BRAND)) {
			model = Build.MODEL;
		} else {
			model = Build.BRAND + Build.MODEL;
		}

		try {
			model = URLEncoder.encode(DeviceUtil.getDeviceModel(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return getHighSchoolQueryString() + "&phoneMobile=" + model;
	}
	
	/**
	 * check if has permission on storage
	 */
	public static boolean hasStoragePermission(){
		// Starts true, so devices below API 23, which grant storage at install time, report
		// permission; if the runtime check throws, the value also stays true.
		boolean isStoragePermissionEnable = true;
		int versionCode = android.os.Build.VERSION.SDK_INT;
		if(versionCode>= 23 ){
		  try {
              isStoragePermissionEnable = (ContextCompat.checkSelfPermission(AudioApplication.appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                      == PackageManager.PERMISSION_GRANTED);
		    } catch (Exception e) {
		    }
		}
		return isStoragePermissionEnable;
	}
	
	public static boolean isNetworkAvailable(){
		return isNetworkConnected(AudioApplication.appContext);
	}

	/**
	 * Width comes from DeviceUtil.getDisplayWidth and userId is fixed at 0, giving
	 * &version=844&appName=jqzy&userId=0.
	 */
	private static String getJqzyQueryString() {
		int width = DeviceUtil.getDisplayWidth(AudioApplication.appContext);
		return "&version=" + width + "&appName=jqzy&userId=" + 0;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this is null, which is reported as not connected.
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			return ni.isConnected();
		} else {
			return false;
		}

	}

	/**
	 * Reads the internal status_bar_height resource id by reflection and resolves it to pixels for
	 * this context; any reflection or lookup failure prints the trace and returns 0.
	 */
	public static int getStatusBarHeight(Context context) {
		int height = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			height = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return height;
	}
	
	/**
	 * Collects every non-overlapping match of regex in body, in order of appearance; no match
	 * gives an empty list, and a malformed regex throws PatternSyntaxException.
	 */
	public static List<String> findAllMatches(String body, String regex) {
		List<String> list = new ArrayList<String>();
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(body);
		while (m.find()) {
			list.add(m.group());
		}
		return list;
	}
	
	/**
	 * Turns milliseconds into mm:ss and drops the sub-second part: 125500 gives 125 s, then 2 min
	 * 5 s, then 02:05. Minutes never roll over into hours, so 3725000 gives 62:05.
	 */
	public static String formatDurationMs(int duration) {
		// In millseconds
		duration /= 1000;
		int minutes = duration / 60;
		int seconds = duration % 60;
		String minutesString = minutes + "";
		String secondsString = seconds + "";
		if (minutes < 10) {
			minutesString = "0" + minutesString;
		}

		if (seconds < 10) {
			secondsString = "0" + seconds;
		}
		return minutesString + ":" + secondsString;
	}
	
	/**
	 * Does nothing when offline. The encoded model is appended directly to
	 * AppConfig.errorRecordUrl, followed by &mobiletype=and. ParamsRequest adds user id, width and
	 * model as parameters, and the result reaches only the log through the two logging listeners.
	 */
	public static void reportMobileType(String model) {
		if (!isNetworkAvailable()) {
			return;
		}
		String type = "";
		try {
			type = URLEncoder.encode(model, "UTF-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		// Method code 0 is Volley's Request.Method.GET.
		int flag = 0;
		ParamsRequest request = new ParamsRequest(flag, AppConfig.errorRecordUrl + type + "&mobiletype=and",
				new LogSuccessListener(), new LogErrorListener());
		AudioApplication.getInstance().requestQueue.add(request);
	}
	
	/**
	 * Long version of formatDurationMs with the same mm:ss rules, for durations beyond the int
	 * range.
	 */
	public static String formatDuration(long duration) {
        // In millseconds
        duration /= 1000;
        long minutes = duration / 60;
        long seconds = duration % 60;
        String minutesString = minutes + "";
        String secondsString = seconds + "";
        if (minutes < 10) {
            minutesString = "0" + minutesString;
        }

        if (seconds < 10) {
            secondsString = "0" + seconds;
        }
        return minutesString + ":" + secondsString;
    }
	
	/**
	 * StateListDrawable uses the first entry whose states all match, so order matters. A view that
	 * is both focused and pressed shows focus. The empty set at the end catches every remaining
	 * state, such as a disabled view that is neither focused nor pressed.
	 */
	public static StateListDrawable createStateListDrawable(Context context,
			Drawable $default, Drawable pressed, Drawable focus) {

		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused }, focus);
		drawable.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, pressed);
		drawable.addState(new int[] { android.R.attr.state_focused }, focus);
		drawable.addState(new int[] { android.R.attr.state_pressed }, pressed);
		drawable.addState(new int[] { android.R.attr.state_enabled },
				$default);
		drawable.addState(new int[] {}, $default);

		return drawable;
	}
	
	/**
	 * Keys here are UserID, version and PhoneModel; version carries the screen width from
	 * DeviceUtil.getScreenWidth.
	 */
	public static Map<String, String> buildCommonParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserID", PrefsHelper.getDefaultUserId());
		params.put("version", String.valueOf(DeviceUtil.getScreenWidth()));
		params.put("PhoneModel", DeviceUtil.getDeviceModel());

		return params;
	}
	
	/**
	 * Null and already recycled bitmaps are skipped, so a second call does nothing; after
	 * recycling, the bitmap must not be drawn again.
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			System.gc();
		}
	}
	
	/**
	 * Clearing the callback stops the drawable from pointing back at the view it was attached to;
	 * null is ignored.
	 */
	public static void releaseDrawable(Drawable d) {
		if (d != null) {
			d.setCallback(null);
			System.gc();
		}
	}
	
	/**
	 * Counts up to 9999 come back unchanged. Larger counts become ten-thousands with one truncated
	 * decimal and the 万 suffix: 123456 gives 12 with remainder 3456, so 12.3万, while 20500 gives
	 * 2万 because its thousands digit is 0. Empty or null input gives 0, and non-numeric text
	 * throws NumberFormatException.
	 */
	public static String formatCount(String count) {
		if (TextUtils.isEmpty(count)) {
			return String.valueOf(0);
		}
		int i = Integer.parseInt(count);
		if (i <= 9999) {
			return String.valueOf(i);
		} else {
			int tenTousands = i > 9999 ? i / 10000 : 0;
			int remainder = i - (tenTousands * 10000);
			int thousands = (remainder) / 1000;
			if (thousands == 0) {
				return tenTousands + "万";
			} else {
				return tenTousands + "" + "." + thousands + "万";
			}
		}

	}
	
	/**
     * Posts the type and data id to the system ad hit url.
     *
     * @param type   operation type
     * @param dataId resource id
     */
    public static void sendData(String type, String dataId) {
        // Posts to AppConfig.addSystemAdHitUrl with the user id, width, model, dataId and type
        // from DataPostRequest.getParams; both listeners ignore the outcome.
        int method = Request.Method.POST;
        DataPostRequest request = new DataPostRequest(method, AppConfig.addSystemAdHitUrl,
                new EmptySuccessListener(), new EmptyErrorListener(), dataId, type);
        AudioApplication.requestQueue.add(request);
    }
    
    /**
	 * create a ColorStateList, useful for regular button and text view
	 */
	public static ColorStateList createTextColorStateList(int normal, int pressed,
			int focused) {
		// Colors line up index by index with the states below and follow the same first-match
		// order as createStateListDrawable: focus wins over pressed, and normal covers both
		// enabled and the fallback.
		int[] colors = new int[] { focused, pressed, focused, pressed, normal,
				normal };
		int[][] states = new int[6][];
		states[0] = new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused };
		states[1] = new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled };
		states[2] = new int[] { android.R.attr.state_focused };
		states[3] = new int[] { android.R.attr.state_pressed };
		states[4] = new int[] { android.R.attr.state_enabled };
		states[5] = new int[] {};
		return new ColorStateList(states, colors);
	}

	/**
	 * alpha runs from 0, fully transparent, to 1, opaque; the edited attributes take effect only
	 * once they are passed back through setAttributes.
	 */
	public static void setWindowAlpha(float alpha, Activity activity) {

		WindowManager.LayoutParams layoutParams = activity.getWindow()
				.getAttributes();
		layoutParams.alpha = alpha;
		activity.getWindow().setAttributes(layoutParams);
	}
	
	/**
	 * Forty fixed entries, indexed 0 to 39; the array is public and not final, so any class can
	 * change its elements.
	 */
	public static String[] tokens = {
        "TOKEN_01", "TOKEN_02", "TOKEN_03", "TOKEN_04", "TOKEN_05", "TOKEN_06", "TOKEN_07","TOKEN_08",
        "TOKEN_09", "TOKEN_10", "TOKEN_11", "TOKEN_12", "TOKEN_13", "TOKEN_14", "TOKEN_15","TOKEN_16",
        "TOKEN_17", "TOKEN_18", "TOKEN_19", "TOKEN_20", "TOKEN_21", "TOKEN_22", "TOKEN_23","TOKEN_24",
        "TOKEN_25", "TOKEN_26", "TOKEN_27", "TOKEN_28", "TOKEN_29", "TOKEN_30", "TOKEN_31","TOKEN_32",
        "TOKEN_33", "TOKEN_34", "TOKEN_35", "TOKEN_36", "TOKEN_37", "TOKEN_38", "TOKEN_39","TOKEN_40"
        };
}
