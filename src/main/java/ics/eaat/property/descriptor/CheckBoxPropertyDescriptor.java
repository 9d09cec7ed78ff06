package ics.eaat.property.descriptor;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Boolean property edited with a check box, applied as soon as it is clicked. Flag: (editable) —
 * a non-editable property has no cell editor. The value is a Boolean.
 */
public class CheckBoxPropertyDescriptor extends PropertyDescriptor {

	private boolean editable;

	/** A Boolean property, with a check box when editable. */
	public CheckBoxPropertyDescriptor(Object id, String displayName, boolean editable) {
		super(id, displayName);
		this.editable = editable;
	}

	/** A check-box cell editor, or null when the property is not editable. */
	public CellEditor createPropertyEditor(Composite parent) {
		return editable ? new CheckBoxCellEditor(parent) : null;
	}

	private static class CheckBoxCellEditor extends CellEditor {
		private Button button;

		CheckBoxCellEditor(Composite parent) {
			super(parent);
		}

		protected Control createControl(Composite parent) {
			button = new Button(parent, SWT.CHECK);
			button.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Marking dirty first makes the click count as a change. Each click is applied
					// at once, with no wait for focus loss.
					markDirty();
					fireApplyEditorValue();
				}
			});
			return button;
		}

		protected Object doGetValue() {
			return Boolean.valueOf(button.getSelection());
		}

		protected void doSetFocus() {
			button.setFocus();
		}

		protected void doSetValue(Object value) {
			// Only a value whose text is "true" (any case) checks the box. Null and any other
			// value clear it.
			button.setSelection(Boolean.parseBoolean(String.valueOf(value)));
		}
	}
}
