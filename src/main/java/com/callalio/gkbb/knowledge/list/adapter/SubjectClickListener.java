/*
 * Opens KnowSubjectAty for one cell of a VideoAdapter, but only when that adapter's category is
 * "knowledge". The item's title is parsed as the integer "path" extra, falling back to 0 when it
 * is not numeric, and its summary is passed as the "subject" extra.
 */
package com.callalio.gkbb.knowledge.list.adapter;

import android.content.Intent;
import android.view.View;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.ui.knowledge.activity.KnowSubjectAty;

class SubjectClickListener implements View.OnClickListener {
    final VideoAdapter adapter;
    final int position;

    SubjectClickListener(VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.category.equals("knowledge")) {
            Intent intent = new Intent(AudioApplication.appContext, KnowSubjectAty.class);
            int subjectNo = 0;
            try {
                subjectNo = Integer.valueOf(adapter.items.get(position).title);
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.putExtra("path", subjectNo);
            intent.putExtra("subject", adapter.items.get(position).summary);
            // The activity is started from the application context rather than from an activity,
            // and Android requires FLAG_ACTIVITY_NEW_TASK for that.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AudioApplication.appContext.startActivity(intent);
        }
    }
}
