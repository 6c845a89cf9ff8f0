/*
 * Handles a tap on a play-history row. It checks the position, skips null items and items
 * PlayPermissionChecker rejects, then records the audio id in AppConfig and broadcasts a
 * play-control intent carrying the file path, both ids and the name.
 */
package com.callalio.gkbb.ui.audio.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.utils.PlayPermissionChecker;

/**
 * Plays the clicked entry: the service is told to play that file (control 0x126) and then tells
 * the player screen to show it.
 */
class PlayHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final AudioPlayHistoryFrag fragment;

    PlayHistoryItemClickListener(AudioPlayHistoryFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rejects positions outside historyList, so get() cannot throw.
        if (position < 0 || position >= fragment.historyList.size()) {
            return;
        }
        AudioItem item = fragment.historyList.get(position);
        // canPlay is given the file path; when it returns false nothing is sent and
        // currentPlayAudioId keeps its old value.
        if (item == null || !PlayPermissionChecker.canPlay(item.filePath)) {
            return;
        }
        // Updated before sending, so the global current id already names this audio when the
        // broadcast is delivered.
        AppConfig.currentPlayAudioId = item.audioId;
        Intent intent = new Intent(AppConfig.audioPlayControlAction);
        intent.putExtra("control", 0x126);
        intent.putExtra("FilePath", item.filePath);
        intent.putExtra("AudioFileID", item.audioFileId);
        intent.putExtra("AudioID", item.audioId);
        intent.putExtra("Name", item.name);
        view.getContext().sendBroadcast(intent);
    }
}
