package ics.eaat.property.descriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.dialogs.ListSelectionDialog;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Property whose value is the list of the checked items among a fixed set, chosen in a dialog of
 * check boxes. The table's keys are the items (shown sorted); the value given is the List of checked
 * items and the edit hands back a new ArrayList of the checked items (the same instances).
 * Flags: (readOnly, items, single) — a read-only property has no cell editor; single is false at the
 * only caller and is not used.
 */
public class CheckBoxListPropetryDescriptor extends PropertyDescriptor {

	private boolean readOnly;
	private ArrayList<Object> items;

	/** A check-box list property over the items of the table. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public CheckBoxListPropetryDescriptor(Object id, String displayName, boolean readOnly, Hashtable<?, Boolean> items, boolean single) {
		super(id, displayName);
		this.readOnly = readOnly;
		// Only the keys are copied. The Boolean values of the table are never read.
		this.items = new ArrayList<Object>(items.keySet());
		// The raw cast lets the items sort by natural order. They must be mutually Comparable or
		// the sort throws ClassCastException.
		Collections.sort((List) this.items);
	}

	/** A cell editor opening the check-box dialog, or null when read-only. */
	public CellEditor createPropertyEditor(Composite parent) {
		if (readOnly)
			return null;
		return new DialogCellEditor(parent) {
			protected Object openDialogBox(Control cellEditorWindow) {
				return choose(cellEditorWindow, getValue());
			}
		};
	}

	private ArrayList<Object> choose(Control window, Object value) {
		ListSelectionDialog dialog = new ListSelectionDialog(window.getShell(), items, ArrayContentProvider.getInstance(),
				new LabelProvider(), "Check the items to select:");
		dialog.setTitle(getDisplayName());
		// The current value must be a List, or this cast throws. Its items start checked.
		dialog.setInitialSelections(((List<?>) value).toArray());
		// On cancel the result is null, and DialogCellEditor keeps the old value.
		if (dialog.open() != Window.OK)
			return null;
		// A new mutable list in dialog order, holding the same item instances.
		return new ArrayList<Object>(Arrays.asList(dialog.getResult()));
	}
}
