/*
 * Builds the authenticated Volley request that fetches the user's favourited items.
 * PlaylistManager supplies the category filter and page size, which are sent as form fields.
 */
package com.callalio.gkbb.utils;

import com.android.volley.Response;
import com.callalio.gkbb.network.AuthStringRequest;

import java.util.HashMap;
import java.util.Map;

class FavouriteRequest extends AuthStringRequest {

    private final int pageSize;
    private final int smallTypeId;
    PlaylistManager manager;

    FavouriteRequest(PlaylistManager m, int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener, int smallTypeId, int pages) {
        super(method, url, listener, errorListener);
        manager = m;
        this.smallTypeId = smallTypeId;
        this.pageSize = pages;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", PrefsHelper.getDefaultUserId());
        params.put("version", DeviceUtil.getScreenWidth() + "");
        params.put("PhoneModel", DeviceUtil.getDeviceModel());
        params.put("FileType", "2");
        params.put("SmallTypeID", smallTypeId + "");
        params.put("pageIndex", 1 + "");
        params.put("pageSize", pageSize + "");
        Logger.debug("电台收藏params:" + params);
        return params;
    }
}
