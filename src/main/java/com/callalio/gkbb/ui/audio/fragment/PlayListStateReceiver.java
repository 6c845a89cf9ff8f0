/*
 * Receiver held by the playlist fragment; it redraws that fragment's adapter on
 * specialAlbumAdapterChangeStateAction.
 */
package com.callalio.gkbb.ui.audio.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callalio.gkbb.helper.AppConfig;

/**
 * Redraws the playlist rows when an album list reports a state change.
 */
class PlayListStateReceiver extends BroadcastReceiver {
    final AudioPlayListFrag fragment;

    PlayListStateReceiver(AudioPlayListFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checks the action too, so other actions are ignored; nothing happens while the
        // fragment's adapter is null.
        if (AppConfig.specialAlbumAdapterChangeStateAction.equals(intent.getAction())
                && fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
