package com.callalio.hzhomework.photosearch.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Form body of a question search: the recognised text under "context", URL-encoded.
 */
public class SearchTextEncoder {

    public static String encode(String text) {
        try {
            return "context=" + URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "context=";
        }
    }
}
