/*
 * Opens SpecialAlbumAty for the album of one search result row, sending that row's albumId under
 * the "AudioID" extra.
 */
package com.callalio.gkbb.ui.audio.adapter;

import android.content.Intent;
import android.view.View;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.ui.audio.activity.SpecialAlbumAty;

class ItemAlbumClickListener implements View.OnClickListener {
	ItemAlbumClickListener(SearchAudioAdapter adapter,int index) {
		this.adapter = adapter;
		position = index;
	}

	public void onClick(View view) {
		Intent intent = new Intent(AudioApplication.appContext, SpecialAlbumAty.class);
		// The item is looked up by position at click time, so after the adapter's list is replaced
		// the click reads whatever now sits at that index.
		intent.putExtra("AudioID", ((AudioItem) adapter.items.get(position)).albumId);  
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AudioApplication.appContext.startActivity(intent);
	}

	final SearchAudioAdapter adapter;
	final int position;
}
