/*
 * Three callbacks: a reset, a loaded LineBean list and a checked flag. A class that also
 * implements PageNavigationListener gets a single rubberChecked(boolean) method serving both.
 */
package com.callalio.hzhomework.students.presenter;

import com.callalio.hzhomework.students.bean.LineBean;

import java.util.List;

public interface LineSelectionListener {
    void onReset();

    void onLinesLoaded(List<LineBean> lineList);

    void rubberChecked(boolean isChecked);
}
