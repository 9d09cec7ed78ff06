package ics.eaat.concretemodeller.abstractui.test;

import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.concretemodeller.abstractui.application.MetaTemplateView;
import ics.eaat.concretemodeller.abstractui.command.AddNewViewCommand;
import ics.eaat.concretemodeller.abstractui.editor.DefaultEditor;
import ics.eaat.concretemodeller.abstractui.editor.NodeCreationFactory;
import ics.eaat.concretemodeller.controller.Controller;
import ics.eaat.concretemodeller.model.IPrm;
import ics.eaat.concretemodeller.model.ITemplateComponent;

import java.util.List;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.dnd.TemplateTransfer;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * What the workbench tests share: the controller, the model, the shared command stack, and
 * canvases opened and filled the way the program does it.
 */
public class Workbench {

	/**
	 * @return the application's controller
	 */
	public static Controller controller() {
		return Controller.getIntance(PlatformUI.getWorkbench());
	}

	/**
	 * @return the model root
	 */
	public static IPrm model() {
		return controller().getControllerAccess();
	}

	/**
	 * @return the application-wide command stack
	 */
	public static CommandStack stack() {
		return controller().getEditingDomain().getCommandStack();
	}

	/**
	 * @return the active workbench page
	 */
	public static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	/**
	 * Opens a new view through the New View command and returns its canvas.
	 *
	 * @return the new canvas
	 */
	public static DefaultEditor newView() {
		controller().getEditingDomain().executeCommand(new AddNewViewCommand());
		// Events are drained so that the opened canvas is the active editor before it is read.
		flush();
		return (DefaultEditor) page().getActiveEditor();
	}

	/**
	 * Closes every canvas, deletes every object from the model and empties the command stack, so
	 * a test starts from a clean window and an empty model.
	 */
	public static void reset() {
		// Canvases close before the deletions, so no canvas reacts to them.
		page().closeAllEditors(false);
		// The list is copied because each deletion changes the model's component list.
		for (ITemplateComponent component : new java.util.ArrayList<ITemplateComponent>(model().getComponents()))
			model().deleteTemplateComponent(component);
		// The stack is emptied last, which also drops anything the deletions recorded, so no test
		// can undo into an earlier one.
		stack().flush();
		flush();
	}

	/**
	 * @param name a class name of the loaded model
	 * @return that class
	 */
	public static PrmClass prmClass(String name) {
		for (PrmClass prmClass : model().getPossibleIPrmsToCreate())
			if (prmClass.getName().equals(name))
				return prmClass;
		// An unknown name throws rather than returning null.
		throw new IllegalArgumentException(name);
	}

	/**
	 * @param label a slot label of the loaded model
	 * @return that slot
	 */
	public static ReferenceSlot slot(String label) {
		// The first slot with the label wins, searched class by class.
		for (PrmClass prmClass : model().getPossibleIPrmsToCreate())
			for (ReferenceSlot slot : prmClass.getReferenceSlots())
				if (slot.getLabel().equals(label))
					return slot;
		throw new IllegalArgumentException(label);
	}

	/**
	 * Drops model elements on the canvas as the drop listener does: a create request whose
	 * factory holds the dropped list, answered by the canvas part and run on the stack.
	 *
	 * @param editor the canvas
	 * @param items the dropped elements, all of one class
	 * @param x the drop location
	 * @param y the drop location
	 * @return the command that ran, or null when the canvas gave none
	 */
	public static Command drop(DefaultEditor editor, List<?> items, int x, int y) {
		NodeCreationFactory factory = new NodeCreationFactory();
		factory.setTemplateObject((List) items);
		CreateRequest request = new CreateRequest();
		request.setFactory(factory);
		request.setLocation(new Point(x, y));
		// The root content part answers, as it does for a drop on the empty canvas. A null command
		// leaves the stack untouched.
		Command command = viewer(editor).getContents().getCommand(request);
		if (command != null)
			stack().execute(command);
		flush();
		return command;
	}

	/**
	 * Starts a drag of the model's first meta template in the Meta Templates view.
	 *
	 * @return the drag payload that the canvas's drop listener takes
	 */
	public static List<?> dragMetaTemplate() throws PartInitException {
		StructuredViewer list = (StructuredViewer) page().showView(MetaTemplateView.ID).getSite().getSelectionProvider();
		list.setSelection(new StructuredSelection(model().getMetaTemplates().get(0)));
		((DragSource) list.getControl().getData(DND.DRAG_SOURCE_KEY)).getDragListeners()[0].dragStart(null);
		return (List<?>) TemplateTransfer.getInstance().getTemplate();
	}

	/**
	 * @param editor the canvas
	 * @param model a model shown on it
	 * @return the edit part the viewer holds for the model, or null
	 */
	public static EditPart part(DefaultEditor editor, Object model) {
		// The registry is keyed by the model object; a model not shown on the canvas gives null.
		return (EditPart) viewer(editor).getEditPartRegistry().get(model);
	}

	/**
	 * @param editor a canvas
	 * @return its graphical viewer
	 */
	public static GraphicalViewer viewer(DefaultEditor editor) {
		return (GraphicalViewer) editor.getAdapter(GraphicalViewer.class);
	}

	/**
	 * Runs the pending UI events.
	 */
	public static void flush() {
		// This must run on the UI thread, where getCurrent() is not null.
		Display display = Display.getCurrent();
		// readAndDispatch returns false once the queue is empty, so the loop ends without
		// sleeping.
		while (display.readAndDispatch())
			;
	}
}
