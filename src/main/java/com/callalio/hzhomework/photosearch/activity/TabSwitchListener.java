/*
 * Routes a QuesNavigationBar tab click to the activity's ViewPager, using the tab position
 * directly as the page index, so tabs and pages must keep the same order.
 */
package com.callalio.hzhomework.photosearch.activity;

import com.callalio.hzhomework.photosearch.customize.QuesNavigationBar;

class TabSwitchListener implements QuesNavigationBar.OnTabClickListener{
    final SmartPrintMoreActivity activity;

    TabSwitchListener(SmartPrintMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int position) {
        activity.viewPager.setCurrentItem(position);
    }
}
