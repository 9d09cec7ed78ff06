package ics.eaat.abstractmodeller.model;

import java.util.ArrayList;

import org.eclipse.swt.graphics.RGB;

/**
 * A class of the class-level model: attributes, reference slots, visual options and OCL
 * definitions, shown by its instances (IPrmClass) on the canvases.
 */
public class PrmClass extends ModelNode {

	/**
	 * Null means the figure's default colour.
	 */
	private RGB color;
	private String iconRepresentationName;
	private boolean isAbstract;
	/**
	 * A new class has existence 1.0 until setExistence changes it. Values are stored without a
	 * range check.
	 */
	private double existence = 1.0;
	private ArrayList<Attribute> attributes = new ArrayList<Attribute>();
	/**
	 * The ReferenceSlot constructor fills this list, adding each new slot to both end classes. A
	 * class holds a slot here whether it is the parent end or the child end.
	 */
	private ArrayList<ReferenceSlot> referenceSlots = new ArrayList<ReferenceSlot>();
	private ArrayList<PrmClassVisualOption> visualOptions = new ArrayList<PrmClassVisualOption>();
	private ArrayList<OCLFunction> oclFunctions = new ArrayList<OCLFunction>();
	private ArrayList<OCLInvariant> oclInvariants = new ArrayList<OCLInvariant>();

	/**
	 * Creates a class without attributes or slots.
	 */
	public PrmClass(long id, String name) {
		super(id, name);
	}

	/**
	 * Returns the colour of the class figure, or null for the figure's default.
	 */
	public RGB getColor() {
		return color;
	}

	/**
	 * Sets the colour of the class figure.
	 */
	public void setColor(RGB color) {
		this.color = color;
	}

	/**
	 * Returns the name of the icon (or object-mode shape), null or "" when there is none.
	 */
	public String getIconRepresentationName() {
		return iconRepresentationName;
	}

	/**
	 * Sets the name of the icon.
	 */
	public void setIconRepresentationName(String iconRepresentationName) {
		this.iconRepresentationName = iconRepresentationName;
	}

	/**
	 * Tells whether the class is abstract.
	 */
	public boolean isAbstract() {
		return isAbstract;
	}

	/**
	 * Sets whether the class is abstract.
	 */
	public void setAbstract(boolean isAbstract) {
		this.isAbstract = isAbstract;
	}

	/**
	 * Returns the existence probability of instances of this class.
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
	 * Returns the class's own attributes (live list).
	 */
	public ArrayList<Attribute> getAttributes() {
		return attributes;
	}

	/**
	 * Returns every reference slot whose parent or child is this class (live list).
	 */
	public ArrayList<ReferenceSlot> getReferenceSlots() {
		return referenceSlots;
	}

	/**
	 * Returns the visual options of the class (live list).
	 */
	public ArrayList<PrmClassVisualOption> getVisualOptions() {
		return visualOptions;
	}

	/**
	 * Returns the OCL functions defined on the class (live list).
	 */
	public ArrayList<OCLFunction> getOCLFunctions() {
		return oclFunctions;
	}

	/**
	 * Returns the OCL invariants defined on the class (live list).
	 */
	public ArrayList<OCLInvariant> getOCLInvariants() {
		return oclInvariants;
	}

	/**
	 * Answers the rows of the Properties view; null for unknown ids.
	 */
	public Object getPropertyValue(Object id) {
		// Existence and the abstract flag come back boxed as Double and Boolean, so callers cast
		// to those types.
		if ("PrmClassName".equals(id))
			return name;
		if ("DESIGN_RATIONALE".equals(id))
			return designRationale;
		if ("PrmClassExistance".equals(id))
			return Double.valueOf(existence);
		if ("PrmClassAbstract".equals(id))
			return Boolean.valueOf(isAbstract);
		return null;
	}
}
