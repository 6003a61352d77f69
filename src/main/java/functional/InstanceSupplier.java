/*
 * Wraps one fixed object as a Supplier that returns the same reference on every get, with equality
 * and hashing based on that object, so two suppliers of equal instances compare equal.
 */
package functional;

import java.io.Serializable;
import java.util.Arrays;

final class InstanceSupplier implements Supplier, Serializable 
{
  final Object instance;

  InstanceSupplier(Object instance) {
    this.instance = instance;
  }

  @Override
  public final Object get() {
    return instance;
  }

  @Override
  public final String toString() {
    return "Suppliers.ofInstance(" + instance + ")";
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj instanceof InstanceSupplier) {
      InstanceSupplier that = (InstanceSupplier) obj;
      return Equality.equal(instance, that.instance);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Arrays.hashCode accepts a null element, so a null instance hashes to 31 instead of throwing.
    return Arrays.hashCode(new Object[] {instance}); 
  }
}
