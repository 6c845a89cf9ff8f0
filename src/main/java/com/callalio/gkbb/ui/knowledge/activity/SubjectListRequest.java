package com.callalio.gkbb.ui.knowledge.activity;

import com.android.volley.Response;
import com.callalio.gkbb.network.AuthStringRequest;
import com.callalio.gkbb.utils.Logger;

import java.util.HashMap;
import java.util.Map;

class SubjectListRequest extends AuthStringRequest {

    final KnowSubjectAty activity;

    SubjectListRequest(KnowSubjectAty knowSubjectAty, int i, String str, Response.Listener listener, Response.ErrorListener errorListener) {
        super(i, str, listener, errorListener);
        this.activity = knowSubjectAty;
    }

    /**
     * Values are read when Volley asks for the body, so a path stored before sending, for example
     * by SubjectInfoResponseListener, is included.
     */
    protected Map<String, String> getParams() {
        Map<String, String> param = new HashMap<>();
        param.put("StudyParentID", String.valueOf(this.activity.parentId));
        param.put("StudySortID", String.valueOf(this.activity.path));
        Logger.error("param==" + param.toString());
        return param;
    }
}
