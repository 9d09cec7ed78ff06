package ics.eaat.abstractmodeller.model;

/**
 * An OCL invariant defined on a PrmClass: a name and its expression.
 */
public class OCLInvariant {

	private String name;
	private String expression;
	/**
	 * Stays "" until the Properties view edits it, since setPropertyValue is the only way to
	 * change it.
	 */
	private String designRationale = "";

	/**
	 * Creates an invariant with the given name and OCL expression.
	 */
	public OCLInvariant(String name, String expression) {
		this.name = name;
		this.expression = expression;
	}

	/**
	 * Answers the name and design rationale rows of the Properties view; null for other ids.
	 */
	public Object getPropertyValue(Object id) {
		if ("INVARIANT_PROPERTY_NAME".equals(id))
			return name;
		if ("DESIGN_RATIONALE".equals(id))
			return designRationale;
		return null;
	}

	/**
	 * Takes an edit of the name or design rationale; other ids are ignored.
	 */
	public void setPropertyValue(Object id, Object value) {
		// The value is cast to String, so edits of these two ids must pass a String or null, or a
		// ClassCastException follows.
		if ("INVARIANT_PROPERTY_NAME".equals(id))
			name = (String) value;
		else if ("DESIGN_RATIONALE".equals(id))
			designRationale = (String) value;
	}
}
