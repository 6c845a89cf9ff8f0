package com.callalio.gkbb.ui.knowledge.activity;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class SubjectInfoResponseListener implements Response.Listener<String> {

    final KnowSubjectAty activity;

    SubjectInfoResponseListener(KnowSubjectAty knowSubjectAty) {
        this.activity = knowSubjectAty;
    }

    public void onResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only JSONException is caught. A missing key stops here with the earlier fields
            // already set and initData skipped, while a non-numeric studySortID throws
            // NumberFormatException out of onResponse.
            this.activity.path = Integer.parseInt(jsonObject.getString("studySortID"));
            this.activity.subject = jsonObject.getString("title");
            this.activity.title2 = jsonObject.getString("title2");
            this.activity.iconPath = jsonObject.getString("iconPath");
            this.activity.initData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
