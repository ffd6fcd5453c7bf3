/*
 * Checks that AdError.valuesExceptUnknown omits UNKNOWN_ERROR from the values it returns.
 */
package ad.core;

import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

public class AdErrorTest {

    @Test
    public void valuesExceptUnknownLeavesOutTheUnknownError() {
        assertFalse(Arrays.asList(AdError.valuesExceptUnknown()).contains(AdError.UNKNOWN_ERROR));
    }
}
