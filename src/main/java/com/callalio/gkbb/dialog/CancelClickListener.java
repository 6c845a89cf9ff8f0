/*
 * Handles the cancel view of TwoOptionDialog. It passes the dialog to its cancel listener when one
 * is set, then dismisses the dialog either way.
 */
package com.callalio.gkbb.dialog;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final TwoOptionDialog dialog;

    CancelClickListener(TwoOptionDialog twoOptionDialog) {
        this.dialog = twoOptionDialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog.cancelListener != null) {
            this.dialog.cancelListener.onCancel(this.dialog);
        }
        this.dialog.dismiss();
    }
}
