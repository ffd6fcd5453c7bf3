/*
 * Keeps the WebView user agent string and refreshes its Base64-encoded copy in preferences when
 * none is stored or the stored one is at least 48 hours old. getInstance hands out one shared
 * instance, and UserAgentTask calls updateUserAgent on it.
 */
package app.core2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import codec.Base64Codec;

public final class UserAgentCache {

    public static UserAgentCache instance;
    public String userAgent;

    public static UserAgentCache getInstance() {
        if (instance == null) {
            synchronized (UserAgentCache.class) {
                if (instance == null) {
                    instance = new UserAgentCache();
                }
            }
        }
        return instance;
    }

    public final void updateUserAgent(Context context) {
        // 172800000 ms is 48 hours. When a stored value exists and is younger than that, the
        // method returns without setting the userAgent field.
        if (TextUtils.isEmpty(context.getSharedPreferences("valnolix_sp", Context.MODE_PRIVATE).getString("userAgent_encode", "")) ||
                System.currentTimeMillis() - context.getSharedPreferences("valnolix_sp", Context.MODE_PRIVATE).getLong("updateUserAgentTime", 0L) >= 172800000L) {
            try {
                // A throwaway WebView supplies the default string, and the JVM http.agent property
                // is used if that string is blank. Any exception, including one from WebView
                // creation, is printed and swallowed.
                WebSettings webSettings = new WebView(context).getSettings();
                userAgent = webSettings.getUserAgentString();
                if (StringUtils.isBlank(userAgent)) {
                    userAgent = System.getProperty("http.agent");
                }
                SharedPreferences.Editor agentEditor = context.getSharedPreferences("valnolix_sp", Context.MODE_PRIVATE).edit();
                agentEditor.putString("userAgent_encode", Base64Codec.encode(userAgent));
                agentEditor.commit();
                SharedPreferences.Editor timeEditor = context.getSharedPreferences("valnolix_sp", Context.MODE_PRIVATE).edit();
                timeEditor.putLong("updateUserAgentTime", System.currentTimeMillis());
                timeEditor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
