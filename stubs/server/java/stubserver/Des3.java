package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * The password protocol of the app's login (students/tools/DesUtil.encryptDes3): DESede/ECB/PKCS5
 * with the app's 24-byte key, Base64 text. The server turns the posted text back into the password.
 */
final class Des3 {
    private static final String KEY = "YOUR_24_BYTE_DESEDE_KEY_";

    private Des3() {
    }

    /** Returns null when the text is not a password of this protocol. */
    static String decrypt(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            SecretKey key = SecretKeyFactory.getInstance("DESede")
                    .generateSecret(new DESedeKeySpec(KEY.getBytes(StandardCharsets.UTF_8)));
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] plain = cipher.doFinal(Base64.getMimeDecoder().decode(base64.trim()));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The app's side of the protocol, for tools and tests that post as the app does. */
    static String encrypt(String password) {
        try {
            SecretKey key = SecretKeyFactory.getInstance("DESede")
                    .generateSecret(new DESedeKeySpec(KEY.getBytes(StandardCharsets.UTF_8)));
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.getEncoder().encodeToString(cipher.doFinal(password.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
