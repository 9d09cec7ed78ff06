package ics.eaat.concretemodeller.abstractui.application;

import ics.eaat.concretemodeller.controller.Controller;

import java.util.List;

import org.eclipse.gef.dnd.TemplateTransfer;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * Stand-in for the source of meta templates, the class-level modeller, which is not part of this
 * plug-in: lists the model's meta templates by name; one dragged onto a canvas is dropped there as
 * a one-element list, which the canvas instantiates.
 */
public class MetaTemplateView extends ViewPart {

	/** The view id, as declared in plugin.xml. */
	public static final String ID = "ics.eaat.concretemodeller.abstractui.application.MetaTemplateView";

	private ListViewer viewer;

	/**
	 * Creates the list and its drag source.
	 *
	 * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createPartControl(Composite parent) {
		// Single selection means a drag carries at most one meta template.
		viewer = new ListViewer(parent, SWT.SINGLE | SWT.V_SCROLL);
		// The list shows the input elements as given. With no label provider set, each row shows
		// the element's toString.
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		viewer.setInput(Controller.getIntance(getSite().getWorkbenchWindow().getWorkbench()).getControllerAccess().getMetaTemplates());
		// Publishing the selection lets the Properties view show the selected meta template.
		getSite().setSelectionProvider(viewer);
		// Only a copy is offered, so a dropped meta template stays in the list.
		viewer.addDragSupport(DND.DROP_COPY, new Transfer[] { TemplateTransfer.getInstance() }, new DragSourceAdapter() {

			// The template is set when the drag starts, because the canvas builds its create
			// request before the drop delivers the data.
			public void dragStart(DragSourceEvent event) {
				TemplateTransfer.getInstance().setTemplate(getTemplate());
			}

			public void dragSetData(DragSourceEvent event) {
				// This is the same list again, for drop targets that read the transfer data
				// itself.
				event.data = getTemplate();
			}
		});
	}

	/**
	 * Returns the drag payload.
	 *
	 * @return the selected meta template in a list, or an empty list
	 */
	private List<?> getTemplate() {
		// With nothing selected, the drag carries an empty list.
		return ((IStructuredSelection) viewer.getSelection()).toList();
	}

	/**
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	public void setFocus() {
		viewer.getControl().setFocus();
	}
}
