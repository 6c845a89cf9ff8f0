/*
 * Error callback for the radio category request: on any Volley error it starts a
 * CategoryLoaderThread, handing it this listener.
 */
package com.callalio.gkbb.ui.audio.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 获取电台的分类信息失败时的回调
 */
class RadioDataErrorListener implements Response.ErrorListener {
    final IntimateRadioAty owner;

    RadioDataErrorListener(IntimateRadioAty owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        new CategoryLoaderThread(this).start();
    }
}
