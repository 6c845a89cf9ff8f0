// Stand-in for the JPush push SDK (cn.jpush.android, vendor service): does nothing.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the JPush SDK's entry point (vendor push service, not to be had). No push server
 * is reached: init, alias and debug calls are only logged, and no notification ever arrives. The
 * action and extra names are the ones the SDK broadcasts, so a receiver such as MyReceiver still
 * answers an intent built with them.
 */
public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String TAG = "JPush";

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "init: no push service, nothing started");
        }
    }

    public static void setAlias(Context context, int sequence, String alias) {
        if (debugMode) {
            Log.d(TAG, "setAlias(" + sequence + "): " + alias);
        }
    }

    public static void deleteAlias(Context context, int sequence) {
        if (debugMode) {
            Log.d(TAG, "deleteAlias(" + sequence + ")");
        }
    }
}
