package app.core2;

import android.content.Context;

public abstract class PrefsUtils {
    private static final String PREF_NAME = "valnolix_sp";

    /**
     * 获取本地缓存的字符串，不存在时返回空串
     */
    public static String getPrefString(Context context, String key) {
        // Reads the private valnolix_sp file; a missing key gives an empty string rather than null.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
