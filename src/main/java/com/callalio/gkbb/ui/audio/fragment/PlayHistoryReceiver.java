/*
 * Receiver held by the history fragment; it redraws the history adapter when
 * specialAlbumAdapterChangeStateAction arrives.
 */
package com.callalio.gkbb.ui.audio.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.callalio.gkbb.helper.AppConfig;

/**
 * Redraws the history rows when an album list reports a state change.
 */
class PlayHistoryReceiver extends BroadcastReceiver {
    final AudioPlayHistoryFrag fragment;

    PlayHistoryReceiver(AudioPlayHistoryFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is compared as well, so any other action delivered here is ignored, and a
        // null adapter is skipped.
        if (AppConfig.specialAlbumAdapterChangeStateAction.equals(intent.getAction())
                && fragment.historyAdapter != null) {
            fragment.historyAdapter.notifyDataSetChanged();
        }
    }
}
