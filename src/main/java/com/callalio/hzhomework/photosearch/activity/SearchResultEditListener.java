/*
 * Toggles SearchResultActivity's showOriginal flag from the edit popup and refreshes the pager
 * adapter so its pages redraw in the new mode. Each handler acts only when the flag actually
 * flips, so choosing the current mode again causes no redraw.
 */
package com.callalio.hzhomework.photosearch.activity;

import com.callalio.hzhomework.photosearch.view.SwitchEditPopupWindow;

class SearchResultEditListener implements SwitchEditPopupWindow.EditModeListener {
    final SearchResultActivity activity;

    SearchResultEditListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowOriginal() {
        if (!activity.showOriginal) {
            activity.showOriginal = true;
            activity.pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHideOriginal() {
        if (activity.showOriginal) {
            activity.showOriginal = false;
            activity.pagerAdapter.notifyDataSetChanged();
        }
    }
}
