/*
 * Volley request for a radio album's collect state; the caller chooses the HTTP method and
 * listeners, and the body is the shared common parameters plus the album's audioID.
 */
package com.callalio.gkbb.ui.audio.activity;

import com.android.volley.Response;
import com.callalio.gkbb.network.AuthStringRequest;
import com.callalio.gkbb.utils.CommonUtil;
import com.callalio.gkbb.utils.Logger;

import java.util.Map;

/**
 * 获取电台专辑的收藏状态
 */
class AlbumCollectStatusRequest extends AuthStringRequest {
    final SpecialAlbumAty activity;
    final String audioId;

    AlbumCollectStatusRequest(SpecialAlbumAty activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, String audioId) {
        super(method, url, listener, errorListener);
        this.activity = activity;
        this.audioId = audioId;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = CommonUtil.buildCommonParams();
        // audioID is put after the common parameters, so it replaces any audioID entry those might
        // already hold.
        params.put("audioID", audioId);
        Logger.debug("获取电台专辑的收藏状态 params:" + params);
        return params;
    }
}
