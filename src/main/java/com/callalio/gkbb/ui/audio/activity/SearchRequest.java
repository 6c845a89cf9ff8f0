/*
 * Authenticated POST for the search, whose form fields come from the shared GlobalSearchAty state
 * at the moment getParams runs.
 */
package com.callalio.gkbb.ui.audio.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.callalio.gkbb.network.AuthStringRequest;
import com.callalio.gkbb.utils.DeviceUtil;
import com.callalio.gkbb.utils.Logger;
import com.callalio.gkbb.utils.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

class SearchRequest extends AuthStringRequest {
    final GlobalSearchAty activity;
    final String keyword;

    SearchRequest(GlobalSearchAty activity, int type, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String keyword) {
        super(type, url, listener, errorListener);
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("userID", PrefsHelper.getDefaultUserId());
        // The version field carries the screen width as text.
        params.put("version", DeviceUtil.getScreenWidth() + "");
        params.put("phoneMobile", DeviceUtil.getDeviceModel());
        params.put("keyWords", keyword);
        // searchType and pageIndex are read from the activity, not fixed at construction, so any
        // change made before sending is what goes out.
        params.put("type", activity.searchType);
        params.put("searchApiNumber","search_1");
        // Type "0" sends no paging fields; other types send the current page and a size of 30.
        if (!TextUtils.equals("0", activity.searchType)) {
            params.put("pageIndex", activity.pageIndex + "");
            params.put("pageSize", String.valueOf(30));
        }
        Logger.debug("global search params:" + params);
        return params;
    }


}
