package ics.eaat.property.descriptor;

/**
 * The multi-line text property of ics.eaat.abstractcanvas.descriptor under this package's name.
 * Flags: (numeric, editable).
 */
public class TextAreaPropertyDescriptor extends ics.eaat.abstractcanvas.descriptor.TextAreaPropertyDescriptor {

	/** A multi-line text property; numeric ones accept only numbers, non-editable ones are shown read-only. */
	public TextAreaPropertyDescriptor(Object id, String displayName, boolean numeric, boolean editable) {
		// Only hands the arguments on. All behaviour is in the superclass of the same simple name.
		super(id, displayName, numeric, editable);
	}
}
