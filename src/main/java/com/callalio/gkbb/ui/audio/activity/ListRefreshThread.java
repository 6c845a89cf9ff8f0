/*
 * Recomputes each episode's download status on a worker thread. An episode counts as downloaded
 * when the audio directory holds a file with its file name. The list is then redrawn on the UI
 * thread.
 */
package com.callalio.gkbb.ui.audio.activity;

import android.text.TextUtils;

import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.utils.FileUtil;
import com.callalio.gkbb.utils.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Marks the episodes that are already downloaded (status "1", a copy in the audio directory), off
 * the main thread, then redraws the list.
 */
class ListRefreshThread extends Thread {
    final SpecialAlbumAty activity;

    ListRefreshThread(SpecialAlbumAty activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The loop runs over a snapshot, so changes to the list on the UI thread do not disturb
        // it. The items themselves are shared, so the adapter sees their new status.
        final List<AudioItem> items = new ArrayList<AudioItem>(activity.allAudios);
        String audioDir = StoragePaths.getAudioDir();
        for (AudioItem item : items) {
            // An episode without a file path keeps its current status.
            if (TextUtils.isEmpty(item.filePath)) {
                continue;
            }
            File local = new File(audioDir + File.separator + FileUtil.getFileName(item.filePath));
            item.status = local.exists() ? "1" : "0";
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.audioAdapter != null) {
                    activity.audioAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
