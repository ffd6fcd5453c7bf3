/*
 * Wraps android.util.Log under one fixed tag. Every message gets a prefix of the constructor's
 * extra parts, joined by commas inside brackets, and its arguments are formatted with
 * String.format in Locale.US. The constructor works out once which priority levels Log.isLoggable
 * accepts for the tag. Only debug and the verbose variants check that level; info, warn, error and
 * the wtf variants always call Log.
 */
package app.log;

import android.util.Log;

import java.util.Locale;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.GmsLogger;

@KeepForSdk
public class TagLogger {

    /** The tag for this logger. */
    public final String tag;
    public final String prefix;
    public final GmsLogger gmsLogger;
    public final int level;

    @KeepForSdk
    public TagLogger(@NonNull String tag, @NonNull String... prefixParts) {

        // With no prefix parts the prefix stays the empty string and messages are logged
        // unchanged.
        int prefixPartsLength = prefixParts.length;
        String prefix = "";

        if (prefixPartsLength != 0) {
            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append('[');

            for (int i = 0; i < prefixPartsLength; i++) {
                String prefixPart = prefixParts[i];

                // Length exceeds 1 only once a non-empty part has been appended after the '['. So
                // ("a","b") gives "[a,b] ", while ("","b") gives "[b] " with no comma.
                if (stringBuilder.length() > 1) {
                    stringBuilder.append(",");
                }

                stringBuilder.append(prefixPart);
            }

            prefix = stringBuilder.append("] ").toString();
        }

        this.prefix = prefix;
        this.tag = tag;
        this.gmsLogger = new GmsLogger(tag);
        int level = Log.VERBOSE;
        // Scans from VERBOSE (2) up to ASSERT (7) and stops at the first priority the tag accepts.
        // If none is accepted, the level ends at 8 and isLoggable is false for every priority. The
        // scan runs only here, so later changes to the tag's log setting are not seen.
        for (; level <= Log.ASSERT && !Log.isLoggable(this.tag, level); level++) ;
        this.level = level;
    }

    // core logging methods

    @KeepForSdk
    public void debug(@NonNull String message, @NonNull Object... messageArgs) {
        // Checked first so the message is not formatted when debug output is off for the tag.
        if (isLoggable(Log.DEBUG)) Log.d(tag, formatMessage(message, messageArgs));
    }

    @KeepForSdk
    public void verboseWithThrowable(
            @NonNull String message, @NonNull Throwable throwable, @NonNull Object... messageArgs) {
        if (isLoggable(Log.VERBOSE))
            Log.v(tag, formatMessage(message, messageArgs), throwable);
    }

    @KeepForSdk
    public void verbose(@NonNull String message, @NonNull Object... messageArgs) {
        if (isLoggable(Log.VERBOSE)) Log.v(tag, formatMessage(message, messageArgs));
    }

    @KeepForSdk
    public void errorWithThrowable(
            @NonNull String message, @NonNull Throwable throwable, @NonNull Object... messageArgs) {

        // Errors bypass the level check and are always passed to Log.
        Log.e(tag, formatMessage(message, messageArgs), throwable);
    }

    @KeepForSdk
    public void error(@NonNull String message, @NonNull Object... messageArgs) {

        Log.e(tag, formatMessage(message, messageArgs));
    }

    @NonNull
    @KeepForSdk
    public String getTag() {
        return tag;
    }

    @KeepForSdk
    public void info(@NonNull String message, @NonNull Object... messageArgs) {

        Log.i(tag, formatMessage(message, messageArgs));
    }

    /** Returns {@code true} if messages with {@code priority} will be logged. */
    @KeepForSdk
    public boolean isLoggable(int priority) {
        // With level 4 (INFO), debug (3) and verbose (2) are dropped, while 4 and above pass.
        return level <= priority;
    }

    @KeepForSdk
    public void warn(@NonNull String message, @NonNull Object... messageArgs) {
        Log.w(tag, formatMessage(message, messageArgs));
    }

    /**
     * Log a message indicating what a "terrible failure" has occurred.
     */
    @KeepForSdk
    public void wtfWithThrowable(
            @NonNull String message, @NonNull Throwable throwable, @NonNull Object... messageArgs) {
        Log.wtf(tag, formatMessage(message, messageArgs), throwable);
    }

    @KeepForSdk
    public void wtf(@NonNull Throwable throwable) {
        Log.wtf(tag, throwable);
    }

    @NonNull
    @KeepForSdk
    public String formatMessage(@NonNull String message, @NonNull Object... messageArguments) {
        String formattedMessage = message;

        // Without arguments the message is not passed to String.format, so a '%' in it is logged
        // literally instead of being read as a format specifier.
        if (messageArguments != null && messageArguments.length > 0) {
            formattedMessage = String.format(Locale.US, message, messageArguments);
        }

        // The prefix always goes first, even when the message is formatted.
        return prefix.concat(formattedMessage);
    }
}
