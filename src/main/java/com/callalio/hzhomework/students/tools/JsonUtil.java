/*
 * Converts between JSON text and Java objects. A JSON object is hand-built from map entries, Gson
 * reads a single object and fastjson reads arrays.
 */
package com.callalio.hzhomework.students.tools;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonUtil {
    //Map转Json字符串
    public static String mapToJson(Set<? extends Map.Entry<String, ?>> map) {
        String jsonStr = "{";
        for (Map.Entry<String, ?> entry : map) {
            jsonStr += "\"" + entry.getKey() + "\":";
            // Only Integer values are written bare; Long, Boolean and null are quoted via their
            // string form, e.g. {"a":1,"b":"true"}.
            if (entry.getValue() instanceof Integer) {
                jsonStr += entry.getValue() + ",";
            }
            else
                jsonStr += "\"" + entry.getValue() + "\",";
        }
        // Cutting at the last comma drops the trailing separator; an empty set has no comma and
        // throws.
        jsonStr = jsonStr.substring(0, jsonStr.lastIndexOf(","));
        jsonStr += "}";
        return jsonStr;
    }

    //Json对象转JavaBean
    public static <T> T parseJsonObject(String jsonStr, Class<T> clazz) {
        T result = null;
        // Malformed JSON gives null rather than an exception.
        try {
            result = new Gson().fromJson(jsonStr, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    //Json数组转List集合
    public static <T> List<T> parseJsonArray(String jsonStr, Class<T> clazz) {
        return JSON.parseArray(jsonStr, clazz);
    }
}
