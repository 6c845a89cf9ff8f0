/*
 * A Handler that, for messages whose what is 1, casts obj to Float and passes it to the
 * SemicircleView's setShowProgress; it ignores other messages.
 */
package com.callalio.hzhomework.students.viewhelper;

import android.os.Handler;
import android.os.Message;

class SemicircleProgressHandler extends Handler {
    final SemicircleView semicircleView;

    SemicircleProgressHandler(SemicircleView semicircleView) {
        // The no-argument Handler constructor binds to the creating thread's Looper.
        super();
        this.semicircleView = semicircleView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            float dataSize=(Float)msg.obj;
            semicircleView.setShowProgress(dataSize);
        }
    }
}
