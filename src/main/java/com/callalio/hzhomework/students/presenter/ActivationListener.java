package com.callalio.hzhomework.students.presenter;

/**
 * The three steps a screen runs when it is created: read its data, set up its views, load.
 */
public interface ActivationListener {
    void initData();

    void initViews();

    void loadData();
}
