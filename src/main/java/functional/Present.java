/*
 * Holds a reference for an Optional and returns it from get. Equality and hashing come from the
 * held object, so two Present instances with equal references are equal and hash alike.
 */
package functional;

final class Present extends Optional 
{
	private final Object reference;

	Present(Object reference) {
		this.reference = reference;
	}

	@Override
	public final boolean isPresent() {
		return true;
	}

	@Override
	public final Object get() {
		return reference;
	}

	@Override
	public final boolean equals(Object object) 
	{
		if (object instanceof Present) 
		{
			Present other = (Present) object;
			return reference.equals(other.reference);
		}
		return false;
	}

	@Override
	public final int hashCode() {
		return 0x598df91c + reference.hashCode();
	}

	@Override
	public final String toString() 
	{
		return "Optional.of(" + reference + ")";
	}
}
