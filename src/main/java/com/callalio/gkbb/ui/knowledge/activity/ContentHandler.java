/*
 * Turns a network response into the article view on the handler's looper thread. Only messages
 * whose what is 3 are handled. Their obj is read as the response string, parsed as JSON and passed
 * to showArticle. If the string is null, empty or not valid JSON, a short no-internet toast is
 * shown instead. In every path of a what-3 message the loading view is hidden afterwards.
 */
package com.callalio.gkbb.ui.knowledge.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.callalio.gkbb.StringResources;

import org.json.JSONException;
import org.json.JSONObject;

class ContentHandler extends Handler {
    final KnowledgeContentAty activity;

    ContentHandler(KnowledgeContentAty aty) {
        super();
        activity = aty;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what value are ignored.
        if (msg.what == 3) {
            // A non-String obj would throw ClassCastException here, while a null obj falls through
            // to the else branch.
            String response = (String) msg.obj;
            if (response != null && response.length() > 0) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    activity.showArticle(responseObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(StringResources.app_havenointernet), Toast.LENGTH_SHORT).show();
                }
                // Loading is hidden even when parsing fails; the JSONException is logged and a
                // short toast is shown.
                activity.hideLoading();
            } else {
                activity.hideLoading();
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(StringResources.app_havenointernet), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
