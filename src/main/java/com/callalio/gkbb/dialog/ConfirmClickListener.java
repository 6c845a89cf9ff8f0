/*
 * Handles the second option of TwoOptionDialog. It reports option 1 to the dialog's OptionListener
 * when one is set, then dismisses the dialog either way.
 */
package com.callalio.gkbb.dialog;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final TwoOptionDialog dialog;

    ConfirmClickListener(TwoOptionDialog twoOptionDialog) {
        this.dialog = twoOptionDialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog.listener != null) {
            this.dialog.listener.onClick(1);
        }
        this.dialog.dismiss();
    }
}
