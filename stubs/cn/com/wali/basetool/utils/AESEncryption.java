// Stand-in for Xiaomi's AES util (not served on Maven Central): AES/ECB/PKCS5Padding
// on Base64 text, keyed by the first 16 bytes of the key's UTF-8 form.
package cn.com.wali.basetool.utils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESEncryption {

    // "" when the text does not decrypt
    public static String decryptAesEcbBase64(String base64, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                    Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64.trim())),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
