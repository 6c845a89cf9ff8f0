package com.callalio.gkbb.ui.audio.activity;

import com.android.volley.Response;
import com.callalio.gkbb.utils.Logger;

/**
 * The like count was already updated on screen, so the reply is only logged.
 */
class FlowerLogListener implements Response.Listener<String> {
    final AudioPlayAty activity;

    FlowerLogListener(AudioPlayAty activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Logger.debug("AudioPlayAty", "取消点赞结果:" + response);
    }
}
