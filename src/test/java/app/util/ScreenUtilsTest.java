/*
 * Checks that ScreenUtils.getRealHeightPx, given the application context rather than an Activity,
 * returns the system display height in pixels.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenUtilsTest {

    @Test
    public void theRealHeightIsReadFromAnApplicationContext() {
        assertEquals(Resources.getSystem().getDisplayMetrics().heightPixels, ScreenUtils.getRealHeightPx(RuntimeEnvironment.getApplication()));
    }
}
