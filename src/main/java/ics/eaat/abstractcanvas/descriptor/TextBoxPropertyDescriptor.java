package ics.eaat.abstractcanvas.descriptor;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * One-line text property. Flags: (numeric[, editable]) — numeric values must parse as a number;
 * a non-editable property has no cell editor. The value is shown as text and handed back as a
 * String.
 */
public class TextBoxPropertyDescriptor extends PropertyDescriptor {

	private boolean editable;

	/** An editable text property; numeric ones accept only numbers. */
	public TextBoxPropertyDescriptor(Object id, String displayName, boolean numeric) {
		this(id, displayName, numeric, true);
	}

	/** A text property; numeric ones accept only numbers, non-editable ones are only shown. */
	public TextBoxPropertyDescriptor(Object id, String displayName, boolean numeric, boolean editable) {
		super(id, displayName);
		this.editable = editable;
		if (numeric)
			setValidator(NUMBER);
	}

	/** A text cell editor, or null when the property is not editable. */
	public CellEditor createPropertyEditor(Composite parent) {
		// With no cell editor, the Properties view shows the value but does not edit it.
		if (!editable)
			return null;
		CellEditor editor = new TextCellEditor(parent) {
			protected void doSetValue(Object value) {
				// TextCellEditor only takes Strings, so other values are shown through toString
				// and null becomes "".
				super.doSetValue(value == null ? "" : value.toString());
			}
		};
		editor.setValidator(getValidator());
		return editor;
	}

	/** Accepts text that parses as a number. */
	static final ICellEditorValidator NUMBER = new ICellEditorValidator() {
		public String isValid(Object value) {
			try {
				// Surrounding spaces are trimmed, so " 12 " passes. Double.parseDouble also
				// accepts "1e3" and "NaN".
				Double.parseDouble(value.toString().trim());
				return null;
			} catch (NumberFormatException e) {
				// The cell editor shows this text as its error message.
				return "Not a number: " + value;
			}
		}
	};
}
