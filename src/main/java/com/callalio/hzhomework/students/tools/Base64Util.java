/*
 * Base64-encodes a string's bytes, treating null as an empty string.
 */
package com.callalio.hzhomework.students.tools;

import android.util.Base64;

public class Base64Util {
    /**
	 * 功能：将字符串进行Base64编码，转成String
	 * @param str
	 * @return String
	 */
    public static String encodeBase64(String str) {
        if (str == null) {
            str = "";
        }
        // The DEFAULT flag inserts line breaks, including a trailing newline, and callers receive
        // them unstripped.
        String result = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
        if (result == null) {
            result = "";
        }
        return result;
	}
}
