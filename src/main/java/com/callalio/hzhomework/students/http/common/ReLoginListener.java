/*
 * Confirm-button listener for the illegal-account dialog; it runs BaseCallback.reLogin with the
 * context the dialog was shown from.
 */
package com.callalio.hzhomework.students.http.common;

import android.content.Context;

import com.callalio.hzhomework.students.dialog.SureDialog;

/**
 * 重新登录监听器
 */
final class ReLoginListener implements SureDialog.OnSureListener {

    final Context context;

    ReLoginListener(Context context) {
        this.context = context;
    }

    @Override
    public void onSureButtonClick() {
        BaseCallback.reLogin(context);
    }
}
