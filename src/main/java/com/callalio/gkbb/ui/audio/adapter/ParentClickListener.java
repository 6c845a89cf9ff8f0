/*
 * Opens KnowSubjectAty for the parent of a knowledge search result, sending parentId parsed to int
 * under "parentID".
 */
package com.callalio.gkbb.ui.audio.adapter;

import android.content.Intent;
import android.view.View;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.list.model.KnowledgeItem;
import com.callalio.gkbb.ui.knowledge.activity.KnowSubjectAty;

class ParentClickListener implements View.OnClickListener {
	ParentClickListener(KnowledgeSearchAdapter adapter, KnowledgeItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View view) {
		Intent intent = new Intent(AudioApplication.appContext, KnowSubjectAty.class);
		intent.putExtra("parentID", Integer.parseInt(item.parentId));
		// setFlags replaces all flags on the new Intent with FLAG_ACTIVITY_NEW_TASK, which is
		// needed to start from the application context. parseInt above throws if parentId is not
		// numeric.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AudioApplication.appContext.startActivity(intent);
	}

	final KnowledgeSearchAdapter adapter;
	final KnowledgeItem item;
}
