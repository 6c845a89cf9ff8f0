package com.callalio.homework.bbsmodule.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalio.homework.bbsmodule.R;
import com.callalio.homework.bbsmodule.util.ToastUtils;

/**
 * Cleans up after a failed topic-page request and shows the failure toast. It hides the loading
 * layout, whose visibility the scroll and refresh listeners read as the in-flight flag, and ends
 * any pull-to-refresh.
 */
class TopicListErrorListener implements Response.ErrorListener {
    private final BbsHomeAty activity;

    TopicListErrorListener(BbsHomeAty activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingTopicsLayout.setVisibility(View.GONE);
        activity.pullToRefreshList.onRefreshComplete();
        // a failed next page is asked again on the next scroll to the end
        if (activity.pageIndex > 1) {
            // Example: a failed page 3 returns pageIndex to 2, while page 1 is never lowered below
            // 1.
            activity.pageIndex--;
        }
        ToastUtils.show(activity, activity.getString(R.string.bbs_request_failed), Toast.LENGTH_SHORT);
    }
}
