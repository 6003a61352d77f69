package functional;

final class Equality
{
	private Equality() {
	}

	/**
	 * Two nulls are equal; otherwise a's equals() decides.
	 */
	static boolean equal(Object a, Object b) {
		return a == b || (a != null && a.equals(b));
	}
}
