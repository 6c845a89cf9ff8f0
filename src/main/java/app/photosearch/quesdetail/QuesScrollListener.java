/*
 * Updates the selected tab from the vertical scroll position, but only while scrollLocked is true.
 */
package app.photosearch.quesdetail;

import com.callalio.hzhomework.photosearch.view.CustomScrollView;

class QuesScrollListener implements CustomScrollView.OnScrollChangedListener {

    final QuesFragment fragment;

    QuesScrollListener(QuesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        if (fragment.scrollLocked) {
            // Walks back from the last section; the first whose top minus 10 px lies above y is
            // selected, so y = 795 with tops 0 and 800 selects 1.
            for (int i = fragment.titles.size() - 1; i >= 0; i--) {
                if (y > fragment.pages.get(i).getTop() - 10) {
                    fragment.selectPage(i);
                    break;
                }
            }
        }
    }
}
