/*
 * Volley error handler used by HttpHelper.postForm. It joins the category text from
 * HttpHelper.getErrorMessage with the HTTP status, or 0 when there is no network response, and
 * sends the result to onError and a toast.
 */
package com.callalio.hzhomework.students.http;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalio.hzhomework.students.tools.ToastUtil;

final class VolleyErrorListener implements Response.ErrorListener{
    final HttpCallback callback;
    final Context context;

    VolleyErrorListener(HttpCallback callback, Context context){
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        int httpStatus = 0;
        if (volleyError != null && volleyError.networkResponse != null) {
            httpStatus = volleyError.networkResponse.statusCode;
        }
        // A ServerError with status 502 becomes the server-error text followed by "(502)".
        String message = HttpHelper.getErrorMessage(volleyError) + "(" + httpStatus + ")";
        callback.onError(message);
        ToastUtil.showToast(context, message, 1);
    }
}
