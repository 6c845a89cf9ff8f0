/*
 * Routes a click on a knowledge search result. Items with children open the subject list, and leaf
 * items open the content screen.
 */
package com.callalio.gkbb.ui.audio.adapter;

import android.content.Intent;
import android.view.View;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.list.model.KnowledgeItem;
import com.callalio.gkbb.ui.knowledge.activity.KnowSubjectAty;
import com.callalio.gkbb.ui.knowledge.activity.KnowledgeContentAty;

class KnowledgeClickListener implements View.OnClickListener {
	KnowledgeClickListener(KnowledgeSearchAdapter adapter, KnowledgeItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View view) {
		Intent intent;
		// childCount and id are strings, and Integer.parseInt throws NumberFormatException on
		// null, empty or non-numeric values. Example: childCount "3" goes to KnowSubjectAty with
		// id as parentID, and "0" goes to KnowledgeContentAty.
		if (Integer.parseInt(item.childCount) > 0) {
			intent = new Intent(AudioApplication.appContext, KnowSubjectAty.class);
			intent.putExtra("parentID", Integer.parseInt(item.id));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AudioApplication.appContext.startActivity(intent);
		} else {
			intent = new Intent(AudioApplication.appContext, KnowledgeContentAty.class);
			// A leaf needs id, title and icon path, while the subject branch sends only the id.
			intent.putExtra("newsid", Integer.parseInt(item.id));
			intent.putExtra("title", item.title);
			intent.putExtra("IconPath", item.iconPath);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AudioApplication.appContext.startActivity(intent);
		}
	}

	final KnowledgeSearchAdapter adapter;
	final KnowledgeItem item;
}
