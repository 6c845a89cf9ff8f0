/*
 * Opens SpecialAlbumAty for the parent album of the audio captured when the listener was built,
 * passing the parent's id and title.
 */
package com.callalio.gkbb.ui.audio.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.ui.audio.activity.SpecialAlbumAty;

/**
 * The second line of a recommended row names the album the entry belongs to; a click opens that
 * album.
 */
class RecommendDetailClickListener implements View.OnClickListener {
    final AudioRecommendFrag fragment;
    final AudioItem audio;

    RecommendDetailClickListener(AudioRecommendFrag fragment, AudioItem audio) {
        this.fragment = fragment;
        this.audio = audio;
    }

    @Override
    public void onClick(View view) {
        // An audio with no parent album, meaning a null, empty or "0" parentId, makes the tap do
        // nothing.
        if (TextUtils.isEmpty(audio.parentId) || "0".equals(audio.parentId)) {
            return;
        }
        Intent intent = new Intent(AudioApplication.appContext, SpecialAlbumAty.class);
        intent.putExtra("AudioID", audio.parentId);
        intent.putExtra("title", audio.parentTitle);
        // The launch uses the application context, which needs NEW_TASK to start an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AudioApplication.appContext.startActivity(intent);
    }
}
