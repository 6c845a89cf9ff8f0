/*
 * Public entry point that forwards each call unchanged to HttpHelper, which builds and queues the
 * Volley request. post is postForm with formEncoded false, so its body goes out with the JSON
 * request's content type.
 */
package com.callalio.hzhomework.students.http;

import android.content.Context;

import java.util.Map;

public class HttpClient {

    public static void get(Context context, String route, HttpCallback callback, String tag){
        HttpHelper.get(context, route, callback, tag);
    }

    public static void post(Context context, String route, Map<String, String> map, HttpCallback callback, String tag){
        HttpHelper.post(context, route, map, callback, tag);
    }

    public static void postForm(Context context, String route, Map<String, String> map, HttpCallback callback, String tag, boolean formEncoded){
        HttpHelper.postForm(context, route, map, callback, tag, formEncoded);
    }

}
