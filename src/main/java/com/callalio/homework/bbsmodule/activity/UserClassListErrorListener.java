/*
 * On a failed class-list request, hides the home screen's loading view and shows its no-class text
 * and a short failure toast. These views are read from the activity's fields, so they must exist
 * before the request is sent.
 */
package com.callalio.homework.bbsmodule.activity;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalio.homework.bbsmodule.R;
import com.callalio.homework.bbsmodule.util.ToastUtils;

class UserClassListErrorListener implements Response.ErrorListener {
    private final BbsHomeAty activity;

    UserClassListErrorListener(BbsHomeAty activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingClassLayout.setVisibility(View.GONE);
        activity.noClassText.setVisibility(View.VISIBLE);
        ToastUtils.show(activity, activity.getString(R.string.bbs_request_failed), Toast.LENGTH_SHORT);
    }
}
