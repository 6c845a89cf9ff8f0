package com.callalio.gkbb.ui.audio.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalio.gkbb.utils.Logger;

/**
 * Without the recommended strip the tab still shows its album list; the failure is only logged.
 */
class SortErrorListener implements Response.ErrorListener {
    final AudioRecommendFrag fragment;

    SortErrorListener(AudioRecommendFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("AudioRecommendFrag", "recommend failed:" + error);
    }
}
