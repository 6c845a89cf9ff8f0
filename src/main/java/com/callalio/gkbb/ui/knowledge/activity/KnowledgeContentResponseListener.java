package com.callalio.gkbb.ui.knowledge.activity;

import com.android.volley.Response;
import com.callalio.gkbb.utils.Logger;

import org.json.JSONObject;

class KnowledgeContentResponseListener implements Response.Listener<String> {

    final KnowledgeContentAty activity;

    KnowledgeContentResponseListener(KnowledgeContentAty knowledgeContentAty) {
        this.activity = knowledgeContentAty;
    }

    public void onResponse(String response) {
        Logger.debug("xsc", "收到数据的时间:" + System.currentTimeMillis());
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (this.activity.pathType == 0) {
                // optString gives "" when the key is missing, which fails to parse and leaves
                // pathType at 0.
                String studySortID = jsonObject.optString("studySortID");
                try {
                    this.activity.pathType = Integer.parseInt(studySortID);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            this.activity.showArticle(jsonObject);
        } catch (Exception e2) {
            // Any error, including one thrown inside showArticle, is printed and swallowed.
            e2.printStackTrace();
        }
    }
}
