/*
 * Holds table HTML by name in one static map; get returns "" for a missing or empty entry and
 * turns line breaks into <br/>, which the renderer splits lines on.
 */
package com.callalio.gkbb.view.formula;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class HtmlTextCache {

    private static Map<String, String> CACHE = new HashMap<String, String>();

    /**
     * 存入表格的Html文本
     */
    public static void put(String tableName, String htmlText) {
        CACHE.put(tableName, htmlText);
    }

    /**
     * 获取表格的Html文本,空字符串则说明该文件名对应没有文本
     */
    public static String get(String tableName) {
        String content = CACHE.get(tableName);
        if (TextUtils.isEmpty(content)) {
            content = "";
        } else {
            // CRLF is handled first so each pair becomes a single <br/> rather than leaving a
            // stray carriage return.
            if(content.contains("\r\n")){
                content = content.replaceAll("\r\n","<br/>");
            }
            if(content.contains("\n")){
                content = content.replaceAll("\n","<br/>");
            }
        }
        return content;
    }

    public static void clear() {
        CACHE.clear();
    }
}
