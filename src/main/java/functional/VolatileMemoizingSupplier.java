/*
 * Computes a value from a delegate Supplier on the first get and caches it. Double-checked locking
 * on the volatile initialized flag ensures only one thread calls the delegate. Once the value is
 * stored, the delegate field is cleared, and null then marks the computed state.
 */
package functional;

import java.util.Objects;

final class VolatileMemoizingSupplier implements Supplier {
  volatile Supplier delegate;
  Object value;
  volatile boolean initialized;

  VolatileMemoizingSupplier(Supplier delegate) {
    this.delegate = Objects.requireNonNull(delegate);
  }

  @Override
  public final Object get() {
    // A 2-field variant of Double Checked Locking.
    if (!initialized) {
      synchronized (this) {
        if (!initialized) {
          Supplier nonVolatileDelegate = Objects.requireNonNull(delegate);
          Object t = nonVolatileDelegate.get();
          value = t;
          // The value is written before the volatile initialized store, so any thread that later
          // reads initialized as true also sees the value without taking the lock.
          initialized = true;
          // The delegate is no longer needed once the value is computed.
          delegate = null;
          return t;
        }
      }
    }
    return value;
  }

  @Override
  public final String toString() {
    // The delegate is read once into a local because another thread may null it between the check
    // and its use.
    Object nonVolatileDelegate = delegate;
    Object delegateStr =
        nonVolatileDelegate == null ? "<supplier that returned " + value + ">" : nonVolatileDelegate;
    return "Suppliers.memoize(" + delegateStr + ")";
  }
}
