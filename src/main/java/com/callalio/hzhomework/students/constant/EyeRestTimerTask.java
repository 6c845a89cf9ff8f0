/*
 * Runs once per timer period while eye protection is armed, adding each tick that lands in the
 * foreground to the application's elapsedMinutes. When that count reaches eyeLengthThreshold while
 * in the foreground and restShown is false, it saves the rest duration, opens EyeRestActivity from
 * the tracked foreground screen and stops the timer. Counting resumes only after startEyeProtect
 * is called again.
 */
package com.callalio.hzhomework.students.constant;

import android.content.Intent;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.SharedPrefs;
import com.callalio.hzhomework.students.view.personal.EyeRestActivity;

import java.util.TimerTask;

class EyeRestTimerTask extends TimerTask {
    final XyApplication outer;
    EyeRestTimerTask(XyApplication application) {
        outer = application;
    }

    @Override
    public void run() {
        LogUtil.logDebug("timer", "begin");
        LogUtil.logDebug("timer", "isForeground" + outer.isForeground);
        if(outer.isForeground){
            outer.elapsedMinutes++;
        }
        if (outer.elapsedMinutes >= outer.eyeLengthThreshold
                && outer.isForeground  && !outer.restShown) {
            // REST_REMAIN_TIME is stored in seconds, so a rest length of 10 minutes is saved as
            // 600.
            SharedPrefs.putInt("REST_REMAIN_TIME",
                    SharedPrefs.getIntWithDefault("EVERYUSE_REST_TIME",
                            outer.getResources().getIntArray(R.array.everyuse_rest_values)[0])*60);
            outer.getForegroundActivity().startActivity(new Intent(outer.getForegroundActivity(),
                    EyeRestActivity.class));

            outer.stopEyeProtect();
        }
    }
}
