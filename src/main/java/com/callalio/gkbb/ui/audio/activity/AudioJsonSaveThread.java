/*
 * Writes one audio's details JSON to a cache file on a background thread. The static cacheFile
 * builds the path from an audio id, so this writer and AudioFileErrorListener's reader agree on
 * it.
 */
package com.callalio.gkbb.ui.audio.activity;

import com.callalio.gkbb.utils.FileUtil;
import com.callalio.gkbb.utils.StoragePaths;
import com.callalio.gkbb.utils.StringUtil;

import org.json.JSONObject;

/**
 * Caches one audio's details under its id, for AudioFileErrorListener to replay offline.
 */
class AudioJsonSaveThread extends Thread {
    final AudioPlayAty activity;
    final JSONObject json;

    AudioJsonSaveThread(AudioPlayAty activity, JSONObject json) {
        this.activity = activity;
        this.json = json;
    }

    static String cacheFile(String audioId) {
        return StoragePaths.getImageLoaderPicturesDir()
                + StringUtil.buildCacheKey(AudioPlayAty.class.getSimpleName() + "audio" + audioId);
    }

    @Override
    public void run() {
        // The id comes from the JSON's audioID field, which optString returns as an empty string
        // when it is absent.
        FileUtil.writeFile(cacheFile(json.optString("audioID")), json.toString());
    }
}
