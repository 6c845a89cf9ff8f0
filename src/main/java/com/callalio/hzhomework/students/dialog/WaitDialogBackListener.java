/*
 * On back in ErrorQuestionDialog's wait dialog, cancels requests tagged POST_ERROR_QUES_REQUEST,
 * the tag submitError uses, then calls TipDialog.dismiss and returns false.
 */
package com.callalio.hzhomework.students.dialog;

import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.kongzue.dialog.v3.TipDialog;
import com.callalio.hzhomework.students.constant.XyApplication;

class WaitDialogBackListener implements OnBackClickListener {
    final ErrorQuestionDialog dialog;

    WaitDialogBackListener(ErrorQuestionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onBackClick() {
        XyApplication.getInstance().cancelRequests("POST_ERROR_QUES_REQUEST");
        TipDialog.dismiss();
        return false;
    }
}
