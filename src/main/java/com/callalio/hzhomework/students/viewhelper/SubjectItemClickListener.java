/*
 * Handles a tap in the subject popup's list. It unchecks every subject, checks the tapped one,
 * then has the popup call its listener and close.
 */
package com.callalio.hzhomework.students.viewhelper;

import android.view.View;
import android.widget.AdapterView;

import com.callalio.hzhomework.students.bean.GetSubjectPercentResult;

class SubjectItemClickListener implements AdapterView.OnItemClickListener {

    final SubjectPopupWindow subjectPopupWindow;

    SubjectItemClickListener(SubjectPopupWindow subjectPopupWindow) {
        this.subjectPopupWindow = subjectPopupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (GetSubjectPercentResult.DataEntity subject : subjectPopupWindow.subjects) {
            subject.setChecked(false);
        }
        // The position is used as a direct index into subjects. This is the same list that backs
        // the popup's adapter, so the tapped row and the checked entry match.
        subjectPopupWindow.subjects.get(position).setChecked(true);
        subjectPopupWindow.confirmSelection();
    }
}
