/*
 * Encrypts a string with Triple DES in ECB mode with PKCS5 padding, using the key literal in the
 * method, and returns the ciphertext as single-line Base64.
 */
package com.callalio.hzhomework.students.tools;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class DesUtil {
    //编码运算
    public static String encryptDes3(String pwd) {
        String key = "YOUR_24_BYTE_DESEDE_KEY_";
        String result = "";
        try {
            // DESedeKeySpec uses the first 24 bytes of the key, so the UTF-8 key must be at least
            // that long.
            DESedeKeySpec dks = new DESedeKeySpec(key.getBytes("UTF-8"));
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
            SecretKey securekey = skf.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, securekey);
            byte[] encryptData = cipher.doFinal(pwd.getBytes("UTF-8"));
            result = Base64.encodeToString(encryptData, Base64.DEFAULT);
            // Removing CR and LF undoes Base64.DEFAULT line wrapping, leaving one unbroken line.
            result = result.replaceAll("\r", "");
            result = result.replaceAll("\n", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including null input, is swallowed and yields an empty string.
        return result;
    }
}
