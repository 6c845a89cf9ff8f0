/*
 * Fills the report dialog's subject list from a subject-list response. Both paths hide the
 * spinner. A parsed reply replaces the list with its data, an unparsable reply shows a toast and
 * empties the list, and an error just empties it. Each path ends by telling the adapter to redraw.
 */
package com.callalio.hzhomework.students.dialog;

import android.view.View;

import com.callalio.hzhomework.students.R;
import com.callalio.hzhomework.students.bean.GetReportSubjectListResult;
import com.callalio.hzhomework.students.http.HttpCallback;
import com.callalio.hzhomework.students.tools.JsonUtil;
import com.callalio.hzhomework.students.tools.ToastUtil;

class SubjectListCallback extends HttpCallback {
    final ReportDialog dialog;

    SubjectListCallback(ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(String response) {
        dialog.loadingLayout.setVisibility(View.GONE);
        final GetReportSubjectListResult result = JsonUtil.parseJsonObject(response, GetReportSubjectListResult.class);
        if (result != null) {
            // Clearing first drops the subjects and checked flags left from the previous date
            // range; a null data field leaves the list empty.
            dialog.subjects.clear();
            if (result.getData() != null) {
                dialog.subjects.addAll(result.getData());
            }
        } else {
            ToastUtil.showToast(dialog.context, dialog.getString(R.string.reject_get_subject_list));
            dialog.subjects.clear();
        }
        dialog.subjectAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String error) {
        dialog.loadingLayout.setVisibility(View.GONE);
        dialog.subjects.clear();
        dialog.subjectAdapter.notifyDataSetChanged();
    }
}
