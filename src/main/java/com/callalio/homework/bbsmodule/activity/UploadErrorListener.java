/*
 * Handles a failed image upload for either the post or the reply screen. The constructor used
 * decides which activity is set. That activity's progress dialog is dismissed, then a short
 * failure toast is shown.
 */
package com.callalio.homework.bbsmodule.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalio.homework.bbsmodule.R;
import com.callalio.homework.bbsmodule.util.ToastUtils;

class UploadErrorListener implements Response.ErrorListener {
    private BbsPostAty postAty;
    private BbsReplyAty replyAty;

    UploadErrorListener(BbsPostAty activity) {
        this.postAty = activity;
    }

    UploadErrorListener(BbsReplyAty activity) {
        this.replyAty = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only one of the two fields is set, by the chosen constructor; the other stays null.
        Activity activity = postAty != null ? postAty : replyAty;
        ProgressDialog progress = postAty != null ? postAty.progressDialog : replyAty.progressDialog;
        if (progress != null) {
            progress.dismiss();
        }
        ToastUtils.show(activity, activity.getString(R.string.bbs_upload_failed), Toast.LENGTH_SHORT);
    }
}
