/*
 * Holds one Gson and one OkHttpClient shared by all callers. Gson maps Java field names to
 * lower_case_with_underscores keys, pretty-prints and leaves HTML characters unescaped.
 */
package com.soldatix.pay.android.util;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

/**
 * 共用的 Gson 与 HTTP 客户端实例
 */
public class YipayUtils {
    public static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .disableHtmlEscaping()
            .create();

    public static final OkHttpClient httpClient = new OkHttpClient();
}
