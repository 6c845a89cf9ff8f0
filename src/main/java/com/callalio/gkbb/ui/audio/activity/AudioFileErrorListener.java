/*
 * Fallback for a failed audio details request. It reads the cached details for the screen's audio
 * id on a new thread. Back on the UI thread, it shows a toast when nothing was cached or passes
 * the parsed object to parseAudioInfo.
 */
package com.callalio.gkbb.ui.audio.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalio.gkbb.utils.FileUtil;
import com.callalio.gkbb.utils.ToastUtil;

import org.json.JSONObject;

/**
 * When the details cannot be fetched, replays the copy cached for this audio (type 0, so it is not
 * cached again); without one a toast says so.
 */
class AudioFileErrorListener implements Response.ErrorListener {
    final AudioPlayAty activity;

    AudioFileErrorListener(AudioPlayAty activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Captured before the thread starts, so the file read uses the id of the request that
        // failed even if the screen's id changes meanwhile.
        final String audioId = activity.audioId;
        new Thread() {
            @Override
            public void run() {
                final String json = FileUtil.readFile(AudioJsonSaveThread.cacheFile(audioId));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(json)) {
                            ToastUtil.showToast("获取音频信息失败");
                            return;
                        }
                        try {
                            activity.parseAudioInfo(new JSONObject(json), 0, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }.start();
    }
}
