/*
 * Handles a tap in the class popup's list. It clears the chosen flag on every item, marks the
 * tapped item, then has the popup notify its listener and close.
 */
package com.callalio.hzhomework.students.viewhelper;

import android.view.View;
import android.widget.AdapterView;

import com.callalio.hzhomework.students.bean.GetSubjectRequest;

class ClassItemClickListener implements AdapterView.OnItemClickListener {
  final ClassPopupWindow classPopupWindow;

  ClassItemClickListener(ClassPopupWindow classPopupWindow) {
    this.classPopupWindow = classPopupWindow;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    for (GetSubjectRequest.DataEntity item : classPopupWindow.items) {
      item.setChoosed(false);
    }
    // The position is used as a direct index into items. This works because the popup's adapter is
    // built on this same list.
    classPopupWindow.items.get(position).setChoosed(true);
    classPopupWindow.confirmSelection();
  }
}
