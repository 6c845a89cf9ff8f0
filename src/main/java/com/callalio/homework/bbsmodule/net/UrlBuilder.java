package com.callalio.homework.bbsmodule.net;

import com.callalio.hzhomework.students.http.SignedUrlBuilder;

import java.util.Map;

/** Signed request URLs: the host's SignedUrlBuilder does the work. */
public class UrlBuilder {

    public String buildUrl(String url, Map<String, String> params, Map<String, String> signParams) {
        return new SignedUrlBuilder().buildSignedUrl(url, params, signParams);
    }
}
