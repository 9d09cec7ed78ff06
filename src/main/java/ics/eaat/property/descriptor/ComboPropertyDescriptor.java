package ics.eaat.property.descriptor;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;

/**
 * Property chosen from a list of labels; its value is the Integer index of the label.
 */
public class ComboPropertyDescriptor extends ComboBoxPropertyDescriptor {

	/** A property whose values are the indexes of labels. */
	public ComboPropertyDescriptor(Object id, String displayName, String[] labels) {
		// The Integer value is an index into this labels array, in the given order.
		super(id, displayName, labels);
	}
}
