/*
 * Wraps Volley's StringRequest to declare a JSON content type and attach device, app-version,
 * token and login-code headers to each request. Response bodies are decoded as UTF-8. Header
 * values are read from SharedPrefs each time getHeaders runs.
 */
package com.callalio.hzhomework.students.tools;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.callalio.hzhomework.students.constant.XyApplication;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Json请求类，用户获取Json数据
 */
public class JsonRequest extends StringRequest {

    public JsonRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public JsonRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    private String getCurrentDate() {
        long curTime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date(curTime);
        return sdf.format(date);
    }

    /**
     * Encrypts today's yyyyMMdd date, joined by a comma to a fixed suffix, with DesUtil, so the
     * value changes daily.
     */
    private String getXkwPwdValue() {
        return DesUtil.encryptDes3(getCurrentDate() + "," + "<XKW_PWD_SECRET>");
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map is built per call, so no header state is shared between requests.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        headers.put("DEVICE-BRAND", DeviceInfo.getBrand());
        headers.put("DEVICE-SYSTEMMODEL", DeviceInfo.getSystemModel());
        headers.put("DEVICE-SYSTEMVERSION", DeviceInfo.getSystemVersion());
        headers.put("DEVICE-APK-VERSION", AppInfoUtil.getAppVersionName(XyApplication.getAppContext()));
        String token = SharedPrefs.getString("xueyistudent_userToken");
        headers.put("User-Token", token);
        String uuid = SharedPrefs.getString("LOGIN_UUID");
        headers.put("login-code", uuid);
        LogUtil.logDebug("User-Token", token);
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Always decodes as UTF-8, ignoring any charset in the Content-Type header, whereas
            // StringRequest by default honours that charset.
            parsed = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            parsed = null;
        }
        // Cache headers are still parsed, so Volley's cache follows the server's caching
        // directives.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
