package com.callalio.gkbb.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the server's updateTime values: "yyyy-MM-dd HH:mm:ss" (also with 'T' or '/'), a bare
 * date, or the "/Date(millis)/" form. Returns null for empty or unknown input.
 */
public class DateParser {

    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd", "yyyy/MM/dd"
    };
    private static final Pattern MILLIS = Pattern.compile("/Date\\((-?\\d+)");

    public static Date parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Matcher matcher = MILLIS.matcher(text);
        if (matcher.find()) {
            return new Date(Long.parseLong(matcher.group(1)));
        }
        for (String pattern : PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    public static Date parseDate(String text) {
        return parse(text);
    }
}
