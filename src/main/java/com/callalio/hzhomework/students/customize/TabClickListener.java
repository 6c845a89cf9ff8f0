/*
 * Forwards a tab click to the bar's OnTabClickListener with the stored position; the listener is
 * read at click time, and a click does nothing while none is set.
 */
package com.callalio.hzhomework.students.customize;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final CommonTabAdapter adapter;
    final int position;

    TabClickListener(CommonTabAdapter commontabadapter, int i) {
        adapter = commontabadapter;
        position = i;
    }

    @Override
    public void onClick(View view) {
        if (adapter.bar.onTabClickListener != null) {
            adapter.bar.onTabClickListener.onClick(position);
        }
    }
}
