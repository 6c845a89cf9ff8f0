/*
 * Returning true marks every long click as consumed, so nothing else handles a long press on the
 * view this listener is set on.
 */
package com.callalio.hzhomework.students.viewhelper;

import android.view.View;

//屏蔽长按
class QuesViewLongClickListener implements View.OnLongClickListener {
    final MyQuesView quesView;

    QuesViewLongClickListener(MyQuesView quesView) {
        this.quesView = quesView;
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
