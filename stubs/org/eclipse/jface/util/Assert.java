/*
 * Stand-in for org.eclipse.jface.util.Assert, a class that GEF 3.2 calls and today's platform no
 * longer has. Only the members GEF calls are here.
 */
package org.eclipse.jface.util;

/**
 * Checks arguments and states for GEF; a failed check throws an {@link IllegalStateException}.
 */
public final class Assert {

	/**
	 * No instances.
	 */
	private Assert() {
	}

	/**
	 * Fails if the object is null.
	 *
	 * @param object the object that must not be null
	 */
	public static void isNotNull(Object object) {
		isNotNull(object, "");
	}

	/**
	 * Fails with the message if the object is null.
	 *
	 * @param object the object that must not be null
	 * @param message what the failure says
	 */
	public static void isNotNull(Object object, String message) {
		// Unlike JFace, which throws its own AssertionFailedException; isTrue does likewise.
		if (object == null)
			throw new IllegalStateException("null argument: " + message);
	}

	/**
	 * Fails if the expression is false.
	 *
	 * @param expression the condition that must hold
	 * @return true
	 */
	public static boolean isTrue(boolean expression) {
		return isTrue(expression, "");
	}

	/**
	 * Fails with the message if the expression is false.
	 *
	 * @param expression the condition that must hold
	 * @param message what the failure says
	 * @return true
	 */
	public static boolean isTrue(boolean expression, String message) {
		if (!expression)
			throw new IllegalStateException("assertion failed: " + message);
		return true;
	}
}
