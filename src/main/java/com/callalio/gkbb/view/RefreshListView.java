/*
 * A ListView with a three-state load-more footer. When an idle scroll stops at the last row, the
 * footer text and mLoadMoreState move together from idle to loading. Only the caller moves them
 * back, through setNoMoreData. The view registers itself as its own scroll listener.
 */
package com.callalio.gkbb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a load-more footer. Reaching the last row while idle asks OnLoadMoreListener for
 * the next page; setNoMoreData switches the footer to its end text and stops asking.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** More pages may follow. */
    public static final int STATE_IDLE = 0;
    /** A page has been asked for. */
    public static final int STATE_LOADING = 1;
    /** The last page has arrived. */
    public static final int STATE_NO_MORE = 2;

    private OnLoadMoreListener onLoadMoreListener;
    private int mLoadMoreState = STATE_IDLE;
    private TextView footerView;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setGravity(Gravity.CENTER);
        footerView.setText("加载更多");
        // The footer cannot be selected but counts in getCount, so the last-row check below
        // becomes true once the footer itself is visible.
        addFooterView(footerView, null, false);
        // super is called so that the view is its own listener. Since setOnScrollListener is not
        // overridden, a later call to it replaces this listener and load-more stops.
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public int getLoadMoreState() {
        return mLoadMoreState;
    }

    /**
     * Calling setNoMoreData(false) is also how a caller ends a finished load. Without it the state
     * stays STATE_LOADING and no further page is asked for.
     */
    public void setNoMoreData(boolean noMoreData) {
        mLoadMoreState = noMoreData ? STATE_NO_MORE : STATE_IDLE;
        footerView.setText(noMoreData ? "没有更多了" : "加载更多");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mLoadMoreState == STATE_IDLE
                && getLastVisiblePosition() == getCount() - 1 && onLoadMoreListener != null) {
            mLoadMoreState = STATE_LOADING;
            footerView.setText("加载中...");
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
