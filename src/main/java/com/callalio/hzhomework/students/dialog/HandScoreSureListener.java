/*
 * Confirm-button handler for ScoreDialog: it calls handScore on the dialog's listener if one was
 * set, then closes the dialog either way.
 */
package com.callalio.hzhomework.students.dialog;

import android.view.View;

class HandScoreSureListener implements View.OnClickListener {

    final ScoreDialog dialog;

    HandScoreSureListener(ScoreDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.handScore();
        }
        dialog.dismiss();
    }
}
