/*
 * Handles the server's answer to posting a new topic through Volley. Both the success and the
 * error path first dismiss the owning screen's progress dialog, then show a toast. Success is
 * decided only by a "Code" value of 1200 in the JSON body. Any other value, a missing field or an
 * unparsable body counts as failure and leaves the screen open so the user can try again.
 */
package com.callalio.homework.bbsmodule.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalio.homework.bbsmodule.R;
import com.callalio.homework.bbsmodule.util.ToastUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/** The new topic was answered: on success the screen closes (the list reloads on return). */
class AddTopicCallback implements Response.Listener<String>, Response.ErrorListener {
    private final BbsPostAty activity;

    AddTopicCallback(BbsPostAty activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // A default of 0 means any parse failure or missing "Code" falls through to the error
        // toast.
        int code = 0;
        try {
            JsonObject json = JsonParser.parseString(response).getAsJsonObject();
            code = json.has("Code") ? json.get("Code").getAsInt() : 0;
        } catch (JsonParseException | IllegalStateException e) {
            e.printStackTrace();
        }
        if (code == 1200) {
            ToastUtils.show(activity, activity.getString(R.string.bbs_post_success), Toast.LENGTH_SHORT);
            activity.finish();
        } else {
            ToastUtils.show(activity, activity.getString(R.string.bbs_post_error), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        ToastUtils.show(activity, activity.getString(R.string.bbs_post_error), Toast.LENGTH_SHORT);
    }
}
