/*
 * Provides hex encoding of bytes and a blank test that also treats "NULL", in any case, as blank.
 */
package app.core2;

public abstract class StringUtils {
    public static String bytesToHex(byte[] bytes) {
        String hex = "";
        for (byte b : bytes) {
            // Masking with 255 drops the sign. For example, byte -1 gives "ff", and 10 gives "a",
            // padded to "0a"; the result is then uppercased.
            String hexString = Integer.toHexString(b & 255);
            if (hexString.length() == 1) {
                hex = hex + "0";
            }
            hex = hex + hexString;
        }
        return hex.toUpperCase();
    }

    public static boolean isBlank(String str) {
        return str == null || "".equals(str) || "NULL".equalsIgnoreCase(str);
    }
}
