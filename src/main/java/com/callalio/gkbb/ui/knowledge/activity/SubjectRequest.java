package com.callalio.gkbb.ui.knowledge.activity;

import com.android.volley.Response;
import com.callalio.gkbb.AudioApplication;
import com.callalio.gkbb.network.AuthStringRequest;
import com.callalio.gkbb.utils.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

class SubjectRequest extends AuthStringRequest {

    final KnowSubjectAty activity;
    final String userId;

    SubjectRequest(KnowSubjectAty knowSubjectAty, int i, String str, Response.Listener listener, Response.ErrorListener errorListener, String userId) {
        super(i, str, listener, errorListener);
        this.activity = knowSubjectAty;
        this.userId = userId;
    }

    /**
     * The user ID is fixed at construction, while parentId is read from the activity when Volley
     * builds the body. The "version" parameter carries DeviceUtil.getDisplayWidth for the
     * application context as a decimal string.
     */
    protected Map<String, String> getParams() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("StudyID", "" + this.activity.parentId);
        hashMap.put("userID", userId);
        hashMap.put("version", "" + DeviceUtil.getDisplayWidth(AudioApplication.appContext));
        hashMap.put("phoneMobile", DeviceUtil.getDeviceModel());
        return hashMap;
    }
}
