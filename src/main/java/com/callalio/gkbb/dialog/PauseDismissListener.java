/*
 * Runs when the PopAudioPause popup closes. It restores the host window to full opacity, then,
 * only when a listener is set, notifies it and clears the option selection.
 */
package com.callalio.gkbb.dialog;

import android.app.Activity;
import android.content.Context;
import android.widget.PopupWindow;

import com.callalio.gkbb.utils.CommonUtil;

class PauseDismissListener implements PopupWindow.OnDismissListener {
    final PopAudioPause pause;
    final Context context;

    PauseDismissListener(PopAudioPause popAudioPause, Context context) {
        this.pause = popAudioPause;
        this.context = context;
    }

    @Override
    public void onDismiss() {
        // The cast requires the stored context to be an Activity.
        CommonUtil.setWindowAlpha(1.0f, (Activity) this.context);
        if (this.pause.listener != null) {
            this.pause.listener.onClick();
            this.pause.clearSelection();
        }
    }
}
