/*
 * Exercises small core helpers under Robolectric. It covers a single-char matcher and the
 * match-nothing matcher, the AbstractIterator and ReadOnlyListIterator bases, and a BinderStub
 * driven through a real Parcel.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void matchersMatchTheirCharOnly() {
        CharMatcher a = CharMatcher.of('a');
        assertTrue(a.matches('a'));
        assertFalse(a.matches('b'));
        // 'a' is code 97, hex 61, so toString shows it as a four-digit unicode escape.
        assertEquals("CharMatcher.is('\\u0061')", a.toString());
        assertFalse(NoneMatcher.NONE.matches('a'));
        assertEquals("CharMatcher.none()", NoneMatcher.NONE.toString());
    }

    @Test
    public void iteratorBasesIterateAndStayReadOnly() {
        // computeNext yields 0, then 1, then signals the end with endOfData, so the iterator must
        // stop after two items.
        Iterator<Integer> counter = new AbstractIterator<Integer>() {
            int n;
            @Override
            public Integer computeNext() {
                if (n < 2) {
                    return n++;
                }
                return endOfData();
            }
        };
        List<Integer> seen = new ArrayList<>();
        counter.forEachRemaining(seen::add);
        assertEquals(Arrays.asList(0, 1), seen);
        assertFalse(counter.hasNext());
        // Once ended, next throws, and remove is refused because the base allows no removal.
        assertThrows(NoSuchElementException.class, counter::next);
        assertThrows(UnsupportedOperationException.class, counter::remove);

        // Only the navigation methods are given; remove, set and add come from the base and must
        // throw.
        ReadOnlyListIterator<String> list = new ReadOnlyListIterator<String>() {
            public boolean hasNext() { return false; }
            public String next() { throw new NoSuchElementException(); }
            public boolean hasPrevious() { return false; }
            public String previous() { throw new NoSuchElementException(); }
            public int nextIndex() { return 0; }
            public int previousIndex() { return -1; }
        };
        assertThrows(UnsupportedOperationException.class, list::remove);
        assertThrows(UnsupportedOperationException.class, () -> list.set("x"));
        assertThrows(UnsupportedOperationException.class, () -> list.add("x"));
    }

    @Test
    public void binderCallReachesHandleTransaction() throws Exception {
        int[] got = new int[2];
        BinderStub stub = new BinderStub("test.Service") {
            @Override
            public boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) {
                got[0] = code;
                got[1] = data.readInt();
                return true;
            }
        };
        // Asking with the stub's own descriptor returns the stub itself, as for a local binder.
        assertEquals(stub, stub.queryLocalInterface("test.Service"));
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("test.Service");
        data.writeInt(42);
        // Rewinding to 0 makes reading start at the interface token. handleTransaction then reads
        // 42, so the token is consumed before it runs.
        data.setDataPosition(0);
        // transact must report true and pass code 7 through; a null reply parcel is accepted.
        assertTrue(stub.transact(7, data, null, 0));
        assertEquals(7, got[0]);
        assertEquals(42, got[1]);
    }
}
