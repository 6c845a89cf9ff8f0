/*
 * Confirm-button handler for the dialog shown by HttpHelper.showErrorDialog. Pressing the button
 * runs the full HttpHelper.logout with the stored context.
 */
package com.callalio.hzhomework.students.http;

import android.content.Context;

import com.callalio.hzhomework.students.dialog.SureDialog;

final class DialogSureListener implements SureDialog.OnSureListener {
    final Context context;

    DialogSureListener(Context context) {
        this.context = context;
    }

    @Override
    public void onSureButtonClick() {
        HttpHelper.logout(context);
    }
}
