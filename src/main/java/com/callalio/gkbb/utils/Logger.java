/*
 * Thin wrapper over android.util.Log with one global switch. The single-argument methods route to
 * the tagged ones using TAG. Every tagged method checks enabled first and logs an empty message
 * when given null or empty text.
 */
package com.callalio.gkbb.utils;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
	/**
	 * Public and mutable; changing it retags every later single-argument call.
	 */
	public static String TAG = "GKBB";
	/**
	 * Process-wide switch, true by default; setEnabled(false) silences every level at once.
	 */
	private static boolean enabled = true; // default
	
	public static void debug(String msg) {
		debug(TAG, msg);	
	}
	
	public static void error(String msg) {
		error(TAG, msg);
	}
	
	public static void info(String msg) {
		info(TAG, msg);
	}

	public static void verbose(String msg) {
		verbose(TAG, msg);
	}
	
	public static void warn(String tag, String msg) {
		if (enabled) {
			if (TextUtils.isEmpty(msg)) {
				Log.w(tag, "");
			} else {
				Log.w(tag, msg);
			}
		}
	}
	
	public static void debug(String tag, String msg) {
		if (enabled) {
			 if (TextUtils.isEmpty(msg)) {
				 Log.d(tag, "");
			 } else {
				 Log.d(tag, msg);
			 }
		}
	}

	public static void error(String tag, String msg) {
		if (enabled) {
			if (TextUtils.isEmpty(msg)) {
				Log.e(tag, "");
			} else {
				Log.e(tag, msg);
			}
		}
	}

	public static void info(String tag, String msg) {
		if (enabled) {
			if (TextUtils.isEmpty(msg)) {
				Log.i(tag, "");
			} else {
				Log.i(tag, msg);
			}
		}
	}

	public static void verbose(String tag, String msg) {
		if (enabled) {
			if (TextUtils.isEmpty(msg)) {
				Log.v(tag, "");
			} else{
				Log.v(tag, msg);
			}
		}
	}
	
	public static void setEnabled(boolean enabled) {
		Logger.enabled = enabled;
	}
}
