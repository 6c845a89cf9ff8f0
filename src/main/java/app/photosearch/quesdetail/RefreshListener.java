/*
 * Drives SubjectFragment paging from a refresh layout. Load-more increments page and refresh
 * resets it to 1; both then call loadData, which reads the updated page. For example, a refresh
 * followed by two load-mores leaves page at 3.
 */
package app.photosearch.quesdetail;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

class RefreshListener implements OnRefreshLoadMoreListener {
    final SubjectFragment fragment;

    RefreshListener(SubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        fragment.page++;
        fragment.loadData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        fragment.page = 1;

        fragment.loadData();
    }
}
