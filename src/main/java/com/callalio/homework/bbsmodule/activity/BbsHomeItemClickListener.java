/*
 * Opens the detail screen for the tapped topic, passing the topic object as the "topicinfo" extra.
 */
package com.callalio.homework.bbsmodule.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** A topic was tapped: its detail screen opens with the topic as "topicinfo". */
class BbsHomeItemClickListener implements AdapterView.OnItemClickListener {
    private final BbsHomeAty activity;

    BbsHomeItemClickListener(BbsHomeAty activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift list positions. Example: with one header, position 1 maps to topic 0.
        // Taps on a header or past the last topic give an out-of-range index and are ignored.
        int index = position - activity.topicList.getHeaderViewsCount();
        if (index < 0 || index >= activity.topics.size()) {
            return;
        }
        Intent intent = new Intent(activity, BbsHomeDetailAty.class);
        intent.putExtra("topicinfo", activity.topics.get(index));
        activity.startActivity(intent);
    }
}
