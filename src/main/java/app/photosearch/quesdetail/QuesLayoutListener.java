/*
 * Layout listener on the answer view that, when the fragment opens on section 1, scrolls to the
 * answer container's top and selects tab 1; once scrollLocked is true it asks the scroll view's
 * observer to remove it and returns.
 */
package app.photosearch.quesdetail;

import android.view.ViewTreeObserver;

class QuesLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final QuesFragment fragment;

    QuesLayoutListener(QuesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        if (fragment.sectionType == 1) {
            // Once the user has scrolled, later layout passes leave the position to the user.
            if (fragment.scrollLocked) {
                fragment.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                return;
            }
            int top = fragment.pages.get(fragment.sectionType).getTop();
            fragment.scrollView.scrollToOffset(0, top);
            fragment.selectPage(fragment.sectionType);
        }
    }
}
