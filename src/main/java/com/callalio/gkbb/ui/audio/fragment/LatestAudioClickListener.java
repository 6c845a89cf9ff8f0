/*
 * Click listener for one latest-audio entry that forwards its AudioItem to
 * AudioFragment.onAudioClick and builds a one-based label from the index, so index 0 gives
 * "Audio_Latest1".
 */
package com.callalio.gkbb.ui.audio.fragment;

import android.view.View;

import com.callalio.gkbb.entity.AudioItem;

class LatestAudioClickListener implements View.OnClickListener {

    final AudioFragment owner;
    final int index;
    final AudioItem audio;

    LatestAudioClickListener(AudioFragment owner,AudioItem audio,int index){
        this.owner = owner;
        this.audio = audio;
        this.index = index;

    }

    @Override
    public void onClick(View view) {
        owner.onAudioClick(audio);
        String name="Audio_Latest" + (index + 1);
    }
}
