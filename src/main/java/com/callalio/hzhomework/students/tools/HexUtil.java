/*
 * Converts a hex string to bytes, two characters each; null or blank input gives an empty array.
 */
package com.callalio.hzhomework.students.tools;

public class HexUtil {
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.trim().equals("")) {
            return new byte[0];
        }
        byte[] hs = new byte[hexString.length()/2];
        for(int i=0; i<hexString.length()/2; i++) {
            String item = hexString.substring(i*2, i*2+2);
            // "ff" parses to 255, which is stored as byte -1.
            hs[i] = (byte)Integer.parseInt(item, 16);

        }
        return hs;
    }
}
