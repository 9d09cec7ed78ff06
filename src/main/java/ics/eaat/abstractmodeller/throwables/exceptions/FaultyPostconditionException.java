package ics.eaat.abstractmodeller.throwables.exceptions;

/**
 * Thrown when a model operation could not establish the state it promises.
 */
public class FaultyPostconditionException extends Exception {

	/**
	 * A checked exception, so callers must catch or declare it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the exception with a message describing the broken postcondition.
	 */
	public FaultyPostconditionException(String message) {
		super(message);
	}
}
