/*
 * Closes AppraiseTipDialog from its exit button; unless the dialog reports success, it first stops
 * the countdown thread shared through AppraiseStudentListActivity's static field and posts a new
 * TimerBean on the default EventBus.
 */
package com.callalio.hzhomework.students.dialog;

import android.view.View;

import com.callalio.hzhomework.students.event.TimerBean;
import com.callalio.hzhomework.students.tools.TimeCountdownThread;
import com.callalio.hzhomework.students.view.appraise.AppraiseStudentListActivity;

import de.greenrobot.event.EventBus;

class AppraiseTipExitClickListener implements View.OnClickListener {
    final AppraiseTipDialog dialog;

    AppraiseTipExitClickListener(AppraiseTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(!dialog.isSuccess){
            TimeCountdownThread thread = AppraiseStudentListActivity.countdownThread;
            if (thread != null) {
                thread.setRunning(false);
                // Cleared so the static field no longer points at the stopped thread.
                AppraiseStudentListActivity.countdownThread = null;
            }
            EventBus.getDefault().post(new TimerBean());
        }
        dialog.dismiss();
    }
}
