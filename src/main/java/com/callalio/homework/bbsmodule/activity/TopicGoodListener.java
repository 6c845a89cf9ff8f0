/*
 * Handles the server's answer to liking a topic. A "Code" of 1200 in the JSON body counts as
 * success. Any other value, a missing field or an unparsable body shows the failure toast and
 * changes nothing.
 */
package com.callalio.homework.bbsmodule.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.callalio.homework.bbsmodule.R;
import com.callalio.homework.bbsmodule.util.ToastUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/** The like was answered: on success the topic's like count goes up by one. */
class TopicGoodListener implements Response.Listener<String> {
    private final BbsHomeDetailAty activity;

    TopicGoodListener(BbsHomeDetailAty activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // 0 is the fallback when the body cannot be read, and it never equals 1200, so those cases
        // always take the failure branch.
        int code = 0;
        try {
            JsonObject json = JsonParser.parseString(response).getAsJsonObject();
            code = json.has("Code") ? json.get("Code").getAsInt() : 0;
        } catch (JsonParseException | IllegalStateException e) {
            e.printStackTrace();
        }
        if (code != 1200) {
            ToastUtils.show(activity, activity.getString(R.string.bbs_good_failed), Toast.LENGTH_SHORT);
            return;
        }
        // The count is raised locally on both the topic and the reply row shown at the top of the
        // list, so the like shows without a reload.
        activity.topic.setGood(activity.topic.getGood() + 1);
        activity.topicReply.setGood(activity.topicReply.getGood() + 1);
        // The adapter may not exist yet if no page of replies has arrived.
        if (activity.repliesAdapter != null) {
            activity.repliesAdapter.notifyDataSetChanged();
        }
        ToastUtils.show(activity, activity.getString(R.string.bbs_good_success), Toast.LENGTH_SHORT);
    }
}
