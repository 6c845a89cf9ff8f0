/*
 * Click handler for an ErrorDialog: it calls the owner's exitPage listener when one is set, then
 * dismisses the dialog.
 */
package com.callalio.hzhomework.students.dialog;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final ErrorDialog owner;

    ExitClickListener(ErrorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.exitPage();
        }
        owner.dismiss();
    }
}
