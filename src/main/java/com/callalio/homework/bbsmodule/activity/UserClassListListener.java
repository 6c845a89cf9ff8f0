/*
 * Handles the class-list answer on the home screen. The loading view is hidden in every case. A
 * parsed answer with code 1200 and a non-empty class list is stored on the activity and shown. Any
 * other answer shows the no-class text and hides the topic list.
 */
package com.callalio.homework.bbsmodule.activity;

import android.view.View;

import com.android.volley.Response;
import com.callalio.hzhomework.students.bean.UserClassListResult;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/** The user's classes arrived: fill the spinner, or say there is no class. */
class UserClassListListener implements Response.Listener<String> {
    private final BbsHomeAty activity;

    UserClassListListener(BbsHomeAty activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.loadingClassLayout.setVisibility(View.GONE);
        UserClassListResult result = null;
        try {
            result = new Gson().fromJson(response, UserClassListResult.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // An empty list counts as no class, the same as a parse failure or any other code.
        if (result != null && result.getCode() == 1200 && result.getData() != null && !result.getData().isEmpty()) {
            activity.classList = result.getData();
            activity.noClassText.setVisibility(View.GONE);
            activity.topicListLayout.setVisibility(View.VISIBLE);
            activity.showClasses(activity.classList);
        } else {
            activity.noClassText.setVisibility(View.VISIBLE);
            activity.topicListLayout.setVisibility(View.GONE);
        }
    }
}
