/*
 * Runs on the looper of the thread that creates it. Any message, whatever its content, sets
 * RESULT_OK on the camera activity and finishes it.
 */
package com.callalio.hzhomework.students.camera;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class FinishHandler extends Handler {

    final CameraActivity activity;

    FinishHandler(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
