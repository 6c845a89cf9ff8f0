/*
 * Turns a tap on a lyric row into a seek broadcast, using the line's level field as the time, then
 * scrolls the fragment's lyric view to that time.
 */
package com.callalio.gkbb.ui.audio.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.callalio.gkbb.entity.KnowledgeNode;
import com.callalio.gkbb.helper.AppConfig;

/**
 * A tap on a lyric line seeks playback to that line's start (command 0x100 with the time in ms).
 */
class DetailItemClickListener implements AdapterView.OnItemClickListener {
    final DetailFragment fragment;

    DetailItemClickListener(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // There is no bounds check, so position must index lyricLines; a null entry is skipped and
        // sends nothing.
        KnowledgeNode line = fragment.lyricLines.get(position);
        if (line == null) {
            return;
        }
        // Clears the flag DetailTouchListener sets on touch, so the list can follow playback again
        // after the tap.
        fragment.touching = false;
        Intent intent = new Intent();
        intent.setAction(AppConfig.audioPlayerServiceAction);
        intent.putExtra("command", 0x100);
        intent.putExtra("progress", line.level);
        view.getContext().sendBroadcast(intent);
        // Scrolls to level + 1 rather than level, e.g. a line at 5000 scrolls to 5001.
        fragment.scrollToTime(line.level + 1);
    }
}
