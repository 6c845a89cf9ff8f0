/*
 * Back-press handler for the user lookup wait dialog; it cancels the pending lookup by tag and
 * does not call dismissWait itself.
 */
package com.callalio.hzhomework.students.presenter;

import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.callalio.hzhomework.students.constant.XyApplication;

class UserInfoWaitCancelListener implements OnBackClickListener {
    final ForgetPasswordPresenter owner;

    UserInfoWaitCancelListener(ForgetPasswordPresenter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onBackClick() {
        // This tag is the same string ForgetPasswordPresenter passes to HttpClient.get.
        XyApplication.getInstance().cancelRequests("get_userinfobyname_request");
        return false;
    }
}
