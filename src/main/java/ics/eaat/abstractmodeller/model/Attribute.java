package ics.eaat.abstractmodeller.model;

/**
 * An attribute of a PrmClass, typed by a POCL type name and possibly derived by a POCL
 * statement; its name is unique within its class.
 */
public class Attribute extends ModelNode {

	/**
	 * Set only in the constructor; no setter changes it.
	 */
	private String poclType;
	private boolean poclDerived;
	/**
	 * Starts as "", so an attribute without a statement reports "" rather than null.
	 */
	private String poclStatement = "";

	/**
	 * Creates an attribute with the given id, name and POCL type.
	 */
	public Attribute(long id, String name, String poclType) {
		super(id, name);
		this.poclType = poclType;
	}

	/**
	 * Tells whether the value is derived by a POCL statement.
	 */
	public boolean isPoclDerived() {
		return poclDerived;
	}

	/**
	 * Sets whether the value is derived.
	 */
	public void setPoclDerived(boolean poclDerived) {
		this.poclDerived = poclDerived;
	}

	/**
	 * Returns the POCL type name.
	 */
	public String getPOCLType() {
		return poclType;
	}

	/**
	 * Returns the POCL statement deriving the value ("" when none).
	 */
	public String getPOCLStatement() {
		return poclStatement;
	}

	/**
	 * Sets the POCL statement deriving the value.
	 */
	public void setPOCLStatement(String poclStatement) {
		this.poclStatement = poclStatement;
	}

	/**
	 * Answers the ids the Properties view's adapter leaves to the attribute; it answers all four
	 * rows itself, so there are none: null.
	 */
	public Object getPropertyValue(Object id) {
		return null;
	}
}
