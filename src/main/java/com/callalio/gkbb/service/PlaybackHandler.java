package com.callalio.gkbb.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.callalio.gkbb.utils.ToastUtil;

/**
 * Main-thread messages of the service: 3 resumes playback, 2 pauses it (both from audio focus
 * changes), 0 reports a file that could not be opened.
 */
class PlaybackHandler extends Handler {
    final AudioService service;

    PlaybackHandler(AudioService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                service.resumePlayback();
                break;
            case 2:
                service.pausePlayback();
                break;
            case 0:
                ToastUtil.showToast("音频播放失败");
                break;
            default:
                break;
        }
    }
}
