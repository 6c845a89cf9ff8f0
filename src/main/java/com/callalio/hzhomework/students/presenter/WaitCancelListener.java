/*
 * Back-press handler installed by ActivationPresenter.showWait; it asks the application to cancel
 * requests under a fixed tag, then dismisses the presenter's wait dialog.
 */
package com.callalio.hzhomework.students.presenter;

import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.callalio.hzhomework.students.constant.XyApplication;

class WaitCancelListener implements OnBackClickListener {
    final ActivationPresenter owner;

    WaitCancelListener(ActivationPresenter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onBackClick() {
        // Cancellation runs first and dismissWait second, so this listener closes the dialog
        // itself rather than waiting for a callback.
        XyApplication.getInstance().cancelRequests((Object) "get_userinfobyname_request");
        owner.dismissWait();
        return false;
    }
}
