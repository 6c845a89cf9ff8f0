/*
 * Keeps SmartPrintActivity's current question in line with the selected page, then refreshes its
 * print mode. Pages inside the question list map one to one onto it, and any position past the end
 * selects the edited question. For example, with 3 questions, page 3 selects editedQues.
 */
package com.callalio.hzhomework.photosearch.activity;

import androidx.viewpager.widget.ViewPager;

class SmartPrintPageChangeListener implements ViewPager.OnPageChangeListener {
    final SmartPrintActivity activity;

    SmartPrintPageChangeListener(SmartPrintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        if (position < activity.questions.size()) {
            activity.currentQues = activity.questions.get(position);
        } else {
            activity.currentQues = activity.editedQues;
        }
        // Print mode is refreshed after currentQues changes, so it reflects the newly selected
        // question.
        activity.updatePrintMode();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

}
