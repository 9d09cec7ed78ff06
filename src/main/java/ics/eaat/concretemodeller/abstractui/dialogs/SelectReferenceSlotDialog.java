/*
 * Shows a modal pick-list of the reference slots that can link a source class to a target class,
 * and records which one the user chose. The constructor keeps the candidate slot/availability
 * tuples and puts the dialog on a fresh application-modal shell. createDialogArea builds a
 * one-column table whose ViewContentProvider shows only the tuples marked AVAILABLE. Picking a row
 * stores its slot, sets finish and close, and closes the dialog at once; okPressed does the same
 * through the standard OK path. A drag on the table, or the "Change Direction" button that appears
 * only when an available self-reference exists, swaps source and target and reloads the options.
 * The getters expose the outcome after the dialog ends.
 */
package ics.eaat.concretemodeller.abstractui.dialogs;

import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.utilities.BiTuple;
import ics.eaat.concretemodeller.model.IPrmClass;
import ics.eaat.concretemodeller.model.IPrmClass.ConnectionAvailability;

import java.util.ArrayList;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DragDetectEvent;
import org.eclipse.swt.events.DragDetectListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class SelectReferenceSlotDialog extends Dialog {

	private IPrmClass source;
	private IPrmClass target;
	/**
	 * Each tuple pairs a slot with its availability. changeDirections replaces the whole list, and
	 * the content provider reads this field again on every refresh.
	 */
	private ArrayList<BiTuple<ReferenceSlot, ConnectionAvailability>> options;
	/**
	 * Becomes true only when an AVAILABLE slot has been chosen, by selection or by OK.
	 */
	private boolean finish;
	/**
	 * Set by every close() call as well as by a selection, so it can be true while finish stays
	 * false.
	 */
	private boolean close;
	private ReferenceSlot reference;
	final Display display;
	/**
	 * Flips on each swap, so two swaps bring it back to false.
	 */
	private boolean directionChanged;
	private Button btnSwitch;
	private Composite topComposite;
	private TableViewer tableViewer;
	private Table table;
	private TableColumn sourceNameCol;
	private TableColumn targetNameCol;
	/**
	 * Worked out once in the constructor and read only by createButtonsForButtonBar to decide
	 * whether the switch button exists.
	 */
	private boolean isSelfReference = false;

	public SelectReferenceSlotDialog(Shell parent, IPrmClass source, IPrmClass target,
			ArrayList<BiTuple<ReferenceSlot, ConnectionAvailability>> options) {
		// The dialog's parent is a new APPLICATION_MODAL child of the caller's shell rather than
		// the caller's shell itself; close() disposes it.
		super(new Shell(parent, SWT.APPLICATION_MODAL));
		this.source = source;
		this.target = target;
		this.options = options;
		// The flag becomes true if at least one tuple is both a self-reference and AVAILABLE;
		// later tuples never reset it.
		for (BiTuple<ReferenceSlot, ConnectionAvailability> tuple : options) {
			if (tuple.firstParameter.isSelfReference()
					&& tuple.secondParameter == ConnectionAvailability.AVAILABLE) {
				isSelfReference = true;
			}
		}
		// Taken from the caller's shell, not from the shell created above.
		display = parent.getDisplay();
	}

	@Override
	protected void setShellStyle(int newShellStyle) {

		// Ignores the requested bits and passes only SWT.APPLICATION_MODAL, so no trim or resize
		// flags reach the shell.
		super.setShellStyle(SWT.APPLICATION_MODAL);
	}

	@Override
	protected void configureShell(Shell newShell) {

		super.configureShell(newShell);

	}

	protected Point getInitialLocation(Point initialSize) {
		// The dialog opens with its top-left corner at the mouse pointer.
		return getShell().getDisplay().getCursorLocation();
	}

	protected Control createDialogArea(Composite parent) {

		tableViewer = new TableViewer(parent, SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER
				| SWT.FULL_SELECTION);

		tableViewer.setContentProvider(new ViewContentProvider());

		// The raw options list is the input, but getElements filters it, so unavailable slots
		// never become rows.
		tableViewer.setInput(options);

		table = tableViewer.getTable();
		table.setBackground(ColorConstants.menuBackground);

		// The cast relies on the parent having a GridLayout; zeroing the bottom margin, the width
		// margin and the spacing lets the table sit flush against the dialog edges.
		GridLayout layout = (GridLayout) parent.getLayout();

		layout.marginBottom = 0;
		layout.marginWidth = 0;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;

		TableViewerColumn ViewerSourceColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		sourceNameCol = ViewerSourceColumn.getColumn();
		sourceNameCol.setWidth(400);

		sourceNameCol.setText(source.getName());
		sourceNameCol.setMoveable(false);

		// Any drag gesture on the table swaps direction, whether or not a self-reference was
		// found.
		table.addDragDetectListener(new DragDetectListener() {

			@Override
			public void dragDetected(DragDetectEvent e) {
				System.out.println("changeDir");
				changeDirections();
			}
		});

		ViewerSourceColumn.setLabelProvider(new ColumnLabelProvider() {

			@Override
			public String getText(Object element) {

				BiTuple<ReferenceSlot, ConnectionAvailability> tuple = (BiTuple<ReferenceSlot, ConnectionAvailability>) element;
				ReferenceSlot referenceSlot = tuple.firstParameter;
				// Reads the current source and target fields, so the text follows a swap. For
				// example, source "A", target "B" and labels "up"/"down" give "A : up - down : B".
				return source.getName() + " : " + referenceSlot.getChildToParentLabel()
						+ " - " + referenceSlot.getParentToChildLabel() + " : " + target.getName();
			}

			public Color getBackground(Object element) {
				return ColorConstants.menuBackground;
			}
		});

		// A single selection commits the choice; no OK press is needed.
		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {

				IStructuredSelection selection = (IStructuredSelection) event.getSelection();

				Object obj = selection.getFirstElement();

				// The instanceof test already rules out null.
				if (obj != null && obj instanceof BiTuple) {

					BiTuple<ReferenceSlot, ConnectionAvailability> tuple = (BiTuple<ReferenceSlot, ConnectionAvailability>) obj;

					if (tuple.secondParameter == ConnectionAvailability.AVAILABLE) {
						reference = tuple.firstParameter;
						finish = true;
						close = true;
						close();
					}
				}
			}
		});
		tableViewer.refresh();
		// Returns the given parent, not a new composite.
		return parent;
	}

	@Override
	protected Control createButtonBar(Composite parent) {

		Control control = super.createButtonBar(parent);
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_CENTER);

		control.setLayoutData(data);

		// Losing focus on the button bar closes the dialog without a choice, which leaves finish
		// false.
		control.addFocusListener(new FocusListener() {

			@Override
			public void focusLost(FocusEvent e) {
				close();

			}

			@Override
			public void focusGained(FocusEvent e) {

			}
		});

		return control;
	}

	/**
	 * Does not call super, so no OK or Cancel buttons are made. The bar holds only the switch
	 * button (id 12), and is empty when no available self-reference exists.
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		if (isSelfReference) {
			btnSwitch = createButton(parent, 12, "Change Direction",
					false);

			btnSwitch.addSelectionListener(new SelectionListener() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					changeDirections();
				}

				@Override
				public void widgetDefaultSelected(SelectionEvent e) {
				}
			});
		}
	}

	@Override
	public boolean close() {
		// The flag is set before super.close(), so it is true even if the close is refused.
		close = true;
		boolean closed = super.close();
		// The shell made in the constructor as the dialog's parent goes with the dialog.
		getParentShell().dispose();
		return closed;
	}

	private void changeDirections() {

		IPrmClass temp = source;

		source = target;
		target = temp;

		directionChanged = !directionChanged;

		// Options come fresh from the new source toward the new target; isSelfReference is not
		// recomputed.
		options = source.getPotentialReferenceSlots(target);
		tableViewer.setInput(options);

		tableViewer.refresh();
	}

	public boolean isDirectionChanged() {
		return directionChanged;
	}

	public boolean isFinished() {
		return finish;
	}

	public boolean isClosed() {
		return close;
	}

	public ReferenceSlot getSelectedReferenceSlot() {
		return reference;
	}

	@Override
	protected void okPressed() {

		// Stays false unless the selected row is AVAILABLE, which decides whether the error box is
		// shown.
		boolean ok = false;

		IStructuredSelection selection = (IStructuredSelection) tableViewer.getSelection();

		Object obj = selection.getFirstElement();

		if (obj != null && obj instanceof BiTuple) {

			BiTuple<ReferenceSlot, ConnectionAvailability> tuple = (BiTuple<ReferenceSlot, ConnectionAvailability>) obj;

			if (tuple.secondParameter == ConnectionAvailability.AVAILABLE) {
				reference = tuple.firstParameter;
				finish = true;
				close = true;
				ok = true;
				super.okPressed();
			}

		}

		if (!ok) {
			// Reached when nothing is selected or the row is unavailable; the dialog stays open.
			MessageDialog.openError(getShell(), "Connection Type", "Invalid Connection Type");
		}
	}

	class ViewContentProvider implements IStructuredContentProvider {

		@Override
		public void inputChanged(Viewer v, Object oldInput, Object newInput) {
		}

		@Override
		public void dispose() {
		}

		@Override
		public Object[] getElements(Object parent) {

			ArrayList<BiTuple<ReferenceSlot, ConnectionAvailability>> available = new ArrayList<BiTuple<ReferenceSlot, ConnectionAvailability>>();

			// Filters the outer options field rather than the parent argument; both are the same
			// list, because every setInput call passes options.
			for (BiTuple<ReferenceSlot, ConnectionAvailability> tuple : options) {
				if (tuple.secondParameter == ConnectionAvailability.AVAILABLE) {
					available.add(tuple);
				}
			}

			return available.toArray();
		}
	}
}
