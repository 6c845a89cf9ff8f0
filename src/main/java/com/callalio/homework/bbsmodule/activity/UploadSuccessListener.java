/*
 * Handles the upload answer for the post or the reply screen, whichever constructor set its field.
 * A parsed answer with code 1200 and non-null data hands that data to postTopic or sendReply,
 * which continue the send. Any other answer, including JSON that can't be parsed, is handled like
 * a failed upload: the progress dialog is dismissed and a failure toast is shown.
 */
package com.callalio.homework.bbsmodule.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.android.volley.Response;
import com.callalio.homework.bbsmodule.R;
import com.callalio.homework.bbsmodule.util.ToastUtils;
import com.callalio.hzhomework.students.bean.BBSUploadImagesResult;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** The images were uploaded: the topic or reply goes with their URLs, in the images' order. */
class UploadSuccessListener implements Response.Listener<String> {
    private BbsPostAty postAty;
    private BbsReplyAty replyAty;

    UploadSuccessListener(BbsPostAty activity) {
        this.postAty = activity;
    }

    UploadSuccessListener(BbsReplyAty activity) {
        this.replyAty = activity;
    }

    @Override
    public void onResponse(String response) {
        BBSUploadImagesResult result = null;
        try {
            result = new Gson().fromJson(response, BBSUploadImagesResult.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        if (result != null && result.getCode() == 1200 && result.getData() != null) {
            if (postAty != null) {
                postAty.postTopic(result.getData());
            } else {
                replyAty.sendReply(result.getData());
            }
            // The progress dialog is left open on this path.
            return;
        }
        Activity activity = postAty != null ? postAty : replyAty;
        ProgressDialog progress = postAty != null ? postAty.progressDialog : replyAty.progressDialog;
        if (progress != null) {
            progress.dismiss();
        }
        ToastUtils.show(activity, activity.getString(R.string.bbs_upload_failed), Toast.LENGTH_SHORT);
    }
}
