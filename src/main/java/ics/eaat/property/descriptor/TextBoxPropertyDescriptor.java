package ics.eaat.property.descriptor;

/**
 * The one-line text property of ics.eaat.abstractcanvas.descriptor under this package's name.
 * Flags: (numeric[, editable]).
 */
public class TextBoxPropertyDescriptor extends ics.eaat.abstractcanvas.descriptor.TextBoxPropertyDescriptor {

	/** An editable text property; numeric ones accept only numbers. */
	public TextBoxPropertyDescriptor(Object id, String displayName, boolean numeric) {
		// Editability is left to the three-argument superclass constructor.
		super(id, displayName, numeric);
	}

	/** A text property; numeric ones accept only numbers, non-editable ones are only shown. */
	public TextBoxPropertyDescriptor(Object id, String displayName, boolean numeric, boolean editable) {
		// Same flags, passed unchanged to the superclass.
		super(id, displayName, numeric, editable);
	}
}
