/*
 * Opens KnowSubjectAty for the subject of a knowledge search result, sending the item's
 * subjectIndex under "path" and the subject's name under "subject".
 */
package com.callalio.gkbb.ui.audio.adapter;

import android.content.Intent;
import android.view.View;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.list.model.KnowledgeItem;
import com.callalio.gkbb.ui.knowledge.activity.KnowSubjectAty;

class SubjectClickListener implements View.OnClickListener {
	SubjectClickListener(KnowledgeSearchAdapter adapter, KnowledgeItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View view) {
		Intent intent = new Intent(AudioApplication.appContext, KnowSubjectAty.class);
		intent.putExtra("path", item.subjectIndex);
		// subjectIndex is 1-based: index 1 reads entry 0 of adapter.subNameArray, so it must run
		// from 1 to the array's length.
		intent.putExtra("subject", (adapter.subNameArray.getString(item.subjectIndex - 1)));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AudioApplication.appContext.startActivity(intent);
	}

	final KnowledgeSearchAdapter adapter;
	final KnowledgeItem item;
}
