/*
 * Builds a GET URL whose query carries a sign value. buildSignedUrl merges the visible params with
 * the extra signParams, and buildSign hashes their sorted key=value pairs followed by an app
 * secret that depends on the build type. Only params, plus the added sign entry, appear in the
 * URL; signParams count toward the hash but are not sent.
 */
package com.callalio.hzhomework.students.http;

import android.annotation.SuppressLint;

import com.callalio.hzhomewok.basemodule.config.BuildConfigUtil;
import com.callalio.hzhomework.students.tools.HashUtil;
import com.callalio.hzhomework.students.tools.HexUtil;
import com.callalio.hzhomework.students.tools.LogUtil;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 用来生成带签名的 url.
 */
@SuppressLint("NewApi")
public class SignedUrlBuilder {
    /**
     * For example, {b=2, A=1} sorts case-insensitively to A, b and gives A=1&b=2& followed by the
     * secret. Newlines become a backslash and n before HashUtil hashes the text, and the result is
     * lower-cased. A null value is appended as the text null.
     */
    private String buildSign(Map<String, String> params) {
        int size = params.size();
        String[] keys = new String[size];
        StringBuilder sb = new StringBuilder();
        Set<Map.Entry<String, String>> entrySet = params.entrySet();
        int i = 0;
        for (Map.Entry<String, String> entry : entrySet) {
            keys[i] = entry.getKey();
            i++;
        }
        //将所有的Key按字典序排列（忽略大小写）
        Arrays.sort(keys, String.CASE_INSENSITIVE_ORDER);
        for (i = 0; i < size; i++) {
            sb.append(keys[i]);
            sb.append("=");
            sb.append(params.get(keys[i]));
            sb.append("&");
        }
        sb.append(getAppSecret());
        String sign = sb.toString().replace("\n", "\\n");
        sign = HashUtil.hash(sign).toLowerCase();
        return sign;
    }

    /**
     * Chooses the hex string by BuildConfigUtil.buildType: Release and PreRelease share one, Test
     * has its own, and every other type uses the last. The hex is then converted to bytes and its
     * characters reversed, the same way the uploaders handle their keys.
     */
    private String getAppSecret() {
        String[] secrets;
        if (BuildConfigUtil.buildType == BuildConfigUtil.BuildType.Release || BuildConfigUtil.buildType == BuildConfigUtil.BuildType.PreRelease) {
            secrets = new String[]{"RELEASE_APP_SECRET_HEX_PLACEHOLDER"};
        } else if (BuildConfigUtil.buildType == BuildConfigUtil.BuildType.Test) {
            secrets = new String[]{"TEST_APP_SECRET_HEX_PLACEHOLDER"};
        } else {
            secrets = new String[]{"7465726365732d7070612d7665642d62757473"}; // the development server's (the stand-in's) secret
        }
        StringBuilder hexBuilder = new StringBuilder();
        for (String hexPart : secrets) {
            hexBuilder.append(hexPart);
        }
        byte[] decodeBytes = HexUtil.hexStringToBytes(hexBuilder.toString());
        String text = new String(decodeBytes);
        char[] chs1 = text.toCharArray();
        for (int i = 0; i < chs1.length / 2; i++) {
            char temp = chs1[i];
            chs1[i] = chs1[chs1.length - i - 1];
            chs1[chs1.length - i - 1] = temp;
        }
        return new String(chs1);
    }

    public String buildSignedUrl(String basicUrl, Map<String, String> params, Map<String, String> signParams) {
        // Entries from signParams overwrite params entries with the same key, so a value that is
        // signed can differ from the one sent in the URL.
        Map<String, String> map = new HashMap<>();
        if (null != params) {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                map.put(entry.getKey(), entry.getValue());
            }
        }
        if (null != signParams) {
            Iterator<Map.Entry<String, String>> iterator = signParams.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                map.put(entry.getKey(), entry.getValue());
            }
        }
        String sign = buildSign(map);
        // When params is null a new map is created; otherwise the caller's own map is changed and
        // keeps the sign entry afterwards.
        if (null == params) {
            params = new HashMap<>();
        }
        params.put("sign", sign);
        // Only the values are URL-encoded; keys go in unchanged. HashMap iteration decides the
        // parameter order, which does not affect the sign because buildSign sorted the keys.
        String realUrl = basicUrl + "?";
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            realUrl += entry.getKey() + "=" + URLEncoder.encode(entry.getValue()) + "&";
        }
        LogUtil.logDebug("URL", realUrl.substring(0, realUrl.length() - 1));
        // This drops the trailing &. There is always at least one pair, since sign was just added,
        // so the string never ends at just the question mark.
        return realUrl.substring(0, realUrl.length() - 1);
    }
}
