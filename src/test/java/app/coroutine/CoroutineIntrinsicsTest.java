/*
 * Checks that CoroutineIntrinsics hands out Kotlin's own suspended marker, and that
 * suspendUninterceptedOrReturn throws Kotlin's NotImplementedError for a block and a null
 * continuation.
 */
package app.coroutine;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import kotlin.NotImplementedError;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoroutineIntrinsicsTest {

    @Test
    public void suspendedMarkerIsKotlinsOwn() {
        // assertSame requires the identical object, not merely an equal one.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), CoroutineIntrinsics.getCoroutineSuspended());
        assertThrows(NotImplementedError.class,
                () -> CoroutineIntrinsics.suspendUninterceptedOrReturn(c -> null, null));
    }
}
