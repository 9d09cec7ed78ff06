package ics.eaat.abstractmodeller.model;

import java.util.ArrayList;

/**
 * A class-level reference from a parent PrmClass to a child PrmClass, with role labels,
 * multiplicities and, for a derived slot, the path of slots it follows.
 */
public class ReferenceSlot {

	/**
	 * How many objects may be at the far end of a slot.
	 */
	public enum Multiplicity {
		/**
		 * The string is what getNumberFormatOfMultiplicity returns. For example, ZERO_OR_MORE
		 * gives "0..*".
		 */
		ZERO_OR_ONE("0..1"), ONE("1"), ZERO_OR_MORE("0..*"), ONE_OR_MORE("1..*");

		private final String numberFormat;

		private Multiplicity(String numberFormat) {
			this.numberFormat = numberFormat;
		}

		/**
		 * Tells whether more than one object is allowed.
		 */
		public boolean isMany() {
			// Only the two unbounded kinds count as many. ZERO_OR_ONE and ONE count as single.
			return this == ZERO_OR_MORE || this == ONE_OR_MORE;
		}
	}

	private long id;
	private String label;
	private String parentToChildLabel = "";
	private String childToParentLabel = "";
	private String designRationale = "";
	private PrmClass parentClass;
	private PrmClass childClass;
	/**
	 * A new slot lets one parent have any number of children (0..*) and one child at most one
	 * parent (0..1).
	 */
	private Multiplicity parentToChildMultiplicity = Multiplicity.ZERO_OR_MORE;
	private Multiplicity childToParentMultiplicity = Multiplicity.ZERO_OR_ONE;
	/**
	 * An empty path marks a plain slot. isDerived and the PROPERTY_DERIVED row both read whether
	 * this list is empty.
	 */
	private ArrayList<ReferenceSlot> derivationPath = new ArrayList<ReferenceSlot>();
	private boolean containment;
	private boolean unique;
	private boolean ordered;
	/**
	 * Starts at 1.0 and is stored without a range check.
	 */
	private double existence = 1.0;

	/**
	 * Creates a slot and adds it to the reference slots of both end classes (once for a self
	 * reference).
	 */
	public ReferenceSlot(long id, String label, PrmClass parentClass, PrmClass childClass) {
		this.id = id;
		this.label = label;
		this.parentClass = parentClass;
		this.childClass = childClass;
		// The constructor registers the slot with its end classes, so callers must not add it
		// again. Building two slots for the same pair leaves two entries. A null parent or child
		// class throws NullPointerException here or on the next line.
		parentClass.getReferenceSlots().add(this);
		// This is an identity comparison, so a self reference is added only once to its class.
		if (childClass != parentClass)
			childClass.getReferenceSlots().add(this);
	}

	/**
	 * Returns the number form of a multiplicity, e.g. "0..*".
	 */
	public static String getNumberFormatOfMultiplicity(Multiplicity multiplicity) {
		// A null multiplicity throws NullPointerException.
		return multiplicity.numberFormat;
	}

	/**
	 * Returns the label (name) of the slot.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Returns the role of the child end.
	 */
	public String getParentToChildLabel() {
		return parentToChildLabel;
	}

	/**
	 * Sets the role of the child end.
	 */
	public void setParentToChildLabel(String parentToChildLabel) {
		this.parentToChildLabel = parentToChildLabel;
	}

	/**
	 * Returns the role of the parent end.
	 */
	public String getChildToParentLabel() {
		return childToParentLabel;
	}

	/**
	 * Sets the role of the parent end.
	 */
	public void setChildToParentLabel(String childToParentLabel) {
		this.childToParentLabel = childToParentLabel;
	}

	/**
	 * Returns the class at the parent end.
	 */
	public PrmClass getParentClass() {
		return parentClass;
	}

	/**
	 * Returns the class at the child end.
	 */
	public PrmClass getChildClass() {
		return childClass;
	}

	/**
	 * Tells whether the slot links a class to itself.
	 */
	public boolean isSelfReference() {
		// Uses the same identity test as the constructor's single registration.
		return parentClass == childClass;
	}

	/**
	 * Returns how many children one parent may have through the slot.
	 */
	public Multiplicity getParentToChildMultiplicity() {
		return parentToChildMultiplicity;
	}

	/**
	 * Sets how many children one parent may have through the slot.
	 */
	public void setParentToChildMultiplicity(Multiplicity multiplicity) {
		parentToChildMultiplicity = multiplicity;
	}

	/**
	 * Returns how many parents one child may have through the slot.
	 */
	public Multiplicity getChildToParentMultiplicity() {
		return childToParentMultiplicity;
	}

	/**
	 * Sets how many parents one child may have through the slot.
	 */
	public void setChildToParentMultiplicity(Multiplicity multiplicity) {
		childToParentMultiplicity = multiplicity;
	}

	/**
	 * Returns the slots a derived slot follows, in order, each from its parent end to its
	 * child end (live list; empty when the slot is not derived).
	 */
	public ArrayList<ReferenceSlot> getDerivationPath() {
		return derivationPath;
	}

	/**
	 * Tells whether the slot is derived from a path of other slots.
	 */
	public boolean isDerived() {
		return !derivationPath.isEmpty();
	}

	/**
	 * Sets whether the parent contains its children.
	 */
	public void setContainment(boolean containment) {
		this.containment = containment;
	}

	/**
	 * Sets whether the children of a parent are unique.
	 */
	public void setUnique(boolean unique) {
		this.unique = unique;
	}

	/**
	 * Sets whether the children of a parent are ordered.
	 */
	public void setOrdered(boolean ordered) {
		this.ordered = ordered;
	}

	/**
	 * Returns the existence probability of references of this slot.
	 */
	public double getExistence() {
		return existence;
	}

	/**
	 * Sets the existence probability.
	 */
	public void setExistence(double existence) {
		this.existence = existence;
	}

	/**
	 * Sets the design rationale.
	 */
	public void setDesignRationale(String designRationale) {
		this.designRationale = designRationale;
	}

	/**
	 * Answers the rows of the Properties view (multiplicities as Multiplicity); null for
	 * unknown ids.
	 */
	public Object getPropertyValue(Object id) {
		// Multiplicities come back as enum values, and flags and existence come back boxed. The
		// derived flag is computed from the path, not stored.
		if ("label".equals(id))
			return label;
		if ("DESIGN_RATIONALE".equals(id))
			return designRationale;
		if ("Existance".equals(id))
			return Double.valueOf(existence);
		if ("ptcMuliplicity".equals(id))
			return parentToChildMultiplicity;
		if ("ctpMuliplicity".equals(id))
			return childToParentMultiplicity;
		if ("ptclabel".equals(id))
			return parentToChildLabel;
		if ("ctplabel".equals(id))
			return childToParentLabel;
		if ("PROPERTY_DERIVED".equals(id))
			return Boolean.valueOf(isDerived());
		if ("PROPERTY_CONTAINMENT".equals(id))
			return Boolean.valueOf(containment);
		if ("PROPERTY_UNIQUE".equals(id))
			return Boolean.valueOf(unique);
		if ("PROPERTY_ORDER".equals(id))
			return Boolean.valueOf(ordered);
		return null;
	}

	/**
	 * Returns the label, so lists of slots read as lists of labels.
	 */
	public String toString() {
		// A null label gives null here.
		return label;
	}
}
