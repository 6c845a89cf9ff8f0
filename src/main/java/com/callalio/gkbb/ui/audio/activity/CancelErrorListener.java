package com.callalio.gkbb.ui.audio.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalio.gkbb.utils.Logger;

/**
 * The like state is kept locally, so a failed request is only logged.
 */
class CancelErrorListener implements Response.ErrorListener {
    final AudioPlayAty activity;

    CancelErrorListener(AudioPlayAty activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("AudioPlayAty", "取消点赞失败:" + error);
    }
}
