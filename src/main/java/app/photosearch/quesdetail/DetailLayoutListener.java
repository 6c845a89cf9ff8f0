/*
 * Global layout listener that, when the detail fragment opens on section 1, scrolls to the top of
 * views.get(1) and marks that section current; once ignoreScroll is set, it instead asks the
 * scroll view's observer to remove it and returns.
 */
package app.photosearch.quesdetail;

import android.view.ViewTreeObserver;

class DetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final QuesDetailFragment detail;

    DetailLayoutListener(QuesDetailFragment detail) {
        this.detail = detail;
    }

    @Override
    public void onGlobalLayout() {
        if (detail.sectionType == 1) {
            // Once the user has scrolled, later layout passes leave the position to the user.
            if (detail.ignoreScroll) {
                detail.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                return;
            }
            int top = detail.views.get(detail.sectionType).getTop();
            detail.scrollView.scrollToOffset(0, top);
            detail.setCurrentPosition(detail.sectionType);
        }
    }
}
