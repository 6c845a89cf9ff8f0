/*
 * Builds the same four form fields as the album-list request, including parentSortId read when the
 * request is sent. The reply goes to the listeners passed to the constructor.
 */
package com.callalio.gkbb.ui.audio.fragment;

import com.android.volley.Response;
import com.callalio.gkbb.network.AuthStringRequest;
import com.callalio.gkbb.utils.DeviceUtil;
import com.callalio.gkbb.utils.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * POST for the recommended ("guess you like") strip of the fragment's category.
 */
class SortRequest extends AuthStringRequest {
    final AudioRecommendFrag fragment;

    SortRequest(AudioRecommendFrag fragment, int method, String url, Response.Listener<String> listener,
                Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.fragment = fragment;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", PrefsHelper.getDefaultUserId());
        // "version" holds the screen width in text form, e.g. 720 becomes "720".
        params.put("version", DeviceUtil.getScreenWidth() + "");
        params.put("PhoneModel", DeviceUtil.getDeviceModel());
        // A null parentSortId becomes "", so no null value reaches the form.
        params.put("audioSortParentID", fragment.parentSortId == null ? "" : fragment.parentSortId);
        return params;
    }
}
