package app.log;

import android.util.Log;

import java.util.Locale;

import l.o0_2;

import s6.k_2;

/**
 * Logger bound to one tag. Each message gets an optional bracketed prefix, and the lowest enabled
 * priority is read once, at construction.
 */
@m6.a_2
public class TagLogger {

    /** The tag for this logger. */
    public final String tag;
    public final String prefix;
    public final k_2 tagInfo;
    public final int level;

    @m6.a_2
    public TagLogger(@o0_2 String tag, @o0_2 String... prefixParts) {

        int prefixPartsLength = prefixParts.length;
        String prefix = "";

        // Parts are joined inside brackets with a trailing space, so ("a", "b") gives "[a,b] ".
        // With no parts the prefix stays "" and messages are unchanged.
        if (prefixPartsLength != 0) {
            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append('[');

            for (int i = 0; i < prefixPartsLength; i++) {
                String prefixPart = prefixParts[i];

                if (stringBuilder.length() > 1) {
                    stringBuilder.append(",");
                }

                stringBuilder.append(prefixPart);
            }

            prefix = stringBuilder.append("] ").toString();
        }

        this.prefix = prefix;
        this.tag = tag;
        this.tagInfo = new k_2(tag);
        // Scans priorities 2 (VERBOSE) to 7 (ASSERT) for the first one Log.isLoggable accepts. If
        // none is accepted, level ends at 8 and isLoggable is false for every standard priority.
        // Later changes to the tag's log property are not seen.
        int level = 2;
        for (; level <= 7 && !Log.isLoggable(this.tag, level); level++) ;
        this.level = level;
    }

    // core logging methods

    @m6.a_2
    public void debug(@o0_2 String message, @o0_2 Object... messageArgs) {
        if (isLoggable(Log.DEBUG)) Log.d(tag, formatMessage(message, messageArgs));
    }

    @m6.a_2
    public void verboseWithThrowable(
            @o0_2 String message, @o0_2 Throwable throwable, @o0_2 Object... messageArgs) {
        if (isLoggable(Log.VERBOSE))
            Log.v(tag, formatMessage(message, messageArgs), throwable);
    }

    @m6.a_2
    public void verbose(@o0_2 String message, @o0_2 Object... messageArgs) {
        if (isLoggable(Log.VERBOSE)) Log.v(tag, formatMessage(message, messageArgs));
    }

    @m6.a_2
    public void errorWithThrowable(
            @o0_2 String message, @o0_2 Throwable throwable, @o0_2 Object... messageArgs) {

        // Error, info, warn and wtf log without checking isLoggable; only debug and verbose are
        // gated.
        Log.e(tag, formatMessage(message, messageArgs), throwable);
    }

    @m6.a_2
    public void error(@o0_2 String message, @o0_2 Object... messageArgs) {

        Log.e(tag, formatMessage(message, messageArgs));
    }

    @o0_2
    @m6.a_2
    public String getTag() {
        return tag;
    }

    @m6.a_2
    public void info(@o0_2 String message, @o0_2 Object... messageArgs) {

        Log.i(tag, formatMessage(message, messageArgs));
    }

    /** Returns {@code true} if messages with {@code priority} will be logged. */
    @m6.a_2
    public boolean isLoggable(int priority) {
        return level <= priority;
    }

    @m6.a_2
    public void warn(@o0_2 String message, @o0_2 Object... messageArgs) {
        Log.w(tag, formatMessage(message, messageArgs));
    }

    /**
     * Log a message indicating what a "terrible failure" has occurred.
     */
    @m6.a_2
    public void wtfWithThrowable(
            @o0_2 String message, @o0_2 Throwable throwable, @o0_2 Object... messageArgs) {
        Log.wtf(tag, formatMessage(message, messageArgs), throwable);
    }

    @m6.a_2
    public void wtf(@o0_2 Throwable throwable) {
        Log.wtf(tag, throwable);
    }

    @o0_2
    @m6.a_2
    public String formatMessage(@o0_2 String message, @o0_2 Object... messageArguments) {
        String formattedMessage = message;

        // Without arguments the message is used as is, so a literal '%' is safe. With arguments,
        // Locale.US keeps digits and decimal separators fixed.
        if (messageArguments != null && messageArguments.length > 0) {
            formattedMessage = String.format(Locale.US, message, messageArguments);
        }

        return prefix.concat(formattedMessage);
    }
}
