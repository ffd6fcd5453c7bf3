package app.core2;

public abstract class StringUtils {
    /**
     * Two uppercase hex digits per byte, e.g. {10, -1} gives "0AFF".
     */
    public static String bytesToHex(byte[] bArr) {
        String str = "";
        for (byte b : bArr) {
            String hexString = Integer.toHexString(b & 255);
            if (hexString.length() == 1) {
                str = str + "0";
            }
            str = str + hexString;
        }
        return str.toUpperCase();
    }

    /**
     * null, "" and "NULL" in any case count as blank. Whitespace alone does not.
     */
    public static boolean isBlank(String str) {
        return str == null || "".equals(str) || "NULL".equalsIgnoreCase(str);
    }
}
