/*
 * Tracks which section the scroll position lies in, but only once ignoreScroll is set, reporting
 * it through setCurrentPosition.
 */
package app.photosearch.quesdetail;

import com.callalio.hzhomework.photosearch.view.CustomScrollView;

class DetailScrollListener implements CustomScrollView.OnScrollChangedListener {

    final QuesDetailFragment detail;

    DetailScrollListener(QuesDetailFragment detail) {
        this.detail = detail;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldL, int oldT) {
        if (!detail.ignoreScroll) return;
        // Scanning back from the last section, the first whose top minus 10 px lies above t wins;
        // with tops 0 and 800 and t = 795, 795 > 790 picks index 1.
        for (int i = detail.titles.size() - 1; i >= 0; i--) {
            if (t > detail.views.get(i).getTop() - 10) {
                detail.setCurrentPosition(i);
                break;
            }
        }
    }
}
