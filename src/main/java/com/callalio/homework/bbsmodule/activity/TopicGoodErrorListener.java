/*
 * Shows a failure toast when the like request for a topic fails at the network or HTTP level; no
 * like count is touched, so the shown counts stay as they were.
 */
package com.callalio.homework.bbsmodule.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalio.homework.bbsmodule.R;
import com.callalio.homework.bbsmodule.util.ToastUtils;

class TopicGoodErrorListener implements Response.ErrorListener {
    private final BbsHomeDetailAty activity;

    TopicGoodErrorListener(BbsHomeDetailAty activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.show(activity, activity.getString(R.string.bbs_good_failed), Toast.LENGTH_SHORT);
    }
}
