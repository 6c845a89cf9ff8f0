/*
 * Click listener that opens SpecialAlbumAty for the album an audio item belongs to.
 */
package com.callalio.gkbb.ui.audio.fragment;

import android.content.Intent;
import android.view.View;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.ui.audio.activity.SpecialAlbumAty;

/**
 * Opens the album of the given audio item, passing its parentId under the "AudioID" key.
 */
class OpenAlbumClickListener implements View.OnClickListener {

    final AudioFragment owner;
    final AudioItem audio;

    OpenAlbumClickListener(AudioFragment owner,AudioItem audioItem1){
        this.owner = owner;
        this.audio = audioItem1;


    }

    @Override
    public void onClick(View view) {
        Intent intent=new Intent(AudioApplication.appContext, SpecialAlbumAty.class);
        intent.putExtra("AudioID", audio.parentId);
        // The launch goes through the application context, not an activity, and Android requires
        // the new-task flag when an activity is started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AudioApplication.appContext.startActivity(intent);
    }
}
