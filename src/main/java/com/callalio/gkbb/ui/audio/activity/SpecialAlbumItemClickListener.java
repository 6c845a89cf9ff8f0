/*
 * Handles a tap on a row of SpecialAlbumAty's shown episode list, branching on the activity's
 * select mode. In select mode it toggles the item's flags, redraws the adapter and recomputes the
 * select-all box. Otherwise it records the item as the current audio, updates the playlist-type
 * preferences and starts AudioPlayAty with the episode's ids.
 */
package com.callalio.gkbb.ui.audio.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.utils.PrefsHelper;

/**
 * Row click on the album screen. In select mode it ticks or unticks the episode (and keeps the
 * select-all box in step); otherwise it opens the player on that episode.
 */
class SpecialAlbumItemClickListener implements AdapterView.OnItemClickListener {
    final SpecialAlbumAty activity;

    SpecialAlbumItemClickListener(SpecialAlbumAty activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rejects positions outside shownAudios, so the get() below cannot throw
        // IndexOutOfBoundsException.
        if (position < 0 || position >= activity.shownAudios.size()) {
            return;
        }
        AudioItem item = activity.shownAudios.get(position);
        if (activity.isSelectMode) {
            item.selected = !item.selected;
            // checked is copied from selected, so the two flags are equal after every toggle.
            item.checked = item.selected;
            activity.audioAdapter.notifyDataSetChanged();
            // The box is ticked only when at least one row is selected and
            // countCheckedUnpaidAudios() equals selectedCount; with selectedCount 0 it stays
            // unticked even though the count may also be 0.
            activity.chooseAllCheckBox.setChecked(
                    activity.selectedCount > 0 && activity.countCheckedUnpaidAudios() == activity.selectedCount);
            return;
        }
        item.clicked = 1;
        AppConfig.currentPlayAudioId = item.audioId;
        Intent intent = new Intent(activity, AudioPlayAty.class);
        intent.putExtra("AudioID", item.audioId);
        intent.putExtra("AudioFileID", item.audioFileId);
        intent.putExtra("special", "T".equalsIgnoreCase(activity.isSpecial) ? 1 : 0);
        // The stored playlist type is always forced to 0 for a launch from this list; the change
        // flag is raised only when the stored type was something else, e.g. 2 sets the flag, 0
        // leaves it as it was.
        if (PrefsHelper.getInt("audioplaylist_type", 0) != 0) {
            PrefsHelper.putBoolean("ischangede_playlisttype", true);
        }
        PrefsHelper.putInt("audioplaylist_type", 0);
        activity.startActivity(intent);
    }
}
