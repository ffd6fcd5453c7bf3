/*
 * Converts UTF-8 text to and from Base64 without line breaks.
 */
package codec;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of UTF-8 text, for values kept in SharedPreferences and sent in requests.
 */
public class Base64Codec {

    public static String encode(String text) {
        // Null or empty text gives "" rather than throwing.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // NO_WRAP leaves out line breaks, so the result stays on one line.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
