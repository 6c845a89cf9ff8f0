/*
 * Cancel-button handler for ScoreDialog: it closes the dialog without notifying the dialog's
 * listener.
 */
package com.callalio.hzhomework.students.dialog;

import android.view.View;

class HandScoreCancelListener implements View.OnClickListener {

    final ScoreDialog dialog;

    HandScoreCancelListener(ScoreDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
