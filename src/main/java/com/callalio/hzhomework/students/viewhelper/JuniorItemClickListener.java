/*
 * Handles a click in the junior-middle grid of GradeFilterPopup. It unchecks every item in all
 * three lists, checks the clicked one, writes its name into the popup's filterText and switches
 * gradeType to "JUNIOR_MIDDLE" with a highlight refresh. It then hands the item to selectFilter.
 */
package com.callalio.hzhomework.students.viewhelper;

import android.view.View;
import android.widget.AdapterView;

import com.callalio.hzhomework.students.bean.famouspaper.FilterDataBean;

class JuniorItemClickListener implements AdapterView.OnItemClickListener {
    final GradeFilterPopup popup;

    JuniorItemClickListener(GradeFilterPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Clearing all three lists, not just this grid's, leaves a single checked item across
        // every grade.
        for (FilterDataBean f : popup.juniorItems) {
                f.setChecked(false);
        }

        for (FilterDataBean f : popup.primaryItems) {
                f.setChecked(false);
        }

        for (FilterDataBean f : popup.seniorItems) {
                f.setChecked(false);
        }

        popup.juniorItems.get(i).setChecked(true);
        popup.filterText.setText(popup.juniorItems.get(i).getFilterName());
        // gradeType is set before selectFilter so the listener receives the new grade along with
        // the item.
        popup.gradeType= "JUNIOR_MIDDLE";
        popup.highlightGrade(popup.gradeType);
        popup.selectFilter(popup.juniorItems.get(i));
    }
}
