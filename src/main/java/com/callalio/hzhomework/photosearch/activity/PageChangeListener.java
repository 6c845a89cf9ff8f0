package com.callalio.hzhomework.photosearch.activity;

import androidx.viewpager.widget.ViewPager;

/**
 * Page changes of the question pagers. On the teacher's result screen the selected question
 * becomes the current one and the cart button follows it; the full-text print screen has nothing
 * that follows the page.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final TeacherSearchResultActivity activity;

    PageChangeListener(TeacherSearchResultActivity activity) {
        this.activity = activity;
    }

    PageChangeListener(PrintFullTextActivity activity) {
        this.activity = null;
    }

    @Override
    public void onPageSelected(int position) {
        if (activity != null && TeacherSearchResultActivity.quesList != null
                && position < TeacherSearchResultActivity.quesList.size()) {
            activity.currentQues = TeacherSearchResultActivity.quesList.get(position);
            activity.updateAddRemoveButton();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
