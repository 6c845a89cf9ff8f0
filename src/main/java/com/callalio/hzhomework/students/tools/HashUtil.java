/*
 * Hashes any text into a fixed 32-character hex string. A null text throws NullPointerException at
 * getBytes.
 */
package com.callalio.hzhomework.students.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest used for the request signature: MD5 of the UTF-8 text, as upper-case hex.
 */
public class HashUtil {

    public static String hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff keeps a negative byte positive, so every byte gives exactly
                // two digits, e.g. -1 becomes "FF". 16 digest bytes make 32 characters.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
