/*
 * Volley success handler used by HttpHelper.postForm. It parses the body as a BaseBean and routes
 * on its code: 1200 goes to onSuccess with the raw text, 1503 and 1505 log out, 1507 opens the
 * confirm dialog, and other codes report the bean's message.
 */
package com.callalio.hzhomework.students.http;

import android.content.Context;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.callalio.hzhomework.students.bean.BaseBean;
import com.callalio.hzhomework.students.tools.LogUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;

final class JsonResponseListener implements Response.Listener<String> {
    final HttpCallback callback;
    final Context context;

    JsonResponseListener(HttpCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onResponse(String s) {
        LogUtil.logDebug("response", s);
        BaseBean bean;
        try {
            bean = new Gson().fromJson(s, BaseBean.class);
            // Gson returns null for empty input. Throwing here sends that case through the same
            // catch as malformed JSON, so the raw text reaches onError and a toast.
            if (bean == null) throw new IllegalStateException();
        } catch (Exception e){
            callback.onError(s);
            ToastUtil.showToast(context, s, 1);
            return;
        }
        int code = bean.getCode();
        String message;
        switch (code) {
            // onSuccess receives the unparsed body, and the bean is used only for routing.
            case 1200:
                callback.onSuccess(s);
                break;
            // These two codes and 1507 give the callback neither onSuccess nor onError.
            case 1503:
            case 1505:
                HttpHelper.logout(context);
                message = bean.getMessage();
                ToastUtil.showToast(context, message);
                break;
            case 1507:
                message = bean.getMessage();
                HttpHelper.showErrorDialog(context, message);
                break;
            default:
                message = bean.getMessage();
                callback.onError(message);
                ToastUtil.showToast(context, message);
        }
    }
}
