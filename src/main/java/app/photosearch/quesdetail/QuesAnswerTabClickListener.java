/*
 * On a tab tap, scrollLocked is cleared, QuesFragment's scroll view moves to the top of page index
 * and that page is selected; index must also be valid for pages.
 */
package app.photosearch.quesdetail;

import android.view.View;

class QuesAnswerTabClickListener implements View.OnClickListener {

    final QuesAnswerTabAdapter adapter;
    final int index;

    QuesAnswerTabClickListener(QuesAnswerTabAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.scrollLocked = false;
        int target = adapter.fragment.pages.get(index).getTop();
        adapter.fragment.scrollView.scrollToOffset(0, target);
        adapter.fragment.selectPage(index);
    }
}
