/*
 * Receives a page of topics for the home list. The loading layout and pull state are cleared
 * first, so they reset on every answer, failures included. A code other than 1200 or an unparsable
 * body shows a toast and steps pageIndex back. Otherwise page 1 replaces the topics and later
 * pages append. pageOffset records how many topics are loaded, and the empty-state text shows only
 * when no topic is left.
 */
package com.callalio.homework.bbsmodule.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.callalio.homework.bbsmodule.R;
import com.callalio.homework.bbsmodule.bean.GetBbsTopicListResult;
import com.callalio.homework.bbsmodule.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** A page of topics arrived: page 1 replaces the list, later pages extend it. */
class TopicListListener implements Response.Listener<String> {
    private final BbsHomeAty activity;

    TopicListListener(BbsHomeAty activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // Hiding this layout also marks the request finished for the scroll listener, which reads
        // its visibility.
        activity.loadingTopicsLayout.setVisibility(View.GONE);
        activity.pullToRefreshList.onRefreshComplete();
        GetBbsTopicListResult result = null;
        try {
            result = new Gson().fromJson(response, GetBbsTopicListResult.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        if (result == null || result.getCode() != 1200) {
            ToastUtils.show(activity, activity.getString(R.string.bbs_request_failed), Toast.LENGTH_SHORT);
            if (activity.pageIndex > 1) {
                activity.pageIndex--;
            }
            return;
        }
        if (activity.pageIndex == 1) {
            activity.topics.clear();
        }
        if (result.getData() != null) {
            activity.topics.addAll(result.getData());
        }
        // pageOffset is the total loaded, not this page's size. Example: after two full pages of
        // 10 it is 20, which the scroll listener compares with pageIndex 2 times 10 before loading
        // page 3.
        activity.pageOffset = activity.topics.size();
        // The adapter is created on the first successful page and only refreshed after that.
        if (activity.topicAdapter == null) {
            activity.topicAdapter = new TopicListAdapter(activity);
            activity.topicList.setAdapter(activity.topicAdapter);
        } else {
            activity.topicAdapter.notifyDataSetChanged();
        }
        activity.noTopicsText.setVisibility(activity.topics.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
