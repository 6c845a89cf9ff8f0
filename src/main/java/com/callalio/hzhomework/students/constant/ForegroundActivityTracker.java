/*
 * Feeds the application's foreground state from activity lifecycle events. Creation, start and
 * resume record the activity as the foreground screen when it is a BaseFragActivity; any other
 * activity leaves the previous one in place. Starts and stops keep a running count, and the app
 * counts as in the background only when stops bring that count back to zero, which also resets the
 * eye-protect minute count.
 */
package com.callalio.hzhomework.students.constant;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.callalio.hzhomework.students.base.BaseFragActivity;
import com.callalio.hzhomework.students.tools.LogUtil;

class ForegroundActivityTracker implements Application.ActivityLifecycleCallbacks{
    final XyApplication outer;
    ForegroundActivityTracker(XyApplication application) {
        outer = application;
    }
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (activity instanceof BaseFragActivity) {
            outer.foregroundActivity = (BaseFragActivity) activity;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity instanceof BaseFragActivity) {
            outer.foregroundActivity = (BaseFragActivity) activity;
        }
        outer.isForeground = true;
        LogUtil.logDebug("timer", "isForeground" + outer.isForeground);
        // During a screen switch the new activity starts before the old one stops, so the count
        // stays above zero and isForeground stays true.
        ++outer.startedActivityCount;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof BaseFragActivity
                && (outer.foregroundActivity == null || outer.foregroundActivity != activity)) {
            outer.foregroundActivity = (BaseFragActivity) activity;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        --outer.startedActivityCount;
        // Only the last stop reaches zero, so eye-protect minutes restart from 0 each time the
        // whole app leaves the screen.
        if (outer.startedActivityCount == 0) {
            outer.isForeground = false;
            LogUtil.logDebug("timer", "isForeground" + outer.isForeground);
            outer.elapsedMinutes = 0;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
