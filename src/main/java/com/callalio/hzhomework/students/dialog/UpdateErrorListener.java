/*
 * Volley error handler for a request made from the login dialog. It hides the progress dialog and
 * shows a toast with the fragment's error text followed by the HTTP status in parentheses.
 */
package com.callalio.hzhomework.students.dialog;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalio.hzhomework.students.tools.ToastUtil;

class UpdateErrorListener implements Response.ErrorListener {

    final LoginDialogFragment fragment;

    UpdateErrorListener(LoginDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.dismissProgressDialog();
        NetworkResponse networkResponse = error != null ? error.networkResponse : null;
        // With a null error or no network response the status is 0, for example a timeout ends in
        // "(0)".
        int statusCode = networkResponse != null ? networkResponse.statusCode : 0;
        String message = LoginDialogFragment.getErrorMessage(error) + "(" + statusCode + ")";
        ToastUtil.showToast(fragment.context, message);
    }
}
