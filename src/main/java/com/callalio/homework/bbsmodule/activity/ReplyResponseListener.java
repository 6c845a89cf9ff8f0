/*
 * Handles the Volley answer to sending a reply, and both paths dismiss the reply screen's progress
 * dialog first. A body that Gson maps to a result with code 1200 counts as success. Then a toast
 * shows, a ReplyAddedEvent goes out on the default EventBus to any registered subscriber, and the
 * screen finishes. Anything else shows the error toast and keeps the screen open.
 */
package com.callalio.homework.bbsmodule.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalio.homework.bbsmodule.R;
import com.callalio.homework.bbsmodule.event.ReplyAddedEvent;
import com.callalio.homework.bbsmodule.util.ToastUtils;
import com.callalio.hzhomework.students.bean.GetReplyPostResult;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import de.greenrobot.event.EventBus;

/** The reply was answered: on success the topic screen hears of it and this screen closes. */
class ReplyResponseListener implements Response.Listener<String>, Response.ErrorListener {
    private final BbsReplyAty activity;

    ReplyResponseListener(BbsReplyAty activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // result stays null when the body cannot be parsed, which the check below treats as
        // failure.
        GetReplyPostResult result = null;
        try {
            result = new Gson().fromJson(response, GetReplyPostResult.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // Gson returns null for an empty body, so null is checked here as well as the parse
        // exception above.
        if (result != null && result.getCode() == 1200) {
            ToastUtils.show(activity, activity.getString(R.string.bbs_reply_success), Toast.LENGTH_SHORT);
            EventBus.getDefault().post(new ReplyAddedEvent());
            activity.finish();
        } else {
            ToastUtils.show(activity, activity.getString(R.string.bbs_reply_error), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        ToastUtils.show(activity, activity.getString(R.string.bbs_reply_error), Toast.LENGTH_SHORT);
    }
}
