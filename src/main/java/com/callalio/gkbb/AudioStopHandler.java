/*
 * Handles the delayed message 1 from setSleepTimer by turning keep-screen-on off on the registered
 * listener, if one is set.
 */
package com.callalio.gkbb;

import android.os.Handler;
import android.os.Message;

final class AudioStopHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1 && AudioApplication.sleepTimerListener != null) {
            AudioApplication.sleepTimerListener.setKeepScreenOn(false);
        }
    }
}
