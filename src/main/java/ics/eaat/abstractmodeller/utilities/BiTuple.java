package ics.eaat.abstractmodeller.utilities;

/**
 * An immutable pair of two values.
 */
public class BiTuple<A, B> {

	/**
	 * The fields are final, but the values they refer to can still change. Either value may be
	 * null.
	 */
	public final A firstParameter;
	public final B secondParameter;

	/**
	 * Creates the pair (first, second).
	 */
	public BiTuple(A first, B second) {
		firstParameter = first;
		secondParameter = second;
	}
}
