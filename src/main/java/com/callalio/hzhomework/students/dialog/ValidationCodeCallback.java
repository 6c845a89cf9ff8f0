/*
 * Handles the reply to the send-code request. A positive result starts the login fragment's
 * countdown; any error or negative result makes the send-code button clickable again and shows a
 * toast.
 */
package com.callalio.hzhomework.students.dialog;

import android.widget.Toast;

import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.tools.ErrorToastHelper;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;

class ValidationCodeCallback extends HttpCallback {
    final LoginDialogFragment loginFragment;

    ValidationCodeCallback(LoginDialogFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onError(String msg) {
        // The error message is not shown; the button only becomes clickable again so the user can
        // retry.
        loginFragment.sendCodeButton.setClickable(true);
    }

    @Override
    public void onSuccess(String s) {
        BoolDataBean result = JsonUtil.parseJsonObject(s, BoolDataBean.class);
        if (result != null) {
            // On success the button stays disabled, because the countdown's onFinish is what
            // re-enables it after 60 seconds.
            if (result.isData()) {
                loginFragment.validationCountDown.start();
                ToastUtil.showToast(loginFragment.context, "获取验证码成功", Toast.LENGTH_LONG);
            } else {
                loginFragment.sendCodeButton.setClickable(true);
                ToastUtil.showToast(loginFragment.context, result.getMessage());
            }
        } else {
            // Reached when the text cannot be parsed; the raw response goes to the error toast
            // along with the fixed retry message.
            loginFragment.sendCodeButton.setClickable(true);
            ErrorToastHelper.showErrorToast(loginFragment.context, s, "获取验证码接口失败，请重新获取验证码");
        }
    }
}
