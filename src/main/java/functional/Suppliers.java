package functional;

import java.io.Serializable;

/**
 * Factory of the package's suppliers.
 */
public final class Suppliers
{
	private Suppliers() {
	}

	/**
	 * Returns a supplier that calls the delegate once, on the first get(), and returns that value
	 * from then on. A Serializable delegate gives a Serializable supplier.
	 */
	public static Supplier memoize(Supplier delegate) {
		if (delegate instanceof Serializable)
			return new MemoizingSupplier(delegate);
		return new VolatileMemoizingSupplier(delegate);
	}

	/**
	 * Returns a supplier that always returns the given instance.
	 */
	public static Supplier ofInstance(Object instance) {
		return new InstanceSupplier(instance);
	}
}
