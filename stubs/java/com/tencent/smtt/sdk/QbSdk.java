// Stand-in for the Tencent X5/TBS web engine (com.tencent.smtt, vendor engine): hands on to android.webkit.
package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for the Tencent X5 (TBS) web engine's setup class (vendor engine, not to be had).
 * There is no X5 core to load: pages run in the platform WebView, so initX5Environment reports
 * at once that the core is ready and that the view is not an X5 one.
 */
public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
