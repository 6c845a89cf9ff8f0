// Stand-in for SmartRefreshLayout 1.x constant.RefreshState (com.scwang.smartrefresh, not on Maven Central):
// the states a SmartRefreshLayout passes through while pulling, refreshing and loading more.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
