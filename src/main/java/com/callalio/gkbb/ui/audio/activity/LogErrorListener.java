package com.callalio.gkbb.ui.audio.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalio.gkbb.utils.Logger;

/**
 * Only logs a failed request of the album screen; nothing is retried.
 */
class LogErrorListener implements Response.ErrorListener {
    final SpecialAlbumAty activity;

    LogErrorListener(SpecialAlbumAty activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("提交异常:出错" + error.toString());
    }
}
