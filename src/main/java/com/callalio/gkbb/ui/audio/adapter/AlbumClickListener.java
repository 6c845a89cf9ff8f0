/*
 * Click handler bound to one AudioItem at construction, so the id it sends comes from that item
 * when clicked, not from a list position.
 */
package com.callalio.gkbb.ui.audio.adapter;

import android.content.Intent;
import android.view.View;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.ui.audio.activity.SpecialAlbumAty;

/**
 * Opens the album screen for the item's parentId, passed under the "AudioID" key.
 */
class AlbumClickListener implements View.OnClickListener {
	AlbumClickListener(AudioRankAdapter adapter, AudioItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	public void onClick(View view) {
		Intent intent = new Intent(AudioApplication.appContext, SpecialAlbumAty.class);
		intent.putExtra("AudioID", item.parentId);  
		// Starting an activity from the application context, not an Activity, needs
		// FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AudioApplication.appContext.startActivity(intent);
	}

	final AudioRankAdapter adapter;
	final AudioItem item;
}
