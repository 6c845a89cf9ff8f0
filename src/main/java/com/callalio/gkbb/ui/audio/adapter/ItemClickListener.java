/*
 * Handles a tap on a row's play icon. While playback runs and the tapped row matches the current
 * item, it sends control 292 and broadcasts state false. Otherwise it starts AudioService,
 * broadcasts the item's path and ids to the player, records the audio id in AppConfig, refreshes
 * the playlist, broadcasts the title with state true and hides the row's red mark.
 */
package com.callalio.gkbb.ui.audio.adapter;

import android.content.Intent;
import android.view.View;

import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.service.AudioService;
import com.callalio.gkbb.utils.PlaylistManager;

class ItemClickListener implements View.OnClickListener {
    final AudioListAdapter adapter;

    final AudioListAdapter.ViewHolder holder;

    /**
     * Fixed when getView binds the row, and used to index adapter.items at click time.
     */
    final int position;

    ItemClickListener(AudioListAdapter adapter, int position,
                      AudioListAdapter.ViewHolder h) {
        this.adapter = adapter;
        this.position = position;
        this.holder = h;
    }

    @Override
    public void onClick(View v) {
        // multiSelect is copied from AppConfig.isPlaying in getView. In that mode, tapping the row
        // that is already playing sends control 292 and broadcasts state false instead of starting
        // playback again. favFlag must be non-null.
        if (adapter.multiSelect) {
            // The tapped item is the current one: send control 292 and report state false
            if (adapter.items.get(position).favFlag.equals("T")) {
                // "T" items are matched by fileId against playingAudioFileId; any favFlag other
                // than "T" or "F" skips the match and falls through to playback.
                if (adapter.playingAudioFileId != null
                        && adapter.playingAudioFileId
                        .equals(adapter.items.get(position).fileId)) {
                    adapter.sendControl(292);
                    Intent intentDis = new Intent(AppConfig.synchronizeFragmentAction);
                    intentDis.putExtra("state", false);
                    adapter.context.sendBroadcast(intentDis);
                    return;
                }
            } else if (adapter.items.get(position).favFlag
                    .equals("F")) {
                if (adapter.currentAudioId != null
                        && adapter.currentAudioId
                        .equals(adapter.items.get(position).audioId)) {
                    adapter.sendControl(292);
                    Intent intentDis = new Intent(AppConfig.synchronizeFragmentAction);
                    intentDis.putExtra("state", false);
                    adapter.context.sendBroadcast(intentDis);
                    return;
                }
            }
        }

        AudioItem audio = adapter.items.get(position);
        Intent intent = new Intent(adapter.context, AudioService.class);
        adapter.context.startService(intent);

        Intent broadCastIntent = new Intent();
        broadCastIntent.setAction(AppConfig.audioPlayerServiceAction);
        broadCastIntent.putExtra("FilePath", audio.filePath);
        broadCastIntent.putExtra("AudioID", audio.audioId);
        // Set before the broadcast so the next getView copies it into currentAudioId; a second tap
        // on the same "F" row while playing then takes the control-292 path.
        AppConfig.currentPlayAudioId = audio.audioId;
        broadCastIntent.putExtra("AudioFileID", audio.fileId);
        adapter.context.sendBroadcast(broadCastIntent);
        PlaylistManager.getInstance().refreshPlaylist();
        Intent intent1 = new Intent(
                AppConfig.synchronizeFragmentAction);
        intent1.putExtra("title", audio.title);
        intent1.putExtra("state", true);
        adapter.context.sendBroadcast(intent1);
        adapter.hideNewMark(holder, position);
    }
}
