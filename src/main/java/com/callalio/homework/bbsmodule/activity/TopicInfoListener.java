/*
 * Receives a page of replies for the topic screen. The loading layout, pull state and isLoading
 * flag are reset before parsing, so they clear on every answer. A code other than 1200 or an
 * unparsable body shows a toast and steps pageIndex back. Otherwise page 1 rebuilds the list with
 * topicReply as its first row, and later pages append.
 */
package com.callalio.homework.bbsmodule.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.callalio.homework.bbsmodule.R;
import com.callalio.homework.bbsmodule.bean.GetBbsTopicInfoResult;
import com.callalio.homework.bbsmodule.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** A page of replies arrived: page 1 starts the list again with the topic itself on top. */
class TopicInfoListener implements Response.Listener<String> {
    private final BbsHomeDetailAty activity;

    TopicInfoListener(BbsHomeDetailAty activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.loadingLayout.setVisibility(View.GONE);
        activity.pullToRefreshList.onRefreshComplete();
        activity.isLoading = false;
        GetBbsTopicInfoResult result = null;
        try {
            result = new Gson().fromJson(response, GetBbsTopicInfoResult.class);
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
        // Page 1 comes from a refresh or the first load, so earlier rows are dropped and the topic
        // row is put back first.
        if (activity.pageIndex == 1) {
            activity.replies.clear();
            activity.replies.add(activity.topicReply);
        }
        if (result.getData() != null && result.getData().getTopicReplies() != null) {
            activity.replies.addAll(result.getData().getTopicReplies());
        }
        // The topic row is not a reply, so it is subtracted. Example: one topic row plus 20
        // replies gives a pageOffset of 20, which the scroll listener compares with pageIndex
        // times pageSize.
        activity.pageOffset = activity.replies.size() - 1;
        // The adapter is created on the first successful page and only refreshed after that.
        if (activity.repliesAdapter == null) {
            activity.repliesAdapter = new TopicRepliesAdapter(activity);
            activity.listView.setAdapter(activity.repliesAdapter);
        } else {
            activity.repliesAdapter.notifyDataSetChanged();
        }
    }
}
