// Stand-in for Banner 1.4.x WeakHandler (com.youth.banner:banner, not on Maven Central): a main-thread
// handler whose posted runnables can all be dropped at once.
package com.youth.banner;

import android.os.Handler;
import android.os.Looper;

public class WeakHandler {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public WeakHandler() {
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        mHandler.removeCallbacks(r);
    }
}
