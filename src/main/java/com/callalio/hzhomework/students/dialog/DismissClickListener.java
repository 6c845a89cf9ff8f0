/*
 * Click handler that closes its ErrorDialog with dismissAllowingStateLoss, so closing still works
 * after the host has saved its state.
 */
package com.callalio.hzhomework.students.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ErrorDialog owner;

    DismissClickListener(ErrorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.dismissAllowingStateLoss();
    }
}
