/*
 * Forwards a question-tab click to the bar's OnQuesClickListener with the stored position; the
 * listener is read at click time, and a click does nothing while none is set.
 */
package com.callalio.hzhomework.students.customize;

import android.view.View;

class QuesTabClickListener implements View.OnClickListener {
    final QuesTabAdapter adapter;
    final int position;

    QuesTabClickListener(QuesTabAdapter quesTabAdapter, int i) {
        adapter = quesTabAdapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        if (adapter.bar.onQuesClickListener != null) {
            adapter.bar.onQuesClickListener.onClick(position);
        }
    }
}
