package functional;

import java.io.Serializable;
import java.util.Objects;

final class MemoizingSupplier implements Supplier, Serializable {
  final Supplier delegate;
  /**
   * These fields are transient, so a deserialized copy calls the delegate again.
   */
  transient volatile boolean initialized;
  // "value" does not need to be volatile; visibility piggy-backs
  // on volatile read of "initialized".
  transient Object value;

  MemoizingSupplier(Supplier delegate) {
    this.delegate = Objects.requireNonNull(delegate);
  }

  @Override
  public final Object get() {
    // A 2-field variant of Double Checked Locking.
    if (!initialized) {
      // If delegate.get() throws, initialized stays false and a later call tries again.
      synchronized (this) {
        if (!initialized) {
          Object t = delegate.get();
          // The value is written before the volatile flag, so readers who see true also see it. A
          // null result is cached too.
          value = t;
          initialized = true;
          return t;
        }
      }
    }
    return value;
  }

  @Override
  public final String toString() {
    Object delegateStr =
        initialized ? "<supplier that returned " + value + ">" : delegate;
    return "Suppliers.memoize(" + delegateStr + ")";
  }
}
