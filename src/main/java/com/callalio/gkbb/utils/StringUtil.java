package com.callalio.gkbb.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns urls, table markup and cache names into file-name-safe keys. Every method gives the MD5
 * hex digest of its input, so a file written under one name is found again under another (for
 * example SaveRadioSortThread writes with getFileName and CategoryLoaderThread reads with
 * toFileName).
 */
public class StringUtil {

    public static String hashKey(String key) {
        if (key == null) {
            key = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
    }

    public static String toFileName(String url) {
        return hashKey(url);
    }

    public static String getFileName(String url) {
        return hashKey(url);
    }

    public static String buildCacheKey(String name) {
        return hashKey(name);
    }

    public static String encode(String name) {
        return hashKey(name);
    }

    public static String encodeName(String name) {
        return hashKey(name);
    }
}
