package ics.eaat.abstractcanvas.descriptor;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Multi-line text property, edited in a dialog. Flags: (numeric, editable) — numeric values must
 * parse as a number; a non-editable text opens read-only, for reading only. An edit is handed
 * back as a String.
 */
public class TextAreaPropertyDescriptor extends PropertyDescriptor {

	private boolean editable;

	/** A multi-line text property; numeric ones accept only numbers, non-editable ones are shown read-only. */
	public TextAreaPropertyDescriptor(Object id, String displayName, boolean numeric, boolean editable) {
		super(id, displayName);
		this.editable = editable;
		// Uses the same number validator as TextBoxPropertyDescriptor.
		if (numeric)
			setValidator(TextBoxPropertyDescriptor.NUMBER);
	}

	/** A cell editor whose button opens the text in a dialog. */
	public CellEditor createPropertyEditor(Composite parent) {
		CellEditor editor = new DialogCellEditor(parent) {
			protected Object openDialogBox(Control cellEditorWindow) {
				// The dialog starts from the cell editor's current value. A null result tells
				// DialogCellEditor to keep the value.
				return openTextDialog(cellEditorWindow.getShell(), getValue());
			}
		};
		// The validator checks the dialog's result, so a numeric property rejects text that is not
		// a number.
		editor.setValidator(getValidator());
		return editor;
	}

	private String openTextDialog(Shell shell, final Object value) {
		// An array lets the anonymous dialog hand the text back. The text is read in okPressed
		// because the widget is gone once the dialog closes.
		final String[] result = new String[1];
		Dialog dialog = new Dialog(shell) {
			private Text text;

			protected boolean isResizable() {
				return true;
			}

			protected void configureShell(Shell newShell) {
				super.configureShell(newShell);
				newShell.setText(getDisplayName());
			}

			protected Control createDialogArea(Composite parent) {
				Composite area = (Composite) super.createDialogArea(parent);
				text = new Text(area, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | (editable ? 0 : SWT.READ_ONLY));
				// A null value is shown as empty text.
				text.setText(value == null ? "" : value.toString());
				GridData data = new GridData(GridData.FILL_BOTH);
				// A starting size of 400 by 200 pixels; the dialog can be resized.
				data.widthHint = 400;
				data.heightHint = 200;
				text.setLayoutData(data);
				return area;
			}

			protected void okPressed() {
				result[0] = text.getText();
				super.okPressed();
			}
		};
		// Cancelling, or closing a non-editable text, gives null, so the property is left
		// unchanged.
		return dialog.open() == Window.OK && editable ? result[0] : null;
	}
}
