/*
 * Receives countdown messages for a CountdownDialog. What 0 rewrites the text from msg.obj. What 1
 * notifies the dialog's listener, dismisses it and posts an ActivatedEvent on the default
 * EventBus; ReportDialog's onEvent answers that event by dismissing itself. Other codes are
 * ignored.
 */
package com.callalio.hzhomework.students.dialog;

import android.os.Handler;
import android.os.Message;

import de.greenrobot.event.EventBus;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.event.ActivatedEvent;

class CountdownHandler extends Handler {
    final CountdownDialog dialog;

    CountdownHandler(CountdownDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        // Drops messages once the fragment is detached, since getString would throw and the view
        // is no longer shown then.
        if (!dialog.isAdded()) {
            return;
        }
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:// 更新倒计时
                String obj = msg.obj.toString();
                dialog.countdownView.setText(dialog.getString(R.string.countdown, obj));
                break;
            case 1:// 倒计时结束
                if (dialog.listener != null) {
                    dialog.listener.onFinish();
                }
                dialog.dismissAllowingStateLoss();
                EventBus.getDefault().post(new ActivatedEvent());
                break;
            default:
                break;
        }
    }
}
