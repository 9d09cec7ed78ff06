package ics.eaat.concretemodeller.abstractui.test;

import static ics.eaat.concretemodeller.abstractui.test.Workbench.*;
import static org.junit.Assert.*;

import ics.eaat.abstractcanvas.CanvasView;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractnode.node.Node;
import ics.eaat.concretemodeller.abstractui.actions.AttributeOCLInfluenceAction;
import ics.eaat.concretemodeller.abstractui.actions.DeleteFromViewAction;
import ics.eaat.concretemodeller.abstractui.actions.OpenTemplateAction;
import ics.eaat.concretemodeller.abstractui.application.ViewCommandAction;
import ics.eaat.concretemodeller.abstractui.command.AddViewWithViewPointCommand;
import ics.eaat.concretemodeller.abstractui.command.IPrmReferenceCreateCommand;
import ics.eaat.concretemodeller.abstractui.command.ITemplateComponentRenameCommand;
import ics.eaat.concretemodeller.abstractui.editor.DefaultEditor;
import ics.eaat.concretemodeller.abstractui.explorer.Explorer;
import ics.eaat.concretemodeller.abstractui.explorer.ModelTreePart;
import ics.eaat.concretemodeller.concretecanvas.input.ConcereteEditorInput;
import ics.eaat.concretemodeller.model.DerivedReference;
import ics.eaat.concretemodeller.model.IPrmClass;
import ics.eaat.concretemodeller.model.ITemplate;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.dnd.TemplateTransfer;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchCommandConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.junit.Test;

/**
 * The view jobs of the application and the Controller: new, viewpoint, deleted, template and
 * influence views, the OCL console, the model explorer and the calculation event.
 */
public class ViewJobsTest {

	/**
	 * File > New View opens a DefaultEditor canvas; Edit > Undo closes it; Redo (menu entry enabled,
	 * run by its key), with no canvas active, brings the same view back.
	 */
	@Test
	public void newViewUndoRedo() throws Exception {
		// All tests share one workbench and one model, so each test starts by clearing both.
		reset();
		menu("file/" + ViewCommandAction.NewView.ID).run();
		// The command opens the editor through the event queue, so the queue is drained before the
		// active editor is read.
		flush();
		DefaultEditor editor = (DefaultEditor) page().getActiveEditor();
		assertTrue(editor.getEditorInput() instanceof ConcereteEditorInput);
		CanvasView view = controller().getViewByCanvasBase(editor);
		String name = editor.getPartName();
		menu("edit/undo").run();
		flush();
		// Undoing New View closes its canvas and removes the view from the controller.
		assertEquals(0, page().getEditorReferences().length);
		assertFalse(controller().containsViews(view));
		assertTrue("Redo reaches the shared stack without a canvas", menu("edit/redo").isEnabled());
		// Redo runs through the command its key is bound to, not through the menu action, while no
		// canvas is active.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService(IHandlerService.class).executeCommand(IWorkbenchCommandConstants.EDIT_REDO, null);
		flush();
		assertTrue(controller().containsViews(view));
		// Redo restores the same CanvasView object, and its canvas becomes the active editor.
		assertSame(view.getCanvasBase(), page().getActiveEditor());
		assertEquals(name, ((DefaultEditor) page().getActiveEditor()).getPartName());
	}

	/**
	 * New View for Viewpoint (the command beneath the dialog) opens a canvas on that viewpoint,
	 * shown in the part name and kept when undo and redo delete and restore the view.
	 */
	@Test
	public void newViewForViewPoint() {
		reset();
		// The command runs directly, bypassing the dialog. "Infrastructure" must be a viewpoint of
		// the loaded model.
		stack().execute(new AddViewWithViewPointCommand(model().getViewPointByName("Infrastructure")));
		flush();
		DefaultEditor editor = (DefaultEditor) page().getActiveEditor();
		assertSame(model().getViewPointByName("Infrastructure"), ((ConcereteEditorInput) editor.getEditorInput()).getViewPoint());
		assertTrue(editor.getPartName(), editor.getPartName().endsWith("(Infrastructure)"));
		// Undo deletes the view and redo restores it; the part name must still carry the
		// viewpoint.
		stack().undo();
		stack().redo();
		flush();
		editor = (DefaultEditor) page().getActiveEditor();
		assertTrue(editor.getPartName(), editor.getPartName().endsWith("(Infrastructure)"));
		// On this viewpoint, the canvas refuses instances of Person.
		assertFalse(editor.canAddInstanceOf(prmClass("Person")));
	}

	/**
	 * Delete View closes the canvas (the Outline active); Edit > Undo, with no canvas left, restores
	 * it with its objects at their locations; canvas names stay unique.
	 */
	@Test
	public void deleteViewAndUndo() {
		reset();
		DefaultEditor editor = newView();
		drop(editor, Arrays.asList(prmClass("Server")), 120, 80);
		drop(editor, Arrays.asList(prmClass("Person")), 300, 200);
		List<Node> objects = new ArrayList<Node>(editor.getObjects());
		// Copies are kept so the expected bounds do not follow later changes to the live
		// rectangles.
		Rectangle[] bounds = { editor.getObjectLocation(objects.get(0)).getCopy(), editor.getObjectLocation(objects.get(1)).getCopy() };
		String name = editor.getName();
		CanvasView view = controller().getViewByCanvasBase(editor);
		// The Outline is made active so that Delete View runs while the canvas is not the active
		// part.
		page().activate(page().findView(IPageLayout.ID_OUTLINE));
		menu("file/" + ViewCommandAction.DeleteView.ID).run();
		flush();
		assertEquals(0, page().getEditorReferences().length);
		assertFalse(controller().containsViews(view));
		IAction undo = menu("edit/undo");
		assertTrue("Undo reaches the shared stack without a canvas", undo.isEnabled());
		undo.run();
		flush();
		editor = (DefaultEditor) page().getActiveEditor();
		assertSame(view, controller().getViewByCanvasBase(editor));
		assertEquals(name, editor.getName());
		// The restored canvas holds the same node objects, in the same order, at the same
		// locations.
		assertEquals(objects, editor.getObjects());
		for (int i = 0; i < 2; i++)
			assertEquals(bounds[i].getLocation(), editor.getObjectLocation(objects.get(i)).getLocation());
		assertNotNull(part(editor, objects.get(0)));
		DefaultEditor other = newView();
		// A name already used by another canvas is refused for that canvas but allowed for its
		// owner. Setting it anyway yields a suffix: name N becomes N_1.
		assertFalse(controller().canRenameCanvas(other, name));
		assertTrue(controller().canRenameCanvas(editor, name));
		other.setPropertyValue("CanvasName", name);
		assertEquals(name + "_1", other.getName());
	}

	/**
	 * Open Template, run from the canvas's action registry on a selected template, opens a canvas
	 * showing the template's children.
	 */
	@Test
	public void openTemplate() throws Exception {
		reset();
		DefaultEditor editor = newView();
		// The meta template's drag payload is dropped as a canvas drop would take it.
		drop(editor, dragMetaTemplate(), 50, 50);
		page().activate(editor);
		// The dropped template is the only object on the new canvas.
		ITemplate template = (ITemplate) editor.getObjects().get(0);
		IAction action = select(editor, template, OpenTemplateAction.ID);
		assertTrue(action.isEnabled());
		action.run();
		flush();
		DefaultEditor opened = (DefaultEditor) page().getActiveEditor();
		assertNotSame(editor, opened);
		assertEquals(template.getTemplateChildren(), opened.getObjects());
		// The template must have at least two children for index 1.
		assertNotNull(part(opened, template.getTemplateChildren().get(1)));
	}

	/**
	 * The influence view of a selected attribute shows its object and the objects linked to it;
	 * undo deletes the view.
	 */
	@Test
	public void oclInfluenceView() {
		reset();
		DefaultEditor editor = newView();
		// The x values 50, 300 and 550 at y 60 keep the objects apart. Server stays unlinked so
		// that it falls outside the influence view.
		IPrmClass process = create(editor, "Process", 50), application = create(editor, "Application", 300);
		create(editor, "Server", 550);
		link(editor, process, application, "uses");
		IAction action = select(editor, process.getAttributeByName("name"), AttributeOCLInfluenceAction.ID);
		action.run();
		flush();
		DefaultEditor influence = (DefaultEditor) page().getActiveEditor();
		assertNotSame(editor, influence);
		// Only the attribute's object and the object linked to it appear, in that order.
		assertEquals(Arrays.asList(process, application), influence.getObjects());
		CanvasView view = controller().getViewByCanvasBase(influence);
		// Opening the influence view is a single command, so one undo deletes the view.
		stack().undo();
		flush();
		assertFalse(controller().containsViews(view));
	}

	/**
	 * The OCL console of an object part is an EObject of an EClass named after the class, one
	 * attribute per attribute holding the evidence.
	 */
	@Test
	public void oclConsole() {
		reset();
		DefaultEditor editor = newView();
		IPrmClass server = create(editor, "Server", 50);
		server.getAttributeByName("uptime").setPropertyValue("Evidence", "99.5");
		EObject console = part(editor, server).getAdapter(EObject.class);
		assertEquals("Server", console.eClass().getName());
		// Server has exactly two attributes, uptime and location.
		assertEquals(2, console.eClass().getEStructuralFeatures().size());
		assertEquals("99.5", console.eGet(console.eClass().getEStructuralFeature("uptime")));
		// An attribute with no evidence set reads as null.
		assertNull(console.eGet(console.eClass().getEStructuralFeature("location")));
	}

	/**
	 * The model explorer lists the classes and hands its selection, adapted to the property
	 * source of the selected element, to the Properties view; a created object appears under its
	 * class, shows its new name when renamed, and goes when its creation is undone; dragging it
	 * hands the canvas a list.
	 */
	@Test
	public void modelExplorer() throws Exception {
		reset();
		assertNotNull(page().findView(ModelTreePart.ID));
		Tree tree = explorerTree(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		List<String> names = new ArrayList<String>();
		for (TreeItem item : tree.getItems())
			names.add(item.getText());
		// Server is the fourth class; index 3 below relies on this order.
		assertEquals(Arrays.asList("Person", "Process", "Application", "Server"), names);
		EditPart classPart = (EditPart) tree.getItems()[0].getData();
		// The explorer's viewer is the site's selection provider, which is how the Properties view
		// gets its selection.
		assertSame(classPart.getViewer(), page().findView(ModelTreePart.ID).getSite().getSelectionProvider());
		assertEquals("Person", classPart.getAdapter(IPropertySource.class).getPropertyValue("PrmClassName"));
		DefaultEditor editor = newView();
		IPrmClass server = create(editor, "Server", 50);
		TreeItem[] objects = tree.getItems()[3].getItems();
		assertEquals(1, objects.length);
		EditPart objectPart = (EditPart) objects[0].getData();
		assertSame(server, objectPart.getModel());
		// The rename must reach the same tree item without draining events.
		stack().execute(new ITemplateComponentRenameCommand(server, "Main server"));
		assertEquals("Main server", objects[0].getText());
		// This undoes the rename; the undo at 374 then undoes the creation.
		stack().undo();
		objectPart.getViewer().select(objectPart);
		// The drag-start listeners take SWT's DNDEvent type, which can only be created
		// reflectively here.
		Event start = (Event) declared("org.eclipse.swt.dnd.DNDEvent").newInstance();
		start.widget = (DragSource) tree.getData(DND.DRAG_SOURCE_KEY);
		// Drag start puts the selected objects into TemplateTransfer as a list.
		start.widget.notifyListeners(DND.DragStart, start);
		assertEquals(Arrays.asList(server), TemplateTransfer.getInstance().getTemplate());
		stack().undo();
		flush();
		assertEquals(0, tree.getItems()[3].getItems().length);

		// A second Explorer, in a separate shell, builds its own tree of the same four classes.
		Shell shell = new Shell();
		new Explorer().createControl(shell);
		assertEquals(4, explorerTree(shell).getItems().length);
		shell.dispose();
		// A model change while the explorer is hidden must not throw, and the explorer must reopen
		// afterwards.
		page().hideView(page().findView(ModelTreePart.ID));
		create(editor, "Server", 50);
		page().showView(ModelTreePart.ID);
	}

	/**
	 * Making a link fires "PROPERTY_CALCULATE_DONE" from the Controller, and the canvas then draws
	 * the derived reference, also one computed while its object was hidden; undoing the link
	 * removes it.
	 */
	@Test
	public void calculationDone() {
		reset();
		DefaultEditor editor = newView();
		IPrmClass process = create(editor, "Process", 50), application = create(editor, "Application", 300);
		IPrmClass server = create(editor, "Server", 550);
		link(editor, process, application, "uses");
		// The object is removed from the view only, not from the model, so the later link is
		// calculated while it is hidden.
		stack().execute(part(editor, process).getCommand(new GroupRequest(DeleteFromViewAction.DELETE_FROM_VIEW_ID)));
		// The counter is an array so the lambda can update it.
		final int[] done = { 0 };
		PropertyChangeListener listener = evt -> done[0] += "PROPERTY_CALCULATE_DONE".equals(evt.getPropertyName()) ? 1 : 0;
		controller().addPropertyChangeListener(listener);
		link(editor, application, server, "runsOn");
		controller().removePropertyChangeListener(listener);
		assertTrue(done[0] > 0);
		// Dropping the object back must bring along the reference derived while it was hidden:
		// Process uses Application, which runsOn Server.
		drop(editor, Arrays.asList(process), 50, 60);
		assertEquals(1, derived(editor, process).size());
		assertSame(part(editor, server), derived(editor, process).get(0).getTarget());
		// The three undos reverse the drop, the runsOn link and the delete from view.
		stack().undo();
		stack().undo();
		stack().undo();
		flush();
		assertEquals(0, derived(editor, process).size());
	}

	/**
	 * Switching from one canvas to another is recorded on the shared stack: undo switches back,
	 * redo forward, and neither records a new switch; nor does closing the active canvas, whose
	 * zoom undo and redo then pass over.
	 */
	@Test
	public void canvasSwitchUndoRedo() {
		reset();
		DefaultEditor first = newView(), second = newView();
		// Activating first records a switch from second on the shared stack.
		page().activate(first);
		flush();
		stack().undo();
		flush();
		assertSame(second, page().getActiveEditor());
		stack().redo();
		flush();
		assertSame(first, page().getActiveEditor());
		// An empty redo side shows that neither undo nor redo recorded a new switch.
		assertFalse(stack().canRedo());
		create(first, "Server", 550);
		((ZoomManager) first.getAdapter(ZoomManager.class)).setZoom(2);
		// Closing the active canvas must not push a command, so the top command stays this one.
		Command top = stack().getUndoCommand();
		page().closeEditor(first, false);
		flush();
		assertSame(second, page().getActiveEditor());
		assertSame(top, stack().getUndoCommand());
		// Undo and redo pass over the closed canvas's zoom and leave the same top command.
		stack().undo();
		stack().redo();
		assertSame(top, stack().getUndoCommand());
	}

	/** The action of the window's menu item at the path. */
	private static IAction menu(String path) {
		// The cast to the internal WorkbenchWindow reaches the menu bar manager. A path is a menu
		// id and an item id, such as "edit/undo".
		WorkbenchWindow window = (WorkbenchWindow) PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		return ((ActionContributionItem) window.getMenuBarManager().findUsingPath(path)).getAction();
	}

	/** Drops a new object of the class on the canvas and returns it. */
	private static IPrmClass create(DefaultEditor editor, String className, int x) {
		drop(editor, Arrays.asList(prmClass(className)), x, 60);
		// A new object is the last one on the canvas; create always drops at y 60.
		return (IPrmClass) editor.getObjects().get(editor.getObjects().size() - 1);
	}

	/** Links parent to child through the slot of that label, as a link made on the canvas. */
	private static void link(DefaultEditor editor, IPrmClass parent, IPrmClass child, String label) {
		// Every slot with the label gets a link, and none is made when no slot matches.
		for (ReferenceSlot slot : parent.getPrmClass().getReferenceSlots())
			if (slot.getLabel().equals(label)) {
				IPrmReferenceCreateCommand command = new IPrmReferenceCreateCommand(parent, child, slot);
				// The canvas is set as it is for a link drawn on the canvas itself.
				command.setCanvasBase(editor);
				stack().execute(command);
			}
		flush();
	}

	/** Selects the part of the model on the canvas and returns the canvas's registered action. */
	private static IAction select(DefaultEditor editor, Object model, String actionId) {
		viewer(editor).select(part(editor, model));
		flush();
		return ((ActionRegistry) editor.getAdapter(ActionRegistry.class)).getAction(actionId);
	}

	/** The derived-reference connections leaving the object's part. */
	private static List<ConnectionEditPart> derived(DefaultEditor editor, IPrmClass object) {
		List<ConnectionEditPart> result = new ArrayList<ConnectionEditPart>();
		for (Object connection : ((GraphicalEditPart) part(editor, object)).getSourceConnections())
			if (((ConnectionEditPart) connection).getModel() instanceof DerivedReference)
				result.add((ConnectionEditPart) connection);
		return result;
	}

	/** The explorer's tree: the tree whose root part shows the model. */
	private static Tree explorerTree(Control control) {
		// The search is depth-first and returns the first tree whose root part holds this exact
		// model object, or null.
		if (control instanceof Tree && control.getData() instanceof EditPart && ((EditPart) control.getData()).getModel() == model())
			return (Tree) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				Tree tree = explorerTree(child);
				if (tree != null)
					return tree;
			}
		return null;
	}

	/** The accessible no-argument constructor of a class. */
	private static java.lang.reflect.Constructor<?> declared(String className) throws Exception {
		java.lang.reflect.Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
		// Access is forced so that non-public constructors can be called.
		constructor.setAccessible(true);
		return constructor;
	}
}
