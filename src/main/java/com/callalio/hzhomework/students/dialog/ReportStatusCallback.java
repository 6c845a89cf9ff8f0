/*
 * Handles the reply to checkReportStatus. It carries the checked count from when the request was
 * sent, so the redraw uses that count. An empty reply shows a toast and leaves reportDone and the
 * views unchanged.
 */
package com.callalio.hzhomework.students.dialog;

import com.kongzue.dialog.v3.TipDialog;
import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.GetReportStatusResult;
import com.callalio.hzhomework.students.http.common.BaseCallback;
import com.callalio.hzhomework.students.tools.ToastUtil;

/**
 * 获取报告状态的回调
 * 成功获取数据：记录报告状态，并按选中数量刷新布局
 * 获取数据失败：提示失败
 */

class ReportStatusCallback extends BaseCallback<GetReportStatusResult> {
    final ReportDialog dialog;
    /**
     * Checked count at request time, passed back to updateCount.
     */
    final int position;

    ReportStatusCallback(ReportDialog dialog, int position) {
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onSuccess(GetReportStatusResult result) {
        // Closes the wait dialog shown by checkReportStatus before any other handling.
        TipDialog.dismiss();
        if (result == null || result.getData() == null) {
            ToastUtil.showToast(dialog.context, dialog.getString(R.string.save_report_failed));
            return;
        }
        // Only status 1 marks the report as done; any other value clears it.
        dialog.reportDone = result.getData().getStatus() == 1;
        dialog.updateCount(position);
    }
}
