/*
 * Static logging front end over android.util.Log: every message goes out under the one TAG, a
 * caller's tag is prefixed to the message text, and nothing is logged while enabled is false. log,
 * d and e only forward to debug and error.
 */
package app.util;

import android.util.Log;

public class Logger {
    public static final String TAG = "----Mediation_FLUTTER";
    public static boolean enabled = true;  // 默认开启日志

    // 控制日志开关
    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void debug(String message) {
        if (enabled) {
            // One-argument forms append a trailing space to the message; two-argument forms join
            // tag and message with a space instead.
            Log.d(TAG, message + " ");
        }
    }

    public static void debug(String tag, String message) {
        if (enabled) {
            // The caller's tag is not used as the Log tag, so filtering by TAG shows every
            // message.
            Log.d(TAG, tag + " " + message);
        }
    }

    public static void error(String message) {
        if (enabled) {
            Log.e(TAG, message + " ");
        }
    }

    public static void info(String message) {
        if (enabled) {
            Log.i(TAG, message + " ");
        }
    }

    public static void info(String tag, String message) {
        if (enabled) {
            Log.i(TAG, tag + " " + message);
        }
    }

    public static void error(String tag, String message) {
        if (enabled) {
            Log.e(TAG, tag + " " + message);
        }
    }

    public static void warn(String message) {
        if (enabled) {
            Log.w(TAG, message + " ");
        }
    }

    public static void warn(String tag, String message) {
        if (enabled) {
            Log.w(TAG, tag + " " + message);
        }
    }

    public static void log(String message) {
        debug(message);
    }

    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void d(String message) {
        debug(message);
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }
}
