package functional;

/**
 * The one Optional that holds no reference.
 */
final class Absent extends Optional 
{
	static final Absent INSTANCE = new Absent();

	private Absent() {
	}

	@Override
	public final boolean isPresent() {
		return false;
	}

	@Override
	public final Object get() {
		throw new IllegalStateException("Optional.get() cannot be called on an absent value");
	}

	@Override
	public final String toString() {
		return "Optional.absent()";
	}

	// A deserialized copy is replaced by the shared instance.
	private Object readResolve() {
		return INSTANCE;
	}
}
