// Stand-in for SmartRefreshLayout 1.x listener.OnRefreshLoadMoreListener (com.scwang.smartrefresh, not on
// Maven Central): one listener for both pull-down refresh and pull-up load more.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
