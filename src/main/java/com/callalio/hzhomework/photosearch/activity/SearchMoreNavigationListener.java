/*
 * Keeps SearchMoreActivity's question pager in step with its navigation bar. A tab click moves the
 * pager to the same position, so the tab and page indices must match one to one.
 */
package com.callalio.hzhomework.photosearch.activity;

import com.callalio.hzhomework.photosearch.customize.QuesNavigationBar;

class SearchMoreNavigationListener implements QuesNavigationBar.OnTabClickListener {
    final SearchMoreActivity activity;

    SearchMoreNavigationListener(SearchMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int position) {
        activity.quesViewPager.setCurrentItem(position);
    }
}
