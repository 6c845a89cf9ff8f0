/*
 * Runs when the PopAudioSpeed popup closes. It restores the host window to full opacity and
 * notifies the listener if one is set; unlike the pause popup, it leaves the selection as it is.
 */
package com.callalio.gkbb.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.PopupWindow;

import com.callalio.gkbb.utils.CommonUtil;

class SpeedDismissListener implements PopupWindow.OnDismissListener {
    final PopAudioSpeed speed;
    final Context context;

    SpeedDismissListener(PopAudioSpeed popAudioSpeed, Context context) {
        this.speed = popAudioSpeed;
        this.context = context;
    }

    @Override
    public void onDismiss() {
        // The cast requires the stored context to be an Activity.
        CommonUtil.setWindowAlpha(1.0f, (Activity) this.context);
        if (this.speed.listener != null) {
            this.speed.listener.onClick();
        }
    }
}
