/*
 * Checks that TagLogger writes each message under its tag with its extra arguments as a bracketed,
 * comma-joined prefix and fills printf-style arguments. It also checks that debug lines are
 * dropped once the tag is loggable only from INFO up.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TagLoggerTest {

    @Test
    public void logsWithItsPrefixAndGatesDebug() {
        ShadowLog.setLoggable("Sdk", Log.INFO);
        TagLogger logger = new TagLogger("Sdk", "a", "b");
        logger.info("n=%d", 3);
        logger.debug("hidden");
        // A lone percent sign with no arguments must come through as written.
        logger.warn("100%");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Sdk");
        assertEquals(2, logs.size());
        assertEquals("[a,b] n=3", logs.get(0).msg);
        assertEquals("[a,b] 100%", logs.get(1).msg);
        assertTrue(logger.isLoggable(Log.INFO));
        assertEquals("plain", new TagLogger("Sdk").formatMessage("plain"));
    }
}
