/*
 * Hashes a string to a 32-character lowercase MD5 hex string in two ways that produce the same
 * digits; null or empty input returns an empty string. Text is encoded with getBytes(), the
 * platform default charset.
 */
package app.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String md5Hex(String plainText) {
        if (TextUtils.isEmpty(plainText)) {
            return "";
        }
        String hex = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");// 指定加密的方式为MD5
            md.update(plainText.getBytes());
            byte[] digest = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < digest.length; offset++) {
                // Bytes are signed, so adding 256 maps -1 to 255 (ff); values below 16 get a
                // leading zero, e.g. 10 becomes 0a, keeping two digits per byte.
                i = digest[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            hex = buf.toString();// 32位的加密
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hex;
    }


    /**
     * 使用 MessageDigest 计算 MD5 ，不足 32 位时使用 0 补足！
     *
     * @param plainText 明文
     * @return 固定为 32 位的 MD5 值
     */
    public static String md5HexPadded(String plainText) {
        if (TextUtils.isEmpty(plainText)) {
            return "";
        }
        String hex = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");// 指定加密的方式为MD5
            byte[] digest = md.digest(plainText.getBytes());
            for (byte b : digest) {
                // Masking with 0xff performs the same signed-to-unsigned step as the +256 in
                // md5Hex.
                int i = b & 0xff;
                String hexTmp = Integer.toHexString(i);
                if (hexTmp.length() == 1) {
                    hexTmp = "0" + hexTmp;      // <16时，补0
                }
                hex += hexTmp;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hex;
    }
}
