/*
 * Checks the package's own Optional and Suppliers: the absent value is one shared instance with
 * nothing to get, memoize calls its delegate once and is Serializable exactly when the delegate
 * is, and ofInstance suppliers compare and print by the value they hold.
 */
package functional;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.io.Serializable;

import org.junit.Test;

public class FunctionalTest {

    /**
     * Returns how many times it has been called, so the value a memoized wrapper hands back shows
     * whether the delegate ran again.
     */
    static class Counter implements Supplier {
        int calls = 0;

        @Override
        public Object get() {
            return ++calls;
        }
    }

    /**
     * The same counter marked Serializable, so memoize can be checked for keeping that marker.
     */
    static class SerializableCounter extends Counter implements Serializable {
    }

    @Test
    public void absentIsSharedAndHasNothingToGet() {
        assertSame(Optional.absent(), Optional.absent());
        assertFalse(Optional.absent().isPresent());
        assertThrows(IllegalStateException.class, () -> Optional.absent().get());
        assertEquals(Optional.of("a"), Optional.of("a"));
        assertThrows(NullPointerException.class, () -> Optional.of(null));
    }

    @Test
    public void memoizeCallsItsDelegateOnceWhetherSerializableOrNot() {
        // Each pass uses a fresh counter, so the count of 1 belongs to one delegate and is not
        // carried over.
        for (Counter counter : new Counter[] {new Counter(), new SerializableCounter()}) {
            Supplier memoized = Suppliers.memoize(counter);
            assertEquals(1, memoized.get());
            assertEquals(1, memoized.get());
            assertEquals(1, counter.calls);
            assertEquals("Suppliers.memoize(<supplier that returned 1>)", memoized.toString());
        }
        assertEquals(true, Suppliers.memoize(new SerializableCounter()) instanceof Serializable);
        assertFalse(Suppliers.memoize(new Counter()) instanceof Serializable);
    }

    @Test
    public void instanceSuppliersAreEqualByNullSafeEquality() {
        assertEquals(Suppliers.ofInstance(null), Suppliers.ofInstance(null));
        // A separately built String makes the equality rest on equals rather than on identity.
        assertEquals(Suppliers.ofInstance("a"), Suppliers.ofInstance(new String("a")));
        assertNotEquals(Suppliers.ofInstance(null), Suppliers.ofInstance("a"));
        assertNotEquals(Suppliers.ofInstance("a"), Suppliers.ofInstance(null));
        assertEquals("Suppliers.ofInstance(a)", Suppliers.ofInstance("a").toString());
    }
}
