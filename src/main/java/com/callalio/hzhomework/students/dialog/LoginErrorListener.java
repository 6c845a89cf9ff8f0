/*
 * Handles a failed login request: it closes the progress dialog and shows a toast with the typed
 * error message and the HTTP status code.
 */
package com.callalio.hzhomework.students.dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalio.hzhomework.students.tools.ToastUtil;

class LoginErrorListener implements Response.ErrorListener {
    final LoginDialogFragment loginFragment;

    LoginErrorListener(LoginDialogFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onErrorResponse(VolleyError result) {
        loginFragment.dismissProgressDialog();
        // Stays 0 when there is no network response, so a timeout shows as the timeout message
        // followed by "(0)".
        int statusCode = 0;
        if (result != null && result.networkResponse != null) {
            statusCode = result.networkResponse.statusCode;
        }
        String msg = LoginDialogFragment.getErrorMessage(result) + "(" + statusCode + ")";
        ToastUtil.showToast(loginFragment.context, msg);
    }
}
