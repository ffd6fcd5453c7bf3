/*
 * Encrypts UTF-8 text with AES and carries the bytes as URL-safe Base64. decrypt reverses this,
 * and every cipher failure comes out as IllegalArgumentException.
 */
package codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The symmetric codec of the SDK's protocol: AES of UTF-8 text, carried as URL-safe Base64 without
 * padding, so that its output can stand unescaped in a URL query. The stand-in server uses it too.
 */
public class CryptoCodec {

    /**
     * This key is 16 bytes long, which makes the cipher AES-128.
     */
    private static final byte[] KEY = "jalvovia-ad-2024".getBytes(StandardCharsets.US_ASCII);
    /**
     * URL_SAFE uses '-' and '_' in place of '+' and '/'. NO_PADDING leaves off the trailing '='.
     * NO_WRAP adds no line breaks.
     */
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    public static String encrypt(String text) {
        return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)), FLAGS);
    }

    /** @throws IllegalArgumentException when the text is not something that encrypt made */
    public static String decrypt(String text) {
        // Surrounding whitespace is trimmed first. A bad Base64 string throws
        // IllegalArgumentException from Base64.decode, before the cipher runs.
        return new String(crypt(Cipher.DECRYPT_MODE, Base64.decode(text.trim(), FLAGS)), StandardCharsets.UTF_8);
    }

    private static byte[] crypt(int mode, byte[] data) {
        try {
            // PKCS5 padding rounds the output up to 16 bytes. For example 5 bytes of text become
            // 16 bytes, which become 22 Base64 characters without padding.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            // Any cipher failure, such as bad padding or a wrong block length, is rethrown with
            // the cause kept.
            throw new IllegalArgumentException("not decryptable", e);
        }
    }
}
