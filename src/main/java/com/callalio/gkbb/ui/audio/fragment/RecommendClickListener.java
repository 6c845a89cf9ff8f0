/*
 * Routes a tap on a recommended-strip row to open(), which RecommendItemClickListener also calls
 * for rows of the album list. open() chooses by childCount: a non-empty value other than "0"
 * starts SpecialAlbumAty with the album fields, and anything else marks the audio current, resets
 * the stored playlist type and starts AudioPlayAty. Both launches go through the application
 * context.
 */
package com.callalio.gkbb.ui.audio.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.entity.AudioItem;
import com.callalio.gkbb.helper.AppConfig;
import com.callalio.gkbb.ui.audio.activity.AudioPlayAty;
import com.callalio.gkbb.ui.audio.activity.SpecialAlbumAty;
import com.callalio.gkbb.utils.PrefsHelper;

/**
 * Click on row i of the recommended strip. An entry with children opens its album page; one
 * without starts playback, as a row of the album list does.
 */
class RecommendClickListener implements View.OnClickListener {
    final AudioRecommendFrag fragment;
    final int index;

    RecommendClickListener(AudioRecommendFrag fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // index is fixed when the listener is built; if recommendList has since shrunk, e.g. index
        // 4 with 3 entries, the tap is ignored.
        if (index < fragment.recommendList.size()) {
            open(fragment.recommendList.get(index));
        }
    }

    static void open(AudioItem item) {
        if (item == null) {
            return;
        }
        // childCount is a string: "3" opens the album page, while null, "" or "0" plays the item
        // directly.
        if (!TextUtils.isEmpty(item.childCount) && !item.childCount.equals("0")) {
            Intent intent = new Intent(AudioApplication.appContext, SpecialAlbumAty.class);
            intent.putExtra("AudioID", item.audioId);
            intent.putExtra("title", item.title);
            intent.putExtra("IconPath", item.iconPath);
            intent.putExtra("title2", item.title2);
            intent.putExtra("isSpecial", item.isSpecial);
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AudioApplication.appContext.startActivity(intent);
        } else {
            AppConfig.currentAudioId = item.audioId;
            // Only "t" or "T" gives special 1; anything else, null included, gives 0.
            boolean isSpecial = "T".equalsIgnoreCase(item.isSpecial);
            Intent intent = new Intent(AudioApplication.appContext, AudioPlayAty.class);
            intent.putExtra("AudioID", item.audioId);
            intent.putExtra("AudioFileID", item.audioFileId);
            intent.putExtra("special", isSpecial ? 1 : 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Same preference handling as an album row: the type is forced to 0, and the change
            // flag is raised only when the stored type was non-zero before.
            if (PrefsHelper.getInt("audioplaylist_type", 0) != 0) {
                PrefsHelper.putBoolean("ischangede_playlisttype", true);
            }
            PrefsHelper.putInt("audioplaylist_type", 0);
            AudioApplication.appContext.startActivity(intent);
        }
    }
}
