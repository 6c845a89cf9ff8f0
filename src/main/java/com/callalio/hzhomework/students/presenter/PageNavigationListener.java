/*
 * Four callbacks: the current item with the page count, two enable flags, and rubberChecked.
 */
package com.callalio.hzhomework.students.presenter;

public interface PageNavigationListener {
    void onUpdateNum(int currentItem, int pageCount);

    void prePageEnable(boolean isEnable);

    void nextPageEnable(boolean isEnable);

    void rubberChecked(boolean isChecked);
}
