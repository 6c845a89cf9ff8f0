/*
 * Receives the password-login response, closes the progress dialog, then hands the raw text to
 * handleLoginResponse.
 */
package com.callalio.hzhomework.students.dialog;

import com.android.volley.Response;

class LoginResponseListener implements Response.Listener<String> {
    final LoginDialogFragment loginFragment;

    LoginResponseListener(LoginDialogFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onResponse(String response) {
        loginFragment.dismissProgressDialog();
        loginFragment.handleLoginResponse(response);
    }
}
