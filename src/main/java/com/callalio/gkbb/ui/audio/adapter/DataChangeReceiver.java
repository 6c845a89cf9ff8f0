/*
 * Redraws the audio list on any broadcast it receives, ignoring the intent's contents;
 * AudioListAdapter's constructor registers it.
 */
package com.callalio.gkbb.ui.audio.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DataChangeReceiver extends BroadcastReceiver {
    final AudioListAdapter adapter;

    DataChangeReceiver(AudioListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        adapter.notifyDataSetChanged();
    }
}
