/*
 * Switches the topic list to the class chosen in the spinner. It records the class id on the
 * activity, resets paging to the first page with an empty list, and asks the activity to load
 * again. For teacher users the spinner index is also stored in preferences under
 * "xueyihzclass_index".
 */
package com.callalio.homework.bbsmodule.activity;

import android.view.View;
import android.widget.AdapterView;

import com.callalio.homework.bbsmodule.common.CurrentUser;
import com.callalio.homework.bbsmodule.common.UserRole;
import com.callalio.homework.bbsmodule.util.PreferenceUtils;

/** A class was chosen in the spinner: its topics load from page 1. Teachers keep the choice. */
class ClassSelectedListener implements AdapterView.OnItemSelectedListener {
    private final BbsHomeAty activity;

    ClassSelectedListener(BbsHomeAty activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes classList directly, so the spinner's items must be in the same order as
        // classList.
        activity.classId = activity.classList.get(position).getClassID();
        if (CurrentUser.role == UserRole.Teacher) {
            PreferenceUtils.putInt("xueyihzclass_index", position);
        }
        activity.pageIndex = 1;
        activity.pageOffset = 0;
        // The list is emptied and redrawn before the request so topics of the previous class do
        // not show while the new ones load. topicAdapter may still be null if no page has arrived
        // yet.
        activity.topics.clear();
        if (activity.topicAdapter != null) {
            activity.topicAdapter.notifyDataSetChanged();
        }
        activity.noTopicsText.setVisibility(View.GONE);
        activity.loadTopics();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
