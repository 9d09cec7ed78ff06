package ics.eaat.concretemodeller.model;

import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractnode.node.Node;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * The value of an Attribute in one IPrmClass: its evidence, null until set. Ordered by name.
 */
public class IPrmAttribute extends Node implements Comparable<IPrmAttribute>, IPropertySource {

	/** Attribute property ids; the class prefixes them to the attribute name. */
	static final String[] IDS = { "Evidence", "Type", "Derived", "POCL Statement" };

	/**
	 * Colours used only while evidence is set. With no evidence, both calculated colours are null.
	 */
	private static final RGB EVIDENCE_BACKGROUND = new RGB(200, 240, 200);
	private static final RGB EVIDENCE_FOREGROUND = new RGB(0, 0, 0);

	private IPrmClass parent;
	private Attribute attribute;
	/**
	 * Package visible because the root writes it. setPropertyValue here goes through parent.prm
	 * and never assigns it directly.
	 */
	String evidence;

	IPrmAttribute(IPrmClass parent, Attribute attribute) {
		this.parent = parent;
		this.attribute = attribute;
	}

	/**
	 * Returns the name of the attribute.
	 */
	public String getName() {
		return attribute.getName();
	}

	/**
	 * Returns the name, as the Visible Attributes property and its dialog show it.
	 */
	public String toString() {
		return getName();
	}

	/**
	 * Returns the class-level attribute.
	 */
	public Attribute getAttribute() {
		return attribute;
	}

	/**
	 * Returns the object this attribute belongs to.
	 */
	public IPrmClass getParentIPrmClass() {
		return parent;
	}

	/**
	 * Returns the evidence (the value), or null when none is set.
	 */
	public String getEvidence() {
		return evidence;
	}

	/**
	 * Returns light green when evidence is set, else null (transparent).
	 */
	public RGB getCalculatedBackground() {
		return evidence == null ? null : EVIDENCE_BACKGROUND;
	}

	/**
	 * Returns black when evidence is set, else null (the figure's default).
	 */
	public RGB getCalculatedForeground() {
		return evidence == null ? null : EVIDENCE_FOREGROUND;
	}

	/**
	 * Orders attributes by name.
	 */
	public int compareTo(IPrmAttribute other) {
		// Compares names only, so equal-named attributes of different objects compare as equal.
		return getName().compareTo(other.getName());
	}

	/**
	 * Returns this attribute.
	 */
	public Object getEditableValue() {
		return this;
	}

	/**
	 * Returns the evidence row (editable) and the type, derived and statement rows.
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// Only the first row is a TextPropertyDescriptor, so evidence is the only cell the sheet
		// lets the user edit. The order must match the IDS indices. IDS[3] is shown with the label
		// "Statement".
		return new IPropertyDescriptor[] { new TextPropertyDescriptor(IDS[0], "Evidence"), new PropertyDescriptor(IDS[1], "Type"),
				new PropertyDescriptor(IDS[2], "Derived"), new PropertyDescriptor(IDS[3], "Statement") };
	}

	/**
	 * Answers "Evidence" ("" when none), "Type", "Derived" and "POCL Statement".
	 */
	public Object getPropertyValue(Object id) {
		if (IDS[0].equals(id))
			return evidence == null ? "" : evidence;
		if (IDS[1].equals(id))
			return attribute.getPOCLType();
		if (IDS[2].equals(id))
			return Boolean.toString(attribute.isPoclDerived());
		if (IDS[3].equals(id))
			return attribute.getPOCLStatement();
		return null;
	}

	/**
	 * Sets the evidence through the root ("" clears it); other ids are read only.
	 */
	public void setPropertyValue(Object id, Object value) {
		// The value must be non-null, since toString() is called on it. Ids other than IDS[0] are
		// ignored.
		if (IDS[0].equals(id))
			parent.prm.setEvidence(this, value.toString());
	}

	/**
	 * Always false: no value has a default.
	 */
	public boolean isPropertySet(Object id) {
		// Returning false keeps the sheet from offering a reset.
		return false;
	}

	/**
	 * Does nothing: no value has a default.
	 */
	public void resetPropertyValue(Object id) {
	}
}
