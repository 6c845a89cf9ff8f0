/*
 * Back-press handler used during login. It cancels the requests queued under the two login tags,
 * clears the password field and dismisses the tip dialog, then returns false.
 */
package com.callalio.hzhomework.students.dialog;

import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.kongzue.dialog.v3.TipDialog;
import com.callalio.hzhomework.students.constant.XyApplication;

class LoginBackClickListener implements OnBackClickListener {

    final LoginDialogFragment host;

    LoginBackClickListener(LoginDialogFragment loginDialogFragment) {
        host = loginDialogFragment;
    }

    @Override
    public boolean onBackClick() {
        XyApplication.getInstance().cancelRequests("login_in_request");
        XyApplication.getInstance().cancelRequests("MESSAGE_LOGIN_REQUEST");
        // The typed password is wiped on every back press, whichever request was running.
        host.passwordInput.setText("");
        TipDialog.dismiss();
        return false;
    }
}
