/*
 * Handles the reply to requestReport. It closes the wait dialog, then on a true result refreshes
 * the caller's list and closes the report dialog; otherwise it shows the server message, whose
 * button recounts the selection.
 */
package com.callalio.hzhomework.students.dialog;

import com.kongzue.dialog.v3.TipDialog;
import com.callalio.hzhomework.students.bean.CommonBean.BoolDataBean;
import com.callalio.hzhomework.students.http.common.BaseCallback;

class SaveReportCallback extends BaseCallback<BoolDataBean> {
    final ReportDialog dialog;

    SaveReportCallback(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(BoolDataBean result) {
        TipDialog.dismiss();
        if (result.isData()) {
            // 刷新报告列表
            if (dialog.callback != null) {
                dialog.callback.refreshReportList();
            }
            dialog.dismiss();
        } else {
            dialog.showMessage(result.getMessage());
        }
    }
}
