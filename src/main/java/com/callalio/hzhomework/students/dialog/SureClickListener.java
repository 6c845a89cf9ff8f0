/*
 * Handles ButtonsDialog's sure button: calls onSureBTNClick on the dialog's listener, if set, then
 * always dismisses the dialog.
 */
package com.callalio.hzhomework.students.dialog;

import android.view.View;

class SureClickListener implements View.OnClickListener {
    final ButtonsDialog dialog;

    SureClickListener(ButtonsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(dialog.listener!=null){
            dialog.listener.onSureBTNClick();
        }
        dialog.dismiss();
    }
}
