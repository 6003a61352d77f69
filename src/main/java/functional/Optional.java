package functional;

import java.io.Serializable;
import java.util.Objects;

/**
 * An immutable object that may contain a non-null reference to another object. Each instance 
 * of this type either contains a non-null reference, or contains nothing (in which case we say 
 * that the reference is "absent"); it is never said to "contain null".
 */
public abstract class Optional implements Serializable
{
	/**
	 * Returns an {@link Optional} instance with no contained reference.
	 */
	public static Optional absent()
	{
		// Every absent value is the same shared instance.
		return Absent.INSTANCE;
	}

	/**
	 * Returns an {@link Optional} instance containing the given non-null reference.
	 *
	 * @param reference
	 *            non-null reference to be contained in the resulting optional
	 */
	public static Optional of(Object reference)
	{
		// A null reference throws NullPointerException instead of creating an empty Optional.
		return new Present(Objects.requireNonNull(reference));
	}

	public abstract boolean isPresent();

	public abstract Object get();
}
