package com.callalio.gkbb.ui.knowledge.activity;

import com.android.volley.Response;
import com.callalio.gkbb.network.AuthStringRequest;
import com.callalio.gkbb.utils.DeviceUtil;
import com.callalio.gkbb.utils.Logger;
import com.callalio.gkbb.utils.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

class KnowledgeContentRequest extends AuthStringRequest {

    final KnowledgeContentAty activity;

    KnowledgeContentRequest(KnowledgeContentAty knowledgeContentAty, int i, String str, Response.Listener listener, Response.ErrorListener errorListener) {
        super(i, str, listener, errorListener);
        this.activity = knowledgeContentAty;
    }

    /**
     * Volley calls this when it builds the request body, so newsId and pathType are read from the
     * activity at send time, not at construction; a pathType of 0 is sent as "0".
     */
    protected Map<String, String> getParams() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("StudyID", "" + this.activity.newsId);
        hashMap.put("userID", PrefsHelper.getDefaultUserId());
        hashMap.put("version", "844");
        hashMap.put("phoneModel", DeviceUtil.getDeviceModel());
        hashMap.put("studySortID", "" + this.activity.pathType);
        Logger.debug("getStudyInfoByID params;" + hashMap);
        return hashMap;
    }
}
